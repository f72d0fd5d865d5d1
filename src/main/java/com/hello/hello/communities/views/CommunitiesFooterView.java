/*
 * Builds a footer and empty-state panel for a communities list, with a title, a message, a browse
 * button and a create button. A host passes a FooterMode and a FooterCallbacks through configure
 * or configureFooter, which sets the default message and which buttons show. refreshFooterState
 * then asks the callbacks about emptiness, the persona filter and the search query, and maps the
 * answers to a FooterState that sets the title text and whether it shows. updateEmptyState is a
 * separate entry that sets the message and buttons from arguments the caller passes, not from the
 * callbacks.
 */
package com.hello.hello.communities.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.themed.HRoundedButton;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HTextView;

/**
 * Wrapper view, intended to present empty state and/or a footer button for a list of communities.
 */
public class CommunitiesFooterView extends FrameLayout {

    private static final String TAG = CommunitiesFooterView.class.getSimpleName();

    /**
     * Set by configureFooter and read by both click listeners and refreshFooterState; while it is
     * null, clicks do nothing and refreshes return early.
     */
    private FooterCallbacks callbacks;
    /**
     * Starts as JOINED, so a refresh before any configure call would use the joined-list rules,
     * but the null callbacks guard stops such a refresh first.
     */
    private FooterMode mode = FooterMode.JOINED;

    private HRoundedButton browseButton;
    private HRoundedFrameLayout container;
    private HTextView messageText;
    private HTextView titleText;
    private View createButton;

    /**
     * Each value names a list page and what the callbacks report for it; setFooterState turns the
     * value into title text or a hidden title.
     */
    public enum FooterState {
        CREATED_COMMUNITIES_DATA,
        CREATED_COMMUNITIES_NO_DATA,
        CREATED_COMMUNITIES_NO_DATA_PERSONA_FILTER,
        CREATED_COMMUNITIES_NO_SEARCH_MATCHES,
        JOINED_COMMUNITIES_DATA,
        JOINED_COMMUNITIES_NO_DATA,
        JOINED_COMMUNITIES_NO_DATA_PERSONA_FILTER,
        JOINED_COMMUNITIES_NO_SEARCH_MATCHES,
        BROWSE_COMMUNITIES_DATA,
        BROWSE_COMMUNITIES_NO_DATA,
        BROWSE_COMMUNITIES_NO_DATA_PERSONA_FILTER,
        SEARCH_QUERY_TOO_SHORT,
        SEARCH_DATA,
        SEARCH_NO_DATA
    }

    /**
     * CREATED, JOINED and SEARCH share one message in configureFooter, and BROWSE and PERSONA
     * share the other; refreshFooterState has no branch for PERSONA.
     */
    public enum FooterMode {
        CREATED, JOINED, BROWSE, SEARCH, PERSONA
    }

    /**
     * The host answers these queries when the footer refreshes, and receives the two button
     * clicks.
     */
    public interface FooterCallbacks {
        boolean isPersonaFilterActive();
        boolean shouldHideHeader();
        boolean isEmpty();
        boolean hasSearchQuery();
        void onBrowseClicked();
        void onCreateClicked();
    }

    public CommunitiesFooterView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflate views and grab references to them.
     * @param context   The context used to inflate the view.
     */
    private void initViews(Context context) {
        // Attaching to this view makes the inflated layout its child, so the lookups below search
        // that layout.
        LayoutInflater.from(context).inflate(R.layout.communities_footer_view_and_empty_state, this, true);
        titleText = (HTextView) findViewById(R.id.communities_footer_empty_title_text);
        browseButton = (HRoundedButton) findViewById(R.id.browse_communities_button);
        messageText = (HTextView) findViewById(R.id.communities_footer_empty_message_text_view);
        createButton = findViewById(R.id.create_communities_button);
        container = (HRoundedFrameLayout) findViewById(R.id.communities_footer_rounded_container);
        // The listeners are fields created at construction, before this method runs, so they are
        // never null here.
        ViewClickUtils.setDefaultClickListener(browseButton, browseClickListener);
        ViewClickUtils.setDefaultClickListener(createButton, createClickListener);
    }

