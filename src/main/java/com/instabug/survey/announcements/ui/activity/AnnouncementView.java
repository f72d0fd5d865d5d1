/*
 * Contract for the announcement screen: hide it, and set or animate its container height.
 */
package com.instabug.survey.announcements.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.library.core.ui.BaseContract;

public interface AnnouncementView extends BaseContract.View<AppCompatActivity> {

    void hideAnnouncement(boolean noAnim);

    void setHeight(int height);

    void animateHeight(int height);
}
