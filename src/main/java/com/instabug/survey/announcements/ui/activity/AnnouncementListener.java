/*
 * Reports an announcement's end as a dismissal or a submission.
 */
package com.instabug.survey.announcements.ui.activity;

import com.instabug.survey.common.models.Announcement;

public interface AnnouncementListener {
    void dismiss(Announcement announcement);

    void submit(Announcement announcement);
}
