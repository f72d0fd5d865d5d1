/*
 * Resolves the app's named colors and the matching theme style resources for one color theme, with
 * process-wide overrides that replace single colors. One shared instance is built lazily by
 * getInstance from the theme stored by UserDataManager. Its constructor runs loadTheme, which
 * picks a column index and reads one entry per color array at that index, unless the static
 * override for that color is set. setColor writes those static overrides, and getColor reads them
 * on every call. The instance getters return values fixed when the instance was built, so an
 * override reaches them only after a rebuild through getDefaultTheme.
 */
package com.hello.hello.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.hello.application.R;
import com.hello.hello.enums.AppTheme;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.service.UserDataManager;

import java.util.Random;

public class ThemeColors {

    // Color overrides set through setColor; 10343360 marks a color that is not overridden
    private static int backgroundColor = 10343360;
    private static int primaryColor = 10343360;
    private static int secondaryColor = 10343360;
    private static int inputBackgroundColor = 10343360;
    private static int viewBackgroundColor = 10343360;
    private static int tabBarColor = 10343360;
    private static int dividerColor = 10343360;
    private static int outlineColor = 10343360;
    private static int accentColor = 10343360;
    private static int alertColor = 10343360;
    private static int disabledColor = 10343360;
    private static int titleTextColor = 10343360;
    private static int inverseTitleTextColor = 10343360;
    private static int viewTextColor = 10343360;
    private static int inverseViewTextColor = 10343360;
    private static int subtleTextColor = 10343360;
    private static int inverseSubtleTextColor = 10343360;
    private static int hintTextColor = 10343360;
    private static int inverseHintTextColor = 10343360;
    private static int regPurpleColor = 10343360;

    // Primary color palette
    private int themeStyle;
    private int transparentThemeStyle;
    /**
     * Resolved color ints, each set once per instance by loadTheme and returned unchanged by the
     * matching getter.
     */
    private int backgroundColors;
    private int primaryColors;
    private int secondaryColors;

    // Background colors
    private int inputBackgroundColors;
    private int viewBackgroundColors;
    private int tabBarColors;
    private int dividerColors;
    private int outlineColors;
    private int accentColors;
    private int alertColors;
    private int disabledColors;

    // Text colors
    private int titleTextColors;
    private int inverseTitleTextColors;
    private int viewTextColors;
    private int inverseViewTextColors;
    private int subtleTextColors;
    private int inverseSubtleTextColors;
    private int hintTextColors;
    private int inverseHintTextColors;
    private int regPurpleColors;
    /**
     * The stored or forced AppTheme. For RANDOM_RAINBOW it stays RANDOM_RAINBOW even though styles
     * and colors come from a randomly chosen column.
     */
    private AppTheme theme;
    /**
     * Shared instance. It is created by getInstance on first use and replaced whenever
     * getDefaultTheme runs.
     */
    private static ThemeColors instance = null;

    /**
     * Passes -1, so the theme always comes from the value stored by UserDataManager.
     */
    private ThemeColors(Context context){
        loadTheme(context, -1);
    }

