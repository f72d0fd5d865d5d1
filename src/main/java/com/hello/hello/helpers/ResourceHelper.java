package com.hello.hello.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.main.ParentActivity;

public class ResourceHelper {
    private static final String TAG = "o";

    /**
     * Creates a new ResourceHelper for the given context, falling back to the application context when it is null.
     * @param context The context to use to get the resources from
     * @return a new instance of ResourceHelper
     */
    public static ResourceHelper from(Context context) {
        // A null context gives an instance backed by the application context.
        return context == null ? create() : new ResourceHelper(context);
    }

    /**
     * Creates a new ResourceHelper backed by the application context.
     * @return a new instance of ResourceHelper
     */
    public static ResourceHelper create() {
        return new ResourceHelper(HelloApplication.getInstance());
    }

    /** The name most callers use for {@link #from(Context)}. */
    public static ResourceHelper with(Context context) {
        return from(context);
    }

    /** The names some callers use for {@link #create()}. */
    public static ResourceHelper withAppContext() {
        return create();
    }

    public static ResourceHelper getInstance() {
        return create();
    }

    private Context context;

    /**
     * Private ResourceHelper constructor used by the create and from methods.
     */
    private ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Calculates the amount of pixels represented by a given number of density independent pixels.
     * @param dp The number of dp to calculate.
     * @return The calculated number of pixels
     */
    public float dpToPixels(float dp) {
        // At density 2.0, 24 dp gives 48 px.
        return toPixels(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * Calculates the amount of density independent pixels represented by a given number of pixels.
     * @param px The number of pixels to calculate
     * @return The calculated number of dp
     */
    public float pixelsToDp(float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Inverse of dpToPixels: at density 2.0, 48 px gives 24 dp.
        return px / metrics.density;
    }

    /**
     * Calculates the amount of pixels represented by a given number of units, based on the current device's resolution stats.
     * @param unit The unit to convert from (i.e TypedValue.COMPLEX_UNIT_DIP)
     * @param value The number of units to calculate
     * @return the calculated number of pixels
     */
    public float toPixels(int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Formats a string with HTML for display in a TextView.
     * @param stringId The string resource ID to retrieve the text from
     * @param colorId The color resource ID to retrieve the color from
     * @return a Spanned string that can be shown in a TextView
     */
    public Spanned formatHtmlResource(@StringRes int stringId, @ColorRes int colorId) {
        // The resolved color int is the only format argument, so the string's placeholder decides
        // how it is written. A placeholder of another type makes formatting fail, and the raw
        // string is used.
        int color = getColorResource(colorId);
        String html = getFormattedString(stringId, color);
        return Html.fromHtml(html);
    }

    /**
     * Gets the specified string and formats it with the provided objects
     * @param resource The string resource to get
     * @param formatArgs Objects to substitute in place of the placeholder offsets
     * @return The formatted string, or the unformatted string if formatting fails
     */
    public String getFormattedString(@StringRes int resource, Object... formatArgs) {
        String string = context.getString(resource);

        try {
            // Any formatting error, such as a placeholder whose type doesn't match its argument,
            // is reported, and the unformatted text is returned instead of throwing.
            return String.format(string, formatArgs);

        } catch (Exception e) {
            // Report the failure and fall back to the unformatted string.
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
            crashlytics.log("E/" + TAG + ": Could not format string: " + string);
        }

        return string;
    }

    /**
     * @param resource color resource id
     * @return the theme color for the resource, or the resource's color.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public int getColorResource(@ColorRes int resource) {
        // A resource id that maps to a ThemeColor returns that theme's color; any other id is
        // resolved as a plain color resource.
        ThemeColor color = ThemeColor.Companion.fromValue(resource);

        if (color != ThemeColor.NONE) {
            return color.getColor(context);
        }

        return ContextCompat.getColor(context, resource);
    }

    /**
     * @param typedArray The array of resources to get from
     * @param index The index to get from the array
     * @return The corresponding color resource
     */
    public int getColorFromAttributes(TypedArray typedArray, int index) {
        // When the attribute is absent, ThemeColor.NONE's value is what gets looked up. A value
        // that fromValue reports as NONE is returned as read, so a plain color integer passes
        // through unchanged.
        int color = typedArray.getInt(index, ThemeColor.NONE.getId());

        ThemeColor themeColor = ThemeColor.Companion.fromValue(color);

        if (themeColor != ThemeColor.NONE) {
            return themeColor.getColor(context);
        }

        return color;
    }

    /** The name some callers use for {@link #getFormattedString(int, Object...)}. */
    public String formatString(@StringRes int resource, Object... formatArgs) {
        return getFormattedString(resource, formatArgs);
    }

    public float getDimension(@DimenRes int dimenId) {
        return this.context.getResources().getDimension(dimenId);
    }

    public int getDimensionPixelSize(@DimenRes int dimenId) {
        return this.context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Gets a drawable resource.
     * @param drawableId The resource id of the drawable
     * @return The drawable
     */
    public Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * Tries to get a wrapped drawable from the device's resources, wrapping it if necessary to support older devices.
     * @param resId The drawableCompat resource to wrap
     * @return The wrapped drawableCompat, or null if not found.
     */
    public Drawable getWrappedDrawable(int resId) {
        Drawable compoundDrawable = ResourcesCompat.getDrawable(context.getResources(), resId, null);
        // A null result is returned as is, without wrapping.
        if(compoundDrawable != null) {
            compoundDrawable = DrawableCompat.wrap(compoundDrawable);
        }
        return compoundDrawable;
    }

    /**
     * Blends a color with a background and returns the desired color
     * @param color the color to be changed
     * @return the blended color
     */
    public int getBlendedColor(int color){
        color = blendColors(color, context.getResources().getColor(R.color.hLessBlackWash));
        return color;
    }

    /**
     * Blends the given color with the given background color
     * @param color The color to blend
     * @param backgroundColor the background color
     * @return the a blended color
     */
    public int blendColors(int color, int backgroundColor) {
        // A zero color, fully transparent, returns the background unchanged instead of an empty
        // pixel.
        if(color == 0){
            return backgroundColor;
        }

        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        // SRC_ATOP paints the background only where the first color already has alpha, and it
        // keeps that alpha. Example: opaque red 0xFFFF0000 under 50% black 0x80000000 gives about
        // 0xFF7F0000.
        canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        int blendedColor = bitmap.getPixel(0, 0);
        // Recycled at once, since only the pixel value is kept.
        bitmap.recycle();
        return blendedColor;
    }

    /**
     * Gets a string with escaped line breaks and quotes turned into real ones, or an empty string on failure.
     */
    public String getFullText(int formatStringId) {
        String finalText = "";

        try {
            // Turns the two-character sequences backslash-n and backslash-quote stored in the
            // resource into a real line break and a quote. Any failure, such as a missing id,
            // leaves the empty string.
            finalText = context.getString(formatStringId)
                    .replace("\\n", System.getProperty("line.separator"))
                    .replace("\\\"", "\"");
        } catch(Exception e){
            Log.e(TAG, "Error to get Full text to display", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return finalText;
    }

    public Spanned getHtmlText(int formatStringId) {
        String text = getString(formatStringId);
        return Html.fromHtml(text);
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public int getDrawableIdentifier(String name){
        // Returns 0 when no drawable with that name exists in this package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Gets the incognito color at the given index, or white if the index is out of range.
     */
    public int getIncognitoColor(int index) {
        // Negative and too-large indices both fall back to white instead of throwing.
        if(index < 0) {
            return Color.WHITE;
        }
        int[] colors = context.getResources().getIntArray(R.array.incognitoColors);

        if(index < colors.length) {
            return colors[index];
        }
        return Color.WHITE;
    }

    /**
     * Tries to retrieve the ParentActivity of this context. Will return null if the context is not of an activity that is subclass of ParentActivity
     */
    public ParentActivity getParentActivity() {
        Context context = this.context;

        // Each wrapper layer is checked before unwrapping, because an activity is itself a
        // ContextWrapper. The loop ends at the first context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof ParentActivity) {
                return (ParentActivity) context;
            }

            context =((ContextWrapper) context).getBaseContext();
        }

        return null;
    }
}
