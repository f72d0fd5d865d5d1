/*
 * Shows one community as a cell: a cover image or an adult-content overlay, the name, a member
 * count, a leader crown, an unread badge and one or two persona icons drawn over hexagon
 * backdrops. Each constructor first stores the optional interactive, selectable or contentSource
 * values and then calls initViews, which inflates the layout and finds the views. Callers then
 * bind data through bindCommunity, bindCommunityWithSelection, setCommunity or setViewData, and
 * each of these ends in bindCommunity, where the screen in contentSource decides which parts are
 * shown. Persona taps go to the PersonaClickListener, and joinClickListener starts a join request
 * whose result updates the member text or opens a dialog.
 */
package com.hello.hello.communities.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.hello.application.R;
import com.hello.hello.communities.community_folio.LockedCommunityView;
import com.hello.hello.enums.ScreenDestination;
import com.hello.hello.enums.FontSize;
import com.hello.hello.enums.SoundEffect;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.ImageMemoryCache;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.image.GlideImageLoader;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.themed.HConstraintLayout;
import com.hello.hello.helpers.themed.HFrameLayout;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.themed.HRelativeLayout;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.themed.HShadowedImageView;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.SoundPlayer;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.CommunitySync;

import app.builders.OptionsDialogBuilder;

public class CommunityCell extends RelativeLayout implements PersonasView.OnPersonaClickListener
{
    /**
     * Tag used by the Log calls in onJoinError.
     */
    public static final String LOG_TAG = CommunityCell.class.getSimpleName();

    /**
     * Screen the cell is shown on. bindCommunity overwrites it with its own argument, and
     * setCommunity passes UNKNOWN in its place when it is null.
     */
    @Nullable
    public ScreenDestination contentSource = ScreenDestination.UNKNOWN;

    /**
     * Receives the tapped persona's id together with the community that is currently bound.
     */
    public interface PersonaClickListener
    {
        void onPersonaClicked(int personaId, RCommunity community);
    }

    private PersonaClickListener personaClickListener;

    /**
     * Dimming layer that updateCheckVisibility shows over cells that are not selected when the
     * cell is selectable.
     */
    private View tintView;
    private HImageView checkImage;
    private HImageView coverImage;
    /**
     * Inflated lazily by bindCommunity, only the first time an adult community is bound for a user
     * who does not allow adult content.
     */
    private ViewStub adultOverlayStub;
    /**
     * Looked up by id in initViews, but it can stay null until the stub is inflated, so
     * bindCommunity null-checks it before use.
     */
    private HConstraintLayout adultOverlay;
    private HTextView nameText, nameDivider;
    private HTextView membersText;
    private HRoundedFrameLayout roundedFrame;
    private HFrameLayout wholeCell;
    private ViewStub contentStub;
    private ImageView crownImage;
    private HImageView leftPersonaImage, rightPersonaImage;
    private HRelativeLayout leftPersonaContainer, rightPersonaContainer;
    private HRoundedFrameLayout unreadContainer;

    /**
     * Last community that bindCommunity accepted. It stays null until the first non-null bind, and
     * onJoinClick checks for that.
     */
    private RCommunity community;

    private HLoadingIndicator loadingIndicator;

    /**
     * Copied from the bound community and compared with the selected id in updateCheckVisibility.
     */
    private String communityId;
    /**
     * Set only by the three-argument constructor. It turns on the check mark and tint handling.
     */
    private boolean selectable = false;
    private boolean interactive = true;

