/*
 * Builds Glide requests for content images such as gifts, hero class avatars, personas,
 * expressions, achievements, assets and server images, either for a bound ImageView or for a
 * Context-only loader. Most loaders turn a ContentRequests path into a GlideUrl with
 * buildGlideUrl, load it through requestManager, and pass the builder to applyRequest,
 * loadWithSize, loadWithFallback or loadWithPlaceholder; many call clear instead on empty or null
 * input. Two per-instance settings are read at load time, so they must be set before calling a
 * loader: scaleType picks the density in gift, expression and achievement paths, and overrideResId
 * replaces drawables chosen through resolveResource. onResourceReady intercepts finished loads to
 * bake in shadows or tint the drawable before deferring to the base behaviour.
 */
package com.hello.hello.helpers.image;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;
import com.hello.application.R;
import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ImageDensity;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.realm.RAchievement;
import com.hello.hello.models.realm.RGift;
import com.hello.hello.models.realm.RHeroClass;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.SessionManager;
import com.hello.hello.service.api.ContentRequests;
import com.hello.hello.service.realm.RealmQueries;

public class ContentImageLoader extends BaseImageLoader {

    /**
     * Tag for the missing-icon error logged by loadPersonaIcon.
     */
    private final static String TAG = "l";

    /**
     * Density used for gift, expression, thumbnail, image and achievement paths; change it with
     * setScaleType.
     */
    private ImageDensity scaleType = ImageDensity._v2_3X;
    /**
     * -1 means no override; any other value is returned by resolveResource in place of the
     * requested drawable and is also passed straight to the gift request as its placeholder.
     */
    private int overrideResId = -1;

    protected ContentImageLoader(Context context, boolean useFallback) {
        super(context, useFallback);
    }

    protected ContentImageLoader(ImageView imageView) {
        super(imageView);
    }

    public static ContentImageLoader forView(ImageView view) {
        return new ContentImageLoader(view);
    }

    /**
     * Has no ImageView, so every imageView call below is skipped for loaders made here; passes
     * true for useFallback.
     */
    public static ContentImageLoader create(Context context) {
        return new ContentImageLoader(context, true);
    }

    /**
     * Uses getUrl of the static content, while loadGiftImage uses getPath of the same kind of
     * content.
     */
    public void loadGiftOpenAnimation() {
        final ContentRequests content = new ContentRequests();
        final GlideUrl url = buildGlideUrl(content.getStaticContent("gift/GiftOpen.gif").getUrl());
        applyRequest(requestManager
                .load(url));
    }

    public void loadHeroClass(RHeroClass heroClass, Gender gender, int sizeHint) {
        if (heroClass != null) {
            loadHeroClassId(heroClass.getHeroClassId(), gender, sizeHint);
        } else {
            clear();
        }
    }

    /**
     * Passes a sizeHint of 0, so the request always takes the unsized path in loadHeroClassId.
     */
    public void loadHeroClassDefault(RHeroClass heroClass, Gender gender) {
        if (heroClass != null) {
            loadHeroClassId(heroClass.getHeroClassId(), gender, 0);
        } else {
            clear();
        }
    }

    /**
     * A sizeHint of zero sends the request straight to applyRequest, any other value goes through
     * loadWithSize; e.g. loadHeroClass(h, g, 120) is sized while loadHeroClassDefault never is.
     */
    public void loadHeroClassId(int heroClassId, Gender gender, int sizeHint) {
        final ContentRequests content = new ContentRequests();
        final GlideUrl url = buildGlideUrl(
                content.avatarStanding(heroClassId, gender).getPath());
        final RequestBuilder<Drawable> request = requestManager.load(url);

        if (sizeHint != 0) {
            loadWithSize(request, sizeHint);
        } else {
            applyRequest(request);
        }
    }

    /**
     * Target.SIZE_ORIGINAL makes Glide decode the image at its source dimensions instead of
     * scaling it to the view.
     */
    public void loadAvatarByIndex(short index) {
        final GlideUrl url = buildGlideUrl(
            new ContentRequests().incognitoImage(index).getPath()
        );
        applyRequest(requestManager
            .load(url)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        );
    }

    /**
     * The background color is set right away while the avatar image loads asynchronously; without
     * a view only the load is issued.
     */
    public void loadBackgroundColor(short avatarIndex, int colorIndex) {
        loadAvatarByIndex(avatarIndex);

        final int backgroundColor = ResourceHelper.create().getIncognitoColor(colorIndex);
        if (imageView != null) imageView.setBackgroundColor(backgroundColor);
    }

    /**
     * Builds a plain string from the session's API base URL and the level map path instead of a
     * GlideUrl, so buildGlideUrl is not applied here.
     */
    public void loadServerImage(String imageUrl) {
        final String url = SessionManager.getInstance().getApiUrl()
            + new ContentRequests().levelMapImage(imageUrl).getPath();
        applyRequest(requestManager.load(url));
    }

