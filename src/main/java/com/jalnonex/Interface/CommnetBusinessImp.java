/*
 * Default methods that open the comment list, or one comment's detail list, as fragments inside
 * the calling activity. Each packs ids and the comment count into a Bundle and replaces a fixed
 * container view. Both add the transaction to the back stack, so Back removes the fragment. Both
 * commit with state loss allowed, so a call made after the activity saved its state does not
 * throw.
 */
package com.jalnonex.Interface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalnonex.R;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.fragment.CommentDetailListFragment;
import com.jalnonex.fragment.CommentListFragment;

public interface CommnetBusinessImp {
    default void showCommentListFragment(AppCompatActivity context, String userId, String postId, long cmtCount) {
        // The slide menu is switched off while the list shows, but only when the activity
        // implements SlideMenuBusinessImp; nothing in this method turns it back on.
        if (context instanceof SlideMenuBusinessImp) {
            ((SlideMenuBusinessImp) context).setSlideMenuEnable(false);
        }

        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.setSwipeModel(4);

        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putLong("cmt_count", cmtCount);
        bundle.putString("user_id", userId);
        commentListFragment.setArguments(bundle);

        // 加animation
        context.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.popup_enter, 0, 0, R.anim.popup_exit)
                .replace(R.id.flCommentListContainer, commentListFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * cmtId selects the comment, and commentInfo goes into the Bundle as a Parcelable.
     */
    default void showCommentDetailListFragment(AppCompatActivity context, String postId, String userId, String cmtId, long cmtCount, SecondLevelCmtBean commentInfo) {
        // Unlike the list, this leaves the slide menu alone. It also tags the fragment with its
        // simple class name, so the fragment manager can look it up by that tag.
        CommentDetailListFragment commentDetailListFragment = new CommentDetailListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("cmt_id", cmtId);
        bundle.putLong("cmt_count", cmtCount);
        bundle.putParcelable("topic", commentInfo);
        bundle.putString("user_id", userId);
        bundle.putString("post_id", postId);
        commentDetailListFragment.setArguments(bundle);

        // 加animation
        context.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fragment_right_in, R.anim.fragment_left_out, R.anim.fragment_left_in, R.anim.fragment_right_out)
                .replace(R.id.flCommentDetailListContainer, commentDetailListFragment, CommentDetailListFragment.class.getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

}
