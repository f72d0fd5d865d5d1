/*
 * Loads remote images into an ImageView through Glide, mapping an image path and an ImageSize to a
 * URL via MiscRequests and choosing a request shape per size. Public entry points set a
 * placeholder, clear the view on an empty path, and otherwise reach loadBySize. FULL goes to a
 * network FULL load. LARGE with the high-res preference goes to a network LARGE load under a
 * cache-only FULL request, and everything else goes to a tiered load that fetches only SMALL from
 * the network. Each chain retries its network load once, then reports through the finish callback,
 * and preload fills Glide's disk cache for the cache-only tiers.
 */
package com.hello.hello.helpers.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.hello.application.R;
import com.hello.hello.enums.ImageSize;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.DebugFlags;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.models.Image;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.api.MiscRequests;

import app.builders.PostRequestBuilder;

/**
 * Glide image loading utility.
 */

public class GlideImageLoader extends BaseImageLoader {
    /**
     * Log tag, used only by the zoom target when it has no view to draw into.
     */
    private static final String TAG = "k";

    /**
     * Placeholder drawable resource for the requests built here. It is -1 until set, and each
     * public entry point overwrites it before it loads or clears.
     */
    private int placeholderResId = -1;
    /**
     * Base64-encoded placeholder image. When it is non-empty, applyPlaceholder decodes it in place
     * of placeholderResId, and only the jot full-size path consults it.
     */
    private String placeholderBase64 = null;

    /**
     * The useFullCache flag is handed to the base loader unchanged; callers reach this through
     * forContext.
     */
    protected GlideImageLoader(Context context, boolean useFullCache) {
        super(context, useFullCache);
    }

    protected GlideImageLoader(ImageView imageView) {
        super(imageView);
    }

    /**
     * Casts the base setter's result back to this type so chained calls keep GlideImageLoader
     * methods, which holds only while the base setter returns this same instance. The callback's
     * onFallback is called only from the failure handlers below, never after a successful load.
     */
    public GlideImageLoader setFinishCallback(Callback finishCallback) {
        return (GlideImageLoader) super.setCallback(finishCallback);
    }

    /**
     * The interceptor sees each drawable first in setDrawableOnView, and returning true there
     * keeps the drawable off the view.
     */
    public GlideImageLoader setDrawableInterceptor(ReadyListener interceptor) {
        return (GlideImageLoader) super.setReadyListener(interceptor);
    }

    /**
     * A loader with no view suits preload; loadBySize returns early when imageView is null.
     */
    public static GlideImageLoader forContext(Context context) {
        return new GlideImageLoader(context, false);
    }

