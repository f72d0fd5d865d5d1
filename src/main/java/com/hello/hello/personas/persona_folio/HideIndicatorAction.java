package com.hello.hello.personas.persona_folio;

import android.view.View;

import com.hello.hello.helpers.themed.HLoadingIndicator;

import kotlin.jvm.functions.Function0;

/**
 * Hides the given loading indicator when invoked; the return value is always null.
 */
class HideIndicatorAction implements Function0<Object> {

    private final HLoadingIndicator indicator;

    HideIndicatorAction(HLoadingIndicator loadingIndicator) {
        this.indicator = loadingIndicator;
    }

    @Override
    public Object invoke() {
        indicator.setVisibility(View.GONE);
        return null;
    }

}
