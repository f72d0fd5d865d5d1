/*
 * Shows a row of up to six persona icon slots for a list of persona ids, and can optionally let
 * the user select them. The constructor inflates the layout, reads styling flags and colours from
 * XML, and attaches click handlers that carry each slot's index; slot 0 is the base persona slot.
 * updateViews maps personaIds onto the slots by position, hides or disables slots according to the
 * flags, marks selections from selectedPersonaIds, and can turn the first empty slot into an
 * add-persona slot with id -2. Clicks toggle selection in multi-select mode and are reported
 * through the two listener interfaces. Many setters only store a flag that takes effect on the
 * next updateViews call.
 */
package com.hello.hello.personas;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.application.R;
import com.hello.hello.enums.PresentationOrigin;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.realm.RealmQueries;
import app.ids.StyleableIds;

import java.util.ArrayList;

public class PersonasView extends FrameLayout {

    public interface OnPersonaClickListener {
        /**
         * Receives the tapped slot index and that slot's persona id, which is -1 for an empty slot
         * and -2 for the add slot.
         */
        void onPersonaClick(int index, int selectedPersonaId);
    }

    public interface OnAddPersonaClickListener {
        /**
         * Receives the index of the add slot, which equals the number of persona ids.
         */
        void onAddPersona(int index);
    }

    private static final String TAG = PersonasView.class.getSimpleName();

    /**
     * Six slots, with index 0 for the base persona; slots beyond the available ids are shown empty
     * or hidden.
     */
    private PersonaIconView[] personaIconViews;
    private HTextView matchesText;
    private OnAddPersonaClickListener addPersonaClickListener;
    private OnPersonaClickListener personaClickListener;
    /**
     * These flags are read from XML attributes in initView; readOnly means no click listeners are
     * attached at all.
     */
    private boolean showAddPersona, multiSelect, showLikePersonas, readOnly;
    private boolean isBasePersona;

    /**
     * Although named as offsets, initView reads these fields as colours, and updateViews passes
     * them to mergeColorOverrides and setDefaultColors.
     */
    private int leftOffset = 0;
    private int topOffset = 0;

    private int iconOffset = 0;
    private int rightOffset = 0;
    private int bottomOffset = 0;


    /**
     * Pixel spacing and margins that setSpacing applies to each icon.
     */
    private int slotSpacing = 0;
    private int slotMarginHorizontal = 0;
    private int slotMarginVertical = 0;


    private boolean showShadow = false;
    private boolean hideStroke = false;
    private boolean hideEmptyStroke = false;
    private boolean showOnlySelectedPersonas = false;
    private boolean showBase = false;
    private boolean showEmptySlots = false;

    /**
     * The ids shown in slot order, and the subset currently selected; setPersonas with updateIds
     * makes both fields refer to the same list.
     */
    private ArrayList<Integer> personaIds;
    private ArrayList<Integer> selectedPersonaIds;

    /**
     * fromPreviewJot lets id 0 show like any other persona, and fromRegistration forces id 0 to
     * the front of personaIds.
     */
    private boolean fromPreviewJot = false;
    private boolean fromRegistration = false;
    private boolean fromNewJotCompose = false;

    private PresentationOrigin personaIconStyle = PresentationOrigin.DEFAULT;

    private boolean isCommunity = false;

    private boolean showRemoveIcon = false;

    private boolean hasExtraOffset = false;
    /**
     * Set from XML, defaulting to the medium icon dimension, and left at 0 when no attributes are
     * given.
     */
    private int iconSize ;

    //region Constructor
    public PersonasView(Context context, AttributeSet attrs) {
        // All setup happens in initView before any data is set.
        super(context, attrs);

        initView(attrs);
    }
    //endregion