    public static GlideImageLoader forView(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    /**
     * Set an image resource ID to be used as the placeholder.
     *
     * @param placeholderResId The image resource ID to show as placeholder.
     * @return This object to allow for method chaining.
     */
    public GlideImageLoader setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * A non-empty base64 string always takes precedence over the resource id.
     */
    private RequestBuilder<Drawable> applyPlaceholder(RequestBuilder<Drawable> rb) {
        if (!TextUtils.isEmpty(placeholderBase64)) {
            Drawable placeholder = createBase64Placeholder();
            return rb.placeholder(placeholder);
        } else {
            return rb.placeholder(placeholderResId);
        }
    }

    /**
     * Loads with no alpha view and with center crop.
     */
    private void loadWithSize(String hostnamePath, ImageSize size) {
        loadWithSizeAndView(hostnamePath, size, null);
    }

    /**
     * Always center-crops. titlebarBackground becomes the alpha view, which is hidden once an
     * image arrives or the chain finally fails.
     */
    private void loadWithSizeAndView(String hostnamePath, ImageSize size, View titlebarBackground) {
        loadBySize(hostnamePath, size, titlebarBackground, true);
    }

    private void loadBySize(String hostnamePath, ImageSize size, View alphaView, boolean cropCenter) {
        // Every branch loads into imageView, so without it no request starts and no callback
        // fires; debug and dev builds show a toast instead.
        if (imageView == null) {
            if (DebugFlags.isDebugBuild() || DebugFlags.isDevBuild()) {
                CommonHelpers.showToastDefault(context, "DEBUG: checkGlideCache had null imageView", Toast.LENGTH_SHORT);
            }
            return;
        }

        // Example: SMALL and ImageSize values other than FULL and LARGE take the tiered chain, and
        // LARGE does too unless the user enabled high-resolution images.
        switch (size) {
            case FULL:
                loadFullImageWithFallback(hostnamePath, cropCenter, alphaView, imageView);
                break;
            case LARGE:
                if (UserPreferences.getInstance().getShowHighResImages()) {
                    loadLargeWithThumbnailFallback(hostnamePath, cropCenter, alphaView, imageView);
                } else {
                    loadTieredWithFallback(hostnamePath, cropCenter, alphaView, imageView);
                }
                break;
            default:
                loadTieredWithFallback(hostnamePath, cropCenter, alphaView, imageView);
        }

    }

    /**
     * Creates a BitmapDrawable from the base64 encoded placeholder string.
     *
     * @return the created bitmap drawable.
     */
    private BitmapDrawable createBase64Placeholder() {
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
        byte[] decodedString = Base64.decode(placeholderBase64, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return new BitmapDrawable(context.getResources(), decodedByte);
    }

    /**
     * Builds a fresh MiscRequests on each call to turn the path and size into a URL, which the
     * base loader then wraps as a GlideUrl. This static overload takes a path and size, while the
     * base one takes the finished URL.
     */
    private static GlideUrl buildGlideUrl(String hostnamePath, ImageSize size) {
        MiscRequests miscRequests = new MiscRequests();
        String url = miscRequests.getImage(hostnamePath, size).getUrl();
        return BaseImageLoader.buildGlideUrl(url);
    }

    /**
     * First stage of the FULL chain. A failure repeats the identical FULL request once through
     * retryFullWithFallback.
     */
    private void loadFullImageWithFallback(String hostnamePath, boolean cropCenter, View alphaView, ImageView simpleImageView) {
        loadFullImage(hostnamePath, cropCenter, simpleImageView, alphaView,
                (exception) -> retryFullWithFallback(hostnamePath, cropCenter, simpleImageView, alphaView, exception));
    }

    /**
     * Second and last FULL attempt. Its failure goes to handleLoadFailure with no further retry,
     * so at most two network requests are made.
     */
    private void retryFullWithFallback(String hostnamePath, boolean cropCenter, ImageView glideTargetView, View alphaView, GlideException e) {
        loadFullImage(hostnamePath, cropCenter, glideTargetView, alphaView,
                (exception) -> handleLoadFailure(alphaView, exception));
    }

    /**
     * Terminal step of the FULL chain. It hides the alpha view so it does not stay over a missing
     * image, then reports the finish.
     */
    private void handleLoadFailure(View alphaView, GlideException e) {
        if (alphaView != null) {
            alphaView.setVisibility(View.GONE);
        }
        if (DebugFlags.isDebugBuild() || DebugFlags.isDevBuild()) {
            CommonHelpers.showToastDefault(context, "DEBUG: createLargeImageRequestBuilder onLoadFailed to load", Toast.LENGTH_SHORT);
            if (e != null) {
                e.printStackTrace();
            }
        }

        // Let callback know that the loader has finished...
        notifyFinished();
    }

    private void loadFullImage(String hostnamePath, boolean cropCenter, ImageView glideTargetView, View alphaView, FailureCallback failureCallback) {
        // A 250 ms fade with cross-fading off, so the new drawable fades in over the old one
        // instead of both fading.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory
                .Builder(250).setCrossFadeEnabled(false).build();
        DrawableTransitionOptions transition = DrawableTransitionOptions
                .with(factory);

        // Returning false from both methods lets Glide go on to deliver the result or failure to
        // the target view as usual.
        RequestListener<Drawable> handler = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // e may be null, which is why the failure handlers null-check it before printing.
                failureCallback.onFailure(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (alphaView != null) {
                    alphaView.setVisibility(View.GONE);
                }
                // Routes through the ready listener, which may consume the drawable.
                setDrawableOnView(resource);
                return false;
            }
        };

        // DATA keeps the original downloaded bytes on disk, so later loads of the same URL,
        // including cache-only ones, can reuse them. The placeholder here is the resource id only,
        // never the base64 one.
        RequestBuilder<Drawable> builder = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.FULL))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(transition)
                .dontAnimate()
                .listener(handler)
                .placeholder(placeholderResId);
        if (cropCenter) {
            builder = builder.centerCrop();
        }

