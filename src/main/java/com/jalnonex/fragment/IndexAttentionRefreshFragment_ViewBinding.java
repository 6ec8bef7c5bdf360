/*
 * Binds the view with id upv into the fragment's upv field after the parent binding has bound its
 * own views, and clears it again on unbind.
 */
package com.jalnonex.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jalnonex.R;
import com.jalnonex.base.SimpleListRefreshFragment_ViewBinding;
import com.jalnonex.view.UploadPostView;

public class IndexAttentionRefreshFragment_ViewBinding extends SimpleListRefreshFragment_ViewBinding {
  private IndexAttentionRefreshFragment target;

  @UiThread
  public IndexAttentionRefreshFragment_ViewBinding(IndexAttentionRefreshFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the layout has no view with this id.
    target.upv = Utils.findRequiredViewAsType(source, R.id.upv, "field 'upv'", UploadPostView.class);
  }

  @Override
  public void unbind() {
    IndexAttentionRefreshFragment target = this.target;
    // The target is cleared on the next line, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upv = null;

    super.unbind();
  }
}
