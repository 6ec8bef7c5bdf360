/*
 * Shows a head portrait in a dialog fragment. The image view is found and enabled, and its height
 * is set to the screen width. The image from the "url" argument is then loaded fit-center, with
 * the default header as placeholder.
 */
package com.jalnonex.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.jalnonex.R;
import com.jalnonex.base.BaseDialogFragment;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.UIUtils;
import com.ypx.wximagepicker.widget.browseimage.PicBrowseImageView;

public class ShowHeadPortraitsFragment extends BaseDialogFragment {

    PicBrowseImageView picBrowseImageView;

    @Override
    public void onInitView(View view) {
        picBrowseImageView = view.findViewById(R.id.picBrowseImageView);
        picBrowseImageView.enable();
        ViewGroup.LayoutParams params = picBrowseImageView.getLayoutParams();
        params.height = UIUtils.getScreenWidth();

        // Arguments holding a "url" entry must be set before the dialog is shown; if getArguments
        // returns null, this line throws.
        GlideUtils.applyFitCenter(getArguments().getString("url"), R.mipmap.ic_small_default_header, picBrowseImageView);
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_show_head_portraits;
    }


}
