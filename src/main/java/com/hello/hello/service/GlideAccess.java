package com.hello.hello.service;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideAccess {

    public static GlideRequests getGlideRequests(Context activity) {
            // Any Context works. The cast throws ClassCastException unless Glide produces
            // GlideRequests.
            return (GlideRequests) Glide.with(activity);
        }
}
