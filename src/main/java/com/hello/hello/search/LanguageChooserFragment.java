/*
 * Shows a list of every language with the current search language checked, and saves the chosen
 * one as the search language. onCreateView loads the languages and the stored selection into
 * fields before attaching the adapter, so the first bind already has data. The adapter reads those
 * two fields on every bind, and a cell change replaces selectedLanguage and redraws all rows. The
 * save button writes selectedLanguage through UserDataManager and pops this fragment off the back
 * stack.
 */
package com.hello.hello.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.application.R;
import com.hello.hello.enums.Language;
import com.hello.hello.helpers.navigation.BaseFragment;
import com.hello.hello.helpers.themed.HRoundedButton;
import com.hello.hello.helpers.views.ActionBarTitleView;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.registration.screens.PostingLanguageCell;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;

import java.util.List;

public class LanguageChooserFragment extends BaseFragment {

    /*
     ****************************************************************************************************
     ****************************************** Constants ***********************************************
     ****************************************************************************************************
     */

    private final static String TAG = LanguageChooserFragment.class.getSimpleName();


    /*
     ****************************************************************************************************
     ********************************** UI Elements/Data/Listeners **************************************
     ****************************************************************************************************
     */

    private HeaderRecyclerView languageList;
    private HRoundedButton saveButton;

    // Data
    private List<Language> languages;
    /**
     * The single chosen language. It starts as the stored search language and is replaced on each
     * cell change. Rows compare against it with equals, so a null value leaves no row checked.
     */
    private Language selectedLanguage;

    // Listeners
    private final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves whatever is selected, which is still the stored value if no cell was touched.
            UserDataManager.getInstance().setLanguageForSearch(selectedLanguage);
            // No result is handed back; the previous screen must read the new value from
            // UserDataManager itself.
            getParentFragmentManager().popBackStack();
        }
    };


    /*
     ****************************************************************************************************
     ******************************************** Instantiation *****************************************
     ****************************************************************************************************
     */

    public static LanguageChooserFragment newInstance() {
        // Takes no arguments bundle, since all starting state comes from UserDataManager in
        // onCreateView.
        return new LanguageChooserFragment();
    }


    /*
     ****************************************************************************************************
     ******************************************** Fragment Life Cycle ***********************************
     ****************************************************************************************************
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.potentials_choose_language_fragment, container, false);
        ActionBarTitleView.Companion.attachDefault(this).setTitleRes(R.string.common_language);

        languageList = view.findViewById(R.id.potentials_choose_language_language_list);
        saveButton = view.findViewById(R.id.potentialsChooseLanguageSaveButton);

        // Both fields must be set before setAdapter below, because binding reads them;
        // getItemCount reports 0 while languages is null.
        languages = Language.Companion.getLanguages();
        selectedLanguage = UserDataManager.getInstance().getLanguageForSearch();

        // The adapter is a field initializer, so it already exists here even though it is declared
        // further down.
        languageList.setAdapter(languageAdapter);
        saveButton.setOnClickListener(saveClickListener);

        finishHost();

        AppEvents.PotentialsEvents.logPotentialsLanguageCriteria();

        return view;
    }


    /*
    ****************************************************************************************************
    ******************************************** Adapters **********************************************
    ****************************************************************************************************
    */

    private final RecyclerView.Adapter languageAdapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // A fresh cell is built per view holder, and its listener is attached once here rather
            // than on each bind, so recycled cells keep it.
            PostingLanguageCell cell = new PostingLanguageCell(viewGroup.getContext());
            cell.setOnCheckedChangeListener(this::onLanguageChecked);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // wrap the cell.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            PostingLanguageCell cell = (PostingLanguageCell) holder.itemView;
            Language language = languages.get(i);
            boolean checked = language.equals(selectedLanguage);
            // Set on every bind, because a recycled cell may arrive with any earlier state.
            cell.setBackgroundResource(R.drawable.background_white_with_border_bottom);
            // With one selected value and distinct languages, at most one row is checked.
            cell.setLanguage(language, checked);
        }

        @Override
        public int getItemCount() {
            return languages == null ? 0 : languages.size();
        }

        private void onLanguageChecked(boolean checked, Language language) {
            // The checked flag is not read: any change on a cell makes that cell's language the
            // selection.
            selectedLanguage = language;
            // Rebinds every row so the old row loses its check; with five languages and the third
            // tapped, all five rebind and only the third matches.
            notifyDataSetChanged();

        }
    };
}
