package com.hello.hello.personas.persona_folio;

import android.view.View;

import com.hello.hello.helpers.themed.HLoadingIndicator;

import i.c0.b.a;

/**
 * Hides the given loading indicator when invoked; the return value is always null.
 */
class HideIndicatorAction implements a {

    private final HLoadingIndicator indicator;

    HideIndicatorAction(HLoadingIndicator loadingIndicator) {
        this.indicator = loadingIndicator;
    }

    @Override
    public Object a() {
        indicator.setVisibility(View.GONE);
        return null;
    }

}
