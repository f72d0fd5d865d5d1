/*
 * Holds the store layout's views: the five SKU slots, the purchase section, the notices and the
 * included header. Unlike the item binding, the private constructor does the lookups itself, and
 * bind only casts the root to ScrollView and passes it in. Each field is fetched through
 * Bindings.require, so a missing id throws a NullPointerException naming it and no partial binding
 * is returned. The inflate overloads follow the same inflate, attach, then bind order as the item
 * binding.
 */
package app.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hello.application.R;
import com.hello.hello.store.StoreSkuView;

/**
 * The views of layout/store.xml, looked up once when the layout is inflated.
 */
public final class StoreBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView footer;
    /**
     * A nested binding rather than a view; its getRoot gives the included layout's root.
     */
    @NonNull
    public final StoreHeaderBinding header;
    @NonNull
    public final TextView insufficientCoinsText;
    @NonNull
    public final LinearLayout purchaseSection;
    @NonNull
    public final TextView restrictedNotice;
    @NonNull
    public final StoreSkuView sku01;
    @NonNull
    public final StoreSkuView sku02;
    @NonNull
    public final StoreSkuView sku03;
    @NonNull
    public final StoreSkuView sku04;
    @NonNull
    public final StoreSkuView sku05;

    private StoreBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        this.divider = Bindings.require(rootView, R.id.divider);
        this.footer = Bindings.require(rootView, R.id.footer);
        // The header view is found by its include id here; StoreHeaderBinding.bind then looks up
        // its children inside it and needs that view to be a LinearLayout.
        this.header = StoreHeaderBinding.bind(Bindings.require(rootView, R.id.header));
        this.insufficientCoinsText = Bindings.require(rootView, R.id.insufficientCoinsText);
        this.purchaseSection = Bindings.require(rootView, R.id.purchaseSection);
        this.restrictedNotice = Bindings.require(rootView, R.id.restrictedNotice);
        this.sku01 = Bindings.require(rootView, R.id.sku01);
        this.sku02 = Bindings.require(rootView, R.id.sku02);
        this.sku03 = Bindings.require(rootView, R.id.sku03);
        this.sku04 = Bindings.require(rootView, R.id.sku04);
        this.sku05 = Bindings.require(rootView, R.id.sku05);
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        View root = inflater.inflate(R.layout.store, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreBinding bind(@NonNull View rootView) {
        // A root that is not a ScrollView throws ClassCastException here.
        return new StoreBinding((ScrollView) rootView);
    }
}
