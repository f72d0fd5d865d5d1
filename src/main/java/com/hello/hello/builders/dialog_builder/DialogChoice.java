package com.hello.hello.builders.dialog_builder;

/**
 * A choice with an id and a label.
 */
public class DialogChoice {

    private int id;
    private String label;

    /**
     * Id and label are fixed at construction; there are no setters.
     */
    public DialogChoice(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
