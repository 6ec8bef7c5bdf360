// Replacement for YImagePicker's OnImagePickCompleteListener (not served for the support library): receives the picked items.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.List;

public interface OnImagePickCompleteListener {

    /**
     * The items in the order they were picked; the list is an ArrayList.
     */
    void onImagePickComplete(List<ImageItem> items);
}
