/*
 * Profile header view that fills the avatar, the following, fans and likes counters, the sex and
 * age tag, the zodiac sign and the description from a FullUserInfoBean, and wires click handlers
 * for each. bindData is the entry point and needs the views bound by onFinishInflate; it keeps the
 * bean in a field that later callbacks read and change. The buttons shown depend on the login
 * state and on the viewer's relation to the profile owner. Follow and unfollow go through
 * AttentionPresenter; when it calls onOperationAttentionHasNetwork, the view updates the stored
 * relation and fan count, rebinds, and posts an ATTENTION_SYNC event.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.Interface.UserStateImp;
import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.activity.UserInfoActivity;
import com.jalnonex.base.BaseAct;
import com.jalnonex.base.EventConstant;
import com.jalnonex.contract.AttentionContract;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.fragment.ShowHeadPortraitsFragment;
import com.jalnonex.presenter.AttentionPresenter;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.NumberFormatUtil;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own AttentionContract.View, so the presenter's results come back into this layout.
 */
public class PersonInfoLayout extends RelativeLayout implements AttentionContract.View {
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tvConstellation)
    TextView tvConstellation;
    @BindView(R.id.llUserTag)
    LinearLayout llUserTag;
    @BindView(R.id.rlAttention)
    PersonPageSumItemLayout rlAttention;
    @BindView(R.id.rlFans)
    PersonPageSumItemLayout rlFans;
    @BindView(R.id.rlLikeAndCollect)
    PersonPageSumItemLayout rlLikeAndCollect;
    @BindView(R.id.tvEditorPersonInfo)
    TextView tvEditorPersonInfo;
    @BindView(R.id.tvAttention)
    TextView tvAttention;
    @BindView(R.id.tvSendPrivateLetter)
    TextView tvSendPrivateLetter;
    @BindView(R.id.tvUserDesc)
    TextView tvUserDesc;
    @BindView(R.id.tvSexTag)
    TextView tvSexTag;



    public PersonInfoLayout(Context context) {
        super(context);
    }

    public PersonInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound only here, so every @BindView field stays null until inflation finishes
        // and bindData must not run earlier.
        ButterKnife.bind(this);
    }

    /**
     * arr holds, for each month, the day on which that month's new sign starts; a day before it
     * falls to the previous sign. Example: month 3, day 10 gives 10 < 21, so index 2 is 双鱼座. Month
     * 12, day 25 gives index 12, and 12 % 12 = 0 is 魔羯座. Month 1, day 5 also gives index 0. A
     * month outside 1..12 indexes arr out of bounds and throws.
     */
    private static String getAstro(int month, int day) {
        String[] astro = new String[]{"魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int[] arr = new int[]{22, 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22};
        int index = month;
        if (day < arr[month - 1]) {
            index = index - 1;
        }
        // 12月下旬属于魔羯座，回到数组开头
        return astro[index % astro.length];
    }

    /**
     * loadHeadPortrait lets the rebinds after a follow change skip reloading the avatar while
     * every text and handler is reapplied.
     */
    public void bindData(FullUserInfoBean fullUserInfoBean, int source, boolean loadHeadPortrait) {
        // The same object is later changed in place and passed back here by
        // onOperationAttentionHasNetwork.
        this.fullUserInfoBean = fullUserInfoBean;
        UserInfoBean.LoginInfoBean.UserBean.CountBean countBean = fullUserInfoBean.getUser_info().getCount();
        if (loadHeadPortrait) {
            GlideUtils.applyRound(fullUserInfoBean.getUser_info().getHeadurl(), 75, R.mipmap.ic_small_default_header, ivHeadPortrait);
        }
        // throttleFirst drops repeated taps within one second. The cast requires the context to be
        // a BaseAct.
        RxView.clicks(ivHeadPortrait).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            ShowHeadPortraitsFragment showHeadPortraitsFragment = new ShowHeadPortraitsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", fullUserInfoBean.getUser_info().getHeadurl());
            showHeadPortraitsFragment.setArguments(bundle);
            showHeadPortraitsFragment.show(((BaseAct) getContext()).getSupportFragmentManager(), null);

        });
        rlAttention.tvSum.setText(NumberFormatUtil.amountConversion(countBean.getFollowing_num()));
        rlAttention.tvName.setText("关注");
        rlFans.tvSum.setText(NumberFormatUtil.amountConversion(countBean.getFans_num()));
        rlFans.tvName.setText("粉丝");
        // The third counter is likes plus favorites before formatting, for example 120 + 30 passes
        // 150 to amountConversion.
        rlLikeAndCollect.tvSum.setText(NumberFormatUtil.amountConversion(countBean.getPost_like_num() + countBean.getPost_favorite_num()));
        rlLikeAndCollect.tvName.setText("被赞和收藏");
        RxView.clicks(rlAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // Casting getContext() to Activity means this view must sit in an Activity context.
            Router.enterAttention((Activity) getContext(),
                    fullUserInfoBean.getUser_info().getUser_id(), 12);
        });
        RxView.clicks(rlFans).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            Router.enterAttention((Activity) getContext(), fullUserInfoBean.getUser_info().getUser_id(),
                    13);
        });

        // 位值1：性别已知；位值2：生日已知
        int flag = 3;

        // Any sex value other than 1 or 2 clears the icon and drops the sex bit: 3 & 2 = 2.
        if (fullUserInfoBean.getUser_info().getSex() == 1) {
            tvSexTag.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_boy, 0, 0, 0);
        } else if (fullUserInfoBean.getUser_info().getSex() == 2) {
            tvSexTag.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sex_gril, 0, 0, 0);
        } else {
            tvSexTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            flag = flag & 2;
        }

        // The birthday is split on dashes and read as year, month, day. An empty string or a value
        // without exactly three parts drops the birthday bit with flag & 1. Non-numeric parts make
        // parseInt throw.
        if (!"".equals(fullUserInfoBean.getUser_info().getBirthday())) {
            String[] birthdays = fullUserInfoBean.getUser_info().getBirthday().split("-");
            if (birthdays.length == 3) {
                String birthdayAstro = getAstro(Integer.parseInt(birthdays[1]), Integer.parseInt(birthdays[2]));
                tvConstellation.setText(birthdayAstro);
                // Age is only the difference in years, ignoring month and day, and is raised to at
                // least 1. Someone born this year shows 1岁. The age text goes into tvSexTag beside
                // the sex icon.
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthdays[0]);
                tvSexTag.setText((age > 0 ? age : 1) + "岁");
            } else {
                flag = flag & 1;
            }
        } else {
            flag = flag & 1;
        }


        // Flags 3 and 2 show the same views. Flag 1 keeps the constellation's space by using
        // INVISIBLE. Flag 0 hides the whole tag row but leaves the children's own visibility as it
        // was.
        if (flag == 3) {
            llUserTag.setVisibility(VISIBLE);
            tvSexTag.setVisibility(VISIBLE);
            tvConstellation.setVisibility(VISIBLE);
        } else if (flag == 1) {
            llUserTag.setVisibility(VISIBLE);
            tvSexTag.setVisibility(VISIBLE);
            tvConstellation.setVisibility(INVISIBLE);
        } else if (flag == 2) {
            llUserTag.setVisibility(VISIBLE);
            tvSexTag.setVisibility(VISIBLE);
            tvConstellation.setVisibility(VISIBLE);
        } else {
            llUserTag.setVisibility(GONE);
        }

        // The callback receives the profile owner's id. The three branches cover a signed-out
        // viewer, the owner viewing their own profile, and a signed-in viewer looking at someone
        // else.
        UserStateImp.loginStateDeal(new UserStateImp.LoginStateCallback() {
            @Override
            public void unLogin() {
                tvEditorPersonInfo.setVisibility(INVISIBLE);
                tvAttention.setVisibility(VISIBLE);
                tvSendPrivateLetter.setVisibility(INVISIBLE);
                tvAttention.setText("关注");
                tvAttention.setSelected(false);
                // A signed-out viewer sees a 关注 button that opens login instead of following.
                RxView.clicks(tvAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    Router.enterLogin((Activity) getContext());
                });
                if (UIUtils.isBlank(fullUserInfoBean.getUser_info().getUser_desc())) {
                    tvUserDesc.setText("该用户很懒，什么都没有写~");
                } else {
                    tvUserDesc.setText(fullUserInfoBean.getUser_info().getUser_desc());
                }
                // Subscribing with no consumer means a tap on the description does nothing.
                RxView.clicks(tvUserDesc).throttleFirst(1, TimeUnit.SECONDS).subscribe();
            }

            @Override
            public void loginedAndSelf() {
                tvEditorPersonInfo.setVisibility(VISIBLE);
                tvAttention.setVisibility(INVISIBLE);
                tvSendPrivateLetter.setVisibility(INVISIBLE);
                // On one's own profile, both the edit button and the description open
                // UserInfoActivity.
                RxView.clicks(tvEditorPersonInfo).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    enterUserInfo(fullUserInfoBean);
                });
                if (UIUtils.isBlank(fullUserInfoBean.getUser_info().getUser_desc())) {
                    tvUserDesc.setText("填写个人介绍更容易获得关注，点击此处添加");
                } else {
                    tvUserDesc.setText(fullUserInfoBean.getUser_info().getUser_desc());
                }
                RxView.clicks(tvUserDesc).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    enterUserInfo(fullUserInfoBean);
                });
            }

            @Override
            public void loginedAndNoSelf() {
                // unAttention and attention delegate to beingAttentioned and eachOther, so each
                // pair shares one layout. The first pair shows an unselected 关注 that follows with
                // 1; the second shows a selected 已关注 that asks for confirmation before sending 2.
                UserStateImp.attentionStateDeal(new UserStateImp.AttentionStateCallback() {
                    @Override
                    public void unAttention() {
                        beingAttentioned();
                    }

                    @Override
                    public void attention() {
                        eachOther();
                    }

                    @Override
                    public void beingAttentioned() {
                        tvEditorPersonInfo.setVisibility(INVISIBLE);
                        tvAttention.setVisibility(VISIBLE);
                        tvSendPrivateLetter.setVisibility(INVISIBLE);
                        tvAttention.setText("关注");
                        tvAttention.setSelected(false);
                        RxView.clicks(tvAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                            attentionPresenter.setAttention(fullUserInfoBean.getUser_info().getUser_id(), 1);
                        });
                    }

                    @Override
                    public void eachOther() {
                        tvEditorPersonInfo.setVisibility(INVISIBLE);
                        tvAttention.setVisibility(VISIBLE);
                        tvSendPrivateLetter.setVisibility(INVISIBLE);
                        tvAttention.setText("已关注");
                        tvAttention.setSelected(true);
                        RxView.clicks(tvAttention).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                            new AlertDialog.Builder(getContext())
                                    .setTitle("提示")
                                    .setMessage(R.string.cancle_attention_tips)
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button unfollows; the 取消 button
                                            // has a null listener and just dismisses the dialog.
                                            attentionPresenter.setAttention(fullUserInfoBean.getUser_info().getUser_id(), 2);
                                        }
                                    }).show();
                        });
                    }
                }, fullUserInfoBean.getUser_info().getRelation().getUser_relation());
                // A blank description shows fixed placeholder text instead.
                if (UIUtils.isBlank(fullUserInfoBean.getUser_info().getUser_desc())) {
                    tvUserDesc.setText("该用户很懒，什么都没有写~");
                } else {
                    tvUserDesc.setText(fullUserInfoBean.getUser_info().getUser_desc());
                }
                RxView.clicks(tvUserDesc).throttleFirst(1, TimeUnit.SECONDS).subscribe();
            }
        }, fullUserInfoBean.getUser_info().getUser_id());
    }

    /**
     * Set by bindData and null until the first bind, so the presenter callbacks that read it
     * depend on bindData having run.
     */
    FullUserInfoBean fullUserInfoBean;

    /**
     * Passes the owner's id under the key userId; the cast needs an Activity context.
     */
    final void enterUserInfo(FullUserInfoBean fullUserInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", fullUserInfoBean.getUser_info().getUser_id());
        UserInfoActivity.startMe((Activity) getContext(), (short) -1, bundle);
    }


    /**
     * Created at field initialization, before the constructor body runs, with this view as the
     * presenter's view.
     */
    AttentionPresenter attentionPresenter = new AttentionPresenter(this);

    private boolean isAttention(FullUserInfoBean fullUserInfoBean) {
        int userRelation = fullUserInfoBean.getUser_info().getRelation().getUser_relation();
        boolean isAttention = (userRelation == 1 || userRelation == 3);
        return isAttention;
    }

    @Override
    public void addAttentionSuccess(String data) {
        UIUtils.showToast(R.string.attention_success);
    }

    @Override
    public void addAttentionFail() {
        UIUtils.showToast(R.string.attention_fail);
    }

    @Override
    public void cancleAttentionSuccess(String data) {
        UIUtils.showToast(R.string.cancle_attention_success);
    }

    @Override
    public void cancleAttentionFail() {
        UIUtils.showToast(R.string.cannle_attention_fail);
    }

    /**
     * Always reports the view as alive, whether or not it is still attached.
     */
    @Override
    public boolean isDestroy() {
        return false;
    }


    /**
     * fansSum is read once before the callback, so each branch moves the count exactly one step
     * from the value at entry. Traced: the unAttention state becomes 1 with fans + 1, attention
     * becomes 0 with fans − 1, beingAttentioned becomes 3 with fans + 1, and eachOther becomes 2
     * with fans − 1. For example, 10 fans and a follow give 11. Each branch rebinds without
     * reloading the avatar.
     */
    @Override
    public void onOperationAttentionHasNetwork() {
        int fansSum = fullUserInfoBean.getUser_info().getCount().getFans_num();
        UserStateImp.attentionStateDeal(new UserStateImp.AttentionStateCallback() {
            @Override
            public void unAttention() {
                fullUserInfoBean.getUser_info().getRelation().setUser_relation(1);
                fullUserInfoBean.getUser_info().getCount().setFans_num(fansSum + 1);
                bindData(fullUserInfoBean, 11, false);
            }

            @Override
            public void attention() {
                fullUserInfoBean.getUser_info().getRelation().setUser_relation(0);
                fullUserInfoBean.getUser_info().getCount().setFans_num(fansSum - 1);
                bindData(fullUserInfoBean, 11, false);
            }

            @Override
            public void beingAttentioned() {
                fullUserInfoBean.getUser_info().getRelation().setUser_relation(3);
                fullUserInfoBean.getUser_info().getCount().setFans_num(fansSum + 1);
                bindData(fullUserInfoBean, 11, false);
            }

            @Override
            public void eachOther() {
                fullUserInfoBean.getUser_info().getRelation().setUser_relation(2);
                fullUserInfoBean.getUser_info().getCount().setFans_num(fansSum - 1);
                bindData(fullUserInfoBean, 11, false);
            }
        }, fullUserInfoBean.getUser_info().getRelation().getUser_relation());
        // Posted after attentionStateDeal returns, carrying the same user_info object that the
        // branches above changed.
        POEventBus poEventBus = new POEventBus(EventConstant.ATTENTION_SYNC, fullUserInfoBean.getUser_info(), "");
        EventBus.getDefault().post(poEventBus);
    }


    @Override
    public void showToast(String message) {

    }

    @Override
    public void loginOut() {

    }
}