    private OnClickListener browseClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (callbacks != null) {
                callbacks.onBrowseClicked();
            }
        }
    };

    private OnClickListener createClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (callbacks != null) {
                callbacks.onCreateClicked();
            }
        }
    };

    /**
     * Configure what the title and body messages should say, depending on which page (communities list) this footer
     * view is being shown, in combination with which state it is in.
     * @param state Enum representing which state the empty view is associated with.
     */
    private void setFooterState(FooterState state) {
        // Sets the default title visibility first; the cases with data below then force it hidden,
        // while the empty cases only change the text and keep this visibility.
        setHeaderTextVisible(!callbacks.shouldHideHeader());
        switch (state) {
            case CREATED_COMMUNITIES_DATA:
                setHeaderTextVisible(false);
                break;
            case CREATED_COMMUNITIES_NO_DATA:
                titleText.setText(R.string.communities_created_communities_no_communities_message);
                break;
            case CREATED_COMMUNITIES_NO_DATA_PERSONA_FILTER:
                titleText.setText(R.string.communities_created_communities_no_persona_communities_message);
                break;
            case CREATED_COMMUNITIES_NO_SEARCH_MATCHES:
                titleText.setText(R.string.communities_find_no_matches_message);
                break;
            case JOINED_COMMUNITIES_DATA:
                setHeaderTextVisible(false);
                break;
            case JOINED_COMMUNITIES_NO_DATA:
                titleText.setText(R.string.communities_my_communities_no_communities_message);
                break;
            case JOINED_COMMUNITIES_NO_DATA_PERSONA_FILTER:
                titleText.setText(R.string.communities_my_communities_no_persona_communities_message);
                break;
            case JOINED_COMMUNITIES_NO_SEARCH_MATCHES:
                titleText.setText(R.string.communities_find_no_matches_message);
                break;
            case BROWSE_COMMUNITIES_DATA:
                setHeaderTextVisible(false);
                break;
            case BROWSE_COMMUNITIES_NO_DATA:
                titleText.setText(R.string.communities_browse_no_communities_message);
                break;
            case BROWSE_COMMUNITIES_NO_DATA_PERSONA_FILTER:
                titleText.setText(R.string.communities_browse_no_communities_message);
                break;
            // Falls through into SEARCH_QUERY_TOO_SHORT, so both states hide the title and leave
            // its text unchanged.
            case SEARCH_DATA:
                // No header at the bottom when there is data
            case SEARCH_QUERY_TOO_SHORT:
                setHeaderTextVisible(false);
                break;
            case SEARCH_NO_DATA:
                titleText.setText(R.string.communities_find_no_matches_message);
                break;
            default:
                // Leave as is.
                break;
        }
    }

    /**
     * Uses INVISIBLE, so the message and buttons keep their layout space, and makes both buttons
     * unclickable so a hidden button cannot be tapped; the title is not touched.
     */
    public void hideFooter() {
        messageText.setVisibility(INVISIBLE);
        createButton.setVisibility(INVISIBLE);
        createButton.setClickable(false);
        browseButton.setClickable(false);
        browseButton.setVisibility(INVISIBLE);
    }

    public void applyActionBarMargin() {
        FrameLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Replaces the top margin with the action bar height dimension read as a pixel size plus
        // the same dimension read as a pixel offset; setting the params again makes the view apply
        // the new margin.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                         + getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
        container.setLayoutParams(params);
    }

    public void applySpacingMargin() {
        FrameLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Overwrites any margin set by applyActionBarMargin; the last of the two calls decides the
        // container's top margin.
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.spacing_massive);
        container.setLayoutParams(params);
    }

    /**
     * isEmpty is unboxed only when listType matches one of the four modes tested below, so a null
     * there throws. Any other mode, or a false isEmpty, hides the footer.
     */
    public void updateEmptyState(FooterMode listType, String query, Boolean isEmpty) {
        // An empty joined list shows the browse prompt and browse button, and hides the create
        // button.
        if (listType == FooterMode.JOINED && isEmpty) {
            setMessageText(R.string.communities_browse_footer_message);
            setFooterButtonVisible(true);
            createButton.setVisibility(INVISIBLE);
            createButton.setClickable(false);
            browseButton.setClickable(true);
            browseButton.setVisibility(VISIBLE);
            messageText.setVisibility(VISIBLE);
        } else if (listType == FooterMode.SEARCH && isEmpty) {
            setMessageText(getContext().getString(R.string.communities_no_search_result, query));
            setFooterButtonVisible(true);
            createButton.setVisibility(INVISIBLE);
            messageText.setVisibility(VISIBLE);
            browseButton.setVisibility(INVISIBLE);
            createButton.setClickable(false);
            browseButton.setClickable(false);
        } else if (listType == FooterMode.PERSONA && isEmpty) {
            // The message is styled with the theme text color through a helper that works on
            // delimited text, and this branch offers the create button instead of browse.
            String messageBody = getResources().getString(R.string.communities_no_search_result_for_persona, query);
            messageText.setText(CommonHelpers.styleDelimitedTextWithColor(
                    messageBody, ThemeColor.VIEW_TEXT.getColor(getContext())));
            messageText.setVisibility(VISIBLE);
            createButton.setVisibility(VISIBLE);
            createButton.setClickable(true);
            browseButton.setVisibility(INVISIBLE);
            browseButton.setClickable(false);
        } else if (listType == FooterMode.BROWSE && isEmpty) {
            String messageBody = getResources().getString(R.string.communities_no_browse_result);
            messageText.setText(CommonHelpers.styleDelimitedTextWithColor(
                messageBody, ThemeColor.VIEW_TEXT.getColor(getContext())));
            messageText.setVisibility(VISIBLE);
            createButton.setVisibility(VISIBLE);
            createButton.setClickable(true);
            browseButton.setClickable(false);
            browseButton.setVisibility(INVISIBLE);
        } else {
            hideFooter();
        }
    }

    public void configure(FooterMode mode, FooterCallbacks callbacks) {
        // Passes zero for both toast values, which configureFooter does not read.
        configureFooter(mode, callbacks, 0, 0);
    }

    /**
     * Update the footer view according to the mode and callback interface.
     * @param mode The mode of this view, describing which tab this view is being shown for.
     * @param callbacks The callbacks to be used in this footer view.
     */
    public void configureFooter(FooterMode mode, FooterCallbacks callbacks, int toastHeight, int toastMargin) {
        // Stores the mode and callbacks before the view updates, so later refreshes and clicks use
        // them.
        this.mode = mode;
        this.callbacks = callbacks;
        // Of these three modes only JOINED shows the browse button; the create button is GONE, so
        // it takes no space.
        if (mode == FooterMode.CREATED || mode == FooterMode.JOINED || mode == FooterMode.SEARCH) {
            setMessageText(R.string.communities_my_communities_footer_message);
            setFooterButtonVisible(mode == FooterMode.JOINED);
            createButton.setVisibility(GONE);
        } else {
            // BROWSE and PERSONA both end here, with the browse button shown and the create button
            // INVISIBLE, so it still holds its space.
            setMessageText(R.string.communities_browse_footer_message);
            setFooterButtonVisible(true);
            createButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Refresh the footer's state/body message, depending on what this footer view is associated with.
     */
    public void refreshFooterState() {
        if (callbacks == null) {
            return;
        }
        // In each mode a list with data wins first; for an empty list the persona filter is
        // checked before the search query. For example, an empty joined list with both a persona
        // filter and a query gives JOINED_COMMUNITIES_NO_DATA_PERSONA_FILTER.
        if (this.mode == FooterMode.CREATED) {
            if (!callbacks.isEmpty()) {
                setFooterState(FooterState.CREATED_COMMUNITIES_DATA);
            } else if (callbacks.isPersonaFilterActive()) {
                setFooterState(FooterState.CREATED_COMMUNITIES_NO_DATA_PERSONA_FILTER);
            } else if (callbacks.hasSearchQuery()) {
                setFooterState(FooterState.CREATED_COMMUNITIES_NO_SEARCH_MATCHES);
            } else {
                setFooterState(FooterState.CREATED_COMMUNITIES_NO_DATA);
            }
        } else if (this.mode == FooterMode.JOINED) {
            if (!callbacks.isEmpty()) {
                setFooterState(FooterState.JOINED_COMMUNITIES_DATA);
            } else if (callbacks.isPersonaFilterActive()) {
                setFooterState(FooterState.JOINED_COMMUNITIES_NO_DATA_PERSONA_FILTER);
            } else if (callbacks.hasSearchQuery()) {
                setFooterState(FooterState.JOINED_COMMUNITIES_NO_SEARCH_MATCHES);
            } else {
                setFooterState(FooterState.JOINED_COMMUNITIES_NO_DATA);
            }
        } else if (this.mode == FooterMode.BROWSE) {
            // BROWSE never asks hasSearchQuery, so an empty browse list without a persona filter
            // always gives BROWSE_COMMUNITIES_NO_DATA.
            if (!callbacks.isEmpty()) {
                setFooterState(FooterState.BROWSE_COMMUNITIES_DATA);
            } else if (callbacks.isPersonaFilterActive()) {
                setFooterState(FooterState.BROWSE_COMMUNITIES_NO_DATA_PERSONA_FILTER);
            } else {
                setFooterState(FooterState.BROWSE_COMMUNITIES_NO_DATA);
            }
        } else if (this.mode == FooterMode.SEARCH) {
            // For SEARCH the query check is negated: an empty result with no query counts as a
            // query too short, and only an empty result with a query counts as no matches.
            if (!callbacks.isEmpty()) {
                setFooterState(FooterState.SEARCH_DATA);
            } else if (!callbacks.hasSearchQuery()) {
                setFooterState(FooterState.SEARCH_QUERY_TOO_SHORT);
            } else {
                setFooterState(FooterState.SEARCH_NO_DATA);
            }
        }
    }

    /**
     * Hidden uses GONE, unlike hideFooter's INVISIBLE, so the hidden button gives up its layout
     * space.
     */
    public void setFooterButtonVisible(boolean isVisible) {
        browseButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * The title uses GONE as well, so hiding it lets the message and buttons move up.
     */
    public void setHeaderTextVisible(boolean isVisible) {
        titleText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Takes a string resource id; the overload below takes text already built, as updateEmptyState
     * needs for its formatted search message.
     */
    public void setMessageText(int strId) {
        messageText.setText(strId);
    }

    public void setMessageText(String str) {
        messageText.setText(str);
    }

}
