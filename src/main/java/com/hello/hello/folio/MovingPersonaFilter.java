package com.hello.hello.folio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hello.application.R;
import com.hello.hello.helpers.views.PersonaIconView;
import com.hello.hello.personas.PersonasView;

public class MovingPersonaFilter extends FrameLayout {
    private final String TAG = MovingPersonaFilter.class.getSimpleName();

    private PersonasView personasView;
    private PersonaIconView allPersonasIcon;
    private LinearLayout filterLayout;
    private LinearLayout promptLayout;

    private float progress;

    public MovingPersonaFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.folio_fragment_persona_filter, this);

        allPersonasIcon = (PersonaIconView) findViewById(R.id.folio_fragment_persona_filter_all_personas);
        personasView = (PersonasView) findViewById(R.id.folio_fragment_persona_filter_personas_view);
        filterLayout = (LinearLayout) findViewById(R.id.folio_fragment_persona_filter_layout);
        promptLayout = (LinearLayout) findViewById(R.id.folio_fragment_first_time_user_prompt);

        allPersonasIcon.setPersonaId(-3);
        // Height is still 0 before layout, so this call only marks the filter visible with no
        // translation.
        setProgress(1);
    }

    /**
     * Set how much of the view should be visible
     * @param progress 0.0 = the view should be fully hidden, 1.0 = the view should be fully visible
     * @return The offset (in pixels) from the fully visible layout (offset = 0), the full height if not visible at all
     */
    public float setProgress(float progress) {
        this.progress = Math.max(0.0f, Math.min(1.0f, progress));

        // The raw argument is tested here, so only an exact 0 hides the view. The early return
        // leaves the previous translation in place.
        if (progress == 0.0f) {
            setVisibility(INVISIBLE);
            return getHeight();
        } else {
            setVisibility(VISIBLE);
            // Example: progress 0.25 with height 200 gives translation 150. The view moves up 150
            // px, and 150 is returned for callers to offset content.
            float translation = (1 - this.progress) * getHeight();
            setTranslationY(-translation);
            return translation;
        }
    }

    public PersonaIconView getAllPersonasIconView() {
        return allPersonasIcon;
    }

    public PersonasView getFilterPersonasView() {
        return personasView;
    }
}
