/*
 * Dialog fragment for writing a comment or reply on a post. onInitListener loads the avatar, adds
 * a text watcher that guards the reply prefix and caps length and line count, wires the throttled
 * publish button, and fills the box with a prefix, a hint or a saved draft. Publishing validates
 * the text, sends logged-out users to login, turns the prefix into a user tag and passes the
 * result to PubCmtPresenter. The presenter's success callbacks hand the result to
 * CommentViewBridge and close the dialog, and onDestroyView saves or clears the draft.
 */
package com.jalnonex.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnonex.R;
import com.jalnonex.base.BaseDialogFragment;
import com.jalnonex.contract.PubCommentContract;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.presenter.PubCmtPresenter;
import com.jalnonex.utils.EmptyUtil;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.PreferenceUtils;
import com.jalnonex.utils.Router;
import com.jalnonex.utils.ToastUtils;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 评论界面
 */
@SuppressLint("ValidFragment")
public class PublishCommentDialog extends BaseDialogFragment implements PubCommentContract.View {
    @BindView(R.id.ivHeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    Unbinder unbinder;
    /**
     * Built with this fragment as its view, so results come back through the
     * PubCommentContract.View callbacks below.
     */
    private PubCmtPresenter pubCmtPresenter = new PubCmtPresenter(this);

    private PublishCommentWrapper publishCommentWrapper;
    private CommentViewBridge commentViewBridge;

    /**
     * publishCommentWrapper must be non-null, because it is read without checks. commentViewBridge
     * is read unchecked when the box is filled, so it may be null only for type 2 with a nickname.
     */
    public PublishCommentDialog(PublishCommentWrapper publishCommentWrapper, CommentViewBridge commentViewBridge) {
        this.publishCommentWrapper = publishCommentWrapper;
        this.commentViewBridge = commentViewBridge;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_publish_comment;
    }

    @Override
    public void onInitView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onInitListener() {
        // For nickName "ab" this gives "回复 @ab: ". The insertion, the deletion guard and the
        // publish-time replacement all match this exact string.
        String replyNickname = String.format("回复 @%s: ", publishCommentWrapper.nickName);
        // Logged-in users see their own head image and everyone else the default mipmap, which
        // also serves as the fallback image.
        GlideUtils.applyRound(PreferenceUtils.isLogin() ? PreferenceUtils.getUserInfoBean().getLogin_info().getUser().getHeadurl() :
                        GlideUtils.adapterMipmapPath(getContext(), R.mipmap.ic_small_default_header), 35, R.mipmap.ic_small_default_header,
                ivHeadPortrait);
        RxView.clicks(ivHeadPortrait)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> PreferenceUtils.isLogin());
        //限制输入长度与行数，并保护回复前缀
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("lines_1", "beforeTextChanged:" + etContent.getLineCount());
                int lastIndex = s.toString().indexOf(replyNickname);
                // after <= 0 means the edit inserts nothing, which makes it a pure deletion. Only
                // type-2 replies with a nickname protect the prefix.
                if (after <= 0 && publishCommentWrapper.type == 2 && !TextUtils.isEmpty(publishCommentWrapper.nickName)) {
                    if (lastIndex >= 0) {//回复 @
                        // Deleting inside the prefix, including at its first character, removes the
                        // whole prefix. For nick "ab" the prefix has 8 chars at index 0, so start
                        // 0 to 7 triggers it.
                        if (start >= lastIndex && start < lastIndex + replyNickname.length()) {//删除位置在回复前缀内，整体删除前缀
                            // The watcher is detached around setText so that the replacement does
                            // not re-enter these callbacks.
                            etContent.removeTextChangedListener(this);
                            etContent.setText(s.subSequence(lastIndex + replyNickname.length(), s.length()));
                            etContent.addTextChangedListener(this);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("lines_1", "onTextChanged" + etContent.getLineCount());
                int maxLengh = UIUtils.getInteger(R.integer.comment_input_max_length);
                // This also triggers at exactly the limit. Then n equals start + count, so the
                // text is rebuilt unchanged and only the toast appears.
                if (s.length() >= maxLengh) {
                    ToastUtils.showToast(UIUtils.getContext(), R.string.comment_length_limit);

                    //超出最大长度时截断本次输入
                    //将原数据拆分三部分
                    CharSequence c0 = s.subSequence(0, start);
                    CharSequence c2 = s.subSequence(start + count, s.length());
                    //拼接处插入值后的最大长度应该的值
                    int n = maxLengh - c0.length() - c2.length() + start;
                    //得到应该插入的值
                    CharSequence c1 = s.subSequence(start, n);

                    // Detaching the watcher stops the rebuilt text from running this trim again.
                    etContent.removeTextChangedListener(this);
                    etContent.setText(c0.toString() + c1.toString() + c2.toString());
                    etContent.setSelection(n);
                    etContent.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Above 10 lines, one character before the cursor is removed and a toast is shown.
                if (etContent.getLineCount() > 10) {
                    backDel(s);
                    UIUtils.showToast("评论内容至多10行");
                }
                Log.d("afterTextChanged", "onTextChanged:" + etContent.getLineCount());
            }
        });

        // throttleFirst ignores further taps for one second after a tap, so a double tap posts
        // only once.
        RxView.clicks(tvPublish).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            String comment = etContent.getText().toString();
            if (TextUtils.isEmpty(comment) || comment.trim().length() == 0) {
                ToastUtils.showToast(UIUtils.getContext(), "请输入评论");
            } else if (comment.length() > UIUtils.getInteger(R.integer.comment_input_max_length)) {
                ToastUtils.showToast(UIUtils.getContext(), R.string.comment_length_limit);
            } else {
                // A logged-out user is sent to login, and the text stays in the box.
                if (!PreferenceUtils.isLogin()) {
                    Router.enterLogin(getActivity());
                } else {
                    int lastIndex = comment.indexOf(replyNickname);
                    // String.replace swaps every occurrence and drops the prefix's spaces and
                    // colon: for nickName "ab" and reply_reply_user_id "7", "回复 @ab: hi" becomes
                    // "[user userid=7]ab[/user]hi".
                    if (publishCommentWrapper.type == 2 && lastIndex >= 0) {
                        comment = comment.replace(replyNickname, String.format("[user userid=%s]%s[/user]",
                                publishCommentWrapper.reply_reply_user_id, publishCommentWrapper.nickName));
                    }
                    pubCmtPresenter.comment(comment, publishCommentWrapper.post_id, publishCommentWrapper.reply_cmt_id,
                            publishCommentWrapper.one_cmt_id, publishCommentWrapper.type);
                }
            }
        });
        //判断是否有草稿
        if (publishCommentWrapper.type == 2 && !TextUtils.isEmpty(publishCommentWrapper.nickName)) {
            // Runs after the watcher is installed, so the inserted prefix passes through it. Type
            // 2 always starts from the prefix and ignores any draft.
            etContent.setText(replyNickname);//回复 @昵称：
            etContent.setSelection(replyNickname.length());
        } else if (publishCommentWrapper.type == 1 && !TextUtils.isEmpty(publishCommentWrapper.nickName)
                && EmptyUtil.isStringEmpty(commentViewBridge.getDrafts())) {
            // Type 1 without a draft shows the nickname only as a hint, so there is nothing to
            // delete before typing.
            etContent.setHint(String.format("回复 %s:", publishCommentWrapper.nickName));
        } else {
            // Every other case restores the bridge's draft with the cursor at its end, or leaves
            // the box empty.
            boolean isEmpty = EmptyUtil.isStringEmpty(commentViewBridge.getDrafts());
            etContent.setText(isEmpty ? "" : commentViewBridge.getDrafts());
            etContent.setSelection(isEmpty ? 0 : commentViewBridge.getDrafts().length());
        }
    }


    /**
     * 删除光标前的一个字符
     *
     * @param s 输入框内容
     */
    private void backDel(Editable s) {
        // Works from the cursor, not from the end of the text; at position 0 nothing is removed.
        int index = etContent.getSelectionStart();
        if (index > 0) {
            s.delete(index - 1, index);
        }
    }

    @Override
    public void onPostCmtFail(String msg) {
    }

    @Override
    public boolean isDestroy() {
        if (getActivity() != null) {
            return getActivity().isFinishing();
        }
        return true;
    }

    @Override
    public void onPostCmtSuccess(FirstLevelCmtBean cmt) {
        ToastUtils.showToast(UIUtils.getContext(), "评论成功");
        if (commentViewBridge != null) {
            commentViewBridge.addComment(cmt);
        }
        dismiss();
    }

    @Override
    public void onPostCmtReplySuccess(FirstLevelCmtBean.ChildBean childBean) {
        ToastUtils.showToast(UIUtils.getContext(), "回复成功");
        if (commentViewBridge != null) {
            commentViewBridge.addCommentCmtReply(childBean);
        }
        dismiss();
    }

    @Override
    public void onPostCmtReplyFail(String msg) {

    }

    @Override
    public void onPostReply_Reply_Success(FirstLevelCmtBean.ChildBean childBean) {
        // Unlike the other two success callbacks, this one shows no toast.
        if (commentViewBridge != null) {
            commentViewBridge.addCommentReply_Reply(childBean);
        }
        dismiss();
    }

    @Override
    public void onPostReply_Reply_Fail(String msg) {

    }

    @Override
    public void onSafeHasNetWork() {
        etContent.setText("");
    }

    @Override
    public void loginOut() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onDestroyView() {
        // Types other than 2 keep the current text as the next draft, while type 2 clears it. This
        // must run before unbinder.unbind(), which sets etContent to null.
        if (publishCommentWrapper.type != 2 && commentViewBridge != null) {
            commentViewBridge.setDrafts(etContent.getText().toString());
        } else {
            if (commentViewBridge != null) {
                commentViewBridge.setDrafts("");
            }
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Implemented by the host screen, which keeps drafts between openings and receives the posted
     * items.
     */
    public interface CommentViewBridge {
        void setDrafts(String drafts);

        String getDrafts();

        void addComment(FirstLevelCmtBean firstLevelCmtBean);

        void addCommentCmtReply(FirstLevelCmtBean.ChildBean childBean);

        void addCommentReply_Reply(FirstLevelCmtBean.ChildBean childBean);

        void onShrink(GoodsDetailBean postBean);
    }

    /**
     * Arguments for one dialog. Type 2 is a reply with the editable prefix, tagged using
     * reply_reply_user_id; type 1 shows the nickname as a hint. post_id, reply_cmt_id, one_cmt_id
     * and type go to the presenter.
     */
    public static class PublishCommentWrapper {
        public String post_id;
        public String post_user_id;
        public String reply_cmt_id;
        public String one_cmt_id;
        public String nickName;
        public String reply_reply_user_id;
        public int type;
    }

}
