// Replacement for Android-PickerView's CustomListener (not served for the support library): wires the views of a custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
