package com.hello.hello.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.hello.models.DeepLink;

import app.builders.DeepLinkReceiverRegistration;

/**
 * The Local broadcast helper object.
 */
public class LocalBroadcastHelper {

    /**
     * The constant SHOW_MILESTONE.
     */
    public static final String SHOW_MILESTONE = "SHOW_MILESTONE";

    /**
     * Can handle deep link boolean.
     *
     * @param context  the context
     * @param deepLink the deep link
     * @return the boolean
     */
    public static boolean canHandleDeepLink(Context context, DeepLink deepLink) {
        // The deep link's identifier is used as the intent action, so only receivers registered
        // for that exact action match.
        final Intent intent = new Intent(deepLink.getDeepLinkIdentifier());

        // LocalBroadcastManager returns true when at least one registered receiver matched. A
        // false result means no screen in this process is listening, so the caller must handle the
        // link itself.
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Can handle fcm deep link boolean.
     *
     * @param context  the context
     * @param deepLink the deep link
     * @return the boolean
     */
    public static boolean canHandleFcmDeepLink(Context context, DeepLink deepLink) {
        // Same rule as canHandleDeepLink, but it matches on the identifier meant for push
        // notifications.
        final Intent intent = new Intent(deepLink.getFcmDeepLinkIdentifier());

        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Register the registration's receiver with its filter.
     *
     * @param context     the context
     * @param registration the registration
     */
    public static void sendBroadcast(Context context, DeepLinkReceiverRegistration registration) {
        // Receivers registered here stay registered until unregisterReceiver is called with the
        // same receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(registration.getReceiver(),
                registration.getFilter());
    }

    /**
     * Send show milestone.
     *
     * @param context the context
     */
    public static void sendShowMilestone(Context context) {
        // Delivered only inside this process and only to receivers already registered for
        // SHOW_MILESTONE.
        Intent intent = new Intent(SHOW_MILESTONE);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Unregister receiver.
     *
     * @param context  the context
     * @param receiver the receiver
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
