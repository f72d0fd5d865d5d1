/*
 * Adapts a loading indicator to Kotlin's no-argument function type, so the leaders header can hand
 * it to ProfileImageView.bindUser as a callback; each invoke sets the indicator GONE.
 */
package com.hello.hello.personas.persona_folio;

import android.view.View;

import com.hello.hello.helpers.themed.HLoadingIndicator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hides the given loading indicator when invoked; returns Unit.
 */
class HideIndicatorAction implements Function0<Unit> {

    private final HLoadingIndicator indicator;

    HideIndicatorAction(HLoadingIndicator loadingIndicator) {
        this.indicator = loadingIndicator;
    }

    @Override
    public Unit invoke() {
        indicator.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

}
