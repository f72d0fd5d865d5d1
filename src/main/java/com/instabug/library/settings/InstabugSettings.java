/*
 * Holds the SDK's in-memory configuration as one shared object: UI colors and theme,
 * welcome-message state, feature flags, the user email, callbacks, the locale choice, tags,
 * tracked views and a small set of file attachments. getInstance creates the object on first use,
 * and resetInstance drops it so the next getInstance builds a fresh one with every default
 * restored. Callers read and write fields through plain accessors, and only getInstance and
 * resetInstance are synchronized. A few setters apply rules of their own: tags skip null and the
 * text "null", the secure-window flag changes only on API 21 and up, and attachments are capped at
 * three, evicting the oldest first.
 */
package com.instabug.library.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.Nullable;

import com.instabug.library.Feature;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.OnSdkDismissCallback;
import com.instabug.library.OnSdkInvokedCallback;
import com.instabug.library.Platform;
import com.instabug.library.internal.storage.AttachmentsUtility;
import com.instabug.library.invocation.OnInvokeCallback;
import com.instabug.library.model.Report;
import com.instabug.library.ui.onboarding.WelcomeMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.WeakHashMap;

public class InstabugSettings {

    /**
     * Null until the first getInstance call, and null again after resetInstance.
     */
    private static InstabugSettings instance;
    /**
     * Maps each attachment URI to its type string in insertion order, which addAttachment relies
     * on to find the oldest entry.
     */
    private final LinkedHashMap<Uri, String> attachments;
    /**
     * Backed by a WeakHashMap, so holding a view here does not keep it alive; once the view is
     * garbage collected it leaves the set without a removeViews call.
     */
    private final Collection<View> viewsSet;
    private int primaryColor = 0xFF0D7AFF; // default blue
    private InstabugColorTheme colorTheme = InstabugColorTheme.InstabugColorThemeLight; // default light
    private int secondaryColor = 0xFFC5C6C7;
    private WelcomeMessage.State welcomeState = WelcomeMessage.State.LIVE;
    private boolean promptEnabled = true;
    /**
     * -2 is also the value resetSelectedIndex restores, so keep the two in step if this default
     * changes.
     */
    private int selectedIndex = -2;
    private boolean commentsEnabled = false;
    private boolean emailRequired = false;
    private boolean started;
    private boolean trackingEnabled = true;
    private boolean fabVisible = false;
    private boolean recordingEnabled = false;
    private int timeout = 30000;
    private @Nullable ArrayList<String> tags;
    private boolean secureWindow = false;
    private boolean logsEnabled = false;
    private boolean consentGiven = false;
    private Feature.State featureState = Feature.State.DISABLED;
    private boolean screenshotEnabled = true;
    @Nullable
    private String userEmail;
    @Platform
    private int platform = 2;
    @Nullable
    private OnSdkInvokedCallback invokedCallback;
    @Nullable
    private OnSdkDismissCallback dismissCallback;
    // invoke callback
    @Nullable
    private OnInvokeCallback invokeCallback;

    @Nullable
    private Report.OnReportCreatedListener reportCreatedListener;

    // custom locale, takes precedence over the system locale
    @Nullable
    private Locale customLocale;

    // locale to be set as a current locale for the SDK
    @Nullable
    private Locale currentLocale;

    // custom text placeholder
    @Nullable
    private InstabugCustomTextPlaceHolder textPlaceHolder;

    private long timestamp;