        // With a null target no request starts, so neither listener runs and the chain never
        // reaches the finish callback.
        if (glideTargetView != null) {
            builder.into(glideTargetView);
        }
    }

    /**
     * Second LARGE attempt. Its failure ends in handleLargeFailure with no further retry.
     */
    private void retryLargeWithFallback(String hostnamePath, boolean cropCenter, ImageView glideTargetView, View alphaView, GlideException e) {
        loadLargeWithThumbnail(hostnamePath, cropCenter, glideTargetView, alphaView,
                (exception) -> handleLargeFailure(alphaView, exception));
    }

    /**
     * Terminal step of the LARGE chain. When handleLargeLoadFailure started this chain, the alpha
     * view is null and onFallback fires here a second time, after the one already sent by the
     * tiered chain.
     */
    private void handleLargeFailure(View alphaView, GlideException e) {
        if (alphaView != null) {
            alphaView.setVisibility(View.GONE);
        }
        if (DebugFlags.isDebugBuild() || DebugFlags.isDevBuild()) {
            CommonHelpers.showToastDefault(context, "DEBUG: createLargeImageRequestBuilder onLoadFailed to load", Toast.LENGTH_SHORT);
            if (e != null) {
                e.printStackTrace();
            }
        }

        // Let callback know that the loader has finished...
        notifyFinished();
    }

    /**
     * Makes a cache-only FULL request the main load and gives it a network LARGE request as its
     * thumbnail. A previously cached FULL image therefore wins, while LARGE is what actually
     * downloads.
     */
    private void loadLargeWithThumbnail(String hostnamePath, boolean cropCenter, ImageView glideTargetView, View alphaView, FailureCallback failureCallback) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory
                .Builder(250).setCrossFadeEnabled(false).build();
        DrawableTransitionOptions transition = DrawableTransitionOptions
                .with(factory);

        RequestListener<Drawable> handler = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Only a failure of the network LARGE request enters the fallback chain. The
                // cache-only FULL request uses thumbnailListener, which ignores its misses.
                failureCallback.onFailure(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (alphaView != null) {
                    alphaView.setVisibility(View.GONE);
                }
                setDrawableOnView(resource);
                return false;
            }
        };

        // Listener for cache-only requests. A cache miss is expected and goes unreported, while a
        // hit is shown like any other result.
        RequestListener<Drawable> thumbnailListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (alphaView != null) {
                    alphaView.setVisibility(View.GONE);
                }
                setDrawableOnView(resource);
                return false;
            }
        };

        RequestBuilder<Drawable> bldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.LARGE))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(transition)
                .dontAnimate()
                .listener(handler)
                .placeholder(placeholderResId);

        RequestBuilder<Drawable> fullBldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.FULL))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .onlyRetrieveFromCache(true)
                .transition(transition)
                .dontAnimate()
                .listener(thumbnailListener);
        // Both requests are cropped so the thumbnail and the main image match on screen.
        if (cropCenter) {
            bldr = bldr.centerCrop();
            fullBldr = fullBldr.centerCrop();
        }

        if (glideTargetView != null) {
            // fullBldr is the main request and bldr its thumbnail; Glide starts both together, and
            // a finished main result replaces the thumbnail.
            fullBldr
                    .thumbnail(bldr)
                    .into(glideTargetView);
        }
    }

    /**
     * The view comes last here but third in loadLargeWithThumbnail. titlebarBackground is passed
     * as the alpha view.
     */
    private void loadLargeWithThumbnailFallback(String hostnamePath, boolean cropCenter, View titlebarBackground, ImageView simpleImageView) {
        loadLargeWithThumbnail(hostnamePath, cropCenter, simpleImageView, titlebarBackground,
                (exception) -> retryLargeWithFallback(hostnamePath, cropCenter, simpleImageView, titlebarBackground, exception));
    }

    /**
     * FULL and LARGE are cache-only, so SMALL is the only tier fetched over the network and the
     * only one whose failure triggers failureCallback.
     */
    private void loadTiered(String hostnamePath, boolean cropCenter, ImageView glideTargetView, View alphaView, FailureCallback failureCallback) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory
                .Builder(250).setCrossFadeEnabled(false).build();
        DrawableTransitionOptions transition = DrawableTransitionOptions
                .with(factory);

        RequestListener<Drawable> handler = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                failureCallback.onFailure(e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (alphaView != null) {
                    alphaView.setVisibility(View.GONE);
                }
                setDrawableOnView(resource);
                return false;
            }
        };

        RequestListener<Drawable> thumbnailListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (alphaView != null) {
                    alphaView.setVisibility(View.GONE);
                }
                setDrawableOnView(resource);
                return false;
            }
        };

        // Only this SMALL request carries the placeholder and the failure handler.
        RequestBuilder<Drawable> bldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.SMALL))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(transition)
                .dontAnimate()
                .listener(handler)
                .placeholder(placeholderResId);

        RequestBuilder<Drawable> medBldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.LARGE))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .onlyRetrieveFromCache(true)
                .transition(transition)
                .dontAnimate()
                .listener(thumbnailListener);

        RequestBuilder<Drawable> fullBldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.FULL))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .onlyRetrieveFromCache(true)
                .transition(transition)
                .dontAnimate()
                .listener(thumbnailListener);
        if (cropCenter) {
            bldr = bldr.centerCrop();
            medBldr = medBldr.centerCrop();
            fullBldr = fullBldr.centerCrop();
        }

        if (glideTargetView != null) {
            // Glide nests these so that medBldr has bldr as its own thumbnail: a cached LARGE
            // replaces SMALL, and a cached FULL replaces both.
            fullBldr
                    .thumbnail(medBldr, bldr)
                    .into(glideTargetView);
        }
    }

    /**
     * Entry of the tiered chain. A SMALL failure repeats the whole tiered request once through
     * retrySmallWithFallback.
     */
    private void loadTieredWithFallback(String hostnamePath, boolean cropCenter, View alphaView, ImageView simpleImageView) {
        loadTiered(hostnamePath, cropCenter, simpleImageView, alphaView,
                (exception) -> retrySmallWithFallback(hostnamePath, cropCenter, simpleImageView, alphaView, exception));
    }

    /**
     * Second tiered attempt. Failing again hands over to handleLargeLoadFailure, which switches to
     * the LARGE chain.
     */
    private void retrySmallWithFallback(String hostnamePath, boolean cropCenter, ImageView glideTargetView, View alphaView, GlideException e) {
        loadTiered(hostnamePath, cropCenter, glideTargetView, alphaView,
                (exception) -> handleLargeLoadFailure(alphaView, hostnamePath, exception));
    }

    /**
     * Last stage of the tiered chain. It hides the alpha view, starts a LARGE load through
     * loadLargeWithThumbnailFallback, then notifies at once, so the callback fires before that
     * LARGE load completes. The LARGE load does not route back into loadTieredWithFallback.
     */
    private void handleLargeLoadFailure(View alphaView, String hostnamePath, GlideException e) {
        if (alphaView != null) {
            alphaView.setVisibility(View.GONE);
        }
        if (DebugFlags.isDebugBuild() || DebugFlags.isDevBuild()) {
            CommonHelpers.showToastDefault(context, "DEBUG: createLargeImageRequestBuilder onLoadFailed to load", Toast.LENGTH_SHORT);
            if (e != null) {
                e.printStackTrace();
            }
        }
        // Retry with the large size.
        loadLargeWithThumbnailFallback(hostnamePath, true, null, imageView);

        // Let callback know that the loader has finished...
        notifyFinished();
    }

    /**
     * Reached only from the three failure handlers.
     */
    private void notifyFinished() {
        if (callback != null) {
            callback.onFallback();
        }
    }

    /**
     * If the listener returns true, it has taken the drawable and the view is left alone; if it
     * returns false or there is no listener, the drawable is set on imageView. Because the request
     * listeners return false, Glide still delivers the drawable to its own target afterwards.
     */
    private void setDrawableOnView(Drawable resource) {
        if (readyListener != null) {
            if (!readyListener.onReady(resource)) {
                if (imageView != null) {
                    imageView.setImageDrawable(resource);
                }
            }
        } else if (imageView != null) {
            imageView.setImageDrawable(resource);
        }
    }

    /**
     * Resets through the base clear, then shows the disabled theme color behind the placeholder.
     * An OutOfMemoryError while loading the placeholder is swallowed, leaving only the background
     * color.
     */
    private void clearImage() {
        clear();
        if (imageView != null) {
            imageView.setBackgroundColor(ThemeColor.DISABLED.getColor(context));
            try {
                imageView.setImageResource(placeholderResId);
            } catch (OutOfMemoryError ignored) {
            }
        }
    }

    /**
     * Only warms the cache through preload; nothing is shown.
     */
    public void loadLarge(String hostnamePath) {
        preload(hostnamePath, ImageSize.LARGE);
    }

    public void preload(String hostnamePath, ImageSize size) {
        // A null size means LARGE.
        if (size == null) {
            size = ImageSize.LARGE;
        }
        // Mirrors loadBySize, where LARGE without the high-res preference takes the tiered chain,
        // whose only network tier is SMALL. Example: preload(p, null) with the preference off
        // downloads SMALL.
        if (size == ImageSize.LARGE && !UserPreferences.getInstance().getShowHighResImages()) {
            size = ImageSize.SMALL;
        }

        GlideUrl glideUrl = buildGlideUrl(hostnamePath, size);

        // downloadOnly with DATA stores the raw bytes on disk without decoding or showing them.
        // submit starts the download in the background, and the returned future is dropped.
        requestManager
                .downloadOnly()
                .load(glideUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .submit();
    }

    public void loadImage(String hostnamePath) {
        // Sets the placeholder first so that both clearImage and the request use it.
        setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
        if (TextUtils.isEmpty(hostnamePath)) {
            clearImage();
        } else {
            loadWithSize(hostnamePath, ImageSize.LARGE);
        }
    }

    public void setCommunityCover(RCommunity community) {
        if (community == null) {
            // Without a community, the base clear runs on the main thread 50 ms later rather than
            // at once, and without the disabled color or placeholder that clearImage sets.
            new Handler(Looper.getMainLooper()).postDelayed(this::clear, 50);
        } else {
            loadCommunityCover(community.getCoverImageId());
        }
    }

    public void loadCommunityCover(String hostnamePath) {
        loadCommunityCoverInto(hostnamePath, null);
    }

    /**
     * The transparent background is set only when the view has no drawable, so an image already
     * showing keeps its background. An empty path loads the cover_photo/other.webp asset through
     * ContentImageLoader for the same view instead of clearing.
     */
    public void loadCommunityCoverInto(String hostnamePath, View titlebarBackground) {
        setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
        if (imageView != null && imageView.getDrawable() == null) {
            imageView.setBackgroundColor(ResourceHelper.from(context).getColorResource(R.color.transparent));
        }
        if (TextUtils.isEmpty(hostnamePath)) {
            ContentImageLoader.forView(imageView).loadAsset("cover_photo/other.webp");
        } else {
            loadWithSizeAndView(hostnamePath, ImageSize.LARGE, titlebarBackground);
        }
    }

    public void setCommunityCoverSmall(RCommunity community) {
        if (community == null) {
            new Handler(Looper.getMainLooper()).postDelayed(this::clear, 50);
        } else {
            loadSmallCover(community.getCoverImageId());
        }
    }

    public void loadSmallCover(String hostnamePath) {
        loadSmallCoverInto(hostnamePath, null);
    }

    /**
     * Same as loadCommunityCoverInto except for the SMALL size, which always takes the tiered
     * chain.
     */
    public void loadSmallCoverInto(String hostnamePath, View titlebarBackground) {
        setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
        if (imageView != null && imageView.getDrawable() == null) {
            imageView.setBackgroundColor(ResourceHelper.from(context).getColorResource(R.color.transparent));
        }
        if (TextUtils.isEmpty(hostnamePath)) {
            ContentImageLoader.forView(imageView).loadAsset("cover_photo/other.webp");
        } else {
            loadWithSizeAndView(hostnamePath, ImageSize.SMALL, titlebarBackground);
        }
    }

    public void loadZoomImage(String hostnamePath) {
        // An empty path still gets the gray placeholder before clearing.
        if (TextUtils.isEmpty(hostnamePath)) {
            setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
            clearImage();
            return;
        }

        // A 300 ms fade with cross-fading on, unlike the 250 ms non-cross-fading loads above.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory
                .Builder(300).setCrossFadeEnabled(true).build();
        DrawableTransitionOptions transition = DrawableTransitionOptions
                .with(factory);

        // Serves only the cache-only thumbnails: a miss is silent, and a hit goes through
        // setDrawableOnView.
        RequestListener<Drawable> handler = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                setDrawableOnView(resource);
                return false;
            }
        };

        RequestBuilder<Drawable> smallBldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.SMALL))
                .onlyRetrieveFromCache(true)
                .transition(transition)
                .centerCrop()
                .dontAnimate()
                .listener(handler);
        RequestBuilder<Drawable> largeBldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.LARGE))
                .onlyRetrieveFromCache(true)
                .transition(transition)
                .centerCrop()
                .dontAnimate()
                .listener(handler);
        // Only the FULL request touches the network and writes DATA to disk. Its listener is this
        // loader itself, which the base class must make a RequestListener, not the local handler.
        RequestBuilder<Drawable> fullBldr = requestManager
                .load(buildGlideUrl(hostnamePath, ImageSize.FULL))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transition(transition)
                .centerCrop()
                .placeholder(placeholderResId)
                .dontAnimate()
                .listener(this)
                .thumbnail(largeBldr, smallBldr);

        // A no-argument CustomTarget requests the original size, so the zoom image is not scaled
        // down to the view. It sets the drawable directly, bypassing the ready listener.
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (imageView != null) {
                    imageView.setImageDrawable(resource);
                } else {
                    Log.e(TAG, "imageView was null in setImageIdForZoom()");
                }
            }

            // Leaves the last drawable on the view when Glide clears the request.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {

            }
        };

        fullBldr.into(target);
    }

    /**
     * Always center-crops.
     */
    public void setJotFolioImage(RJot jot, View alphaView) {
        setJotFolioImageInto(jot, alphaView, true);
    }

    public void setJotFolioImageInto(RJot jot, View alphaView, boolean cropCenter) {
        setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
        // A null jot and an empty image id are handled alike: the alpha view is hidden and the
        // view is cleared.
        if (jot == null || TextUtils.isEmpty(jot.getImageId())) {
            if (DebugFlags.isDebugBuild() || DebugFlags.isDevBuild()) {
                CommonHelpers.showToastDefault(context, "DEBUG: setJotFolioImage had null jot or empty imageId", Toast.LENGTH_SHORT);
            }
            if (alphaView != null) {
                alphaView.setVisibility(View.GONE);
            }
            clearImage();
        } else {
            // A jot with a full-size Image loads that Image's URI directly, using the
            // base64-or-resource placeholder and the base applyRequest. Only jots without one go
            // through the image id.
            Image image = jot.getFullSizeImage();
            if (image != null) {
                RequestBuilder<Drawable> rb = requestManager
                        .load(image.getImageUri())
                        .dontAnimate();
                applyRequest(applyPlaceholder(rb));
            } else {
                // Unlike the other entry points, this one keeps the caller's cropCenter.
                loadBySize(jot.getImageId(), ImageSize.LARGE, alphaView, cropCenter);
            }
        }
    }

    public void loadLargeImage(String hostnamePath) {
        setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
        if (TextUtils.isEmpty(hostnamePath)) {
            clearImage();
        } else {
            loadWithSize(hostnamePath, ImageSize.LARGE);
        }
    }

    public void loadSmallImage(String hostnamePath) {
        setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
        if (TextUtils.isEmpty(hostnamePath)) {
            clearImage();
        } else {
            loadWithSize(hostnamePath, ImageSize.SMALL);
        }
    }

    public void loadFromMediaItem(PostRequestBuilder jmi) {
        setPlaceholderResId(R.drawable.shape_rectangle_solid_gray);
        if (jmi == null || TextUtils.isEmpty(jmi.getImageId())) {
            clearImage();
        } else {
            loadWithSize(jmi.getImageId(), ImageSize.LARGE);
        }
    }

    /**
     * An empty path does nothing, so the view keeps whatever it already shows instead of being
     * cleared.
     */
    public void loadTransparentPlaceholder(String hostnamePath) {
        setPlaceholderResId(R.drawable.shape_rectangle_transparent);
        if (!TextUtils.isEmpty(hostnamePath)) {
            loadWithSize(hostnamePath, ImageSize.LARGE);
        }
    }

    public void setProfileImage(RUser user) {
        if (user != null) {
            loadProfileImage(user.getProfileImageId());
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::clear, 50);
        }
    }

    /**
     * Profile images load at SMALL, so they always use the tiered chain, with the profile vector
     * as placeholder.
     */
    public void loadProfileImage(String hostnamePath) {
        setPlaceholderResId(R.drawable.vector_placeholder_profile);
        if (TextUtils.isEmpty(hostnamePath)) {
            clearImage();
        } else {
            loadWithSize(hostnamePath, ImageSize.SMALL);
        }
    }

    public void loadSplashImage(String hostnamePath) {
        setPlaceholderResId(R.drawable.splash_screen);
        if (TextUtils.isEmpty(hostnamePath)) {
            clearImage();
        } else {
            loadWithSize(hostnamePath, ImageSize.LARGE);
        }
    }

    /**
     * Receives the possibly null GlideException from onLoadFailed. Each chain stage supplies one
     * that either retries or ends the chain.
     */
    interface FailureCallback {
        void onFailure(GlideException e);
    }
}
