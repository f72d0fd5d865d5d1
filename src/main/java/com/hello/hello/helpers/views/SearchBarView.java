package com.hello.hello.helpers.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.ui.SimpleTextWatcher;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;

import app.ids.StyleableIds;

/**
 * Search field with a clear button that shows only while there is text. On the keyboard's search
 * action, the trimmed text is reported to the SearchListener.
 */
public class SearchBarView extends RelativeLayout {

    private static final String TAG = SearchBarView.class.getSimpleName();

    // A listener that will notify the user of search events.
    public interface SearchListener {
        /**
         * Called when the search button is pressed. This will call 'onSearch' with the given query.
         *
         * @param query The query made by the user.
         */
        void onSearch(String query);

    }

    private HImageView searchIcon;
    private HEditText editText;
    private HImageView clearButton;
    private HRoundedFrameLayout roundContainer;
    private HRelativeLayout innerLayout;
    private SearchListener searchListener;

    // OnClickListener to clear the edit text.
    private final OnClickListener clearClickListener = v -> onClearClicked(v);

    /**
     * Public constructor inherited from RelativeLayout.
     * @see RelativeLayout#RelativeLayout(android.content.Context, android.util.AttributeSet)}
     */
    public SearchBarView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Initializes the view elements and sets up the initial state of this view. Also sets up the
     * {@link android.widget.TextView.OnEditorActionListener} to communicate search events through
     * the {@link SearchBarView#searchListener}.
     */
    private void initView(AttributeSet attrs){
        inflate(getContext(), R.layout.helper_search_bar_view, this);
        roundContainer = (HRoundedFrameLayout) findViewById(R.id.search_bar_round_container);
        innerLayout = (HRelativeLayout) findViewById(R.id.search_bar_inner_layout);
        searchIcon = (HImageView) findViewById(R.id.search_bar_view_search_icon);
        editText = (HEditText) findViewById(R.id.search_bar_view_search_text);
        clearButton = (HImageView) findViewById(R.id.search_bar_view_clear_button);

        // attrs is null when the view is created without XML. Index 0 of the styled attributes is
        // read as the hint.
        if(attrs != null){
            TypedArray customAttributes = getContext().getTheme().obtainStyledAttributes(attrs,
                    StyleableIds.SEARCH_BAR_VIEW_ATTRS, 0, 0);
            try{
                setHint(customAttributes.getString(0));
            }
            finally {
                // Sits in finally so the TypedArray is recycled even if setHint throws.
                customAttributes.recycle();
            }
        }

        // Initial state: theme primary colour, clear button hidden until text is entered, and the
        // flat style.
        setColors(ThemeColor.PRIMARY.getColor(getContext()));
        clearButton.setVisibility(GONE);
        setNewStyle(false);

        // textWatcher is declared below, but field initializers run before the constructor body,
        // so it is already set here.
        editText.addTextChangedListener(textWatcher);
        ViewClickUtils.setDefaultClickListener(clearButton, clearClickListener);
        // Only the search action is reported. Returning false leaves the action unconsumed, so the
        // editor's default handling still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH && searchListener != null) {
                searchListener.onSearch(editText.getTextTrimmed());
            }
            return false;
        });
    }

    /**
     * Called when the 'clear' button is pressed, and will clear the text.
     * @param clearButton The button that was clicked.
     */
    private void onClearClicked(View clearButton){
        clearText();
    }

    /**
     * Adds the given TextWatcher to the EditText inside this view.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Clears the text in the edit text field.
     */
    public void clearText() {
        editText.setText("");
    }

    /**
     *
     * @return The edit text in this view.
     */
    public HEditText getEditText() {
        return editText;
    }

    /**
     * Returns the trimmed text of the EditText in this view.
     */
    public String getText(){ return editText.getTextTrimmed(); }

    /**
     * Removes the TextWatcher from the EditText inside this view.
     */
    public void removeTextWatcher(TextWatcher textWatcher){
        editText.removeTextChangedListener(textWatcher);
    }

    public void applyStyle(final boolean showNewStyle, final boolean isWhiteBackground) {
        if(!showNewStyle){
            // The flat style edits the existing layout params, clearing margins, outline and
            // corners, and keeps whatever size the params already had.
            LayoutParams roundContainerLayoutParams = (LayoutParams) roundContainer.getLayoutParams();
            roundContainerLayoutParams.setMargins(0, 0, 0, 0);
            roundContainer.setLayoutParams(roundContainerLayoutParams);
            roundContainer.setOutlineWidth(0);
            roundContainer.setCornerRadius(0);
            roundContainer.setOutlineColor(getResources().getColor(R.color.transparent));
            innerLayout.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
        } else {
            // The new style replaces the params outright with wrap-content width and a fixed
            // height. Any layout rules previously set on the container are dropped.
            LayoutParams roundContainerLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.new_search_bar_view_height));
            int margin = getResources().getDimensionPixelSize(R.dimen.spacing_medium_large_small);
            roundContainerLayoutParams.setMargins(margin, margin, margin, margin);
            roundContainer.setLayoutParams(roundContainerLayoutParams);
            roundContainer.setOutlineWidth(getResources().getDimensionPixelSize(R.dimen.line_thin));
            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.radius_medium);
            roundContainer.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

            // Both branches set the same outline colour; only the inner background differs.
            if(isWhiteBackground){
                roundContainer.setOutlineColor(ThemeColor.OUTLINE.getColor(getContext()));
                innerLayout.setBackgroundColor(getResources().getColor(R.color.hReadGray));
            }
            else {
                roundContainer.setOutlineColor(ThemeColor.OUTLINE.getColor(getContext()));
                innerLayout.setBackgroundColor(ThemeColor.INPUT_BACKGROUND.getColor(getContext()));
            }
        }
        // Needed so the changed params and margins take effect.
        requestLayout();
    }

    /**
     * Sets the color of the text, the search icon, and the clear icon.
     * @param textColor The color for the text, search icon and clear icon.
     */
    public void setColors(final int textColor){
        editText.setTextColor(textColor);
        searchIcon.setTintColor(textColor);
        clearButton.setTintColor(textColor);
    }

    /**
     * Sets the hint string for the search bar view.
     * @param hint The hint to display when there is no text.
     */
    public void setHint(final String hint){
        editText.setHint(hint);
        editText.setHintTextColor(ThemeColor.DISABLED.getColor(getContext()));
    }

    public void setNewStyle(boolean showNewStyle){
        applyStyle(showNewStyle, false);
    }

    /**
     * Forwards the listener to the edit text, so it reports the field's focus rather than this
     * layout's.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        editText.setOnFocusChangeListener(listener);
    }

    /**
     * Sets the SearchListener for this SearchBarView. This will subscribe the given listener to
     * search events from the user.
     * @param newSearchListener The SearchListener that will receive events from this view.
     */
    public void setOnSearchListener(final SearchListener newSearchListener){
        this.searchListener = newSearchListener;
    }

    /**
     * Sets the value of the EditText inside this view to the given text.
     * @param value The new value for this view's EditText.
     */
    public void setText(final String value) {
        editText.setText(value);
    }

    // Shows or hides the clear button depending on the length of the text in the edit text view.
    private final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        }
    };

}
