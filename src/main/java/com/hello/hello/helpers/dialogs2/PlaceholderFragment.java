/*
 * Displays the integer it was created with: newInstance stores the section number in the arguments
 * Bundle, and onCreateView reads it back and shows it as text.
 */
package com.hello.hello.helpers.dialogs2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hello.application.R;

/**
 * Shows the section number it was created with.
 */
public class PlaceholderFragment extends Fragment {

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        // Keeping the number in the arguments lets Android restore it when it recreates the
        // fragment.
        args.putInt("SECTION_NUMBER", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.placeholder_fragment, container, false);
        // Expects the fragment to come from newInstance, since the arguments bundle is read
        // directly.
        final int sectionNumber = getArguments().getInt("SECTION_NUMBER");
        final TextView textView = rootView.findViewById(R.id.section_label_id);
        textView.setText(String.valueOf(sectionNumber));
        return rootView;
    }
}
