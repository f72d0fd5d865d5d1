package com.hello.hello.models;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hello.hello.enums.DeepLinkTarget;
import com.hello.hello.main.ParentActivity;
import com.hello.hello.service.LocalBroadcastHelper;

/**
 * Parsed deep link: a target plus optional data parts. A network string has the form
 * "<target>:<part>#<part>".
 */
public class DeepLink {

    private static final String TAG = "DeepLink";

    /**
     * Shared sentinel returned for every input that cannot be parsed.
     */
    public static final DeepLink UNKNOWN = new DeepLink(DeepLinkTarget.UNKNOWN, null);

    private DeepLinkTarget type;

    private String rawData = null;
    private String[] data = null;

    private DeepLink() {
    }

    public DeepLink(DeepLinkTarget type, String data) {
        this.type = type;
        this.rawData = data;
        // A null data string leaves data null, so getData returns null for every index.
        if  (data != null) {
            this.data = new String[] {data};
        }
    }

    /**
     * Create an instance of {@link DeepLink} from an {@link Intent}.
     * @param intent a delegated click intent with deep link data
     * @return an instance of DeepLink representing the intent
     */
    public static DeepLink fromIntentData(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return DeepLink.UNKNOWN;
        }

        return fromUri(intent.getData());
    }

    public static DeepLink fromNetworkString(String data) {
        if (TextUtils.isEmpty(data)) {
            return DeepLink.UNKNOWN;
        }

        // Limit 2 keeps any later colons inside the data. For example, "name:abc#2" gives target
        // "name", rawData "abc#2" and data ["abc", "2"]. Without a colon, only the type is set.
        String[] parts = data.split(":", 2);
        DeepLink deepLink = new DeepLink();
        deepLink.setType(DeepLinkTarget.Companion.parseDeepLink(parts[0]));

        if (parts.length > 1) {
            deepLink.rawData = parts[1];
            deepLink.setData(parts[1].split("#"));
        }

        return deepLink;
    }

    /**
     * Only the "deeplink" authority is accepted. A path "/name:abc" splits into ["", "name:abc"],
     * and everything after the first slash is parsed whole.
     */
    public static DeepLink fromUri(Uri uri) {
        String uriString = "DeepLink uri: " + uri.toString();
        if (TextUtils.equals(uri.getAuthority(), "deeplink")) {
            String path = uri.getPath();
            String pathString = "DeepLink uri path: " + path;
            if (path != null) {
                String[] pathSegments = path.split("/", 2);
                if (pathSegments.length > 1) {
                    String pathSegmentString = "parsing deep link from path segment: " + pathSegments[1];
                    return DeepLink.fromNetworkString(pathSegments[1]);
                }
            }
        }
        return DeepLink.UNKNOWN;
    }

    /**
     * Parses a delegated click action string into a {@link DeepLink} object and handles it with the given
     * activity. If the deep link isn't handled right away, a new {@link ParentActivity} is started with the
     * delegated click action as an extra.
     *
     * @param activity the activity to launch the new {@link ParentActivity} from
     * @param deepLinkData the delegated click action data
     */
    public static void handleDeepLinkFromNetworkString(Activity activity, String deepLinkData) {
        // ParentActivity receives the unparsed string and parses it again from this extra. Targets
        // that resolve to UNKNOWN are dropped without starting anything.
        Bundle bundle = new Bundle();
        bundle.putString("delegated_click_action", deepLinkData);

        String deepLinkParseString = "parsing deep link from network string: " + deepLinkData;
        final DeepLink deepLink = DeepLink.fromNetworkString(deepLinkData);

        if (deepLink.getType() != DeepLinkTarget.UNKNOWN) {
            if (LocalBroadcastHelper.canHandleFcmDeepLink(activity, deepLink)) {
                return;
            }

            if (activity == null) {
                Log.e(TAG, "Activity cannot be null, cannot launch new activity with null context.");
                return;
            }

            // The deep link wasn't handled yet, so start a new ParentActivity to handle it.
            Intent activityIntent = ParentActivity.createIntent(activity);
            // CLEAR_TOP closes activities above an existing ParentActivity in the task instead of
            // stacking another on top.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityIntent.putExtras(bundle);
            activity.startActivity(activityIntent);
        }
    }

    /**
     * A convenience method to create a simple Uri to be used to determine deep links from strings.
     * Used to turn existing deep link string identifiers into URIs to be able to parse into DeepLinks.
     */
    public static Uri uriForDeepLink(String deepLinkIdentifier) {
        return new Uri.Builder()
                .authority("deeplink")
                .path(deepLinkIdentifier)
                .build();
    }

    /**
     * Returns null when there is no data or the index is outside 0 to length - 1.
     */
    public String getData(int index) {
        if (data != null && index >= 0 && index < data.length) {
            return data[index];
        }
        return null;
    }

    public String getDeepLinkIdentifier() {
        return type.getDeepLinkId();
    }

    /**
     * Appends the raw data after a comma when present, e.g. "<id>,abc#2".
     */
    public String getFcmDeepLinkIdentifier() {
        String identifier = type.getGcmDeepLinkId();
        if (!TextUtils.isEmpty(rawData)) {
            identifier += "," + rawData;
        }

        return identifier;
    }

    public String getRawData() {
        return rawData;
    }

    public DeepLinkTarget getType() {
        return type;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public void setType(DeepLinkTarget type) {
        this.type = type;
    }

}
