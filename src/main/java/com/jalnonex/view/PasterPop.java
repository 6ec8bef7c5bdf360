/*
 * A popup showing paster_layout. A tap on its content is passed to the given consumer and then
 * closes the popup. showPopupWindow works as a toggle, so calling it while the popup is shown
 * dismisses it.
 */
package com.jalnonex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalnonex.R;
import com.jalnonex.utils.UIUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PasterPop extends PopupWindow {

    private View conentView;

    public PasterPop(Activity context, Consumer consumer) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.paster_layout, (ViewGroup) null);
        setContentView(conentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with the transparent background set below, touches outside the popup can close
        // it.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        PasterPop pasterPop = this;
        // Taps within one second of an accepted tap are dropped. A null consumer is allowed, and
        // then the tap only dismisses the popup.
        RxView.clicks(conentView).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (consumer != null) {
                consumer.accept(o);
            }
            pasterPop.dismiss();
        });
    }

    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            int[] locations = new int[2];
            anchor.getLocationInWindow(locations);
            // Puts the popup's top-left at the anchor's window position, moved up by dip2px(36)
            // pixels. For an anchor at (100, 500) where dip2px(36) returns 108, it opens at (100,
            // 392).
            this.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, locations[0], locations[1] - UIUtils.dip2px(36));
        } else {
            this.dismiss();
        }

    }
}