    /**
     * A null persona leaves the view untouched, unlike loadPersona, which clears it.
     */
    public void loadPersonaTitleIcon(RPersona persona, Gender gender) {
        if (persona != null) {
            loadPersonaByTitle(persona.getTitle(), gender);
        }
    }

    public void loadPersonaByTitle(String title, Gender gender) {
        if (TextUtils.isEmpty(title)) {
            clear();
            return;
        }
        final GlideUrl url = buildGlideUrl(
                new ContentRequests().personaAvatar(title, gender).getPath()
        );
        loadWithFallback(requestManager.load(url));
    }

    public void loadPersona(RPersona persona) {
        if (persona != null) {
            loadPersonaByName(persona.getTitle());
        } else {
            clear();
        }
    }

    public void loadPersonaByName(String name) {
        if (TextUtils.isEmpty(name)) {
            clear();
            return;
        }
        final GlideUrl url = buildGlideUrl(
                new ContentRequests().personaCover(name).getPath()
        );
        applyRequest(
            requestManager
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        );
    }

    /**
     * Clears first so a previous image never lingers; an iconId of -1 leaves the view cleared. A
     * nonzero id from getIconId is a bundled drawable; otherwise the persona is looked up in Realm
     * and either its icon is fetched by title from the server or, when no row exists, the ring
     * drawable (or the override) is shown.
     */
    public void loadPersonaIcon(int iconId) {
        clear();
        if (iconId == -1) return;

        int id = RPersona.getIconId(context, iconId);
        if (id != 0) {
            if (imageView != null) imageView.setImageResource(id);
        } else {
            // This is not expected, but we need to protect ourselves in case the persona they have does not have the icon
            // in the android assets
            Log.e(TAG, "UNEXPECTED: PERSONA_ICON NOT ON CLIENT");
            RPersona persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, iconId);
            if (persona == null) {
                if (imageView != null)
                    imageView.setImageResource(resolveResource(R.drawable.vector_hello_ring_black));
            } else {
                final GlideUrl url = buildGlideUrl(
                        new ContentRequests().personaIcon(persona.getTitle()).getPath()
                );
                applyRequest(requestManager.load(url));
            }
        }
    }

    public void loadGiftImage(String itemName) {
        final ContentRequests content = new ContentRequests();
        final GlideUrl url = buildGlideUrl(content.getStaticContent(itemName).getPath());
        applyRequest(requestManager.load(url));
    }

    public ContentImageLoader setScaleType(ImageDensity scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Returning true tells Glide this listener has handled the result, so Glide does not set the
     * drawable on the target itself.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Check if this image should use the fallback mode of loading.
        if (fallbackEnabled && imageView != null) {
            // Create a new bitmap of the loaded image, have shadows baked into it.
            imageView.setImageBitmap(CommonHelpers.createShadowBitmap(resource));

            // Let Glide know the the image has been loaded, so that the execution chain will be stopped.
            return true;
        } else if (sizeHint != 0 && imageView != null) {
            // The nonzero sizeHint value is used here as an ARGB color; SRC_ATOP paints that color
            // over the drawable's non-transparent pixels, so the image shows as a silhouette in
            // that color.
            resource.setColorFilter(sizeHint, PorterDuff.Mode.SRC_ATOP);
            imageView.setImageDrawable(resource);
            return true;
        }
        // Neither fallback nor tint applies, so the base class decides how the resource is shown.
        return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
    }

    /**
     * The cast relies on setReadyListener returning this loader, so calls can keep chaining on
     * this type.
     */
    public ContentImageLoader withListener(ReadyListener listener) {
        return (ContentImageLoader) super.setReadyListener(listener);
    }

    public ContentImageLoader setOverrideResource(int resId) {
        overrideResId = resId;
        return this;
    }

    public void loadGiftFile(String giftFilename) {
        loadGiftWithPlaceholder(giftFilename, true);
    }

    /**
     * The view placeholder is set before the empty check, so with an empty filename it is set and
     * then clear is called.
     */
    public void loadGiftWithPlaceholder(String giftFilename, boolean applyPlaceHolder) {
        if (applyPlaceHolder) {
            final int placeholder = resolveResource(R.drawable.gift_placeholder);
            if (imageView != null) imageView.setImageResource(placeholder);
        }

        if (TextUtils.isEmpty(giftFilename)) {
            clear();
            return;
        }

        final GlideUrl url = buildGlideUrl(new ContentRequests().giftImage(giftFilename, scaleType).getPath());

        RequestBuilder<Drawable> request = requestManager.load(url).placeholder(overrideResId);
        // Passes the input background theme color as the second argument of loadWithPlaceholder.
        loadWithPlaceholder(
                request,
                ThemeColor.INPUT_BACKGROUND.getColor(HelloApplication.getInstance())
        );
    }

    /**
     * Same gift path as loadGiftWithPlaceholder but sets no placeholder on the view or the
     * request.
     */
    public void loadImageWithBackground(String itemName) {
        if (TextUtils.isEmpty(itemName)) {
            clear();
            return;
        }

        final ContentRequests content = new ContentRequests();
        final GlideUrl url = buildGlideUrl(content.giftImage(itemName, scaleType).getPath());

        loadWithPlaceholder(
                requestManager.load(url),
                ThemeColor.INPUT_BACKGROUND.getColor(HelloApplication.getInstance())
        );
    }

    public void loadGift(RGift gift) {
        if (gift == null) {
            clear();
        } else {
            loadGiftFile(gift.getFilename());
        }
    }

    /**
     * Both branches build the same expression URL; only withPlaceholder also shows the placeholder
     * on the view at once and gives it to Glide as the request placeholder.
     */
    public void loadExpression(String filename, int sizeHint, boolean withPlaceholder) {
        if (TextUtils.isEmpty(filename)) {
            clear();
            return;
        }

        if (withPlaceholder) {
            final int placeholder = resolveResource(R.drawable.vector_placeholder_expression);

            if (imageView != null) imageView.setImageResource(placeholder);

            final GlideUrl url = buildGlideUrl(
                    new ContentRequests().expressionImage(filename, scaleType).getPath()
            );

            loadWithPlaceholder(
                    requestManager
                            .load(url)
                            .placeholder(placeholder),
                    sizeHint
            );
        } else {
            final GlideUrl url = buildGlideUrl(
                new ContentRequests().expressionImage(filename, scaleType).getPath()
            );

            loadWithPlaceholder(
                requestManager.load(url),
                sizeHint
            );
        }
    }

    /**
     * Treats an input background as an expression image, with the input background theme color and
     * a placeholder.
     */
    public void loadInputBackground(String filename) {
        loadExpression(filename, ThemeColor.INPUT_BACKGROUND.getColor(HelloApplication.getInstance()), true);
    }

    public void loadAsset(String filePath) {
        final Uri url = Uri.parse("file:///android_asset/" + filePath);
        applyRequest(requestManager
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        );
    }

    /**
     * The chat index is used as the expression filename, so thumbnails share the expression path
     * and density.
     */
    public void loadThumbnail(String chatIndex) {
        if (TextUtils.isEmpty(chatIndex)) {
            clear();
            return;
        }

        final ContentRequests content = new ContentRequests();
        final GlideUrl url = buildGlideUrl(
                content.expressionImage(chatIndex, scaleType).getPath()
        );
        applyRequest(requestManager.load(url));
    }

    /**
     * Same URL as loadImageWithBackground but with no placeholder color, only applyRequest.
     */
    public void loadImage(String itemName) {
        if (TextUtils.isEmpty(itemName)) {
            clear();
            return;
        }

        final ContentRequests content = new ContentRequests();
        final GlideUrl url = buildGlideUrl(content.giftImage(itemName, scaleType).getPath());

        applyRequest(requestManager.load(url));
    }

    /**
     * Loads an image with the placeholder for a achievement
     * @param achievement the row with the achievement to be loaded
     */
    public void loadAchievementIcon(RAchievement achievement, Gender gender) {
        // A null achievement leaves the view untouched rather than clearing it.
        if (achievement != null) {
            loadAchievementUrl(achievement.getIcon(gender), true);
        }
    }

    /**
     * Loads an image for achivements with the placeholder if asked to do so
     * @param achievement the row with the achievement to be loaded
     * @param placeholder if true loads the placegolder
     */
    public void loadAchievementIconWithPlaceholder(RAchievement achievement, Gender gender, Boolean placeholder) {
        if (achievement != null) {
            loadAchievementUrl(achievement.getIcon(gender), placeholder);
        }
    }

    /**
     * An empty url clears and then shows the default achievement drawable (or the override)
     * without any request. When the url is not empty, a null placeholder throws
     * NullPointerException on unboxing at the if check.
     */
    public void loadAchievementUrl(String url, Boolean placeholder){
        final int defaultImage = resolveResource(R.drawable.vector_placeholder_achievement);

        if (TextUtils.isEmpty(url)) {
            clear();
            if (imageView != null) {
                imageView.setImageResource(defaultImage);
            }
            return;
        }

        final ContentRequests requests = new ContentRequests();
        final GlideUrl imageUrl = buildGlideUrl(requests.achievementImage(url, scaleType).getPath());
        final RequestBuilder<Drawable> request =  requestManager.load(imageUrl);

        if(placeholder) {
            request.placeholder(defaultImage);
        }

        applyRequest(request);
    }

    /**
     * With overrideResId set to 42 this returns 42 for any request; with -1 it returns resourceId
     * unchanged.
     */
    private int resolveResource(int resourceId) {
        return overrideResId != -1 ? overrideResId : resourceId;
    }
}
