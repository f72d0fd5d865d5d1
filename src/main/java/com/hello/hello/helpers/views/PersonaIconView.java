/*
 * Draws a persona badge as a tinted circle or hexagon behind a tinted persona glyph, with an
 * optional corner decoration that is either a remove "x" or a plus sign. Construction inflates the
 * layout, reads the XML attributes into flags and color overrides, and installs a one-shot
 * pre-draw listener that sizes the glyph's margins from the measured height. Setters change shared
 * fields such as personaId, style, isSelected and the override colors, then call refreshIcon when
 * updateOnSet is true. refreshIcon picks fill, ring and glyph colors from the PresentationOrigin
 * style and passes them through setIconColors to rebuild the background drawable. Margin and
 * decoration sizing go through ConstraintSet changes applied to the inner constraint layout.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import app.ids.StyleableIds;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.enums.PresentationOrigin;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HShadowedImageView;
import com.hello.hello.models.realm.RPersona;

public class PersonaIconView extends FrameLayout {
    private static final String LOG_TAG = PersonaIconView.class.getSimpleName();

    /**
     * Each override uses 0 to mean "not set", so refreshIcon falls back to a theme color; a color
     * whose int value is 0 can therefore never act as an override.
     */
    private int secondaryTintOverride = 0;
    private int fillColorOverride= 0;
    private int strokeColorOverride= 0;
    private int tintOverride= 0;
    private int backgroundColorOverride= 0;
    private int ringColorOverride= 0;

    /**
     * Selects the color branch in refreshIcon; several branches also force isCommunity or
     * hideStroke on as a side effect.
     */
    private PresentationOrigin style = PresentationOrigin.DEFAULT;

    /**
     * Last fill and ring colors handed to setIconColors, kept as the most recent pair drawn.
     */
    int backgroundColor;
    int strokeColor;

    // Store some colors
    private int transparentColor = getResources().getColor(R.color.transparent);
    /**
     * Field initializers run after the FrameLayout super constructor, so getResources() is already
     * usable here and both colors are resolved once per instance.
     */
    private int grayWashColor = getResources().getColor(R.color.hThirtyBlackWash);

    //Fields
    private int personaId = -1;
    /**
     * personaId -1 means no persona is shown (the glyph is cleared and only the plus decoration
     * may show); both -1 and -2 suppress the remove decoration and switch SIDE_MENU and
     * ALL_PERSONAS_LIST to their "all personas" colors.
     */
    private boolean showRemoveIcon, showPlusIcon, hideStroke, showShadow,
            hasExtraOffset, bigGrid, isCommunity, isSelected, isLikePersona, removeIconLeftPosition;
    /**
     * Pixel edge length of the square decoration, defaulting to the medium icon size; it only
     * reaches the layout when applyDecorationConstraints runs.
     */
    private int decorationSize =
            getResources().getDimensionPixelSize(R.dimen.icon_medium);

    // Views
    private HConstraintLayout wholeView;
    private HShadowedImageView backgroundView;
    private HImageView foregroundView;
    private HImageView decorationView;

    // Listener notified when the remove icon is clicked
    private RemoveIconListener removeIconListener;

    /**
     * While false, setters only store their values and nothing is repainted; initView turns it on
     * once the view is fully set up.
     */
    private boolean updateOnSet;

    /**
     * Height and visibility seen when the pre-draw listener last fired; setPersonaId only posts a
     * glyph reveal once these show a visible, measured view.
     */
    private int lastVisibility = -1;
    private int lastHeight = 0;

    /**
     * Only the XML-inflation constructor exists, so the attribute set is the sole source of
     * initial flags besides the field defaults.
     */
    public PersonaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Each call loads fresh drawables and mutates them, so tinting one badge does not recolor
     * other users of the same resource; the fill sits under the stroke in the layer order.
     */
    private Drawable createCircleDrawable(int fillColor, int strokeColor) {
        VectorDrawable fillDrawable = (VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.circle_fill_white, null).mutate();
        fillDrawable.setTint(fillColor);
        VectorDrawable strokeDrawable = (VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.circle_stroke_white, null).mutate();
        strokeDrawable.setTint(strokeColor);
        return new LayerDrawable(new Drawable[]{fillDrawable, strokeDrawable});
    }

    /**
     * Same two-layer build as the circle, using hexagon shapes; setIconColors picks this one when
     * isCommunity is true.
     */
    private Drawable createHexagonDrawable(int fillColor, int strokeColor) {
        VectorDrawable fillDrawable = (VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.hexagon_fill_white, null).mutate();
        fillDrawable.setTint(fillColor);
        VectorDrawable strokeDrawable = (VectorDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.hexagon_stroke_white, null).mutate();
        strokeDrawable.setTint(strokeColor);
        return new LayerDrawable(new Drawable[]{fillDrawable, strokeDrawable});
    }

    /**
     * Order matters: view references must exist before applyDecorationConstraints and refreshIcon,
     * and updateOnSet is enabled last so later setters repaint immediately.
     */
    private void initView(AttributeSet attr) {
        // Inflate the view and get view references.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.persona_icon_view, this);
        this.wholeView = root.findViewById(R.id.personaIconWholeView);
        this.backgroundView = root.findViewById(R.id.personaIconBackgroundView);
        this.foregroundView = root.findViewById(R.id.personaIconForegroundView);
        this.decorationView = root.findViewById(R.id.personaIconDecorationView);

        if (attr != null) {
            // Each styled attribute is read by index into a named field, and the array is recycled
            // once all values are copied out.
            final TypedArray a = getContext().obtainStyledAttributes(attr, StyleableIds.attrGroup157);
            this.isCommunity = a.getBoolean(5, false);
            this.showRemoveIcon = a.getBoolean(8, false);
            this.hideStroke = a.getBoolean(0, false);
            this.showShadow = a.getBoolean(9, false);
            this.decorationSize = a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.icon_medium));
            // The style attribute arrives as an int id and is converted back to a
            // PresentationOrigin, defaulting to DEFAULT's id when absent.
            this.style = PresentationOrigin.Companion.fromValue(a.getInt(4, PresentationOrigin.DEFAULT.getId()));

            int backgroundColorOverride = ResourceHelper.from(getContext()).getColorFromAttributes(a, 1);
            int fillOverride = ResourceHelper.from(getContext()).getColorFromAttributes(a, 6);
            // The four XML colors go through the merge path, so an attribute that resolves to 0
            // leaves the existing override of 0 in place instead of writing it.
            mergeColorOverrides(backgroundColorOverride, ResourceHelper.from(getContext()).getColorFromAttributes(a, 3), fillOverride, ResourceHelper.from(getContext()).getColorFromAttributes(a, 7));
            a.recycle();
        }

        // Margins depend on the real height, which is unknown until layout, so spacing waits for
        // the first pre-draw pass where the root is visible with a positive height.
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int visibility = root.getVisibility();
                int height = root.getHeight();
                // Nothing happens on passes where neither height nor visibility has changed since
                // the last recorded values.
                if(height != lastHeight || lastVisibility != visibility){
                    if(height > 0 && visibility == View.VISIBLE) {
                        // Once a visible, measured state is reached, the listener removes itself,
                        // records that state and lays out the spacing; it never fires again for
                        // this view.
                        root.getViewTreeObserver().removeOnPreDrawListener(this);
                        lastVisibility = visibility;
                        lastHeight = height;
                        updateIconSpacing();

                    }
                }
                // Returning true lets the current frame draw whether or not spacing was updated.
                return true;
            }
        });

        // Turning off clipping lets the translated decoration and any shadow draw past this view's
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // Applies the decoration size read from XML, or the default, to the layout before the
        // first draw.
        applyDecorationConstraints();
        setUpdateOnSet(true);
        refreshIcon();

    }

    /**
     * Reveals the glyph; updateIconSpacing posts it only when the glyph is not already visible.
     */
    private void showForegroundView(){
        foregroundView.setVisibility(VISIBLE);
    }

    private void showForegroundNow(){
        foregroundView.setVisibility(VISIBLE);

    }

    /**
     * Attached to the whole badge once the remove icon is enabled: a tap anywhere triggers removal
     * while the decoration is shown and a listener exists, otherwise it falls through to this
     * view's normal click handling.
     */
    private void onDecorationClick(final View v) {
        if (decorationView.getVisibility() == VISIBLE && removeIconListener != null) {
            // Call listener with current persona
            removeIconListener.onRemove(personaId);
        } else {
            // Click me
            this.performClick();
        }
    }

    /**
     * Tapping the decoration itself always reports removal of the current personaId when a
     * listener is set, whatever the decoration's visibility.
     */
    private void onRemoveIconClick(final View v) {
        if (this.removeIconListener != null) {
            // Notify the listener with the current persona
            this.removeIconListener.onRemove(personaId);
        }
    }

    /**
     * Insets the glyph equally on all four sides by a fraction of the view height, then resets the
     * glyph scale and makes sure it is visible.
     */
    private void updateIconSpacing(){
        // Set foreground margins relative to the view height
        if(getHeight() == 0) return;

        // Base inset is one sixth of the height, then each flag enlarges it in turn with integer
        // division: at height 120 the base is 20, showShadow makes 24, isCommunity 30,
        // hasExtraOffset 40 and bigGrid 60.
        int constraint = getHeight() / 6;
        if(showShadow) constraint = (constraint * 6)/5; // make bigger for showing
        if(isCommunity) constraint = (constraint * 5)/4; // make a bit bigger for community
        if(hasExtraOffset) constraint = (constraint * 4)/3; // these are big
        if(bigGrid) constraint = (constraint * 3)/2; // these are big

        // The set is cloned from the current layout so only the glyph margins change and other
        // constraints are kept.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(wholeView);
        constraintSet.setMargin(foregroundView.getId(), ConstraintSet.TOP, constraint);
        constraintSet.setMargin(foregroundView.getId(), ConstraintSet.BOTTOM, constraint);
        constraintSet.setMargin(foregroundView.getId(), ConstraintSet.START, constraint);
        constraintSet.setMargin(foregroundView.getId(), ConstraintSet.END, constraint);
        constraintSet.applyTo(wholeView);

        // reset scale
        foregroundView.setScaleX(1);
        foregroundView.setScaleY(1);

        // The reveal is posted so it runs after the new margins have been laid out.
        if(foregroundView.getVisibility() != VISIBLE ) {
            foregroundView.post(() -> {
                showForegroundView();
            });
        }
        requestLayout();
    }

    /**
     * Shows the remove "x" only for a real persona; small shrinks the icon, and forceLeftPosition
     * overrides that size with the small icon size and moves it three spacing units instead of
     * one.
     */
    private void setRemoveIconVisible(boolean showRemoveIcon, boolean small, boolean forceLeftPosition) {
        this.showRemoveIcon = showRemoveIcon;
        this.removeIconLeftPosition = forceLeftPosition;
        // Both -1 and -2 are excluded here; refreshIcon applies the same test, so they stay
        // consistent.
        if(showRemoveIcon && !(personaId == -1 || personaId == -2)) {
            // Ok, turn on the icon
            decorationView.setVisibility(VISIBLE);
            decorationView.setImageResource(R.drawable.vector_circle_x);
            // Default offset is one small spacing unit left and one down from the decoration's
            // constrained spot.
            decorationView.setTranslationX(this.getResources().getDimensionPixelOffset(R.dimen.spacing_really_small) * -1);
            decorationView.setTranslationY(this.getResources().getDimensionPixelOffset(R.dimen.spacing_really_small));

            if(small) { // show a smaller icon
                decorationSize = this.getResources().getDimensionPixelSize(R.dimen.icon_really_small);
            }

            if(forceLeftPosition){
                decorationSize = this.getResources().getDimensionPixelSize(R.dimen.icon_small);
                decorationView.setTranslationX(this.getResources().getDimensionPixelOffset(R.dimen.spacing_really_small) * -3);
                decorationView.setTranslationY(this.getResources().getDimensionPixelOffset(R.dimen.spacing_really_small) * 3);
            }

            // Re-applied because decorationSize may have just changed.
            applyDecorationConstraints();

            // Both click handlers are installed only when the icon is turned on; hiding it leaves
            // any listeners from earlier calls in place.
            wholeView.setOnClickListener(this::onDecorationClick);
            decorationView.setOnClickListener(this::onRemoveIconClick);
        } else {
            // Turn off the icon
            decorationView.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * Records the pair, then swaps in a new layered background whose shape follows isCommunity at
     * call time.
     */
    private void setIconColors(int fillColor, int strokeColor) {
        this.backgroundColor = fillColor;
        this.strokeColor = strokeColor;

        backgroundView.setImageDrawable(isCommunity ? createHexagonDrawable(fillColor, strokeColor) : createCircleDrawable(fillColor, strokeColor));

        if(showShadow) {
            // The shadow key joins both color ints and a community marker, so a fill of -1 and
            // stroke of -2 gives "-1_-2", or "-1_-2_C" for a hexagon.
            backgroundView.addShadow(HShadowedImageView.ShadowColorMode.LUMINOSITY, fillColor + "_" + strokeColor + (isCommunity?"_C":""));
        }
    }

    /**
     * Forces the decoration to a square of decorationSize pixels inside the inner constraint
     * layout.
     */
    private void applyDecorationConstraints(){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(wholeView);
        constraintSet.constrainHeight(decorationView.getId(), decorationSize);
        constraintSet.constrainWidth(decorationView.getId(), decorationSize);
        constraintSet.applyTo(wholeView);
    }

    /**
     * Resets the color overrides to zero
     */
    public void resetOffsets(){
        this.ringColorOverride= 0;
        this.tintOverride= 0;
        this.fillColorOverride= 0;
        this.secondaryTintOverride= 0;
        this.strokeColorOverride= 0;
        this.backgroundColorOverride= 0;
        if(updateOnSet) refreshIcon();
    }

    public int getPersonaId() {
        return this.personaId;
    }

    /**
     * Uses tint for both the ring and glyph overrides, so one color outlines the badge and colors
     * the glyph.
     */
    public void setDefaultColors(int fillColor, int tint) {
        setColorOverrides(fillColor, tint, tint);
        if(updateOnSet) refreshIcon();
    }

    /**
     * Grid size feeds the inset multiplier, so spacing is recomputed even when updateOnSet is
     * false.
     */
    public void setBigGrid(boolean bigGrid) {
        this.bigGrid = bigGrid;
        if(updateOnSet) refreshIcon();
        updateIconSpacing();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(updateOnSet) refreshIcon();
    }

    public void setHasExtraOffset(boolean hasExtraOffset) {
        this.hasExtraOffset = hasExtraOffset;
        if(updateOnSet) refreshIcon();
        updateIconSpacing();
    }

    public void setHideStroke(boolean hideStroke) {
        this.hideStroke = hideStroke;
        if(updateOnSet) refreshIcon();
    }

    /**
     * Only resizes the decoration; colors and visibility are untouched, so no refresh is needed.
     */
    public void setIconDecorationSize(int iconDecorationSize) {
        this.decorationSize = iconDecorationSize;
        applyDecorationConstraints();
    }

    public void setIsCommunity(boolean isCommunity) {
        this.isCommunity = isCommunity;
        if(updateOnSet) refreshIcon();
        updateIconSpacing();
    }

    public void setIsLikePersona(boolean isLikePersona) {
        this.isLikePersona = isLikePersona;
        if(updateOnSet) refreshIcon();
    }

    /**
     * Small-icon variant of the remove decoration, kept in the default position.
     */
    public void setNewJotComposeShowRemoveIcon(boolean showRemoveIcon) {
        setRemoveIconVisible(showRemoveIcon, true, false);
    }

    public void setOnRemoveIconClickListener(RemoveIconListener removeIconListener) {
        this.removeIconListener = removeIconListener;
    }

    public void setPersonaIconStyle(PresentationOrigin newStyle){
        this.style = newStyle;
        if(updateOnSet) refreshIcon();
    }


    /**
     * The early return means setting the current id again, including -1 on a fresh view, skips the
     * glyph, decoration and refresh work entirely.
     */
    public void setPersonaId(int personaId) {
        // Dont do anything if we've already setup the image with this id
        if(personaId == this.personaId) {
            return;
        }

        this.personaId = personaId;
        // Any id other than -1, including -2, is resolved to an icon resource through RPersona and
        // mutated so its tint stays local to this view.
        if (personaId != -1) {
            int iconId = RPersona.getIconId(getContext(), personaId);
            foregroundView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconId, null).mutate());

        } else {
            foregroundView.setImageDrawable(null);
        }

        // Re-runs both decoration setters because their conditions depend on personaId;
        // setShowPlusIcon runs second and can hide a remove icon just shown, which refreshIcon
        // then recomputes from both flags when updateOnSet is true.
        setRemoveIconVisible(showRemoveIcon, false, removeIconLeftPosition);
        setShowPlusIcon(showPlusIcon);

        // If the pre-draw listener has already run, it will not run again, so the glyph reveal is
        // posted here instead.
        if(lastVisibility == View.VISIBLE && lastHeight > 0){
            foregroundView.post(() -> {
                showForegroundNow();
            });
        }

        if(updateOnSet) refreshIcon();
    }

    /**
     * Sets whether the view is selected, updating both the base selected state and the icon.
     */
    @Override
    public void setSelected(boolean selected) {
        // Keeps the framework selected state and the flag read by refreshIcon in step.
        super.setSelected(selected);
        this.isSelected = selected;
        if(updateOnSet) refreshIcon();
    }

    /**
     * The plus decoration shows only when no persona is set (-1) and uses the same one-unit offset
     * as the default remove icon.
     */
    public void setShowPlusIcon(boolean showPlusIcon) {
        this.showPlusIcon = showPlusIcon;
        if(showPlusIcon && personaId == -1) {
            // Ok, turn on the icon
            decorationView.setVisibility(VISIBLE);
            decorationView.setImageResource(R.drawable.vector_red_plus);
            decorationView.setTranslationX(this.getResources().getDimensionPixelOffset(R.dimen.spacing_really_small) * -1);
            decorationView.setTranslationY(this.getResources().getDimensionPixelOffset(R.dimen.spacing_really_small));
        } else {
            // Turn off the icon
            decorationView.setVisibility(GONE);
        }
        invalidate();
    }

    public void setShowRemoveIcon(boolean showRemoveIcon) {
        setRemoveIconVisible(showRemoveIcon, false, false);
    }

    public void setShowRemoveIconForPersonaPicker(boolean showRemoveIcon) {
        setRemoveIconVisible(showRemoveIcon, false, true);
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        if(updateOnSet) refreshIcon();

        // Need to repos
        updateIconSpacing();
    }

    /**
     * Callers can turn this off to batch several setters and then call refreshIcon once.
     */
    public void setUpdateOnSet(boolean updateOnSet) {
        this.updateOnSet = updateOnSet;
    }

    /**
     * Replaces all three overrides outright, including with 0, unlike mergeColorOverrides.
     */
    public void setColorOverrides(int backgroundColorOverride, int ringColorOverride, int tintOverride) {
        this.backgroundColorOverride = backgroundColorOverride;
        this.ringColorOverride = ringColorOverride;
        this.tintOverride= tintOverride;
        if(updateOnSet) refreshIcon();
    }

    /**
     * Only non-zero arguments replace stored values; the ring color also becomes the glyph tint,
     * and the tint argument feeds both the secondary tint and stroke overrides. No refresh is
     * triggered here.
     */
    public void mergeColorOverrides(int backgroundColorOverride, int ringOverride, int fillOverride, int tintOverride) {
        if(backgroundColorOverride != 0) this.backgroundColorOverride = backgroundColorOverride;
        if(ringOverride != 0) {
            this.ringColorOverride = ringOverride;
            this.tintOverride = ringOverride;
        }
        if(fillOverride != 0) this.fillColorOverride = fillOverride;
        if(tintOverride != 0) {
            this.secondaryTintOverride = tintOverride;
            this.strokeColorOverride = tintOverride;
        }
    }

    /**
     * Takes effect only when the parent supplies ConstraintLayout params: padding is the same on
     * all sides, the top value is used for both top and bottom margins, and sides for left and
     * right.
     */
    public void setSpacing(int sides, int top, int padding){
        if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            this.setPadding(padding, padding, padding, padding);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)getLayoutParams();
            params.topMargin = top;
            params.bottomMargin = top;
            params.leftMargin = sides;
            params.rightMargin = sides;
            this.setLayoutParams(params);
        } else {
            Log.e(LOG_TAG, "SetSpacing called but not within constraint layout");
        }
    }

    /**
     * Recomputes decoration visibility, then sets background and glyph colors for the current
     * style, and invalidates to redraw.
     */
    public void refreshIcon(){
        // Update decoration visibility
        boolean shouldBe = ((showRemoveIcon && personaId != -2 && personaId != -1) || (showPlusIcon && personaId == -1));
        decorationView.setVisibility(shouldBe ? VISIBLE : GONE);

        int primaryColourCode = ThemeColor.PRIMARY.getColor(getContext());

        // Each style case ends in break; the default label sits in the middle but still only
        // matches styles without their own case.
        switch (style) {
            // The preview background drawable replaces the shape entirely and the glyph is made
            // transparent, so only the placeholder shows.
            case PLACEHOLDER:
                Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.persona_icon_bg_preview, null).mutate();
                backgroundView.setImageDrawable(d);
                foregroundView.setTintColor(transparentColor);
                break;
            // A real persona gets a primary badge with a title-colored glyph; ids -1 and -2 get
            // the gray wash with a primary glyph.
            case SIDE_MENU:
                if(personaId != -1 && personaId != -2) { // only icon tags
                    setIconColors(primaryColourCode, primaryColourCode);
                    foregroundView.setTintColor(ThemeColor.TITLE_TEXT.getColor(getContext()));
                } else { // we're in the all personas state
                    setIconColors(grayWashColor, grayWashColor);
                    foregroundView.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
                }
                break;
            case JOT_OVERLAY:


                // Community badges use a title-colored fill, with a primary ring unless the stroke
                // is hidden; non-community badges always get the primary ring.
                if(isCommunity) {
                        if(hideStroke){
                            int tint = ThemeColor.TITLE_TEXT.getColor(getContext());
                            setIconColors(tint, tint);
                        } else {
                            int colorFill = ThemeColor.TITLE_TEXT.getColor(getContext());
                            int colorStroke = ThemeColor.PRIMARY.getColor(getContext());
                            setIconColors(colorFill, colorStroke);
                        }
                    } else {
                        int colorFill = ThemeColor.TITLE_TEXT.getColor(getContext());
                        int colorStroke = primaryColourCode;
                        setIconColors(colorFill, colorStroke);

                }

                // The glyph is subtle when the stroke is hidden and primary otherwise, whatever
                // the shape.
                int tint = hideStroke ? ThemeColor.SUBTLE_TEXT.getColor(getContext()) : ThemeColor.PRIMARY.getColor(getContext());
                foregroundView.setTintColor(tint);
                break;
            default:
                // Resolves six colors from overrides or theme: with no overrides, the fill is the
                // input background, the ring and glyph tint are primary, the alternate fill f
                // follows the tint, and both s and lp fall back to the input background.
                int bgF = backgroundColorOverride == 0 ? ThemeColor.INPUT_BACKGROUND.getColor(getContext()) : backgroundColorOverride;
                int bgS = ringColorOverride == 0 ? primaryColourCode : ringColorOverride;
                int t = tintOverride == 0 ? primaryColourCode : tintOverride;
                int f = fillColorOverride == 0 ? t : fillColorOverride; // We override fill by tint colour
                int s = strokeColorOverride== 0 ? bgF : strokeColorOverride;
                int lp = secondaryTintOverride== 0 ? bgF : secondaryTintOverride;

                // If hide stroke
                if(hideStroke) {
                    // Hiding the stroke makes each ring match its own fill, for the plain pair and
                    // for the alternate pair.
                    bgS = bgF;
                    s = f;
                }

                // Community takes priority over selected, which takes priority over the
                // like-persona look; selected shows a solid alternate fill with the secondary tint
                // glyph.
                if(isCommunity) {
                    setIconColors(bgF, bgS);
                    foregroundView.setTintColor(t);
                } else if(isSelected) {
                    setIconColors(f, f);
                    foregroundView.setTintColor(lp);
                } else if(isLikePersona) {
                    setIconColors(f, s);
                    foregroundView.setTintColor(lp);
                } else {
                    setIconColors(bgF, bgS);
                    foregroundView.setTintColor(t);
                }
                break;
            // Selected inverts the unselected look: a title-colored disc with a primary glyph
            // instead of a primary disc with a title-colored glyph.
            case Q_AND_A:
                if(isSelected){
                    // Ok dark bg with primary tint
                    int colorFill = ThemeColor.TITLE_TEXT.getColor(getContext());
                    setIconColors(colorFill, colorFill);
                    foregroundView.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
                } else {
                    // Primary bg with whiteish (lk) tint
                    setIconColors(primaryColourCode, primaryColourCode);
                    foregroundView.setTintColor(ThemeColor.TITLE_TEXT.getColor(getContext()));
                }
                break;
            case TAG_PERSONAS:

                if(isSelected){
                    int color = ThemeColor.BACKGROUND.getColor(getContext());
                    setIconColors(color,color);
                    foregroundView.setTintColor(ThemeColor.TITLE_TEXT.getColor(getContext()));
                } else {
                    int color = getResources().getColor(R.color.hReadGray);
                    setIconColors(color, color);
                    foregroundView.setTintColor(ThemeColor.BACKGROUND.getColor(getContext()));
                }
                break;
            // Selected fills the circle with primary and makes the glyph transparent; unselected
            // leaves only a primary ring with a primary glyph.
            case REG_STANDARD:
                if(isSelected){
                    setIconColors(primaryColourCode, primaryColourCode);
                    foregroundView.setTintColor(transparentColor);
                } else {
                    setIconColors(transparentColor, primaryColourCode);
                    foregroundView.setTintColor(primaryColourCode);
                }
                break;
            case TAG_COMMUNITY_PERSONAS:
                // Writes isCommunity and hideStroke on the view itself, so the hexagon shape and
                // the larger inset stay in effect for later refreshes and spacing passes even
                // after the style changes.
                isCommunity = true;
                this.hideStroke = true;
                int color = ThemeColor.PRIMARY.getColor(getContext());
                setIconColors(color,color);
                foregroundView.setTintColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
                break;
            case GUEST_FOLIO:
                // Set white background, dark purple tint
                if(isSelected) {
                    // Selected - invert
                    int colorFill = ThemeColor.REG_PURPLE.getColor(getContext());
                    int colorStroke = ThemeColor.REG_PURPLE.getColor(getContext());
                    setIconColors(colorFill, colorStroke);
                    foregroundView.setTintColor(getResources().getColor(R.color.hRegistrationWhite));
                } else {
                    // Stroked - back to white
                    int colorFill = getResources().getColor(R.color.hRegistrationWhite);
                    int colorStroke = ThemeColor.REG_PURPLE.getColor(getContext());
                    setIconColors(colorFill, colorStroke);
                    foregroundView.setTintColor(ThemeColor.REG_PURPLE.getColor(getContext()));
                }
                break;
            // The hidden-stroke flag is persisted on the view, though both colors passed here are
            // already equal.
            case GUEST_LIST:
                // Hide stroke
                this.hideStroke = true;
                if(isSelected) {
                    // Selected - invert!
                    setIconColors(primaryColourCode, primaryColourCode);
                    foregroundView.setTintColor(ThemeColor.TITLE_TEXT.getColor(getContext()));
                } else {
                    setIconColors(ThemeColor.DIVIDER.getColor(getContext()), ThemeColor.DIVIDER.getColor(getContext()));
                    foregroundView.setTintColor(primaryColourCode);
                }
                break;
            case ALL_PERSONAS_LIST:
                // The "all personas" ids get a gray wash disc with a primary ring and glyph; real
                // personas get a solid primary disc.
                if(personaId == -1 || personaId == -2) {
                    setIconColors(grayWashColor, primaryColourCode);
                    foregroundView.setTintColor(primaryColourCode);
                } else {
                    setIconColors(primaryColourCode, primaryColourCode);
                    foregroundView.setTintColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
                }
                break;
            // Same selected colors as the NEW variant below; only the unselected fill differs
            // (divider here, title text there).
            case CREATE_COMMUNITY_UNLOCKED:
                this.hideStroke = true;
                if(isSelected) {
                    int colorFill = ThemeColor.SECONDARY.getColor(getContext());
                    int colorStroke = ThemeColor.SECONDARY.getColor(getContext());
                    setIconColors(colorFill, colorStroke);
                    foregroundView.setTintColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
                } else {
                    int colorFill = ThemeColor.DIVIDER.getColor(getContext());
                    int colorStroke = ThemeColor.DIVIDER.getColor(getContext());
                    setIconColors(colorFill, colorStroke);
                    foregroundView.setTintColor(ThemeColor.SECONDARY.getColor(getContext()));
                }
                break;
            case CREATE_COMMUNITY_UNLOCKED_NEW:
                this.hideStroke = true;
                if(isSelected) {
                    int colorFill = ThemeColor.SECONDARY.getColor(getContext());
                    int colorStroke = ThemeColor.SECONDARY.getColor(getContext());
                    setIconColors(colorFill, colorStroke);
                    foregroundView.setTintColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
                } else {
                    int colorFill = ThemeColor.TITLE_TEXT.getColor(getContext());
                    int colorStroke = ThemeColor.TITLE_TEXT.getColor(getContext());
                    setIconColors(colorFill, colorStroke);
                    foregroundView.setTintColor(ThemeColor.SECONDARY.getColor(getContext()));
                }
                break;
            // Locked styles ignore isSelected and always show a disabled-tinted glyph.
            case CREATE_COMMUNITY_LOCKED:
                this.hideStroke = true;

                // Light gray circle, disabled gray icon
                int colorFill = ThemeColor.DIVIDER.getColor(getContext());
                int colorStroke = ThemeColor.DIVIDER.getColor(getContext());
                setIconColors(colorFill, colorStroke);
                foregroundView.setTintColor(ThemeColor.DISABLED.getColor(getContext()));
                break;

            case CREATE_COMMUNITY_LOCKED_NEW:
                this.hideStroke = true;

                // Dark circle, disabled gray icon
                int darkFill = ThemeColor.TITLE_TEXT.getColor(getContext());
                int darkStroke = ThemeColor.TITLE_TEXT.getColor(getContext());
                setIconColors(darkFill, darkStroke);
                foregroundView.setTintColor(ThemeColor.DISABLED.getColor(getContext()));
                break;

            // Community badges are solid title-colored shapes; others are a transparent fill with
            // a title-colored ring and glyph.
            case NEW_FOLIO:
                if(isCommunity) {
                    int titleColor = ThemeColor.TITLE_TEXT.getColor(getContext());
                    setIconColors(titleColor, titleColor);
                    foregroundView.setTintColor(ThemeColor.BACKGROUND.getColor(getContext()));
                } else {
                    int clearFill = transparentColor;
                    int titleStroke= ThemeColor.TITLE_TEXT.getColor(getContext());
                    setIconColors(clearFill, titleStroke);
                    foregroundView.setTintColor(ThemeColor.TITLE_TEXT.getColor(getContext()));

                }

                break;
            // Forces the hexagon before setIconColors reads isCommunity, so this style is always
            // drawn as a community shape.
            case NEW_COMMUNITY:
                this.isCommunity = true;
                int inputBackgroundColor = ThemeColor.INPUT_BACKGROUND.getColor(getContext());
                setIconColors(inputBackgroundColor,inputBackgroundColor);
                foregroundView.setTintColor(ThemeColor.PRIMARY.getColor(getContext()));
                break;
            // Gray disc with an outline-colored glyph, independent of selection or community.
            case PICK_ANOTHER_HAVE_ALREADY:
                int readGray = getResources().getColor(R.color.hReadGray);
                setIconColors(readGray, readGray);
                foregroundView.setTintColor(ThemeColor.OUTLINE.getColor(getContext()));
                break;
        }
        invalidate();
    }

    /**
     * Receives the personaId that was current at the moment of the tap, boxed as an Integer.
     */
    public interface RemoveIconListener {
        void onRemove(Integer personaId);
    }

}