    private InstabugSettings() {
        // views
        viewsSet = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
        // tags
        tags = new ArrayList<>();

        // Initial capacity 3 matches the attachment cap that addAttachment enforces.
        attachments = new LinkedHashMap<>(3);

    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build a separate
     * instance.
     */
    public static synchronized InstabugSettings getInstance() {
        if (instance == null) {
            instance = new InstabugSettings();
        }
        return instance;
    }

    /**
     * Callers that still hold an earlier reference keep using the old object; only later
     * getInstance calls see the new one.
     */
    public static synchronized void resetInstance() {
        instance = null;
    }

    void setStarted(boolean started) {
        this.started = started;
    }

    boolean isStarted() {
        return started;
    }

    void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    void setFabVisible(boolean fabVisible) {
        this.fabVisible = fabVisible;
    }

    boolean isFabVisible() {
        return fabVisible;
    }

    void setReportCreatedListener(Report.OnReportCreatedListener reportCreatedListener) {
        this.reportCreatedListener = reportCreatedListener;
    }

    @Nullable
    Report.OnReportCreatedListener getReportCreatedListener() {
        return reportCreatedListener;
    }

    /*Getters*/
    public int getPrimaryColor() {
        return primaryColor;
    }

    public InstabugColorTheme getColorTheme() {
        return colorTheme;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public WelcomeMessage.State getWelcomeState() {
        return welcomeState;
    }

    public boolean isPromptEnabled() {
        return promptEnabled;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    /**
     * Reads the same field as isRecordingEnabled.
     */
    public boolean isRecordingEnabledFlag() {
        return recordingEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    @Nullable
    public ArrayList<String> getTags() {
        // Returns the stored list itself rather than a copy, so changes a caller makes alter the
        // stored tags until resetTags swaps in a new list.
        return tags;
    }

    public boolean isSecureWindow() {
        return secureWindow;
    }

    public boolean isLogsEnabled() {
        return logsEnabled;
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    public Feature.State getFeatureState() {
        return featureState;
    }

    public boolean isScreenshotEnabled() {
        return screenshotEnabled;
    }

    @Nullable
    public String getUserEmail() {
        return userEmail;
    }

    @Platform
    public int getPlatform() {
        return platform;
    }

    public @Nullable
    OnSdkInvokedCallback getInvokedCallback() {
        return invokedCallback;
    }

    public @Nullable
    OnSdkDismissCallback getDismissCallback() {
        return dismissCallback;
    }

    @Nullable
    public OnInvokeCallback getInvokeCallback() {
        return invokeCallback;
    }

    @Nullable
    public Locale getCurrentLocale() {
        return currentLocale;
    }

    @Nullable
    public InstabugCustomTextPlaceHolder getTextPlaceHolder() {
        return textPlaceHolder;
    }

    /*Setters*/
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setColorTheme(InstabugColorTheme colorTheme) {
        this.colorTheme = colorTheme;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setWelcomeState(WelcomeMessage.State welcomeState) {
        this.welcomeState = welcomeState;
    }

    public void setPromptEnabled(boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void resetSelectedIndex() {
        this.selectedIndex = -2;
    }

    public void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    // Views
    public void addViews(/*nullable*/ View... views) {
        if (viewsSet != null) {
            // A null varargs array becomes an empty one, so the call adds nothing instead of
            // throwing from Arrays.asList.
            if (views == null) {
                views = new View[0];
            }
            // Adding a view that is already present changes nothing, because the backing
            // collection is a set.
            viewsSet.addAll(Arrays.asList(views));
        }
    }

    public void removeViews(/*nullable*/ View... views) {
        if (viewsSet != null) {
            if (views == null) {
                views = new View[0];
            }
            // Each listed view is removed if present; views that are not in the set are ignored.
            viewsSet.removeAll(Arrays.asList(views));
        }
    }

    /**
     * Returns the live weak-keyed set, so entries can disappear between calls as their views are
     * collected.
     */
    public Collection<View> getViews() {
        return viewsSet;
    }

    // tags
    public void addTags(/*nullable*/ String... tags) {
        if (this.tags != null && tags != null) {
            for (String tag : tags) {
                // Skips both null and the literal string "null". For example, addTags("a", null,
                // "null", "b") stores ["a", "b"]. Repeated tags are kept, since the list does no
                // deduplication.
                if (tag != null && !tag.equals("null"))
                    this.tags.add(tag);
            }
        }
    }

    public void resetTags() {
        // Replaces the list instead of clearing it, so a list obtained earlier from getTags still
        // holds the old tags.
        tags = new ArrayList<>();
    }

    public void setSecureWindow(boolean secureWindow) {
        // Below API 21 the call is ignored and the flag keeps its previous value, which is false
        // by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            this.secureWindow = secureWindow;
    }

    public void setLogsEnabled(boolean logsEnabled) {
        this.logsEnabled = logsEnabled;
    }

    public void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }

    public void setFeatureState(Feature.State featureState) {
        this.featureState = featureState;
    }

    public void setScreenshotEnabled(boolean screenshotEnabled) {
        this.screenshotEnabled = screenshotEnabled;
    }

    public void setUserEmail(@Nullable String userEmail) {
        this.userEmail = userEmail;
    }

    public void setPlatform(@Platform int platform) {
        this.platform = platform;
    }

    public void setInvokedCallback(@Nullable OnSdkInvokedCallback invokedCallback) {
        this.invokedCallback = invokedCallback;
    }

    public void setDismissCallback(@Nullable OnSdkDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setInvokeCallback(@Nullable OnInvokeCallback invokeCallback) {
        this.invokeCallback = invokeCallback;
    }

    public Locale getLocale(Context context) {
        // A locale set through setCustomLocale takes priority over the device configuration.
        // Setting it back to null makes this method fall back to the system locale again.
        if (customLocale != null) return customLocale;
        // From API 24 the configuration carries a locale list, and entry 0 is the user's primary
        // choice. Older versions only expose the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public void setCustomLocale(Locale customLocale) {
        this.customLocale = customLocale;
    }

    public void setCurrentLocale(Locale currentLocale) {
        // Stored separately from customLocale; getLocale never reads this value.
        this.currentLocale = currentLocale;
    }

    public void setTextPlaceHolder(InstabugCustomTextPlaceHolder textPlaceHolder) {
        this.textPlaceHolder = textPlaceHolder;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public long getTimestamp(){
        return timestamp;
    }

    /**
     * Adds the given attachment, keeping at most 3 attachments
     * @param filePath the file path
     * @param attachmentType the attachment type
     */
    public void addAttachment(Uri filePath, String attachmentType) {
        if(attachments != null) {
            // A file that fails the size check, using the 5.0 limit passed here, is silently not
            // added and no existing entry is evicted.
            if(AttachmentsUtility.validateFileSize(filePath, 5.0)) {
                // Eviction happens only when the map is full and the URI is new. For example, with
                // A, B and C stored, adding D removes A and leaves B, C, D. Adding B again instead
                // keeps A, B, C and only updates B's type, and B keeps its place in the order.
                if(attachments.size() == 3 && !attachments.containsKey(filePath)) {
                    // automatically drop the oldest item added
                    Uri oldestAttachmentKey = attachments.keySet().iterator().next();
                    attachments.remove(oldestAttachmentKey);
                }
                attachments.put(filePath, attachmentType);
            }

        }
    }

    /**
     * Clears all the attachments added
     */
    public void clearAttachments() {
        if(attachments != null) {
            attachments.clear();
        }
    }

    /**
     * Returns all the attachments added
     */
    public LinkedHashMap<Uri, String> getAttachments() {
        // Returns the live map, so callers see later additions and can change the stored
        // attachments directly.
        return attachments;
    }
}