    /**
     * Leaves contentSource at UNKNOWN and both flags at their defaults.
     */
    public CommunityCell(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Used when the cell is declared in a layout file.
     */
    public CommunityCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    /**
     * Dialog with a single OK button that dismisses it. onJoinError uses it for its messages.
     */
    private void showMessageDialog(String message)
    {
        OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
                .setMessage(message)
                .setNeutralButton(R.string.common_ok, null)
                .show();
    }

    /**
     * Shows a LockedCommunityView inside a dialog. The two texts are set in a posted runnable,
     * which runs later on the UI thread, after the dialog has been created and shown.
     */
    public void showInvitationOnlyDialog(@StringRes int titleId, @StringRes int messageId)
    {
        LockedCommunityView lockedView = new LockedCommunityView(getContext());

        lockedView.post(() -> {
            lockedView.titleTextView.setText(titleId);
            lockedView.bodyTextView.setText(messageId);
        });
        //build dialog
        AlertDialog lockedDialog = OptionsDialogBuilder.forContext(getContext())
                .setView(lockedView)
                .create();
        // getWindow is read only after create(), and its background is replaced with the rounded
        // white drawable.
        lockedDialog.getWindow().setBackgroundDrawableResource(R.drawable.background_rounded_corner_white_20dp);

        //set onclick
        lockedView.getGotItButton().setOnClickListener(v -> {
            // The view's own button is the only way out that is wired here.
            lockedDialog.dismiss();
        });

        lockedDialog.show();
    }


    //Convert Drawable into Bitmap
    private Bitmap drawableToBitmap(Drawable drawable)
    {
        // The drawable must report a positive intrinsic size, because createBitmap rejects zero or
        // negative dimensions. The hexagon vectors report their declared size.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Bounds must be set before draw, because a drawable paints only inside its bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));

        return bitmap;
    }

    /**
     * Inflates the layout into this cell and inflates the content stub at once, so the lookups
     * below can find its views. It then gives both persona backdrops one cached hexagon bitmap and
     * a shadow.
     */
    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.community_cell, this);

        wholeCell = (HFrameLayout) findViewById(R.id.wholeCommunityCell);

        contentStub = (ViewStub) findViewById(R.id.new_content_stub);
        // Inflated here, before the lookups below, so that views from the stub's layout can be
        // reached with findViewById.
        contentStub.inflate();

        roundedFrame = (HRoundedFrameLayout) findViewById(R.id.newCommunityCellRoundFrame);
        checkImage = (HImageView) findViewById(R.id.newCheckImage);
        tintView = findViewById(R.id.newTintView);
        coverImage = (HImageView) findViewById(R.id.new_community_cell_cover_image);

        loadingIndicator = (HLoadingIndicator) findViewById(R.id.new_communityCellImageIndicator);
        adultOverlay = (HConstraintLayout) findViewById(R.id.new_adultContentOverlay);
        nameText = (HTextView) findViewById(R.id.new_community_cell_name_text);
        nameDivider = findViewById(R.id.new_community_cell_divider);
        membersText = (HTextView) findViewById(R.id.new_community_cell_members_text);
        crownImage = (ImageView) findViewById(R.id.new_crown_imageView);
        unreadContainer = (HRoundedFrameLayout) findViewById(R.id.new_unread_container);
        adultOverlayStub = (ViewStub) findViewById(R.id.adult_content_overlay_stub);

        HShadowedImageView communityPersonaRightBack = (HShadowedImageView) findViewById(R.id.communityPersonaRightBack);
        rightPersonaImage = (HImageView) findViewById(R.id.communityPersonaRightFront);
        rightPersonaContainer = findViewById(R.id.communityPersonaRightContainer);

        HShadowedImageView communityPersonaLeftBack = (HShadowedImageView) findViewById(R.id.communityPersonaLeftBack);
        leftPersonaImage = (HImageView) findViewById(R.id.communityPersonaLeftFront);
        leftPersonaContainer = (HRelativeLayout) findViewById(R.id.communityPersonaLeftContainer);

        // Both colors come from the same theme color, so the hexagon's fill and stroke get the
        // same tint.
        int backColor = ThemeColor.INPUT_BACKGROUND.getColor(getContext());
        int strokeColor = ThemeColor.INPUT_BACKGROUND.getColor(getContext());

        // One bitmap per color pair, shared through ImageMemoryCache by every cell that uses these
        // colors.
        Bitmap backdropBitmap = createCachedBackground(backColor, strokeColor);

