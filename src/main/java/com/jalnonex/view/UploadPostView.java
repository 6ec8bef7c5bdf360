/*
 * Shows one upload's thumbnail, a progress bar with a percentage text, and close and retry
 * controls. Taps on those controls reach the listener inherited from AbsRelativeLayout as
 * WHICH_CLOSE or WHICH_RE_UPLOAD codes. Callers set the maximum first, then drive progress with
 * absolute or incremental values, and end with switchFinishStatus, whose failure branch reveals
 * the retry link.
 */
package com.jalnonex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.aidl.UploadFile;
import com.jalnonex.utils.GlideUtils;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 上传发布显示进度的VIEW
 */
public class UploadPostView extends AbsRelativeLayout<UploadFile> {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_alert_progress)
    TextView tvAlertProgress;
    @BindView(R.id.tv_re_upload)
    TextView tvReUpload;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Denominator for the percentage text; setProgressBarMax keeps it in step with the bar's own
     * max.
     */
    private int max = 100;

    public static final short WHICH_CLOSE = -1;

    public static final short WHICH_RE_UPLOAD = -2;

    public UploadPostView(Context context) {
        super(context);
    }

    public UploadPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadPostView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindData(final UploadFile data) {
        super.bindData(data);
        GlideUtils.apply(data.getLocalPath(), ivPic);
        // throttleFirst passes the first tap and drops any further taps within one second of it.
        RxView.clicks(ivClose)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (mListener != null) {
                        mListener.update(WHICH_CLOSE, null);
                    }
                });
    }

    public void setProgressBarMax(int max) {
        this.max = max;
        progressBar.setMax(max);
    }

    public void setProgressBarProgress(int progress) {
        progressBar.setProgress(progress);
        // The percent is progress over max, scaled to 100 and truncated, so 30 of 200 gives 15 and
        // is shown as 15%.
        tvAlertProgress.setText(String.format("正在上传中(%d%%)…", (int)(progress * 1.0f / max * 100)));
        tvReUpload.setVisibility(View.GONE);
    }

    public void addProgressBarProgress(int progress) {
        // The argument is added to the bar's current value, so it is a delta, not a total.
        int newProgress = progressBar.getProgress() + progress;
        progressBar.setProgress(newProgress);
        tvAlertProgress.setText(String.format("正在上传中(%d%%)…", (int)(newProgress * 1.0f / max * 100)));
        tvReUpload.setVisibility(View.GONE);
    }

    /**
     * 是否发布完成
     * true 发布成功，false 发布失败，请重试
     */
    public void switchFinishStatus(boolean b) {
        if (b) {
            UIUtils.showToast("发布成功");
            progressBar.setProgress(0);
            tvReUpload.setVisibility(View.GONE);
        } else {
            UIUtils.showToast("发布失败，请重试");
            tvAlertProgress.setText("上传失败，点击");
            tvReUpload.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            // The retry link is subscribed only in the failure branch, with the same one-second
            // throttle as the close icon.
            RxView.clicks(tvReUpload)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(unit -> {
                        if (mListener != null) {
                            mListener.update(WHICH_RE_UPLOAD, null);
                        }
                    });
        }
    }
}
