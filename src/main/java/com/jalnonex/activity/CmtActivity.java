/*
 * Shows a post's comment list as a CommentListFragment hosted in a generic container. It reads
 * user, post and comment-count extras, closes at once if they are invalid, and adds the fragment
 * after a short delay. Back finishes the activity when only the list remains. Pausing posts an
 * EventBus event whose kind depends on whether the activity is finishing.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.jalnonex.POEventBus;
import com.jalnonex.R;
import com.jalnonex.base.EventConstant;
import com.jalnonex.fragment.CommentListFragment;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.utils.StatusBarUtil;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.utils.base.BaseFragmentActivity;
import com.bumptech.glide.manager.SupportRequestManagerFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CmtActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // Set before super.onCreate, this lets a tap outside the window bounds close the screen.
        setFinishOnTouchOutside(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);

        Intent intent = getIntent();
        String userId = intent.getStringExtra("user_id");
        String postId = intent.getStringExtra("post_id");
        long cmtCount = intent.getLongExtra("cmt_count", 0);
        // A missing user or post id, or a negative count, ends the activity before any fragment is
        // created; a count of 0 is accepted.
        if (BdStringUtils.isEmptyOrNull(userId) || BdStringUtils.isEmptyOrNull(postId) || cmtCount < 0) {
            finish();
            return;
        }

        CommentListFragment fragment = new CommentListFragment();
        fragment.setSwipeModel(4);
        Bundle args = new Bundle();
        args.putString("post_id", postId);
        args.putLong("cmt_count", cmtCount);
        args.putString("user_id", userId);
        fragment.setArguments(args);
        // The transaction runs 300 ms later and allows state loss, so it still commits if the
        // activity's state was saved in the meantime; it also adds a back-stack entry.
        UIUtils.postDelayed(()
                -> getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.flCommonFragmentContainer, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss(), 300);
    }

    @Override
    public void finish() {
        super.finish();
        UIUtils.backTop2BottomActivityAnimation(this);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean hasGlideFragment = false;
        // Glide keeps its own request-manager fragment in the same manager, so a list of two that
        // includes Glide's still means only the comment list is shown.
        for (Fragment fragment: fragments) {
            if (fragment instanceof SupportRequestManagerFragment) {
                hasGlideFragment = true;
            }
        }
        // In that case finish() runs so the exit animation plays, instead of popping the last
        // fragment and leaving an empty container.
        if (fragments.size() == 1 || (fragments.size() == 2 && hasGlideFragment)) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isFinishing()) {
            POEventBus busEvent = new POEventBus(EventConstant.UPLOAD_LOG, "", "");
            EventBus.getDefault().post(busEvent);
        } else {
            POEventBus busEvent = new POEventBus(EventConstant.ON_ONE_CMT_ACTIVITY_FINISH, "", "");
            EventBus.getDefault().post(busEvent);
        }
    }
}
