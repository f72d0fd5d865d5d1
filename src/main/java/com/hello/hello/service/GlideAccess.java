/*
 * Returns Glide's request manager for any Context passed in.
 */
package com.hello.hello.service;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideAccess {

    public static RequestManager getGlideRequests(Context activity) {
            // Any Context works.
            return Glide.with(activity);
        }
}
