/*
 * Renders one row of a country picker: the constructor inflates a layout with a single text view,
 * and setViewData fills it from an AppLocale with the country's flag, a subtle centered text
 * color, and the dialing code followed by the country's display name.
 */
package com.hello.hello.helpers.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.enums.AppLocale;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class CountrySelectorItemView extends RelativeLayout {

    private static final String TAG = CountrySelectorItemView.class.getSimpleName();

    TextView countryNameText;

    public CountrySelectorItemView(Context context){
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.country_selector_item_view, this);
        countryNameText = (TextView) findViewById(R.id.country_selector_item_text);
    }

    public void setViewData(AppLocale item){
        item.getCountry().applyFlagTo(countryNameText, 36, 4);
        countryNameText.setTextColor(ThemeColor.SUBTLE_TEXT.getColor(getContext()));
        countryNameText.setGravity(Gravity.CENTER);
        // The code is padded to two characters, so region "US" gives "+ 1    United States" and
        // "FR" gives "+33    France". Locale.US keeps the digits ASCII.
        countryNameText.setText(String.format(Locale.US, "+%2d    %s",
                PhoneNumberUtil.getInstance().getCountryCodeForRegion(item.getLocale().getCountry()),
                item.getLocale().getDisplayCountry()));
    }
}