        communityPersonaLeftBack.setImageBitmap(backdropBitmap);
        communityPersonaRightBack.setImageBitmap(backdropBitmap);
        // The key string passed with the shadow is built from the two colors with the same "_C"
        // suffix as the cache key, for example "-1_-1_C".
        communityPersonaLeftBack.addShadow(HShadowedImageView.ShadowColorMode.LUMINOSITY, backColor + "_" + strokeColor + "_C");
        communityPersonaRightBack.addShadow(HShadowedImageView.ShadowColorMode.LUMINOSITY, backColor + "_" + strokeColor + "_C");
    }

    /**
     * Public so that a caller can attach it to a join button.
     */
    public View.OnClickListener joinClickListener = this::onJoinClick;

    /**
     * Checks the community limit before anything else. At the limit it shows a dialog whose
     * message is formatted with 250. Otherwise, if a community is bound, it starts the join for
     * communityId and ties it to the host's navigation state, which requires the context to be a
     * BaseActivity.
     */
    private void onJoinClick(View view)
    {
        if (!RealmQueries.createForCurrentRealm().isCommunityCountBelowLimit())
        {
            //Too many communities, user cannot join another one -- show a dialog instead
            OptionsDialogBuilder.forContextWithTheme(getContext(), R.style.DialogWithCorners)
                    .setTitle(R.string.community_join_too_many_communities_title)
                    .setMessage(ResourceHelper.from(getContext()).getFormattedString(R.string.community_create_or_join_too_many_communities_message_formatted, 250))
                    .setPositiveButton(R.string.common_ok, null)
                    .show();
        }
        else if (community != null)
        {
            // Joins by the stored communityId, and the result comes back through onJoinSuccess or
            // onJoinError.
            CommunitySync.joinCommunity(communityId)
                    .withContext(getContext())
                    .bindTo(((BaseActivity) getContext()).getNavigationState())
                    .onSuccess(this::onJoinSuccess)
                    .onError(this::onJoinError);
        }

    }

    /**
     * Plays a sound and shows a toast. The final member text is computed with the true flag, the
     * same flag bindCommunity uses for members on the browse screen.
     */
    private void onJoinSuccess(Void v)
    {
        SoundPlayer.getInstance().play(SoundEffect.ADD_PERSONA);
        CommonHelpers.showToastResDefault(getContext(), R.string.common_join_community_success, Toast.LENGTH_LONG);
        membersText.setText(R.string.common_joined);
        String memberText = RCommunity.getNumMembersText(getContext(), community.getCommunityId(), true);
        membersText.setText(memberText);
    }

    /**
     * A null error is only logged. Otherwise four known error codes each get their own dialog, and
     * every other code falls back to the generic join-error message.
     */
    private void onJoinError(TaskException error)
    {
        if (error == null)
        {
            Log.e(LOG_TAG, "Error joining community -- unknown reason");
        }
        else
        {
            Log.e(LOG_TAG, "Error joining community", error);
            ResourceHelper resourceHelper = ResourceHelper.from(getContext());
            if (error.getErrorCode() == -1004)
            {
                showMessageDialog(resourceHelper.getString(R.string.communities_notification_card_language_mismatch_message));
            }
            else if (error.getErrorCode() == 1003)
            {
                showMessageDialog(resourceHelper.getString(R.string.community_has_been_deleted));
            }
            else if (error.getErrorCode() == -1006)
            {
                // Uses the same limit message and the same 250 argument as the check in
                // onJoinClick.
                showMessageDialog(resourceHelper.getFormattedString(R.string.community_create_or_join_too_many_communities_message_formatted, 250));
            }
            else if (error.getErrorCode() == -1017)
            {
                // The only code that opens the LockedCommunityView dialog and not a plain message.
                showInvitationOnlyDialog(R.string.community_invitation_only_title, R.string.community_invitation_only_message);
            }
            else
            {
                showMessageDialog(resourceHelper.getString(R.string.communities_notification_card_join_community_error_message));
            }
        }
    }

    /**
     * Reads index 0. setupPersonas attaches this handler only when the list has exactly one entry.
     */
    private void onSinglePersonaClick(RCommunity community, View view)
    {
        if (personaClickListener != null)
        {
            personaClickListener.onPersonaClicked(community.getPersonas().get(0), community);
        }
    }

    /**
     * Reads index 1. This handler is attached only when there are exactly two personas.
     */
    private void onRightPersonaClick(RCommunity community, View view)
    {
        if (personaClickListener != null)
        {
            personaClickListener.onPersonaClicked(community.getPersonas().get(1), community);
        }
    }

    private void onLeftPersonaClick(RCommunity community, View view)
    {
        if (personaClickListener != null)
        {
            personaClickListener.onPersonaClicked(community.getPersonas().get(0), community);
        }
    }

    /**
     * With one persona the left slot is hidden and the right slot shows it. With two, index 0 goes
     * left and index 1 goes right. Any other count leaves both slots as an earlier bind left them.
     */
    private void setupPersonas(RCommunity community)
    {
        if (community.getPersonas().size() == 1)
        {
            leftPersonaContainer.setVisibility(GONE);
            int personaId = community.getPersonas().get(0);
            int drawableId = RPersona.getIconId(getContext(), personaId);
            // mutate gives this icon its own drawable state, so later changes to it do not reach
            // other views that use the same resource.
            rightPersonaImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableId, null).mutate());
            ViewClickUtils.setDefaultClickListener(rightPersonaContainer, view -> onSinglePersonaClick(community, view));
        }
        else if (community.getPersonas().size() == 2)
        {
            leftPersonaContainer.setVisibility(VISIBLE);
            int personaLeftId = RPersona.getIconId(getContext(), community.getPersonas().get(0));
            int personaRightId = RPersona.getIconId(getContext(), community.getPersonas().get(1));
            rightPersonaImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), personaRightId, null).mutate());
            leftPersonaImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), personaLeftId, null).mutate());
            ViewClickUtils.setDefaultClickListener(rightPersonaContainer, view -> onRightPersonaClick(community, view));
            ViewClickUtils.setDefaultClickListener(leftPersonaContainer, view -> onLeftPersonaClick(community, view));
        }
    }

    /**
     * Builds a two-layer hexagon. LayerDrawable draws the layers in array order, so the stroke is
     * painted over the fill. Both resources must load as VectorDrawable for the casts to succeed.
     */
    private Drawable createHexagonDrawable(int backColor, int strokeColor)
    {

        Resources resources = getResources();

        Drawable[] layers = new Drawable[2];

        // Mutated before tinting so that other users of the shared resource keep their tint.
        VectorDrawable fill = (VectorDrawable) ResourcesCompat.getDrawable(resources, R.drawable.hexagon_fill_white, null).mutate();
        fill.setTint(backColor);

        VectorDrawable stroke = (VectorDrawable) ResourcesCompat.getDrawable(resources, R.drawable.hexagon_stroke_white, null).mutate();
        stroke.setTint(strokeColor);

        layers[0] = fill;
        layers[1] = stroke;

        return new LayerDrawable(layers);
    }

    /**
     * The cache key joins the class name with both colors. For example, -1 and -1 give
     * "com.hello.hello.communities.views.CommunityCell_Bg_-1_-1_C". The hexagon is drawn only when
     * the cache has nothing stored under that key.
     */
    private Bitmap createCachedBackground(int backColor, int strokeColor)
    {

        String cacheKey = this.getClass()
                .getName() + "_Bg_" + backColor + "_" + strokeColor + "_C";

        ImageMemoryCache cache = ImageMemoryCache.INSTANCE;
        Bitmap bitmap = cache.get(cacheKey);

        if (bitmap == null)
        {
            Drawable drawable = createHexagonDrawable(backColor, strokeColor);
            bitmap = drawableToBitmap(drawable);
            cache.put(cacheKey, bitmap);
        }

        return bitmap;
    }

    /**
     * contentSource is set before initViews, and bindCommunity overwrites it later with its own
     * argument.
     */
    public CommunityCell(Context context, ScreenDestination contentSource)
    {
        super(context);

        this.contentSource = contentSource;

        initViews();
    }

    public CommunityCell(Context context, boolean interactive)
    {
        super(context);

        this.interactive = interactive;

        initViews();
    }

    /**
     * The only constructor that turns on selectable.
     */
    public CommunityCell(Context context, boolean interactive, boolean selectable)
    {
        super(context);
        this.interactive = interactive;
        this.selectable = selectable;

        initViews();
    }

    /**
     * Always makes the cell itself visible and toggles only the inner frame. INVISIBLE keeps the
     * frame's space in the layout. hidden must not be null, because unboxing it in the if would
     * throw.
     */
    public void setCellHidden(Boolean hidden)
    {
        setVisibility(View.VISIBLE);
        if (hidden)
        {
            wholeCell.setVisibility(View.INVISIBLE);
        }
        else
        {
            wholeCell.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the cover, then shows either the adult overlay or starts a cover image load, fills in
     * the personas and the name, and finally applies the rules for the chosen screen. Several
     * screens return early, so the later steps run only for the rest.
     */
    public void bindCommunity(RCommunity community, ScreenDestination contentSource, int cornerRadius, int nameTextColor)
    {
        // A null community hides the frame but keeps the previous communityId and community.
        if (community == null)
        {
            //no real data, hide
            wholeCell.setVisibility(View.INVISIBLE);
            return;
        }

        roundedFrame.setVisibility(VISIBLE);

        this.communityId = community.getCommunityId();
        this.community = community;
        this.contentSource = contentSource;

        wholeCell.setVisibility(View.VISIBLE);

        //set name text color in case if it is white
        if (nameTextColor != 0)
        {
            nameText.setTextColor(nameTextColor);
        }
        // The indicator is hidden again in the adult branch. Otherwise it is handed to the image
        // loader.
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.setIconColor(getResources().getColor(R.color.hMediumBlackWash));
        loadingIndicator.setSpinnerColor(getResources().getColor(R.color.hMediumBlackWash));
        loadingIndicator.setSpinnerSize(getResources().getDimensionPixelSize(R.dimen.icon_large));

        // Cancels any load still pending from a community this cell showed earlier.
        clearCoverImage();

        // The overlay is used only when the community is adult and the current user has not
        // allowed adult content.
        if (community.isAdult() && !UserDataManager.getInstance().isAllowAdultContent())
        {//setup adult overlay

            coverImage.setVisibility(INVISIBLE);
            if (adultOverlay == null)
            {
                adultOverlay = (HConstraintLayout) adultOverlayStub.inflate();
            }
            if (adultOverlay != null)
            {
                adultOverlay.setVisibility(VISIBLE);
                adultOverlay.setBackgroundColor(ThemeColor.DISABLED.getColor(getContext()));
            }
            loadingIndicator.setVisibility(GONE);
        }
        else
        {//clear adult overlay
            coverImage.setVisibility(VISIBLE);
            if (adultOverlay != null)
            {
                adultOverlay.setVisibility(GONE);
            }


            // Flat gray placeholder shown until the cover image arrives.
            coverImage.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.hReadGray)));

            if (coverImage != null)
            {

                Context context = getContext();
                // Glide.with rejects a destroyed Activity, so the clear is skipped in that case.
                if (context instanceof Activity)
                {
                    if (!((Activity) context).isDestroyed())
                    {
                        Glide.with(getContext())
                                .clear(coverImage);
                    }

                }

                GlideImageLoader.forView(coverImage).loadCommunityCoverInto(community.getCoverImageId(), loadingIndicator);
            }
        }

        setupPersonas(community);

        nameText.setText(community.getName());

        // Compact style for the persona header: no padding, elevation, tint, check mark, member
        // text or crown. The return skips every rule below.
        if (contentSource == ScreenDestination.PERSONA_HEADER)
        {
            wholeCell.setPadding(0, 0, 0, 0);
            roundedFrame.setElevation(0);
            roundedFrame.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.radius_really_small));
            tintView.setVisibility(GONE);
            checkImage.setVisibility(GONE);

            nameText.setFontSize(FontSize.X_SMALL);
            nameText.setTextAlignment(HTextView.TEXT_ALIGNMENT_CENTER);
            nameText.setGravity(Gravity.CENTER);
            membersText.setVisibility(View.GONE);
            crownImage.setVisibility(View.GONE);
            return;
        }

        // The crown is shown only when the requester leads the community and the screen is not
        // PROFILE_OTHER.
        if (contentSource == ScreenDestination.PROFILE_OTHER || contentSource == ScreenDestination.PERSONA_HEADER
                || !community.requesterIsLeader())
        {
            crownImage.setVisibility(View.GONE);
        }
        else
        {
            crownImage.setVisibility(View.VISIBLE);
        }

        // This path also returns early after resetting the cover alpha, leaving the tint and the
        // name padding below exactly as they were.
        if (community.requesterIsMember() && contentSource == ScreenDestination.BROWSE_COMMUNITIES)
        {
            coverImage.setAlpha(1.0f);
            String memberText = RCommunity.getNumMembersText(getContext(), community.getCommunityId(), true);
            membersText.setText(memberText);
            unreadContainer.setVisibility(community.hasUnreadContent() ? View.VISIBLE : View.GONE);
            return;
        }
        else
        {
            // Everyone except a member on the browse screen gets the member text computed with the
            // false flag and no unread badge.
            String memberText = RCommunity.getNumMembersText(getContext(), community.getCommunityId(), false);
            membersText.setText(memberText);
            unreadContainer.setVisibility(View.GONE);
        }

        // The alpha is reset first because the cell may be reused. For example, an
        // announcement-only community on the browse screen, viewed by a non-leader, is dimmed to
        // 0.3.
        coverImage.setAlpha(1.0f);
        if (community.isAnnouncementOnly() && contentSource != ScreenDestination.JOINED_COMMUNITIES
                && !community.requesterIsLeader())
        {
            coverImage.setAlpha(0.3f);
        }

        // Hides the tint by default. bindCommunityWithSelection may show it again afterwards.
        if (selectable)
        {
            tintView.setVisibility(GONE);
        }

        if (contentSource == ScreenDestination.PROFILE_OTHER || contentSource == ScreenDestination.PROFILE_SELF || contentSource == ScreenDestination.PERSONA_HEADER)
        {
            membersText.setVisibility(View.GONE);
            //add bottom padding to the name since there is no members text
            nameText.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.spacing_small));
        }
    }

    /**
     * Binds first because binding sets the communityId that the selection check compares against,
     * and because binding also hides the tint that the check may need to show.
     */
    public void bindCommunityWithSelection(RCommunity community, ScreenDestination contentSource, int cornerRadius, int nameTextColor, String selectedId)
    {
        bindCommunity(community, contentSource, cornerRadius, nameTextColor);

        updateCheckVisibility(selectedId);
    }

    /**
     * Does nothing unless selectable. A null id shows neither the tint nor the check. A matching
     * id shows the check. Any other id, for example "a" against a cell holding "b", shows only the
     * tint.
     */
    private void updateCheckVisibility(String selectedId)
    {
        if (selectable)
        {
            if (selectedId == null)
            {
                tintView.setVisibility(GONE);
                checkImage.setVisibility(GONE);
            }
            else if (selectedId.equals(communityId))
            {
                tintView.setVisibility(GONE);
                checkImage.setVisibility(VISIBLE);
            }
            else
            {
                tintView.setVisibility(VISIBLE);
                checkImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Skips the clear when CommonHelpers says the context's activity is no longer alive.
     */
    public void clearCoverImage()
    {
        Context context = getContext();
        if (!CommonHelpers.isActivityAlive(context))
        {
            return;
        }
        Glide.with(context)
                .clear(coverImage);
    }

    /**
     * Callback from PersonasView. The index is ignored, and only the persona id is forwarded
     * together with the bound community.
     */
    @Override
    public void onPersonaClick(int index, int personaId)
    {
        if (personaClickListener != null)
        {
            personaClickListener.onPersonaClicked(personaId, community);
        }
    }

    public String getCommunityId()
    {
        return communityId;
    }

    /**
     * Exposes the member text view so callers can change it directly.
     */
    public HTextView getMembersText()
    {
        return this.membersText;
    }

    /**
     * Takes effect on the next setCommunity or setViewData call.
     */
    public void setContentSource(ScreenDestination contentSource)
    {
        this.contentSource = contentSource;
    }

    /**
     * Colors both the name and its divider. The nameTextColor argument of bindCommunity colors
     * only the name.
     */
    public void setNameTextColor(int color)
    {
        nameText.setTextColor(color);
        nameDivider.setBackgroundColor(color);
    }

    public void setOnPersonaClickListener(PersonaClickListener listener)
    {
        this.personaClickListener = listener;
    }

    /**
     * Looks the community up by id in the current realm and binds whatever the lookup returns.
     */
    public void setViewData(String communityId)
    {
        setViewData(RealmQueries.createForCurrentRealm()
                .findObjectById(RCommunity.class, communityId));
    }

    public void setViewData(RCommunity community)
    {
        // Passing zero for the name color keeps the current color.
        setCommunity(community, 0, 0);
    }

    /**
     * Falls back to UNKNOWN when contentSource has been set to null.
     */
    public void setCommunity(RCommunity community, int cornerRadius, int nameColor)
    {
        if (contentSource != null)
        {
            bindCommunity(community, contentSource, cornerRadius, nameColor);
        }
        else
        {
            bindCommunity(community, ScreenDestination.UNKNOWN, cornerRadius, nameColor);
        }
    }
}