    /**
     * Fills every style and color field. A forceTheme of -1 means the stored theme is used. Any
     * other value is taken as an AppTheme ordinal and must lie within AppTheme.values(), or the
     * array lookup throws ArrayIndexOutOfBoundsException. The local column index chosen here is
     * used for every color array, so each of those arrays needs an entry at that index.
     */
    private void loadTheme(Context context, int forceTheme){
        TypedArray array;
        // Column index for all the color array lookups below. It is kept separate from the theme
        // field, which holds the AppTheme itself.
        int theme;
        if(forceTheme == -1) {
            this.theme = UserDataManager.getInstance(context).getColorTheme();
        } else {
            this.theme = AppTheme.values()[forceTheme];
        }

        // A random theme picks one position in R.array.styles and reuses that same position in
        // R.array.styles_transparent and in every color array, so the style, its transparent
        // variant and the colors pair up by position. For example, with five styles, nextInt(5)
        // might return 3, and column 3 is then read from each color array.
        if(this.theme == AppTheme.RANDOM_RAINBOW) {
            try {
                array = context.getResources().obtainTypedArray(R.array.styles);
                // nextInt needs a non-empty R.array.styles; with length 0 it throws
                // IllegalArgumentException.
                int index = new Random().nextInt(array.length());
                themeStyle = array.getResourceId(index, R.style.TropicalVioletTheme);
                array.recycle();
                array =
                        context.getResources().obtainTypedArray(
                                R.array.styles_transparent);
                transparentThemeStyle = array.getResourceId(index,
                        R.style.TropicalVioletTheme_Transparent);
                array.recycle();
                // Stores the random position as the color column; this.theme is not changed.
                theme = index;
            }
            catch (UnsupportedOperationException e) {
                // If a typed array cannot be read, the tropical violet styles are used, with the
                // TROPICAL_VIOLET ordinal as the color column.
                themeStyle = R.style.TropicalVioletTheme;
                transparentThemeStyle = R.style.TropicalVioletTheme_Transparent;
                theme = AppTheme.TROPICAL_VIOLET.ordinal();
            }
        }
        else {
            // For a fixed theme the AppTheme ordinal doubles as the color column, so the entries
            // of each color array must follow the declaration order of AppTheme.
            theme = this.theme.ordinal();
            themeStyle = this.theme.getStyleRes();
            transparentThemeStyle = this.theme.getStyleTransparentRes();
        }

        // Each color uses its static override if one is set, otherwise column theme of its array.
        // For example, with no background override and theme 2, backgroundColors becomes element 2
        // of R.array.backgroundColors. After setColor("background", "#000000") and a rebuild, it
        // is opaque black instead.
        backgroundColors = backgroundColor == 10343360
                ? context.getResources().getIntArray(R.array.backgroundColors)[theme]
                : backgroundColor;
        primaryColors = primaryColor == 10343360
                ? context.getResources().getIntArray(R.array.primaryColors)[theme]
                : primaryColor;
        secondaryColors = secondaryColor == 10343360
                ? context.getResources().getIntArray(R.array.secondaryColors)[theme]
                : secondaryColor;
        inputBackgroundColors = inputBackgroundColor == 10343360
                ? context.getResources().getIntArray(R.array.inputBackgroundColors)[theme]
                : inputBackgroundColor;
        viewBackgroundColors = viewBackgroundColor == 10343360
                ? context.getResources().getIntArray(R.array.viewBackgroundColors)[theme]
                : viewBackgroundColor;
        tabBarColors = tabBarColor == 10343360
                ? context.getResources().getIntArray(R.array.tabBarColors)[theme]
                : tabBarColor;
        dividerColors = dividerColor == 10343360
                ? context.getResources().getIntArray(R.array.dividerColors)[theme]
                : dividerColor;
        outlineColors = outlineColor == 10343360
                ? context.getResources().getIntArray(R.array.outlineColors)[theme]
                : outlineColor;
        accentColors = accentColor == 10343360
                ? context.getResources().getIntArray(R.array.accentColors)[theme]
                : accentColor;
        alertColors = alertColor == 10343360
                ? context.getResources().getIntArray(R.array.alertColors)[theme]
                : alertColor;
        disabledColors = disabledColor == 10343360
                ? context.getResources().getIntArray(R.array.disabledColors)[theme]
                : disabledColor;
        titleTextColors = titleTextColor == 10343360
                ? context.getResources().getIntArray(R.array.titleTextColors)[theme]
                : titleTextColor;
        inverseTitleTextColors = inverseTitleTextColor == 10343360
                ? context.getResources().getIntArray(R.array.inverseTitleTextColors)[theme]
                : inverseTitleTextColor;
        viewTextColors = viewTextColor == 10343360
                ? context.getResources().getIntArray(R.array.viewTextColors)[theme]
                : viewTextColor;
        inverseViewTextColors = inverseViewTextColor == 10343360
                ? context.getResources().getIntArray(R.array.inverseViewTextColors)[theme]
                : inverseViewTextColor;
        subtleTextColors = subtleTextColor == 10343360
                ? context.getResources().getIntArray(R.array.subtleTextColors)[theme]
                : subtleTextColor;
        inverseSubtleTextColors = inverseSubtleTextColor == 10343360
                ? context.getResources().getIntArray(R.array.inverseSubtleTextColors)[theme]
                : inverseSubtleTextColor;
        hintTextColors = hintTextColor == 10343360
                ? context.getResources().getIntArray(R.array.hintTextColors)[theme]
                : hintTextColor;
        inverseHintTextColors = inverseHintTextColor == 10343360
                ? context.getResources().getIntArray(R.array.inverseHintTextColors)[theme]
                : inverseHintTextColor;
        regPurpleColors = regPurpleColor == 10343360
                ? context.getResources().getIntArray(R.array.regPurpleColors)[theme]
                : regPurpleColor;
    }

