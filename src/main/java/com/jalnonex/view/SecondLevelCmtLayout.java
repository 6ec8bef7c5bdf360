/*
 * Shows one reply under a comment and routes taps on it to reply and menu actions. bindData fills
 * the author row and the content, and for types other than 7 it rewrites the first [user] tag into
 * a highlighted "回复: @name" prefix. It also subscribes throttled click and long-click streams on
 * the row and on the text. A click opens the reply dialog with the stored wrapper and bridge. A
 * long click opens CmtOperationMenuFragment with this view registered as its CmtOperationCallback.
 * The wrapper must be set before a long click or a confirmed delete, because both read its ids.
 */
package com.jalnonex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.data.eventbus.CmtReduce;
import com.jalnonex.dialog.PublishCommentDialog;
import com.jalnonex.fragment.CmtOperationMenuFragment;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 二级评论(回复)
 */
public class SecondLevelCmtLayout extends RelativeLayout implements CardItemExt<SecondLevelCmtBean>, CmtOperationMenuFragment.CmtOperationCallback {
    @BindView(R.id.cmtAuthorInfoLayout)
    CmtAuthorInfoLayout cmtAuthorInfoLayout;
    @BindView(R.id.tvCmtContent)
    TextView tvCmtContent;
    @BindView(R.id.vLine)
    View vLine;

    /**
     * Holds the reply that was last bound; onDelete reads its author id.
     */
    SecondLevelCmtBean secondLevelCmtBean;
    /**
     * Set only on a long press. It stays 0 until then, and getType maps 0 to 1.
     */
    int type;

    /**
     * Both are handed to the reply dialog on click. The wrapper also supplies the post and comment
     * ids for the author check and for the delete event.
     */
    PublishCommentDialog.CommentViewBridge commentViewBridge;
    PublishCommentDialog.PublishCommentWrapper publishCommentWrapper;

    public PublishCommentDialog.CommentViewBridge getCommentViewBridge() {
        return commentViewBridge;
    }

    public void setCommentViewBridge(PublishCommentDialog.CommentViewBridge commentViewBridge) {
        this.commentViewBridge = commentViewBridge;
    }

    public PublishCommentDialog.PublishCommentWrapper getPublishCommentWrapper() {
        return publishCommentWrapper;
    }

    public void setPublishCommentWrapper(PublishCommentDialog.PublishCommentWrapper publishCommentWrapper) {
        this.publishCommentWrapper = publishCommentWrapper;
    }

    public SecondLevelCmtLayout(Context context) {
        super(context);
    }

    public SecondLevelCmtLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondLevelCmtLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    /**
     * 解析@格式
     *
     * @param data
     */
    public static CharSequence parseReplyData(CharSequence data) {
        // Matches [user]name[/user] or [user userid=digits]name[/user]. The lazy name group stops
        // at the first closing tag.
        Pattern pattern = Pattern.compile("\\[user( userid=(\\d+))?\\](.+?)\\[/user\\]");

        Matcher matcher = pattern.matcher(data);

        CharSequence result = data;

        // Only the first tag is rewritten, and any later tags stay as raw markup. With no match,
        // the input is returned unchanged and without a span.
        if (matcher.find()) {
            int startIndex = matcher.start(0);
            int endIndex = matcher.end(0);
            String user_id = (matcher.group(2));
            String temp = String.format("回复: @%s ", matcher.group(3));

            // Example: "ab[user userid=5]Tom[/user]!" becomes "ab回复: @Tom !", with startIndex 2
            // and temp 9 characters long.
            result = data.subSequence(0, startIndex) + temp + data.subSequence(endIndex, data.length());

            // The span only restyles the name: it sets the color and removes the underline.
            ClickableSpan clickableSpan =new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#3E94E7"));
                    ds.setUnderlineText(false);
                }
            };

