package com.hello.hello.builders.dialog_builder;

/**
 * This interface is called when an option is selected.
 */
public interface IndexSelectListener {

    /**
     * This is called when an option is selected.
     * @param option The index of the picked option.
     */
    void onIndexSelected(int option);
}
