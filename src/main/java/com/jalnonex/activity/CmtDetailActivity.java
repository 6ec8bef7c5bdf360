/*
 * Opens the replies to one comment. It copies the comment id, the parcelable topic, the user and
 * post ids and the comment count from its Intent into a CommentDetailListFragment and places it in
 * a shared container layout.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.fragment.CommentDetailListFragment;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.utils.UIUtils;

public class CmtDetailActivity extends BaseAct {
    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Runs before the content view is set, making the status bar translucent with a
        // semi-transparent black tint.
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, 0x33000000);
    }

    @Override
    protected void onInitView() {
        Intent intent = getIntent();
        String cmtId = intent.getStringExtra("cmt_id");
        SecondLevelCmtBean cmtBean = intent.getParcelableExtra("topic");
        String userId = intent.getStringExtra("user_id");
        String postId = intent.getStringExtra("post_id");
        long cmtCount = intent.getLongExtra("cmt_count", 0);
        // Only user id, post id and count are checked; cmt_id and topic are passed on even when
        // absent.
        if (BdStringUtils.isEmptyOrNull(userId) || BdStringUtils.isEmptyOrNull(postId) || cmtCount < 0) {
            finish();
            return;
        }
        CommentDetailListFragment fragment = new CommentDetailListFragment();
        Bundle args = new Bundle();
        args.putString("cmt_id", cmtId);
        args.putLong("cmt_count", cmtCount);
        args.putParcelable("topic", cmtBean);
        args.putString("user_id", userId);
        args.putString("post_id", postId);
        fragment.setArguments(args);
        // No back-stack entry is added, so Back finishes the activity rather than removing the
        // fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flCommonFragmentContainer, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    public void finish() {
        super.finish();
        UIUtils.back2RightActivityAnimation(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_fragment_container;
    }
}
