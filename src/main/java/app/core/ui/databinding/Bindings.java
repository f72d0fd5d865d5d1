package app.core.ui.databinding;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * Lookup shared by the binding classes: a view the layout must hold, or an error naming its id.
 */
final class Bindings {
    private Bindings() {
    }

    @NonNull
    static <T extends View> T require(@NonNull View rootView, @IdRes int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