            // 高亮 "@用户名" 部分(跳过 "回复: ")
            Spannable spannableString = new Spannable.Factory().newSpannable(result);
            // Offset 4 skips "回复: " so the span starts at "@". In the example it covers indices 6
            // to 11, which is "@Tom " including the trailing space.
            spannableString.setSpan(clickableSpan,startIndex+4,startIndex+temp.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            result = spannableString;

        }
        return result;
    }


    @Override
    public void bindData(SecondLevelCmtBean secondLevelCmtBean, int type, Object... extraData) {
        this.secondLevelCmtBean = secondLevelCmtBean;
        // extraData[0] must be present and must be a String. An empty array throws
        // ArrayIndexOutOfBoundsException.
        cmtAuthorInfoLayout.bindData(secondLevelCmtBean, type, (String)extraData[0]);
        // Type 7 shows the content verbatim on a white background with no divider. Every other
        // type parses the reply markup and sets LinkMovementMethod, so the span is handled as
        // clickable.
        if (type == 7) {
            tvCmtContent.setText(secondLevelCmtBean.getContent());
            vLine.setVisibility(GONE);

            this.setBackgroundColor(Color.WHITE);
        } else {
            tvCmtContent.setText(parseReplyData(secondLevelCmtBean.getContent()));
            tvCmtContent.setMovementMethod(LinkMovementMethod.getInstance());
            vLine.setVisibility(VISIBLE);

            this.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        }

        //单击弹出评论框进行回复
        RxView.clicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(__ -> showCommentDialog());

        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap opens a single dialog.
        RxView.clicks(tvCmtContent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(__ -> showCommentDialog());

        //长按弹出评论操作菜单
        RxView.longClicks(this)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(__ -> showCmtOperationMemuFragment(secondLevelCmtBean,type));

        RxView.longClicks(tvCmtContent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(__ -> showCmtOperationMemuFragment(secondLevelCmtBean,type));
    }

    private void showCmtOperationMemuFragment(SecondLevelCmtBean secondLevelCmtBean, int type) {
        // Remembered so that getType answers for the row that was long-pressed.
        this.type = type;

        CmtOperationMenuFragment cmtOperationMenuFragment = new CmtOperationMenuFragment();
        Bundle extras = new Bundle();

        // True only for a logged-in user who wrote this reply or who owns the post. The && skips
        // the user-info lookups when no one is logged in.
        final boolean isAuthor = PreferenceUtils.isLogin() && (PreferenceUtils.getUserInfoBean().getLogin_info().getUser()
                .getUser_id().equals(secondLevelCmtBean.getUser().getUser_id()) ||
                PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getUser_id().equals(publishCommentWrapper.post_user_id));

        extras.putBoolean("isAuthor", isAuthor);

        String id = secondLevelCmtBean.getUser().getUser_id();
        extras.putString("userId", id);

        cmtOperationMenuFragment.setArguments(extras);
        cmtOperationMenuFragment.setCmtOperationCallback(this);

        // getContext() must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity context = (FragmentActivity) getContext();
        FragmentManager supportFragmentManager = context.getSupportFragmentManager();
        cmtOperationMenuFragment.show(supportFragmentManager,null);

    }

    private void showCommentDialog() {
        CommentInputLayout.showCommentDialog((FragmentActivity) getContext(), getPublishCommentWrapper(),
                getCommentViewBridge());
    }

    @Override
    public void onDelete() {
        // Nothing is removed here. Confirming posts a CMT_DETAIL_DEL event that carries the ids,
        // and the deletion is left to subscribers of the default EventBus. Cancel only dismisses
        // the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogExt)
                .setTitle("提示")
                .setMessage(R.string.tip_delete_cmt)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        POEventBus poEventBus = POEventBus.create(EventConstant.CMT_DETAIL_DEL, "", "SecondLeavelCmtLayout");
                        CmtReduce cmtReduce = new CmtReduce();

                        // The comment ids come from the wrapper, while the author id comes from
                        // the bound reply.
                        cmtReduce.setOne_cmt_id(publishCommentWrapper.one_cmt_id);

                        cmtReduce.setPost_id(publishCommentWrapper.post_id);
                        cmtReduce.setCmt_id(publishCommentWrapper.reply_cmt_id);
                        cmtReduce.setPost_user_id(publishCommentWrapper.post_user_id);
                        cmtReduce.setCmt_user_id(secondLevelCmtBean.getUser().getUser_id());
                        poEventBus.setObject(cmtReduce);

                        EventBus.getDefault().post(poEventBus);
                    }
                })
                .show();
    }

    @Override
    public void onReport() {
        // Only shows a toast; no report request is sent from here.
        ToastUtils.showToast(UIUtils.getContext(), "举报成功");
    }

    @Override
    public void onCopy() {
        // Copies the displayed text. For types other than 7, the clipboard therefore gets the
        // rewritten "回复: @name" form rather than the raw tag.
        ToastUtils.showToast(UIUtils.getContext(), "复制成功");
        UIUtils.onClickCopy(tvCmtContent.getText().toString());
    }

    @Override
    public void onBlack() {
    }

    @Override
    public int getType() {
        // Maps a long-pressed type 7 to 5, and everything else, including the unset 0, to 1.
        return type == 7 ? 5 : 1;
    }

}
