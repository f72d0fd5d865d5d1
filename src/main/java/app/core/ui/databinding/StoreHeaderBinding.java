/*
 * Wraps the store header's root LinearLayout together with its coin count text and profile image.
 * It has no inflate method: StoreBinding finds the included header view and passes it to bind,
 * which casts it and looks up both children through Bindings.require, throwing if either id is
 * missing.
 */
package app.core.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hello.application.R;
import com.hello.hello.helpers.views.ProfileImageView;

/**
 * The views of layout/store_header.xml, the header that layout/store.xml includes.
 */
public final class StoreHeaderBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView coinCount;
    @NonNull
    public final ProfileImageView profileImage;

    private StoreHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView coinCount,
                               @NonNull ProfileImageView profileImage) {
        this.rootView = rootView;
        this.coinCount = coinCount;
        this.profileImage = profileImage;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreHeaderBinding bind(@NonNull View rootView) {
        return new StoreHeaderBinding((LinearLayout) rootView,
                Bindings.require(rootView, R.id.coinCount),
                Bindings.require(rootView, R.id.profileImage));
    }
}
