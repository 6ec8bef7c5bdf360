/*
 * An EditText that calls an optional callback when the user picks paste from the text context
 * menu. The callback runs before the normal paste.
 */
package com.jalnonex.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;

public class PasteEditText extends AppCompatEditText {

    private PasteEditText.OnPasteCallback mOnPasteCallback;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        Log.d("onTextContextMenuItem", "onTextContextMenuItem");
        // Only the paste item triggers the callback. Every id, paste included, still goes to the
        // superclass, so pasting goes ahead and the return value is the superclass's.
        switch (id) {
            case android.R.id.paste:
                if (mOnPasteCallback != null)
                    mOnPasteCallback.onPaste();
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(PasteEditText.OnPasteCallback onPasteCallback) {
        // Passing null turns notification off; only one callback is held at a time.
        this.mOnPasteCallback = onPasteCallback;
    }

    public interface OnPasteCallback {

        void onPaste();
    }
}
