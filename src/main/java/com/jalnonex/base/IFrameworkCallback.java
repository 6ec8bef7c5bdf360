/*
 * Callback contract for closing, back-navigation checks and attaching a UI event listener.
 */
package com.jalnonex.base;

public interface IFrameworkCallback {
    		void onClose();

    		boolean canBack();

    		void setUIListener(IUIEventListener listener);
}