    /**
     * Returns the shared instance and creates it on the first call; a null context is replaced by
     * the application. The context only matters on that first call. Later calls return the
     * existing instance whatever the context or any change to the stored theme.
     */
    public static ThemeColors getInstance(Context context){
        if(context == null){
            context = HelloApplication.getInstance();
        }
        if(instance == null){
            instance = new ThemeColors(context);
        }
        return instance;
    }

    /**
     * Same result as getInstance called with the application context.
     */
    public static ThemeColors getCurrentInstance(){
        return getInstance(HelloApplication.getInstance());
    }

    /**
     * Rebuilds the shared instance from the stored color theme and returns that theme.
     */
    public static AppTheme getDefaultTheme(){
        // Replaces the shared instance, so the stored theme and the current static overrides are
        // read again. Anyone still holding the old instance keeps its old values.
        instance = new ThemeColors(HelloApplication.getInstance());
        return instance.getTheme();
    }

    public int getAccentColor() {
        return accentColors;
    }

    public int getThemeStyle(){
        return this.themeStyle;
    }

    public int getTransparentThemeStyle(){
        return this.transparentThemeStyle;
    }

    public int getAlertColor() {
        return alertColors;
    }

    public AppTheme getTheme() {
        return theme;
    }

    public int getBackgroundColor() {
        return backgroundColors;
    }

