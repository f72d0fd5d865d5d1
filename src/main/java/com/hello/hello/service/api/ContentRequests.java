/*
 * Builds GET endpoints that fetch static files by name. Each public helper assembles a relative
 * path from a folder, an id and a file suffix, then hands it to getStaticContent, which wraps it
 * as the name parameter of /static/get together with a fixed apiVersion. The class keeps no
 * per-instance state, so calls may come in any order. Helpers that take a String id reject null or
 * empty ids with IllegalArgumentException before building anything, while the int-based helpers do
 * not check their numbers.
 */
package com.hello.hello.service.api;

import android.text.TextUtils;

import com.hello.hello.enums.Gender;
import com.hello.hello.enums.ImageDensity;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;

/**
 * Used to generate the endpoint parameters for static content requests.
 */
public class ContentRequests {

    /**
     * Prefix placed before every IllegalArgumentException message thrown in this class.
     */
    private static final String tag = "k";

    /**
     * Example: id "a1" gives achievement/a1, then the density suffix, then .png; the suffix comes
     * from getEncodingFor with _3X passed here, while expression and gift images pass _2X.
     */
    public Endpoint achievementImage(String contentId, ImageDensity density) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("achievement/" + contentId + density.getEncodingFor(ImageDensity._3X) + ".png");
    }

    public Endpoint expressionImage(String contentId, ImageDensity density) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("expression/" + contentId + density.getEncodingFor(ImageDensity._2X) + ".png");
    }

    /**
     * Videos take no density suffix, so id "e5" maps to expression/e5.mp4.
     */
    public Endpoint expressionVideo(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("expression/" + contentId + ".mp4");
    }

    public Endpoint giftImage(String contentId, ImageDensity density) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("gift/" + contentId + density.getEncodingFor(ImageDensity._2X) + ".png");
    }

    public Endpoint avatarStanding(int classId, Gender gender) {
        // Any gender other than FEMALE, including null, picks the m_s suffix; class 4 with FEMALE
        // gives avatar/class/hero_standing/ava_class4f_s.webp.
        return getStaticContent("avatar/class/hero_standing/ava_class" + classId + (gender == Gender.FEMALE ? "f_s" : "m_s") + ".webp");
    }

    /**
     * animationNumber is not range-checked, so 0 or a negative value still forms a path such as
     * incognito/-1.gif.
     */
    public Endpoint incognitoImage(int animationNumber) {
        return getStaticContent("incognito/" + animationNumber + ".gif");
    }

    public Endpoint levelMapImage(String levelMapId) {
        if (TextUtils.isEmpty(levelMapId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("levelmap/" + levelMapId + ".webp");
    }

    public Endpoint personaAvatar(String contentId, Gender gender) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("personaavatar/" + (gender == Gender.FEMALE ? "pf_" : "pm_") + contentId + "@3x.png");
    }

    public Endpoint personaCover(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("personacover/pc_" + contentId + "@3x.jpg");
    }

    public Endpoint personaIcon(String contentId) {
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        return getStaticContent("persona/icon/pi_" + contentId + ".webp");
    }

    /**
     * Used to fetch static content, folder structure should be given using '/' separators: folder1/folder2/fileName.extension
     */
    public Endpoint getStaticContent(String contentId) {
        // The helpers above always pass a non-empty path, so this check only fires when a caller
        // invokes getStaticContent directly with a null or empty name.
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(tag + ", Cannot have an empty content id");
        }

        // The path is sent as the name parameter rather than joined to the URL path, so every
        // static file goes through the single /static/get path.
        return new EndpointBuilder().useGet().setPath("/static/get").addParam("apiVersion", "android.3.1.0d").addParam("name", contentId).build();
    }
}
