/*
 * Single-method callback that hands a selected Image to its listener.
 */
package com.hello.hello.helpers.image_cropper.listener;

import com.hello.hello.models.Image;

public interface ImageSelectionListener {
    void onImageSelected(Image selectedImage);
}
