/*
 * Holds the SKU item layout's views as fields, so callers need no repeated id lookups. Either
 * inflate overload inflates the layout without attaching it, adds the root to the parent itself
 * when asked, and then hands the root to bind. bind casts the root to LinearLayout and fetches
 * each child through Bindings.require, so a missing id throws before any binding exists.
 */
package app.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hello.application.R;

/**
 * The views of layout/sku_item.xml, looked up once when the layout is inflated.
 */
public final class SkuItemBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout SkuItemPurchaseButton;
    @NonNull
    public final LinearLayout background;
    @NonNull
    public final ImageView bonusIcon;
    @NonNull
    public final TextView coinsText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ImageView skuImage;

    private SkuItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout skuItemPurchaseButton,
                           @NonNull ImageView bonusIcon, @NonNull TextView coinsText,
                           @NonNull TextView priceText, @NonNull ImageView skuImage) {
        this.rootView = rootView;
        this.SkuItemPurchaseButton = skuItemPurchaseButton;
        // background is not looked up: it is the same LinearLayout object as the root.
        this.background = rootView;
        this.bonusIcon = bonusIcon;
        this.coinsText = coinsText;
        this.priceText = priceText;
        this.skuImage = skuImage;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SkuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SkuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs; the parent is still passed so the root's layout params are built for
        // it.
        View root = inflater.inflate(R.layout.sku_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkuItemBinding bind(@NonNull View rootView) {
        return new SkuItemBinding((LinearLayout) rootView,
                Bindings.require(rootView, R.id.SkuItemPurchaseButton),
                Bindings.require(rootView, R.id.bonusIcon),
                Bindings.require(rootView, R.id.coinsText),
                Bindings.require(rootView, R.id.priceText),
                Bindings.require(rootView, R.id.skuImage));
    }
}
