/*
 * Handles an announcement that is dismissed or submitted, and sizes the activity's container.
 * dismiss and submit mark the announcement and hand it to the finish callback from SurveySettings.
 * handleAnnouncementEnd then stores it and records the show time. On a background thread it starts
 * the submitter service and asks the view to hide. The view is read through view.get(), which can
 * return null, so each method checks it first.
 */
package com.instabug.survey.announcements.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.announcements.network.AnnouncementJsonSerializer;
import com.instabug.survey.announcements.network.InstabugAnnouncementSubmitterService;
import com.instabug.survey.callbacks.OnFinishCallback;
import com.instabug.survey.common.models.Announcement;
import com.instabug.survey.common.settings.AnnouncementSettings;
import com.instabug.survey.display.ViewHeightCalculator;
import com.instabug.survey.settings.SurveySettings;
import com.instabug.survey.ui.ViewType;

import org.json.JSONException;

public class AnnouncementPresenter extends BasePresenter<AnnouncementView> {

    public AnnouncementPresenter(AnnouncementView view) {
        super(view);
    }

    /**
     * Arguments are built before onFinish runs, so a JSONException from serialize skips the
     * callback and is only logged; with no callback set, nothing happens.
     */
    private void notifyOnFinish(final Announcement announcement, String status) {
        OnFinishCallback onFinishCallback = SurveySettings.getOnFinishCallback();
        if (onFinishCallback != null) {
            try {
                onFinishCallback.onFinish(Long.toString(announcement.getId()), status, AnnouncementJsonSerializer.serialize(announcement, status));
            } catch (JSONException e) {
                InstabugSDKLogger.e(this, "Something went wrong during parsing Announcement object in onFinishCallback", e);
            }
        }
    }

    private void handleAnnouncementEnd(final Announcement announcement) {
        // The cache and last-shown time are updated before the view check, so they are recorded
        // even when the view is already gone.
        AnnouncementCacheManager.updateAnnouncement(announcement);

        if (AnnouncementSettings.getInstance() != null)
            AnnouncementSettings.getInstance().setLastShownTime(TimeUtils.currentTimeMillis());

        final AnnouncementView announcementView = view.get();
        if (announcementView == null || announcementView.getViewContext() == null) {
            return;
        }
        // The hide call below happens off the UI thread; hideAnnouncement switches back to the UI
        // thread itself.
        InstabugCore.doOnBackground(new Runnable() {
            @Override
            public void run() {
                // Type 100 (sliding) announcements have their cached assets deleted, and other
                // types keep them.
                if (announcement.getType() == 100) {
                    AnnouncementCacheManager.deleteAnnouncementAssets();
                }
                InstabugAnnouncementSubmitterService.start(announcementView.getViewContext(), new Intent(announcementView.getViewContext(), InstabugAnnouncementSubmitterService.class));
                announcementView.hideAnnouncement(false);
            }
        });
    }

    /**
     * A null announcement is ignored; the state is set before notifying so the cache update stores
     * the dismissed state.
     */
    public void dismiss(Announcement announcement) {
        if (announcement != null) {
            announcement.setDismissed();
            notifyOnFinish(announcement, "DISMISSED");
            handleAnnouncementEnd(announcement);
        }
    }

    public void updateHeight(boolean withAnimation) {
        AnnouncementView announcementView = view.get();
        if (announcementView != null && announcementView.getViewContext() != null) {
            FragmentActivity activity = announcementView.getViewContext();
            if (activity != null) {
                // The height comes from ViewHeightCalculator for the SECONDARY view type;
                // withAnimation picks the 300 ms animation over an immediate set.
                int navBarAndStatusBarHeight = ViewHeightCalculator.getHeight(activity, ViewType.SECONDARY);
                if (withAnimation) announcementView.animateHeight(navBarAndStatusBarHeight);
                else announcementView.setHeight(navBarAndStatusBarHeight);
            }
        }
    }

    /**
     * Same flow as dismiss, with the SUBMITTED status.
     */
    public void submit(Announcement announcement) {
        if (announcement != null) {
            announcement.setSubmitted();
            notifyOnFinish(announcement, "SUBMITTED");
            handleAnnouncementEnd(announcement);
        }
    }
}
