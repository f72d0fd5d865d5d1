package com.hello.hello.builders.dialog_builder;

import com.hello.hello.enums.ActionOption;

/**
 * This interface is called when an option is selected.
 */
public interface OptionSelectListener {

    /**
     * This is called when an option is selected.
     * @param option The option picked.
     */
    void onOptionSelected(ActionOption option);
}
