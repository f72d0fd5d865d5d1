/*
 * Static helpers that open a URL and put an announcement's fragment into the activity's container.
 * showAnnouncement picks the fragment kind from the announcement type and builds it from the first
 * announcement item. Both kinds go through replaceFragment with their own animations. openUrl
 * shows a localized error toast when a URL cannot be opened.
 */
package com.instabug.survey.announcements.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.library.Instabug;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.URLUtil;
import com.instabug.survey.R;
import com.instabug.survey.common.models.Announcement;
import com.instabug.survey.common.models.AnnouncementItem;
import com.instabug.survey.common.ui.announcement.dialog.DialogAnnouncementFragment;
import com.instabug.survey.common.ui.announcement.slideup.SlidingAnnouncementFragment;

public class AnnouncementNavigator {
    /**
     * A null context does nothing. A URL that URLUtil.resolve turns into null, or one that no
     * installed activity can view, shows the same localized redirect-error toast instead of
     * launching anything.
     */
    public static void openUrl(Context context, String url) {
        if (context != null) {
            String resolvedURL = URLUtil.resolve(url);
            if (resolvedURL != null) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resolvedURL));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    showToast(context, LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.ib_announcement_redirect_error, context));
                }
            } else {
                showToast(context, LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.ib_announcement_redirect_error, context));
            }
        }
    }

    private static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Types other than 100 and 101 add no fragment, and a null announcement throws.
     */
    public static void showAnnouncement(FragmentManager fragmentManager, Announcement announcement) {
        // 100 is the sliding presentation, 101 the dialog one
        switch (announcement.getType()) {
            case 100:
                showSlidingAnnouncement(fragmentManager, announcement, R.anim.instabug_anim_flyin_from_bottom, R.anim.instabug_anim_flyout_to_bottom);
                break;
            case 101:
                showDialogAnnouncement(fragmentManager, announcement);
                break;
        }
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int startAnim, int entryAnim) {
        // Both animation ids are applied to the transaction on the container; 0 means no
        // animation.
        fragmentManager.beginTransaction().setCustomAnimations(startAnim, entryAnim).t(R.id.instabug_fragment_container, fragment).j();
    }

    private static void showDialogAnnouncement(FragmentManager fragmentManager, Announcement announcement) {
        // Only the first announcement item is used, so an empty item list makes get(0) fail; the
        // dialog appears without animations.
        replaceFragment(fragmentManager, DialogAnnouncementFragment.newInstance((AnnouncementItem) announcement.getAnnouncementItems().get(0)), 0, 0);
    }

    private static void showSlidingAnnouncement(FragmentManager fragmentManager, Announcement announcement, int startAnim, int endAnim) {
        // Slides in from and out to the bottom with the animation ids that showAnnouncement
        // passes.
        replaceFragment(fragmentManager, SlidingAnnouncementFragment.newInstance((AnnouncementItem) announcement.getAnnouncementItems().get(0)), startAnim, endAnim);
    }
}
