/*
 * Describes one FAQ item: its question and answer as Android string resource ids, resolved to text
 * on each call through the application's resources, its section, its position in the list and a
 * mutable expanded flag for display.
 */
package com.hello.hello.models;

import com.hello.hello.enums.FaqQuestion;
import com.hello.hello.enums.FaqSection;
import com.hello.hello.main.HelloApplication;

public class FaqEntry {

    private final FaqSection section;

    private final int questionId;
    private final int answerId;

    private final int position;

    /**
     * Starts false and changes only through setExpanded.
     */
    private boolean expanded;

    public FaqEntry(int position, FaqSection section, int questionId, int answerId) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.section = section;
        this.position = position;

    }

    /**
     * Resolves the text on every call, so it follows the current locale; an id unknown to the
     * resources makes getString throw Resources.NotFoundException.
     */
    public String getAnswer() {
        return HelloApplication.getInstance().getResources().getString(answerId);
    }

    public String getQuestion() {
        return HelloApplication.getInstance().getResources().getString(questionId);
    }

    public FaqSection getSection() {
        return section;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Looks up the section at this entry's position through FaqQuestion and returns true when that
     * lookup gives null or a section whose getPosition differs from this entry's section.
     */
    public boolean isFirstInSection() {
        final FaqSection prevSection = FaqQuestion.Companion.sectionAt(position);
        return prevSection == null || prevSection.getPosition() != section.getPosition();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
