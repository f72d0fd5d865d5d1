/*
 * Builds one row of the all-personas list: a RelativeLayout that inflates its child views once at
 * construction and then, on each bind, fills them from an RPersona and the current user's data in
 * UserDataManager. bind decides whether the add icon and the adult overlay show, loads the
 * background image by persona title, and paints a color gradient when the layout has the mask
 * view. Taps go to a PersonaCellListener set through setListener. The listener and the bound
 * persona are fields read only when a tap arrives, so bind and setListener should both run before
 * the first tap.
 */
package com.hello.hello.personas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.image.ContentImageLoader;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.helpers.themed.HRoundedFrameLayout;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserDataManager;

public class PersonaListAllCell extends RelativeLayout {
    private static final String LOG_TAG = PersonaListAllCell.class.getSimpleName();

    private ImageView backgroundImage;
    private ImageView addImage;
    private TextView nameText;
    private PersonaIconView personaIcon;
    private ImageView backgroundMask;

    private PersonaCellListener listener;

    private RPersona persona;

    private HRoundedFrameLayout adultOverlay;

    /**
     * Passes a tap to onPersonaClick with the persona from the latest bind. bind attaches this
     * listener to the add image, not to the cell.
     */
    private final View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onPersonaClick(persona);
        }
    };

    /**
     * Passes a tap to onAddClick with the bound persona's id and does nothing when no listener is
     * set. bind attaches this listener to the whole cell.
     */
    private final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAddClick(persona.getPersonaId());
            }
        }
    };

    public PersonaListAllCell(Context context) {
        super(context);
        initViews();
    }

    /**
     * LayerDrawable draws its array in order, so the top-to-bottom scrim lies underneath and the
     * left-to-right persona color is drawn over it. The three gradient colors are spaced evenly:
     * the back color at the left edge fades to transparent by the middle, and the right half stays
     * transparent.
     */
    private Drawable createBackground(RPersona persona){
        int[] gradientColors = new int[] {persona.getBackColor(), getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent)};
        int[] scrimColors = new int[] { getResources().getColor(R.color.hFortyBlackWash), getResources().getColor(R.color.hTwentyBlackWash)};

        GradientDrawable leftRightGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);

        GradientDrawable topBottomScrim = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, scrimColors);

        Drawable[] layers = new Drawable[] {topBottomScrim, leftRightGradient};

        return new LayerDrawable(layers);
    }

    /**
     * Inflates into this view itself, so the views found below are children of the cell. It runs
     * once, from the constructor.
     */
    private void initViews() {
        LayoutInflater lf = LayoutInflater.from(this.getContext());
        lf.inflate(R.layout.new_persona_list_all_cell, this);

        backgroundImage = (ImageView) findViewById(R.id.persona_list_all_cell_background_image_id);
        personaIcon = (PersonaIconView) findViewById(R.id.persona_list_all_cell_image_id);
        nameText = (TextView) findViewById(R.id.persona_list_all_cell_name_id);
        addImage = (ImageView) findViewById(R.id.persona_list_all_cell_add_image_id);
        adultOverlay = (HRoundedFrameLayout) findViewById(R.id.adultFolioCellPlaceholder18PlusOverlay);
        backgroundMask = (ImageView) findViewById(R.id.persona_list_all_cell_background_mask);
    }

    public void bind(int position, RPersona persona) {
        this.persona = persona;

        // The add icon is hidden for id 0 and for any persona already in the user's list. For
        // example, if id 12 is in getPersonaIdList, hideAddImage becomes true.
        boolean hideAddImage = persona.getPersonaId() == 0;
        boolean userHasPersona = UserDataManager.getInstance().getPersonaIdList().contains(persona.getPersonaId());
        hideAddImage |=  userHasPersona;

        // No add icon for persona 95
        if(persona.getPersonaId() == 95) {
            hideAddImage = true;
        }

        if(persona.isAdult()) {
            adultOverlay.setVisibility(View.VISIBLE);
        } else {
            adultOverlay.setVisibility(View.GONE);
        }

        addImage.setVisibility(hideAddImage ? View.GONE : View.VISIBLE);
        nameText.setText(persona.getName(UserDataManager.getInstance().getGender()));
        ContentImageLoader.forView(backgroundImage).loadPersonaByName(persona.getTitle());

        ViewClickUtils.setDefaultClickListener(addImage, cellClickListener);
        ViewClickUtils.setDefaultClickListener(this, addClickListener);

        // If set in layout resource, set the colored background
        if (backgroundMask != null) {
            // A new drawable is built on every bind, so a recycled cell takes the new persona's
            // back color.
            backgroundMask.setBackground(createBackground(persona));
        }

        personaIcon.setPersonaId(persona.getPersonaId());
        personaIcon.setColorOverrides(persona.getColor(), persona.getColor(), ThemeColor.VIEW_BACKGROUND.getColor(getContext()));
    }


    public void setListener(PersonaCellListener listener) {
        this.listener = listener;
    }


    public interface PersonaCellListener {
        void onAddClick(int personaId);
        void onPersonaClick(RPersona persona);
    }
}