    //region Setup
    private void initView(AttributeSet attrs) {
        //region createView
        LayoutInflater.from(getContext()).inflate(R.layout.personas_view, this);
        // Slots are looked up by fixed ids; any slot that is not found stays null and is skipped
        // in every loop.
        personaIconViews = new PersonaIconView[6];
        personaIds = new ArrayList<>();
        selectedPersonaIds = new ArrayList<>();

        matchesText = findViewById(R.id.user_cell_matches_text_id);
        personaIconViews[0] = findViewById(R.id.personas_view_id_0); // Base
        personaIconViews[1] = findViewById(R.id.personas_view_id_1);
        personaIconViews[2] = findViewById(R.id.personas_view_id_2);
        personaIconViews[3] = findViewById(R.id.personas_view_id_3);
        personaIconViews[4] = findViewById(R.id.personas_view_id_4);
        personaIconViews[5] = findViewById(R.id.personas_view_id_5);
        //endregion

        //region xml parsing
        if(attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.personasViewAttrs);
            ResourceHelper resourceHelper = ResourceHelper.from(getContext());

            // A missing origin attribute falls back to the default presentation.
            int personaOrigin = ta.getInt(6, PresentationOrigin.DEFAULT.getId());
            personaIconStyle = PresentationOrigin.Companion.fromId(personaOrigin);
            isCommunity = ta.getBoolean(8, false);
            showRemoveIcon = ta.getBoolean(16, false);

            // offsets
            iconOffset = resourceHelper.getColorFromAttributes(ta, 0);
            rightOffset = resourceHelper.getColorFromAttributes(ta, 3);
            bottomOffset = resourceHelper.getColorFromAttributes(ta, 9);
            leftOffset = resourceHelper.getColorFromAttributes(ta, 5);
            topOffset = resourceHelper.getColorFromAttributes(ta, 10);

            slotSpacing = ta.getDimensionPixelSize(20, 0);
            iconSize = ta.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.icon_medium));

            // base and margins
            int margins = ta.getDimensionPixelSize(19, 0);
            // A single margin attribute, when non-zero, sets both margins; otherwise each axis
            // reads its own attribute.
            slotMarginHorizontal = margins != 0 ? margins : ta.getDimensionPixelSize(18, 0);
            slotMarginVertical = margins != 0 ? margins : ta.getDimensionPixelSize(21, 0);

            showShadow = ta.getBoolean(17, false);
            hideStroke = ta.getBoolean(2, false);
            hideEmptyStroke = ta.getBoolean(1, false);
            showBase = ta.getBoolean(13, false);
            showEmptySlots = ta.getBoolean(14, false);
            showLikePersonas = ta.getBoolean(15, false);
            showAddPersona = ta.getBoolean(12, false);
            multiSelect = ta.getBoolean(11, false);
            readOnly = ta.getBoolean(7, false);
            // The TypedArray must be recycled once all attributes are read.
            ta.recycle();
        }
        //endregion

        // Configure each icon and, unless read-only, attach its click listener with its slot index
        int iconCount = 0;
        for(PersonaIconView piv : personaIconViews) {
            if(piv != null) {
                piv.setUpdateOnSet(false);
                if (fromNewJotCompose) {
                    piv.setNewJotComposeShowRemoveIcon(showRemoveIcon);
                } else {
                    piv.setShowRemoveIcon(showRemoveIcon);
                }
                piv.setHasExtraOffset(hasExtraOffset);
                if(!readOnly) {
                    // iconCount also advances for null slots, so index always equals the slot
                    // position that updateViews uses.
                    final int index = iconCount;
                    piv.setOnClickListener(view -> {
                        onPersonaIconClicked(piv, index, view);
                    });
                }
            }
            iconCount++;
        }

        // set base persona visibility
        if(!showBase) {
            // Hides the base slot right away; updateViews later makes every slot visible again and
            // then hides only the slots whose id is 0.
            personaIconViews[0].setVisibility(GONE);
            personaIconViews[0].setShowRemoveIcon(false);
        }
    }
    //endregion

    //region personaClick
    private void onPersonaIconClicked(PersonaIconView piv, int index, View clickedView) {
        // Selection is toggled only in multi-select mode and only for real personas, while the
        // listeners below are called for every click.
        int personaId = piv.getPersonaId();

        // Empty slots (-1) and the add slot (-2) never toggle selection, and they still reach the listeners below.
        if(multiSelect && personaId != -1 && personaId != -2) {
            // Handle multiselect
            if(selectedPersonaIds.contains(personaId)) {
                piv.setUpdateOnSet(true);
                piv.setSelected(false);
                piv.setUpdateOnSet(false);

                // Removal must use Integer.valueOf, since remove(int) would remove by position.
                selectedPersonaIds.remove(Integer.valueOf(personaId));
            }else{
                piv.setUpdateOnSet(true);
                piv.setSelected(true);
                piv.setUpdateOnSet(false);

                selectedPersonaIds.add(personaId);
                boolean isMature = UserDataManager.getInstance().isAllowMatureContent();
                boolean isAdult = UserDataManager.getInstance().isAllowAdultContent();
                // After an add, the selection is replaced by the ids the Realm query keeps for the
                // user's mature and adult content settings, so a newly added id can drop out
                // again; this also gives selectedPersonaIds a list separate from personaIds.
                selectedPersonaIds = RealmQueries.createForCurrentRealm().findPersonaIdsIn(selectedPersonaIds, isMature, isAdult);//remove the persona if it's invalid.
            }
        }

        // The add slot sits at index personaIds.size(), e.g. slot 3 for ids [0, 5, 7]. When no add
        // listener is set, the click falls through to the persona listener with the slot's id.
        if(showAddPersona && index == personaIds.size()){
            if(addPersonaClickListener != null) {
                addPersonaClickListener.onAddPersona(index);
                return;
            }
        }

        if(personaClickListener != null) {
            personaClickListener.onPersonaClick(index, personaId);
        }
    }
    //endregion

    private void setSpacing(PersonaIconView view) {
        if(slotMarginHorizontal == 0){
            slotMarginHorizontal = 0;
        }

        if(slotMarginVertical == 0){
            slotMarginVertical = 0;
        }

        if(slotSpacing == 0){
            slotSpacing = 0;
        }

        // Null slots are skipped; every other icon gets the stored margins, spacing and icon size.
        if(view != null) {
            view.setSpacing(slotMarginHorizontal, slotMarginVertical, slotSpacing);
            view.setIconDecorationSize(iconSize);
        }
    }


    //region Public Methods
    public void clearSelection() {
        // Clears the selection in place, which also empties personaIds when the two fields share
        // one list.
        selectedPersonaIds.clear();
        updateViews();
    }

    public void deselectPersonaAt(int atIndex) {
        // Indices past the end are ignored.
        if (atIndex >= personaIds.size()) {
            return;
        }
        Integer unselectedPersonaId = personaIds.get(atIndex);
        // Removes by value: the persona id at that slot is dropped from the selection.
        selectedPersonaIds.remove(unselectedPersonaId);
        updateViews();
    }

    public void resetSelection() {
        // Selects persona id 0 only.
        setSelectedPersona(0);
    }

    public void setSelectedPersona(int personaId) {
        ArrayList<Integer> list = new ArrayList<>();
        // -1 means no selection and produces an empty list.
        if (personaId != -1) {
            list.add(personaId);
        }
        setSelectedPersonas(list);
    }

    public PersonaIconView[] getPersonaIconViews(){
        // Returns the internal array, so callers can change the slot views directly.
        return personaIconViews;
    }

    public ArrayList<Integer> getPersonaIds() {
        // Both getters return copies, so callers cannot change the view's lists through them.
        return new ArrayList<>(personaIds);
    }

    public ArrayList<Integer> getSelectedPersonas(){
        return new ArrayList<>(selectedPersonaIds);
    }

    public void setOffsets(final int leftOffset, final int topOffset, final int rightOffset) {
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        // bottomOffset takes the right value here; setOffsetsWithBottom sets it separately.
        this.bottomOffset = rightOffset;
        updateViews();
    }

    public void setOffsetsWithBottom(final int leftOffset, final int topOffset, final int rightOffset, final int bottomOffset){
        this.leftOffset = leftOffset;
        this.topOffset = topOffset;
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
        updateViews();
    }

    public void setPersonas(ArrayList<Integer> ids, boolean updateIds) {
        if(updateIds){
            // The given list is stored without copying. With updateIds both fields refer to it, so
            // later selection changes also alter the shown ids.
            personaIds = selectedPersonaIds = ids;
        }else {
            selectedPersonaIds = ids;
        }

        updateViews();
    }
    //endregion

    public void updateViews() {
        // Rebuilds every slot from personaIds, selectedPersonaIds and the flags; inside the layout
        // editor it does nothing.
        if(isInEditMode()){
            return;// For design view
        }

        if(fromRegistration){
            // Make sure public persona is at the front;
            if(personaIds != null){
                // Inserts the public persona id 0 into personaIds itself, so the change persists
                // and also reaches any list shared with it.
                if(!personaIds.contains(0)) personaIds.add(0, 0);
            }
        }

        matchesText.setVisibility(GONE);

        if(showShadow){ // Prevent clipping the shadow when we draw it
            setClipChildren(false);
            setClipToPadding(false);
        }

        for(int i = 0; i < personaIconViews.length; i++) {
            PersonaIconView personaIconView = personaIconViews[i];
            if(personaIconView == null) continue;

            // Clear the PersonaIconViews' data.
            personaIconView.resetOffsets();

            personaIconView.setPersonaIconStyle(personaIconStyle);
            personaIconView.setIsCommunity(isCommunity);
            personaIconView.setShowShadow(showShadow);
            personaIconView.setHideStroke(hideStroke);

            // Reset!
            personaIconView.setVisibility(VISIBLE);
            personaIconView.setEnabled(isEnabled());

            // Slots past the end of personaIds get id -1, e.g. with ids [0, 5], slots 2 to 5 are
            // empty.
            int id = -1;
            if(i < personaIds.size()){
                id = personaIds.get(i);
            }

            // Any slot holding id 0 counts as the base persona unless fromPreviewJot is set; with
            // showBase off, such a slot is hidden and loses its remove icon.
            isBasePersona = fromPreviewJot ? false : id == 0;
            if(isBasePersona && !showBase){
                personaIconView.setVisibility(GONE);
                personaIconView.setShowRemoveIcon(false);
                continue;
            }else personaIconView.setShowRemoveIcon(showRemoveIcon);

            // Slots outside the selection, including empty ones, are hidden; the matches text
            // appears once any slot passes this filter.
            if(showOnlySelectedPersonas && !selectedPersonaIds.contains(id)){
                personaIconView.setVisibility(GONE);
                continue;
            }else if(showOnlySelectedPersonas) matchesText.setVisibility(VISIBLE);

            // Set the id
            if(i < personaIds.size()) {
                personaIconView.setPersonaId(id);
                personaIconView.setSelected(selectedPersonaIds.contains(id));
                personaIconView.setIsLikePersona(
                        showLikePersonas && UserDataManager.getInstance().getPersonaIdList().contains(id)
                );
                personaIconView.mergeColorOverrides(rightOffset,leftOffset,bottomOffset,topOffset);
            } else {
                // Empty slots are disabled and use the empty-stroke setting; they stay visible
                // only when showEmptySlots is on.
                personaIconView.setPersonaId(-1);
                personaIconView.setEnabled(false);
                personaIconView.setHideStroke(hideEmptyStroke);
                personaIconView.setShowShadow(showShadow);
                if(showEmptySlots){
                    personaIconView.setDefaultColors(iconOffset,iconOffset);
                    // Only the first empty slot becomes the add slot: it gets id -2 and is
                    // re-enabled to match the view, e.g. ids [0, 5] make slot 2 the add slot.
                    if(showAddPersona && (i==personaIds.size()) ) {
                        // first empty slot becomes the "add persona" slot
                        personaIconView.setPersonaId(-2);
                        personaIconView.setDefaultColors(iconOffset, leftOffset);
                        personaIconView.setEnabled(isEnabled());
                    }
                } else personaIconView.setVisibility(GONE);
            }
            setSpacing(personaIconView);
            // The icon is redrawn once, after all the properties above are set.
            personaIconView.refreshIcon();
        }
    }

    //region Setters
    @Override
    public void setEnabled(boolean enabled) {
        // Every enable change rebuilds the slots, because each slot copies the view's enabled
        // state.
        super.setEnabled(enabled);
        updateViews();
    }

    public void setFromNewJotCompose(boolean fromNewJotCompose) {
        this.fromNewJotCompose = fromNewJotCompose;
    }

    public void setFromPreviewJot(boolean fromPreviewJot) {
        this.fromPreviewJot = fromPreviewJot;
    }

    public void setFromRegistration(boolean value) {
        this.fromRegistration = value;
    }

    public void setHasExtraOffset(boolean hasExtraOffset) {
        this.hasExtraOffset = hasExtraOffset;
    }

    /**
     * This and the other setters here that do not call updateViews only store the value, which
     * shows after the next updateViews call.
     */
    public void setHideEmptyStroke(final boolean hideEmptyStroke) {
        this.hideEmptyStroke = hideEmptyStroke;
    }

    public void setHideStroke(final boolean hideStroke) {
        this.hideStroke = hideStroke;
    }

    public void setIsCommunity(boolean value){
        this.isCommunity = value;
        // Unlike most flag setters, this one and setPersonaIconStyle rebuild the slots
        // immediately.
        updateViews();
    }

    public void setOnAddPersonaClickListener(OnAddPersonaClickListener listener) {
        addPersonaClickListener = listener;
    }

    public void setOnPersonaClickListener(OnPersonaClickListener personaClickListener) {
        this.personaClickListener = personaClickListener;
    }

    public void setOnRemoveIconClickListener(PersonaIconView.RemoveIconListener listener) {
        // Applies the listener to every slot that exists.
        for(PersonaIconView v : personaIconViews) {
            if(v != null) {
                v.setOnRemoveIconClickListener(listener);
            }
        }
    }
    public void setPersonaIconStyle(final PresentationOrigin personaIconStyle) {
        this.personaIconStyle = personaIconStyle;
        updateViews();
    }

    public void setSelectedPersonas(ArrayList<Integer> selectedPersonaIds) {
        setPersonas(selectedPersonaIds, false);
    }

    public void setShowBase(final boolean showBase) {
        this.showBase = showBase;
    }

    public void setShowLikePersonas(boolean v){
        this.showLikePersonas = v;
    }

    public void setShowOnlySelectedPersonas(boolean v){
        this.showOnlySelectedPersonas = v;
    }


    public void setShowShadow(final boolean showShadow) {
        this.showShadow = showShadow;
    }

    public void setSlotMarginHorizontal(int slotMarginHorizontal){
        // Applies the new margin to every slot at once, without a full updateViews.
        this.slotMarginHorizontal = slotMarginHorizontal;
        for(PersonaIconView view : personaIconViews){
            setSpacing(view);
        }
    }

    /**
     * Sets the data to be displayed by this PersonasView.
     * @param jsonArrayString A string encoding a list of persona Ids.
     */
    public void setViewData(String jsonArrayString) {
        setViewData(CommonHelpers.parseIntegerList(jsonArrayString));
    }

    /**
     * Sets the data to be displayed by this PersonasView.
     * @param personaIds A List of persona Ids.
     */
    public void setViewData(ArrayList<Integer> personaIds) {
        // The new list is stored without copying, and the slots are rebuilt only when its contents
        // differ from the current ids.
        if(!this.personaIds.equals(personaIds)) {
            this.personaIds = personaIds;
            updateViews();
        }
    }
    //endregion

}
