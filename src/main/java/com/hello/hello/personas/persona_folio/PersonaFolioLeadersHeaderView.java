/*
 * Shows up to five top contributors of a persona as profile images in rounded frames, each slot
 * with its own spinner, plus one spinner for the whole view. bindPersona resets the five slots and
 * styles them by contentSource. For each contributor it then either binds a user already in Realm
 * at once, or fetches the user with UserInfoTask and binds it in onUserFetched; bindUser handles
 * blocked and unblocked users. frameViews, topUserViews and indicators are parallel lists indexed
 * by slot, and bindGeneration lets only the latest bind apply fetched results. setContentSource
 * sets label and frame styling for the header or card layout.
 */
package com.hello.hello.personas.persona_folio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hello.application.R;
import com.hello.hello.enums.FontSize;
import com.hello.hello.enums.ScreenDestination;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.ProfileImageView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.userinfo.UserInfoTask;
import com.hello.hello.service.realm.RealmQueries;

import java.util.ArrayList;
import java.util.List;

public class PersonaFolioLeadersHeaderView extends FrameLayout {

    private static final String TAG = PersonaFolioLeadersHeaderView.class.getSimpleName();

    private LinearLayout                leadersContainer;
    private HConstraintLayout           leadersLayout;
    private HTextView                   leadersText;
    /**
     * Slot images in the same order as frameViews and indicators, so index i of each list is slot
     * i (0 to 4); bindUser casts these to ProfileImageView, so the layout must supply that
     * subclass.
     */
    private List<HImageView>            topUserViews;
    /**
     * Whole-view spinner, visible from inflation until bindPersona finishes a bind with a non-null
     * persona; each slot also has its own spinner in indicators.
     */
    private HLoadingIndicator           loadingIndicator;
    private List<HRoundedFrameLayout>   frameViews;
    /**
     * Stays UNKNOWN until setContentSource is called; with UNKNOWN, bindPersona makes slots
     * without a contributor INVISIBLE and shows the border only if there are contributors.
     */
    private ScreenDestination           contentSource = ScreenDestination.UNKNOWN;
    private List<HLoadingIndicator>     indicators;

    List<String> topContributors = new ArrayList<>();

    /**
     * Counts bindPersona calls; a fetch started in one bind applies its result only if no later
     * bind happened, e.g. bind A sets 1, bind B sets 2, and A's late result sees 1 != 2 and is
     * dropped.
     */
    private int bindGeneration;