    /**
     * Resolves one color by key for any column index without touching the instance, using the same
     * override-then-array rule as loadTheme, so a setColor call shows up here at once. The theme
     * argument is a column index, not an AppTheme, and must be valid for the chosen array. The
     * keys match those accepted by setColor. For example, getColor(ctx, "hint", 1) returns the
     * hint override if one is set, else element 1 of R.array.hintTextColors.
     */
    public int getColor(Context context,String key, int theme){

        switch (key){
            case "accent":
                return accentColor == 10343360
                        ? context.getResources().getIntArray(R.array.accentColors)[theme]
                        : accentColor;
            case "background":
                return backgroundColor == 10343360
                        ? context.getResources().getIntArray(R.array.backgroundColors)[theme]
                        : backgroundColor;
            case "inverseHint":
                return inverseHintTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.inverseHintTextColors)[theme]
                        : inverseHintTextColor;
            case "inverseView":
                return inverseViewTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.inverseViewTextColors)[theme]
                        : inverseViewTextColor;
            case "outline":
                return outlineColor == 10343360
                        ? context.getResources().getIntArray(R.array.outlineColors)[theme]
                        : outlineColor;
            case "subtle":
                return subtleTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.subtleTextColors)[theme]
                        : subtleTextColor;
            case "tabBar":
                return tabBarColor == 10343360
                        ? context.getResources().getIntArray(R.array.tabBarColors)[theme]
                        : tabBarColor;
            case "secondary":
                return secondaryColor == 10343360
                        ? context.getResources().getIntArray(R.array.secondaryColors)[theme]
                        : secondaryColor;
            case "primary":
                return primaryColor == 10343360
                        ? context.getResources().getIntArray(R.array.primaryColors)[theme]
                        : primaryColor;
            case "inverseTitle":
                return inverseTitleTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.inverseTitleTextColors)[theme]
                        : inverseTitleTextColor;
            case "hint":
                return hintTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.hintTextColors)[theme]
                        : hintTextColor;
            case "view":
                return viewTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.viewTextColors)[theme]
                        : viewTextColor;
            case "alert":
                return alertColor == 10343360
                        ? context.getResources().getIntArray(R.array.alertColors)[theme]
                        : alertColor;
            case "title":
                return titleTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.titleTextColors)[theme]
                        : titleTextColor;
            case "disabled":
                return disabledColor == 10343360
                        ? context.getResources().getIntArray(R.array.disabledColors)[theme]
                        : disabledColor;
            case "inverseSubtle":
                return inverseSubtleTextColor == 10343360
                        ? context.getResources().getIntArray(R.array.inverseSubtleTextColors)[theme]
                        : inverseSubtleTextColor;
            case "viewBackground":
                return viewBackgroundColor == 10343360
                        ? context.getResources().getIntArray(R.array.viewBackgroundColors)[theme]
                        : viewBackgroundColor;
            case "divider":
                return dividerColor == 10343360
                        ? context.getResources().getIntArray(R.array.dividerColors)[theme]
                        : dividerColor;
            case "inputBackground":
                return inputBackgroundColor == 10343360
                        ? context.getResources().getIntArray(R.array.inputBackgroundColors)[theme]
                        : inputBackgroundColor;
            case "regPurple":
                return regPurpleColor == 10343360
                        ? context.getResources().getIntArray(R.array.regPurpleColors)[theme]
                        : regPurpleColor;
            // An unknown key yields the transparent color resource rather than throwing.
            default:
                return context.getResources().getColor(R.color.transparent);
        }

    }


    public int getDisabledColor() {
        return disabledColors;
    }

    public int getDividerColor() {
        return dividerColors;
    }

    public int getHintTextColor() {
        return hintTextColors;
    }

    public int getInputBackgroundColor() {
        return inputBackgroundColors;
    }

    public int getInverseHintTextColor() {
        return inverseHintTextColors;
    }

    public int getInverseSubtleTextColor() {
        return inverseSubtleTextColors;
    }

    public int getInverseTitleTextColor() {
        return inverseTitleTextColors;
    }

    public int getInverseViewTextColor() {
        return inverseViewTextColors;
    }

    public int getOutlineColor() {
        return outlineColors;
    }

    public int getPrimaryColor() {
        return primaryColors;
    }

    public int getRegPurpleColor(){
        return regPurpleColors;
    }

    public int getSecondaryColor() {
        return secondaryColors;
    }

    public int getSubtleTextColor() {
        return subtleTextColors;
    }

    public int getTabBarColor() {
        return tabBarColors;
    }

    public int getTitleTextColor() {
        return titleTextColors;
    }

    public int getViewBackgroundColor() {
        return viewBackgroundColors;
    }

    public int getViewTextColor() {
        return viewTextColors;
    }

    /**
     * Sets a static override for one named color. Color.parseColor accepts forms such as "#RRGGBB"
     * and "#AARRGGBB", so "#FF0000" becomes 0xFFFF0000. The method returns false only when parsing
     * fails; a parsed color with an unknown key changes nothing and still returns true.
     */
    public boolean setColor(String key, String colorString) {
        try {
            int color = Color.parseColor(colorString);
            // Only the static override changes here. The fields of any existing instance keep
            // their values until loadTheme runs again for a new instance.
            switch(key) {
                case "primary": primaryColor = color; break;
                case "secondary": secondaryColor = color; break;
                case "inputBackground": inputBackgroundColor = color; break;
                case "viewBackground": viewBackgroundColor = color; break;
                case "tabBar": tabBarColor = color; break;
                case "divider": dividerColor = color; break;
                case "outline": outlineColor = color; break;
                case "accent": accentColor = color; break;
                case "alert": alertColor = color; break;
                case "disabled": disabledColor = color; break;
                case "title": titleTextColor = color; break;
                case "inverseTitle": inverseTitleTextColor = color; break;
                case "view": viewTextColor = color; break;
                case "inverseView": inverseViewTextColor = color; break;
                case "subtle": subtleTextColor = color; break;
                case "inverseSubtle": inverseSubtleTextColor = color; break;
                case "hint": hintTextColor = color; break;
                case "inverseHint": inverseHintTextColor = color; break;
                case "background":backgroundColor = color; break;

                case "regPurple": regPurpleColor = color; break;

            }
            // Reached for any key, known or not, once the color string has parsed.
            return true;
        }
        catch(IllegalArgumentException e) {
            return false;
        }
    }
}
