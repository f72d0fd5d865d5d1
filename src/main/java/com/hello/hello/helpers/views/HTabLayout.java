package com.hello.hello.helpers.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.StyleableIds;

import com.google.android.material.tabs.TabLayout;
import com.hello.application.R;
import com.hello.hello.enums.CircularFont;
import com.hello.hello.enums.FontSize;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.ui.NoOpTabSelectedListener;
import com.hello.hello.main.BaseMainScreen;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.notifications.fragment.BaseNotificationsFragment;

/**
 * TabLayout whose tabs each show a TextBadgeView built by createTabView, with the indicator,
 * padding and background styling set up in initAttributes.
 */
public class HTabLayout extends TabLayout {
    private static final String TAG = HTabLayout.class.getSimpleName();

    public HTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public HTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // After the superclass adds the tab, its label is rebuilt as a TextBadgeView. A null label
        // becomes an empty string, and -1 means no icon.
        super.addTab(tab, position, setSelected);

        CharSequence label = tab.getText();
        View tabView = createTabView((label != null) ? label.toString() : "", -1);

        tab.setCustomView(tabView);
    }

    private Fragment getFragmentAt(FragmentManager fragmentManager, int position) {
        // The tag is "f" followed by the position, so position 2 looks up "f2". Callers test the
        // result with instanceof, so a missing fragment matches neither branch and is ignored.
        return fragmentManager.findFragmentByTag("f" + position);
    }

    private void initAttributes(AttributeSet attrs) {
        // Background colors; when the second entry is set, the background becomes a vertical gradient.
        // Every entry starts at -2, which marks it as unset.
        final Context context = getContext();

        setSelectedTabIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.spacing_really_small));
        setSelectedTabIndicatorGravity(INDICATOR_GRAVITY_BOTTOM);
        setSelectedTabIndicatorColor(ThemeColor.TITLE_TEXT.getColor(getContext()));
        setClipToPadding(false);
        setClipChildren(false);
        setPadding(0,0,0,0);


        // Three slots because GradientDrawable needs the full color array. PrimaryVertical fills
        // all three (primary, primary, background), so the top half stays solid primary and the
        // bottom half fades to the background color.
        int[] backgroundColors = {-2, -2, -2};

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.backgroundColorAttrs);
            // A missing attribute reads as -2, and any value without a case below also leaves
            // every slot unset.
            int colorEnum = a.getInt(0, -2);
            a.recycle();

            switch (colorEnum) {
                case -2:
                    // Constant used to tell if a color has not been set.
                    break;
                case 1: // Background = 1
                    backgroundColors[0] = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 2: // Primary = 2
                    backgroundColors[0] = ThemeColor.PRIMARY.getColor(context);
                    break;
                case 3: // Secondary = 3
                    backgroundColors[0] = ThemeColor.SECONDARY.getColor(context);
                    break;
                case 4: // PrimaryVertical = 4
                    backgroundColors[0] = ThemeColor.PRIMARY.getColor(context);
                    backgroundColors[1] = backgroundColors[0];
                    backgroundColors[2] = ThemeColor.BACKGROUND.getColor(context);
                    break;
                case 5: // InputBackground = 5
                    backgroundColors[0] = ThemeColor.INPUT_BACKGROUND.getColor(context);
                    break;
                case 6: // ViewBackground = 6
                    backgroundColors[0] = ThemeColor.VIEW_BACKGROUND.getColor(context);
                    break;
                case 7: // TabBar = 7
                    backgroundColors[0] = ThemeColor.TAB_BAR.getColor(context);
                    break;
                case 8: // Divider = 8
                    backgroundColors[0] = ThemeColor.DIVIDER.getColor(context);
                    break;
                case 9: // Outline = 9
                    backgroundColors[0] = ThemeColor.OUTLINE.getColor(context);
                    break;
                case 10: // Accent = 10
                    backgroundColors[0] = ThemeColor.ACCENT.getColor(context);
                    break;
                case 11: // Alert = 11
                    backgroundColors[0] = ThemeColor.ALERT.getColor(context);
                    break;
                case 12: // Disabled = 12
                    backgroundColors[0] = ThemeColor.DISABLED.getColor(context);
                    break;
                case 13: // TitleText = 13
                    backgroundColors[0] = ThemeColor.TITLE_TEXT.getColor(context);
                    break;
                case 14: // InverseTitleText = 14
                    backgroundColors[0] = ThemeColor.INVERSE_TITLE_TEXT.getColor(context);
                    break;
                case 15: // ViewText = 15
                    backgroundColors[0] = ThemeColor.VIEW_TEXT.getColor(context);
                    break;
                case 16: // InverseViewText = 16
                    backgroundColors[0] = ThemeColor.INVERSE_VIEW_TEXT.getColor(context);
                    break;
                case 17: // SubtleText = 17
                    backgroundColors[0] = ThemeColor.SUBTLE_TEXT.getColor(context);
                    break;
                case 18: // InverseSubtleText = 18
                    backgroundColors[0] = ThemeColor.INVERSE_SUBTLE_TEXT.getColor(context);
                    break;
                case 19: // HintText = 19
                    backgroundColors[0] = ThemeColor.HINT_TEXT.getColor(context);
                    break;
                case 20: // InverseHintText = 20
                    backgroundColors[0] = ThemeColor.INVERSE_HINT_TEXT.getColor(context);
                    break;
                case 21:
                    backgroundColors[0] = ThemeColor.REG_PURPLE.getColor(context);
                    break;
            }
        }

        // Only the PrimaryVertical case sets the second slot. When nothing is set, the background
        // from the superclass is left as it is.
        if (backgroundColors[1] != -2)
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backgroundColors));
        else if (backgroundColors[0] != -2)
            setBackgroundColor(backgroundColors[0]);


    }

    /**
     * Runs the listener's onTabSelected callback directly for the pager's current tab. This gives the tab
     * shown first the same active marking and BLACK font as a tab selected later.
     */
    private void selectCurrentTab(OnTabSelectedListener onTabSelectedListener, ViewPager2 viewPager) {
        Tab currentTab = getTabAt(viewPager.getCurrentItem());
        TabLayout.OnTabSelectedListener listener = onTabSelectedListener;
        listener.onTabSelected(currentTab);
    }

    /**
     * The icon sits in the first character of the text. mutate() keeps the bounds and tint from
     * changing other users of the same drawable resource.
     */
    private void setTabIcon(Context context, TextBadgeView textBadge, int iconResId) {
        // The icon is drawn at a fixed small size.
        int iconSize = HelloApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.icon_small);

        // Tint the icon with the title text color.
        Drawable icon = ResourceHelper.from(context).getDrawable(iconResId).mutate();
        icon.setBounds(0, 0, iconSize, iconSize);
        icon.setColorFilter(ThemeColor.TITLE_TEXT.getColor(context), PorterDuff.Mode.SRC_ATOP);

        // Tab text with a spacer for an icon on the left.
        SpannableString iconText  = new SpannableString("   " + textBadge.getText());

        ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
        iconText.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textBadge.setText(iconText);
    }

    /**
     * Returns null when no tab exists at index. The cast holds only for tabs whose view came from
     * createTabView, as every tab added through f does.
     */
    public TextBadgeView getTabView(int index) {
        Tab tab = getTabAt(index);
        return (tab != null) ? ((TextBadgeView)tab.getCustomView()) : null;
    }

    /**
     * Pass -1 as iconResId for a text-only tab. The BOOK typeface matches the unselected state
     * that the onTabUnselected callback restores.
     */
    public View createTabView(String text, int iconResId) {
        TextBadgeView textBadge = new TextBadgeView(getContext());
        textBadge.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textBadge.setGravity(Gravity.CENTER);
        textBadge.setTypeface(CircularFont.BOOK.loadTypeface(this));
        textBadge.setTextSize(FontSize.MEDIUM.getScaledSize(getContext()));
        textBadge.setAllCaps(false);

        textBadge.setText(text);
        textBadge.setTextColor(CommonHelpers.getSelectedColorStateList(ThemeColor.TITLE_TEXT.getColor(getContext()), ThemeColor.INVERSE_VIEW_TEXT.getColor(getContext())));

        if (iconResId != -1)
            setTabIcon(getContext(), textBadge, iconResId);

        // Deferred because the view has no parent until the tab adopts it. If it is still
        // unattached when this runs, nothing is changed.
        textBadge.post(() -> {
            // Let the tab's children draw outside the parent's bounds.
            View parentView = (View)textBadge.getParent();
            if (parentView != null) {
                ((ViewGroup)parentView).setClipChildren(false);
            }
        });

        return textBadge;
    }

    public OnTabSelectedListener attachPager(ViewPager2 viewPager, TabLayout tabLayout, FragmentManager fragmentManager) {
        return this.attachPagerWithListener(viewPager, tabLayout, fragmentManager, null);
    }

    /**
     * finishActivity may be null. When it is set, the keyboard for that activity is hidden each
     * time a tab gets the onTabUnselected callback. The returned listener is the one registered on this layout.
     */
    public OnTabSelectedListener attachPagerWithListener(ViewPager2 viewPager, TabLayout tabLayout, FragmentManager fragmentManager, Activity finishActivity) {
        // Create the listener that notifies the tab fragments and updates the tab fonts.
        // The items displayed on each of the tabs are set in createTabView().
        OnTabSelectedListener listener =
                new NoOpTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        // Positions map to pager fragments through the "f" tag, so this needs the
                        // fragment manager that owns the pager's fragments.
                        Fragment fragment = getFragmentAt(fragmentManager, tab.getPosition());
                        if (fragment instanceof BaseMainScreen) {
                            ((BaseMainScreen)fragment).onHidden();
                        } else
                            if (fragment instanceof BaseNotificationsFragment) {
                                ((BaseNotificationsFragment)fragment).scrollToTop();
                            }

                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        Fragment fragment = getFragmentAt(fragmentManager, tab.getPosition());
                        if (fragment instanceof BaseMainScreen)
                            ((BaseMainScreen)fragment).markActive();
                        else
                            if (fragment instanceof BaseNotificationsFragment) {
                                ((BaseNotificationsFragment)fragment).refreshFeed();
                            }

                        // The view is null unless the tab was given one. The BLACK font here and
                        // the BOOK font in onTabUnselected mark the active tab.
                        TextBadgeView badgeView = (TextBadgeView)tab.getCustomView();
                        if (badgeView != null)
                            badgeView.setFontType(CircularFont.BLACK);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (finishActivity != null)
                            CommonHelpers.toggleKeyboardForActivity(false, finishActivity);

                        Fragment fragment = getFragmentAt(fragmentManager, tab.getPosition());
                        if (fragment instanceof BaseMainScreen)
                            ((BaseMainScreen)fragment).markInactive();
                        else
                            if (fragment instanceof BaseNotificationsFragment)
                                ((BaseNotificationsFragment)fragment).cancelLoading();

                        TextBadgeView badgeView = (TextBadgeView)tab.getCustomView();
                        if (badgeView != null)
                            badgeView.setFontType(CircularFont.BOOK);
                    }

        };

        // Attach the listener to this instance of HTabLayout.
        addOnTabSelectedListener(listener);

        // Notify the listener about the tab of the pager's current item.
        viewPager.post(() -> selectCurrentTab(listener, viewPager));

        return listener;
    }
}
