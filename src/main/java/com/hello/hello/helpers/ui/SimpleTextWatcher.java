package com.hello.hello.helpers.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher with empty method bodies, so that subclasses override only the callbacks they use
 * (most of them only afterTextChanged).
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Intentionally empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Intentionally empty
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Intentionally empty
    }
}
