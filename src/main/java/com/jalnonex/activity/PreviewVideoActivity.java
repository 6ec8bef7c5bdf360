/*
 * Previews one picked video before posting. onInitView reads the picker item and starts playback.
 * The cancel button closes the screen, and the next button passes the item on to
 * PublishPostActivity. Lifecycle callbacks pause, resume and release the player.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.view.BasePlayer;
import com.jakewharton.rxbinding2.view.RxView;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 发布前预览选中的视频，下一步进入发布页
 */
public class PreviewVideoActivity extends BaseAct {
    @BindView(R.id.basePlayer)
    BasePlayer basePlayer;
    @BindView(R.id.tvPreviewCancel)
    TextView tvPreviewCancel;
    @BindView(R.id.tvPreviewNext)
    TextView tvPreviewNext;

    /**
     * The picked video; when the intent has none, onInitView closes the screen.
     */
    private ImageItem imageItem;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_preview_video;
    }

    @Override
    protected void onInitView() {
        imageItem = getIntent().getParcelableExtra("imageItem");
        if (imageItem == null) {
            finish();
            return;
        }
        basePlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // Path and cover uri come straight from the picker item.
        basePlayer.bindData(imageItem.path, imageItem.videoImageUri, 22);
        basePlayer.prepareAsync();
    }

    @Override
    protected void onInitListener() {
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // cannot run finish twice.
        RxView.clicks(tvPreviewCancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> finish());
        RxView.clicks(tvPreviewNext).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Guards the case where onInitView finished early with no item.
            if (imageItem == null) {
                return;
            }
            // The publish page reads a list under "imageItems", so the single video is wrapped in
            // a one-element list.
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(imageItem);
            Intent intent = new Intent(this, PublishPostActivity.class);
            intent.putParcelableArrayListExtra("imageItems", items);
            startActivity(intent);
            // The publish page slides up from the bottom while this screen stays still beneath it.
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            // Finishing removes the preview, so backing out of the publish page does not return
            // here.
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (basePlayer != null) {
            basePlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (basePlayer != null) {
            basePlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (basePlayer != null) {
            basePlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The screen slides out downward while the one below stays still.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }
}
