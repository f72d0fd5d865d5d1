package com.hello.hello.helpers.image;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.hello.application.R;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.GlideAccess;
import com.hello.hello.service.SessionManager;

/**
 * Helper class used by other image loaders to load images and set Glide values
 *
 * Subclasses of this class offer specific functions to set up different types of
 * images, such as loading with a tint color, a fallback flag or a size hint.
 */
public abstract class BaseImageLoader implements RequestListener<Drawable> {

    private static final String TAG = "i";
    private final boolean preloadOnly;
    protected final ImageView imageView;
    protected final Context context;
    protected final RequestManager requestManager;
    /**
     * Set when the first failure schedules a retry and never cleared, so each loader retries at
     * most once.
     */
    private boolean retrying = false;
    protected ReadyListener readyListener = null;
    protected Callback callback = null;
    protected Boolean fallbackEnabled = false;
    protected int sizeHint = 0;

    /**
     * 0 means no tint. A color whose int value is exactly 0 therefore can never be applied as a
     * tint.
     */
    private int tintColor = 0;

    /**
     * A listener that is notified when the Glide request is ready.
     */
    public interface ReadyListener {
        boolean onReady(Drawable resource);
    }

    public interface Callback {
        void onFallback();
    }

    public BaseImageLoader setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public BaseImageLoader setReadyListener(final ReadyListener readyListener) {
        this.readyListener = readyListener;
        return this;
    }

    protected BaseImageLoader(final ImageView imageView) {
        this(imageView, imageView.getContext(), false);
    }

    protected BaseImageLoader(Context context, boolean preloadOnly) {
        this(null, context, preloadOnly);
    }

    /**
     * Exactly one mode applies. With an image view, the request loads into it; with preloadOnly
     * and no view, the image is only fetched into the cache. Clearing the view first cancels any
     * earlier request on it, so that request's result cannot land after this one starts.
     */
    private BaseImageLoader(ImageView imageView, Context context, boolean preloadOnly) {
        this.imageView = imageView;
        this.context = context;
        requestManager = GlideAccess.getGlideRequests(HelloApplication.getInstance());
        this.preloadOnly = preloadOnly;
        if (imageView != null) {
            requestManager.clear(imageView);
        }
    }

    /**
     * Prepare a glide url for the image using the address of the api server we are currently using.
     * @param path the path of the image with the host missing.
     *
     * @return the Glide object.
     */
    protected static GlideUrl buildGlideUrl(String path) {
        // The path is joined to the host by plain concatenation with no separator added, so it
        // must carry its own leading separator where one is needed.
        final String hostUrl = SessionManager.getInstance().getApiUrl();
        final String fullUrl = hostUrl + path;

        // for this server the request is sent with an explicit Host header
        if (hostUrl.equals("http://akamai-staging.prod.rs.example")) {
            return new GlideUrl(fullUrl, new LazyHeaders.Builder()
                    .addHeader("Host", "m.example")
                    .build());
        } else {
            return new GlideUrl(fullUrl);
        }
    }

    /**
     * Removes the image from the imageview
     */
    public void clear() {
        if (imageView != null) {
            requestManager.clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Applies cache strategy and listener to the request, then either preloads it or
     * loads it into the image view with a cross fade.
     */
    protected void applyRequest(RequestBuilder<Drawable> requestBuilder) {
        // Cross fade lasting 100 ms. With cross fade enabled, the previous drawable fades out
        // while the new one fades in.
        final DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.with(
            new DrawableCrossFadeFactory.Builder(100)
                .setCrossFadeEnabled(true)
                .build());

        // DATA caches only the fetched source data. Nothing is loaded when there is no image view
        // and preloadOnly is false.
        if (preloadOnly) {
            requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .listener(this)
                .preload();
        } else if (imageView != null) {
            requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(transitionOptions)
                .listener(this)
                .into(imageView);
        }
    }

    protected void loadWithPlaceholder(RequestBuilder<Drawable> requestBuilder, int tintColor) {
        this.tintColor = tintColor;
        if (imageView != null) {
            // The placeholder is set directly before the request starts, so it shows while
            // loading. The tint is applied later, in onResourceReady.
            imageView.setImageResource(R.drawable.rectangle_white_rounded_background);
        }
        applyRequest(requestBuilder);
    }

    protected void loadWithFallback(RequestBuilder <Drawable> requestBuilder) {
        fallbackEnabled = true;
        applyRequest(requestBuilder);
    }

    protected void loadWithSize(RequestBuilder<Drawable> requestBuilder, int requestedSize) {
        sizeHint = requestedSize;
        applyRequest(requestBuilder);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (dataSource == DataSource.REMOTE && retrying) {
            Log.e(TAG, "Glide request retry success for url: " + model);
        }
        if(imageView != null && tintColor != 0){
            Drawable d = resource;
            if(d != null) {
                //if we don't mutate the resource, then the tint will be applied on all the views
                d.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Returning true tells Glide the listener has handled the resource. With no listener,
        // false leaves Glide's default handling in place.
        return readyListener != null && readyListener.onReady(resource);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource){
        // retry downloading the image once
        final Request imageRequest = target.getRequest();
        final String exceptionMessage = e == null ? "exception null" : e.getMessage();
        if (e != null) {
            for (Throwable reason : e.getRootCauses()) {
                Log.e(TAG, "Glide request failed... root cause was: " + reason.getMessage());
                reason.printStackTrace();
            }
        }

        if (retrying) {
            Log.e(TAG, "Glide request retry failed: " + exceptionMessage + " " + model);
        } else if (imageRequest != null) {
            Log.e(TAG, "Glide request failed: " + exceptionMessage + ". Retrying: " + model);
            // The retry runs on the main thread after 1000 ms, and only if the request is not
            // already running. begin() can throw IllegalStateException; this is logged instead of
            // propagating.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!imageRequest.isRunning()) {
                    try {
                        imageRequest.begin();
                    } catch (IllegalStateException ex) {
                        Log.e(TAG, "Glide retry request failed: " + ex.getMessage());
                    }
                }
            }, 1000);

            // Set as soon as the retry is scheduled, before it runs, so any later failure only
            // logs.
            retrying = true;
        } else {
            Log.e(TAG, "Glide request failed: " + exceptionMessage + ". Request null: " + model);
        }

        // Returning false lets Glide go on with its normal failure handling for the target.
        return false;
    }
}
