/*
 * Kotlin extensions that load images with Glide, using each view's own RequestManager so loads
 * follow that view's host lifecycle. Both loaders decode the image as a Bitmap into the receiving
 * ImageView and return Glide's target for that view.
 */
package com.hello.hello.helpers.image

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.ViewTarget

/**
 * Get RequestManager from View
 * @return Glide RequestManager
 */
fun View.getRequestManager(): RequestManager {
    return Glide.with(this)
}

/**
 * @see getRequestManager
 * @see View.getRequestManager
 */
fun ImageView.loadUriImage(uri: Uri?, backupResourceId: Int? = null): ViewTarget<ImageView, Bitmap> {
    // A null uri falls back to backupResourceId, which may itself be null.
    return if (uri == null) {
        getRequestManager().asBitmap().load(backupResourceId)
    } else {
        getRequestManager().asBitmap().load(uri)
    }.into(this)
}

/**
 * @see getRequestManager
 * @see View.getRequestManager
 */
fun ImageView.loadStringImage(string: String?, backupResourceId: Int? = null): ViewTarget<ImageView, Bitmap> {
    // Uses the same fallback as loadUriImage, taken when the string is null instead of the Uri.
    return if (string == null) {
        getRequestManager().asBitmap().load(backupResourceId)
    } else {
        getRequestManager().asBitmap().load(string)
    }.into(this)
}
