package com.hello.hello.helpers.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hello.application.R;
import com.hello.hello.enums.AppLocale;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.wheel_view.WheelAdapter;
import com.hello.hello.helpers.wheel_view.WheelView;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.Collections;

/**
 * View which contains a wheel of countries and allows selection from this list
 */
public class CountrySelectorView extends RelativeLayout {

    private WheelView wheelView;
    private HTextView acceptButton;
    private ArrayList<AppLocale> countryList;
    private AppLocale[] countries;
    private CountryChangeListener listener;

    public CountrySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflate the view from resources
        LayoutInflater.from(getContext()).inflate(R.layout.country_selector_view, this);
        wheelView =  (WheelView) findViewById(R.id.country_selector_picker_id);
        acceptButton = (HTextView) findViewById(R.id.country_selector_accept);
        acceptButton.setOnClickListener(this::onAcceptClicked);
        // Loads every AppLocale at construction, so the wheel is populated before any caller sets
        // a country.
        setCountries(AppLocale.Companion.getAll());
    }

    /**
     * When the user clicks the accept button, the main purpose of this view is finished, and therefore
     * we should hide ourselves out
     */
    private void onAcceptClicked(View v) {
        // Focus is cleared before hiding, so no child keeps focus while the view is gone.
        clearFocus();
        setVisibility(GONE);
    }

    private void onWheelChanged(CountryChangeListener listener, WheelView wheel, int oldPos, int newPos) {
        // The wheel position indexes the countries array, which has the same order as countryList.
        listener.onCountryChanged(countries[newPos]);
    }

///Helpers//////////////////////////////////////////////////////////////////////////////////////////

    public AppLocale getCurrentCountry() {
        // Requires a non-empty country array. Position 0 is used only when there is no wheel.
        int currentPos = wheelView != null ? wheelView.getCurrentItem() : 0;

        return countries[currentPos];
    }
///Setters//////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Set the countries list to be displayed in the view.
     *
     * @param countries An array of country data
     */
    public void setCountries(@NonNull AppLocale[] countries) {
        // The array and the list keep the same order. The adapter reads the list and the listeners
        // read the array, so both must be replaced together.
        this.countries = countries;
        countryList = new ArrayList<>();
        Collections.addAll(countryList, countries);

        wheelView.setViewAdapter(new WheelAdapter() {
            @Override
            public View getItemView(int index, @Nullable View currentItemView, @NonNull ViewGroup parent) {
                // Reuse the item view or create it if it does not exist
                CountrySelectorItemView countrySelectorItemView;
                if (currentItemView == null) {
                    countrySelectorItemView = new CountrySelectorItemView(parent.getContext());
                } else {
                    // Recycled views are cast to CountrySelectorItemView, the only type this
                    // adapter creates.
                    countrySelectorItemView = (CountrySelectorItemView) currentItemView;
                }

                // Set the view data
                countrySelectorItemView.setViewData(countryList.get(index));

                return countrySelectorItemView;
            }

            @Override
            public int getItemCount() {
                return countryList.size();
            }
        });
        // The wheel wraps around at both ends
        wheelView.setCyclic(true);
        wheelView.setVisibleItems(4);
        // Do not show any background on the wheel
        wheelView.setWheelBackground(0);
        // If true shadows are rendered on top and bottom of wheel
        wheelView.setDrawShadows(false);
    }

    public void setCountryCode(@NonNull PhoneNumber phoneNumber) {
        setCountryCode(AppLocale.Companion.fromPhoneNumber(phoneNumber));
    }

    public void setCountryCodeChangeListener(@NonNull CountryChangeListener listener) {
        boolean firstListener = this.listener == null;
        this.listener = listener;
        // A single wheel listener is registered on the first call. It always notifies the latest
        // listener, as setCountryCode does.
        if (firstListener) {
            wheelView.addChangingListener((wheel, oldPos, newPos) -> onWheelChanged(this.listener, wheel, oldPos, newPos));
        }
    }

    public void setCountryCode(@NonNull AppLocale locale) {
        // Matching uses equals on AppLocale. A locale that is not in the list leaves both the
        // wheel and the listener untouched.
        int index = countryList.indexOf(locale);
        if (index != -1) {
            wheelView.setCurrentItem(index);
            if (listener != null) {
                // The listener is notified directly, so it also learns of selections made in code.
                listener.onCountryChanged(countries[index]);
            }
        }
    }

    /**
     * Simple listener that gets triggered when the country changes inside the wheel
     */
    public interface CountryChangeListener {
        /**
         * New country selected in wheel
         *
         * @param newLocale The selected countryCode data
         */
        void onCountryChanged(@NonNull AppLocale newLocale);
    }
}
