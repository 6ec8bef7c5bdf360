/*
 * Shows an app-update prompt in a full-screen, undimmed Dialog whose content column is centred at
 * 85% of the display width. The constructor only inflates the layout; builder() must run next to
 * find the views and create the Dialog, and then show() fills in the version, the description and
 * the buttons before displaying it. The buttons, the dismiss listener and cancelByKickOff share
 * the isForce value captured in setLayout and the isKickedCancel field: in forced mode every close
 * except a kick-off calls ExitUtils exit. Confirming passes the download URL to DownloadUtils and
 * notifies the optional ConfirmClickListener.
 */
package com.jalnonex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnonex.R;
import com.jalnonex.utils.ExitUtils;
import com.jalnonex.utils.UIUtils;
import com.jalnonex.utils.downmanager.DownloadUtils;
import com.jalnonex.view.ShapeButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUpdateDialog {
    private Context                 context;
    private Dialog dialog;

    /**
     * Optional observer. show() and this class's dismiss() notify it, but closing by back key,
     * outside touch or cancelByKickOff goes straight to the Dialog and skips dismissListener.
     */
    private CheckUpdataDialogListener mListener;
    private RelativeLayout lLayout_bg;
    private FrameLayout              blurView;
    private TextView                 checkupdate_des;//更新描述显示
    private LinearLayout             checkupdate_bottom_btn_1;//取消，更新ll
    private LinearLayout             checkupdate_bottom_btn_2;//取消更新ll
    private LinearLayout             checkupdate_bottom_btn_3;//安装ll
    private ShapeButton              checkupdate_btn_cancel;//取消更新
    private ShapeButton              checkupdate_btn_confirm;//立即更新
    private ShapeButton              checkupdate_btn_download_cancel;//取消下载
    private ShapeButton              checkupdate_btn_install;//下载完成安装
    private ProgressBar      checkupdate_download_progress;//下载进度条
    private TextView checkupdate_download_progress_tv;//进度条文字
    private TextView checkupdate_version;//版本号


    private Display             display;
    private ViewGroup view;
    private String title                = "白搭生活";//下载通知栏文件名称
    private String desc                 = "百搭使生活更美好。";

    private ConfirmClickListener mConfirmClickListener;
    DownloadUtils downloadUtils;
    long downloadId = 0L;

    /**
     * Only inflates the layout with a null parent and caches the default display; the views are
     * not looked up until builder().
     */
    public CheckUpdateDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        view = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.dialog_checkupdate, null);
    }

    private boolean keepDownload = true;//下载过程中，如果甩开dialog，认为是不更新了
    private boolean downloadSuccess = false;//下载是否成功
    private boolean isKickedCancel = false; //取消当前对话窗口（用户在其他地方登陆跳转登陆页面而非退出应用），点击back键或dialog以外不退出应用

    /**
     * Must run before setCancelable, show and goneTheExitButton, which dereference fields set
     * here. setMsg called earlier does nothing, because it finds checkupdate_des still null.
     */
    public CheckUpdateDialog builder() {

        lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        blurView = (FrameLayout) view.findViewById(R.id.blur_view);
        checkupdate_des = view.findViewById(R.id.checkupdate_des);
        checkupdate_bottom_btn_1 = view.findViewById(R.id.checkupdate_bottom_btn_1);
        checkupdate_bottom_btn_2 = view.findViewById(R.id.checkupdate_bottom_btn_2);
        checkupdate_bottom_btn_3 = view.findViewById(R.id.checkupdate_bottom_btn_3);
        checkupdate_btn_cancel = view.findViewById(R.id.checkupdate_btn_cancel);
        checkupdate_btn_confirm = view.findViewById(R.id.checkupdate_btn_confirm);
        checkupdate_btn_download_cancel = view.findViewById(R.id.checkupdate_btn_download_cancel);
        checkupdate_btn_install = view.findViewById(R.id.checkupdate_btn_install);
        checkupdate_download_progress = view.findViewById(R.id.checkupdate_download_progress);
        checkupdate_download_progress_tv = view.findViewById(R.id.checkupdate_download_progress_tv);
        checkupdate_download_progress_tv.setVisibility(View.GONE);
        checkupdate_version = view.findViewById(R.id.checkupdate_version);
        dialog = new Dialog(context, R.style.AlertDialogPublicTEST);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero decor padding, MATCH_PARENT size and dimAmount 0 let the inflated root cover the
        // whole screen with no system dimming behind it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // The root was inflated without a parent, so it has layout params only after
        // setContentView has attached it; here they are forced to the screen size reported by
        // UIUtils.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = UIUtils.getScreenHeight();
        layoutParams.width = UIUtils.getScreenWidth();
        view.setLayoutParams(layoutParams);
        LinearLayout lLayout_content = view.findViewById(R.id.layout);
        Point size = new Point();
        display.getSize(size);
        // The content width is 85% of the display width, truncated: on a display 1080 pixels wide,
        // (int)(1080 * 0.85) = 918. The height wraps the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (size.x * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        lLayout_content.setLayoutParams(params);
        keepDownload = true;
        downloadSuccess = false;
        return this;
    }

    /**
     * Empty msg shows a placeholder, text containing "<html" is rendered as HTML and anything else
     * as plain text; msg must not be null, because checkHtml would then fail.
     */
    public CheckUpdateDialog setMsg(String msg) {
        if (checkupdate_des != null) {
            if ("".equals(msg)) {
                checkupdate_des.setText("this is msg");
            } else if (checkHtml(msg)) {
                checkupdate_des.setText(Html.fromHtml(msg));
            } else {
                checkupdate_des.setText(msg);
            }
        }
        return this;
    }

    public CheckUpdateDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    private String downloadURL = "";

    /**
     * Runs on every show(), so all listeners are set again each time, and the isForce captured in
     * their lambdas decides between exiting and closing.
     */
    private void setLayout(boolean isForce, String version, String download, String desc) {

        this.downloadURL = download;
        Log.d("downloadURL", "downloadURL:" + download);
        if (isForce) {
            checkupdate_btn_cancel.setText("退出");
            // A forced prompt ignores the back key and outside touches, so only its buttons or
            // cancelByKickOff can close it.
            dialog.setCancelable(false);
        } else {
            checkupdate_btn_cancel.setText("取消");
        }
        checkupdate_btn_cancel
                .setOnClickListener(v -> {
                    if (isForce && !isKickedCancel) {
                        Log.d("checkupdate_btn_confirm", "23223223222");
                        ExitUtils.getInstance().exit();
                    } else {
                        dismiss();
                    }
                });

        // Fires on every close path, including dismiss(), cancel() and the back key. A forced
        // prompt closed without isKickedCancel set therefore always ends in ExitUtils exit.
        dialog.setOnDismissListener(dialog -> {
            if (isForce && !isKickedCancel) {
                Log.d("checkupdate_btn_confirm", "241214215");
                ExitUtils.getInstance().exit();
            } else {
                keepDownload = false;
            }
        });

        checkupdate_btn_confirm
                .setOnClickListener(v -> {
                    Log.d("checkupdate_btn_confirm", "checkupdate_btn_confirm");
                    upgrade(download);
                    if (mConfirmClickListener != null) {
                        mConfirmClickListener.confirmClick();
                    }
                    // A forced prompt stays open after confirming, because dismissing it would
                    // reach the exit branch of the dismiss listener.
                    if (!isForce) {
                        dismiss();
                    }
                });

        checkupdate_btn_confirm.setText("升级");
        checkupdate_btn_download_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // desc must be non-null here; the same "<html" test used by setMsg decides how it is
        // rendered.
        boolean html = checkHtml(desc);
        if (html) {
            this.checkupdate_des.setText(Html.fromHtml(desc));
        } else {
            this.checkupdate_des.setText(desc);
        }
        checkupdate_version.setText(context.getString(R.string.about_version_update_version, version));
    }

    /**
     * showListener fires before the layout is filled. The confirm listener is stored after
     * setLayout, but the button reads it only when clicked, so it is in place by then.
     */
    public void show(boolean isForce, String version, String download, String desc,
                     ConfirmClickListener clickListener) {
        if (mListener != null) {
            mListener.showListener();
        }
        setLayout(isForce, version, download, desc);
        this.mConfirmClickListener = clickListener;
        dialog.show();
    }

    /**
     * This path also fires the Dialog's dismiss listener, so on a forced prompt that was not
     * kicked it leads to ExitUtils exit rather than a plain close.
     */
    public void dismiss() {
        if (mListener != null) {
            mListener.dismissListener();
        }
        dialog.dismiss();
    }

    /**
     * Shows a toast, then passes the context, URL and notification title to a new DownloadUtils,
     * replacing any instance already held in downloadUtils.
     */
    private void upgrade(String url_download) {
        UIUtils.showToast("正在下载最新安装包，请保持百搭在前台运行");
        downloadUtils = new DownloadUtils(context, url_download, title);
    }

    //判断textview是否包含html标签
    private boolean checkHtml(String des) {
        // Matches the literal, case-sensitive substring "<html" anywhere in des, so text with only
        // tags such as "<b>" is treated as plain.
        String elem = "<html";
        Pattern p = Pattern.compile(elem);
        Matcher m = p.matcher(des);
        boolean result = m.find();
        return result;
    }

    /**
     * Shows str in a long toast, then writes its default-charset bytes as %-separated lowercase
     * hex. For "AB" the bytes are 65 and 66, so the builder holds "41 42 ", the spaces become
     * "41%42%", the last % is cut and one is added in front, giving "%41%42". Null or empty input
     * returns an empty string.
     */
    public String chineseToHexString(String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        if (str != null && str.length() > 0) {
            byte[] bytes = str.getBytes();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                //字节可能是负数，(256 + b) % 256 转为无符号值
                sb.append(Integer.toHexString((256 + b) % 256) + " ");
            }
            String s = sb.toString().replace(" ", "%");
            return "%" + s.substring(0, s.lastIndexOf("%"));
        }
        return "";
    }

    /**
     * Null-checks the Dialog, so it returns false before builder().
     */
    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Sets isKickedCancel before cancel() dismisses the Dialog, so the dismiss listener takes the
     * non-exit branch even on a forced prompt. Does nothing unless the prompt is showing.
     */
    public void cancelByKickOff() {
        if (dialog != null && dialog.isShowing()) {
            isKickedCancel = true;
            dialog.cancel();
        }
    }

    /**
     * 设置退出按钮不可见
     */
    public void goneTheExitButton() {
        // Needs builder() first, because the button is looked up there.
        checkupdate_btn_cancel.setVisibility(View.GONE);
    }

    public void setCheckUpdataDialogListener(CheckUpdataDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * dialog事件的监听
     */
    public interface CheckUpdataDialogListener {
        void showListener();
        void dismissListener();
    }

    /**
     * Notified on each confirm click, after the URL has been passed to DownloadUtils.
     */
    public interface ConfirmClickListener {
        void confirmClick();
    }
}