    /**
     * Inflates the layout through the initViews method.
     */
    public PersonaFolioLeadersHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Method called from the constructor, which inflates the layout and gets all the
     * <code>View</code> instance variables.
     */
    private void initViews() {
        // Inflates with this view as parent and attaches the result, so the findViewById calls
        // below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.persona_folio_leaders_header, this);
        leadersContainer = (LinearLayout) findViewById(R.id.persona_folio_header_leaders_container);
        leadersLayout = (HConstraintLayout) findViewById(R.id.persona_folio_header_leaders);
        leadersText = (HTextView) findViewById(R.id.persona_folio_header_leaders_text);

        loadingIndicator = (HLoadingIndicator) PersonaFolioLeadersHeaderView.this.findViewById(R.id.loadingIndicator);
        loadingIndicator.setVisibility(View.VISIBLE);

        frameViews = new ArrayList<>();
        // The order of these ids fixes the slot index used by bindPersona and onUserFetched.
        frameViews.add((HRoundedFrameLayout) findViewById(R.id.persona_folio_header_frame_1));
        frameViews.add((HRoundedFrameLayout) findViewById(R.id.persona_folio_header_frame_2));
        frameViews.add((HRoundedFrameLayout) findViewById(R.id.persona_folio_header_frame_3));
        frameViews.add((HRoundedFrameLayout) findViewById(R.id.persona_folio_header_frame_4));
        frameViews.add((HRoundedFrameLayout) findViewById(R.id.persona_folio_header_frame_5));

        topUserViews = new ArrayList<>();
        topUserViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_1));
        topUserViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_2));
        topUserViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_3));
        topUserViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_4));
        topUserViews.add((HImageView) findViewById(R.id.persona_folio_header_top_user_5));

        indicators = new ArrayList<>();
        indicators.add((HLoadingIndicator) findViewById(R.id.persona_folio_header_indicator_1));
        indicators.add((HLoadingIndicator) findViewById(R.id.persona_folio_header_indicator_2));
        indicators.add((HLoadingIndicator) findViewById(R.id.persona_folio_header_indicator_3));
        indicators.add((HLoadingIndicator) findViewById(R.id.persona_folio_header_indicator_4));
        indicators.add((HLoadingIndicator) findViewById(R.id.persona_folio_header_indicator_5));
    }

    /**
     * Runs after a UserInfoTask fetch; the task result carries no user, so the user is re-read
     * from Realm by id, and if it is still absent the frame becomes INVISIBLE, keeping its space
     * in the row.
     */
    private void onUserFetched(String userId, HLoadingIndicator loadingIndicator, int position, Void aVoid) {
        RUser user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, userId);
        loadingIndicator.setVisibility(GONE);
        if (user != null) {
            bindUser(user, position, loadingIndicator);
        } else {
            frameViews.get(position).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The same slot views serve every bind, so both branches set touch, navigation and tint
     * explicitly; a slot that showed a blocked user before is restored, and the reverse.
     */
    private void bindUser(RUser user, int position, HLoadingIndicator loadingIndicator) {
        ProfileImageView imageView = (ProfileImageView) topUserViews.get(position);
        if (user.isBlockedByMe()) {
            imageView.disableTouch();
            imageView.disableNavigation();
            imageView.setImageResource(R.drawable.vector_blocked_profile);
            imageView.setTintColor(ThemeColor.DISABLED.getColor(getContext()));

            // No image load happens for a blocked user, so the spinner is hidden here rather than
            // through a callback.
            loadingIndicator.setVisibility(GONE);
        } else {
            imageView.enableTouch();
            imageView.enableNavigation();
            imageView.setTintColor(getResources().getColor(R.color.transparent));
            // The slot spinner is hidden through HideIndicatorAction once ProfileImageView invokes
            // it.
            imageView.bindUser(user, new HideIndicatorAction(loadingIndicator));
        }
    }

    /**
     * Sets up this view to display the values from <code>persona</code>.
     *
     * @param persona a <code>RPersona</code> object to get the values from and display them in
     *                      the view
     */
    public void bindPersona(RPersona persona) {
        // Taken before the null check, so even a null bind stops results of earlier fetches from
        // being applied.
        final int generation = ++bindGeneration;
        // A null persona hides the section and every frame, and returns before topContributors or
        // the whole-view spinner change.
        if (persona == null) {
            leadersLayout.setVisibility(GONE);
            leadersText.setVisibility(GONE);
            for (int i = 0; i < topUserViews.size(); i++) {
                frameViews.get(i).setVisibility(GONE);
            }
            return;
        }

        for (int i = 0; i < topUserViews.size(); i++) {
            // Clears images left from the previous persona, so a slot never shows an old
            // contributor while its new image loads.
            topUserViews.get(i).setImageDrawable(null);
            if (contentSource == ScreenDestination.PERSONA_HEADER) {
                frameViews.get(i).setVisibility(VISIBLE);
                frameViews.get(i).setBackgroundColor(ThemeColor.VIEW_BACKGROUND.getColor(getContext()));
            } else if (contentSource == ScreenDestination.PERSONA_CARD) {
                frameViews.get(i).setVisibility(VISIBLE);
                frameViews.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                frameViews.get(i).setVisibility(View.INVISIBLE);
            }

        }

        topContributors = persona.getTopContributors();
        // With an UNKNOWN content source and no contributors, the border and label are GONE;
        // header and card always keep them.
        boolean shouldShowBorder = topContributors.size() > 0
                || contentSource == ScreenDestination.PERSONA_HEADER
                || contentSource == ScreenDestination.PERSONA_CARD;
        leadersLayout.setVisibility(shouldShowBorder ? VISIBLE : GONE);
        leadersText.setVisibility(shouldShowBorder ? VISIBLE : GONE);

        // Only five slots exist: eight contributors fill slots 0 to 4 and the rest are skipped;
        // with three, slots 3 and 4 keep the styling from the loop above.
        for (int i = 0; i < topContributors.size() && i < 5; i++) {
            final String userId = topContributors.get(i);
            final HLoadingIndicator loadingIndicator = indicators.get(i);
            loadingIndicator.setVisibility(VISIBLE);
            loadingIndicator.setSpinnerColor(persona.getColor());
            loadingIndicator.setIconColor(persona.getColor());
            // A final copy of i, because the fetch lambda cannot capture the changing loop
            // variable.
            final int capturedPosition = i;

            // A slot with a contributor is always visible with a transparent background,
            // overriding the header background set in the loop above.
            frameViews.get(i).setVisibility(VISIBLE);
            frameViews.get(i).setBackgroundColor(getResources().getColor(R.color.transparent));

            RUser user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser.class, userId);
            // A user already in Realm that requiresSync(false) reports as current is bound right
            // away; otherwise partial data is fetched and the slot spinner keeps spinning until
            // the result arrives.
            if (user != null && !user.requiresSync(false)) {
                bindUser(user, capturedPosition, loadingIndicator);
            } else {
                new UserInfoTask(userId).setFullData(false).fetch()
                        .onSuccess(o -> {
                            // Drops the result if bindPersona ran again after this fetch started,
                            // so a late response cannot overwrite a newer persona's slot.
                            if (generation == bindGeneration) {
                                onUserFetched(userId, loadingIndicator, capturedPosition, o);
                            }
                        });
            }
        }

        // Hides only the whole-view spinner; slot spinners stay until their user binds or its
        // fetch completes.
        loadingIndicator.setVisibility(GONE);
    }

    /**
     * bindPersona reads contentSource for frame visibility and background, and this method does
     * not rebind, so a source set after binding restyles only the label, margins and corners. Only
     * PERSONA_HEADER and PERSONA_CARD change styling; any other value is just stored.
     */
    public void setContentSource(ScreenDestination contentSource) {
        this.contentSource = contentSource;
        if (this.contentSource == ScreenDestination.PERSONA_HEADER) {
            int spacingSmall = getResources().getDimensionPixelOffset(R.dimen.spacing_small);

            leadersContainer.setPadding(0, 0, 0, 0);

            leadersText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            leadersText.setGravity(Gravity.START);
            leadersText.setText(R.string.common_top_contributors_colon);
            leadersText.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(getContext()));
            leadersText.setFontSize(FontSize.XX_SMALL);

            // The cast holds only while leadersLayout sits in a LinearLayout; the small spacing is
            // applied on all four sides.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leadersLayout.getLayoutParams();
            params.setMargins(spacingSmall, spacingSmall, spacingSmall, spacingSmall);
            leadersLayout.setLayoutParams(params);

            for (HRoundedFrameLayout frameLayout: frameViews) {
                frameLayout.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.radius_really_small));
            }
        } else if (this.contentSource == ScreenDestination.PERSONA_CARD) {
            int spacingSmall = getResources().getDimensionPixelOffset(R.dimen.spacing_small);

            leadersContainer.setPadding(0, 0, 0, 0);

            leadersText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            leadersText.setGravity(Gravity.CENTER);
            leadersText.setText(R.string.common_top_contributors_colon);
            leadersText.setTextColor(ThemeColor.TITLE_TEXT.getColor(getContext()));
            leadersText.setFontSize(FontSize.XX_SMALL);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leadersLayout.getLayoutParams();
            params.setMargins(spacingSmall, spacingSmall, spacingSmall, spacingSmall);
            leadersLayout.setLayoutParams(params);

            for (HRoundedFrameLayout frameLayout: frameViews) {
                frameLayout.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.radius_really_small));
                // Card frames get no outline; header frames keep whatever outline width they
                // already had.
                frameLayout.setOutlineWidth(0);
            }
        }
        invalidate();
    }

}
