/*
 * Builds endpoints for listing, viewing and deleting notifications, resetting a group counter, and
 * updating notification preferences. Each method creates a fresh EndpointBuilder, uses GET for
 * listing and POST for changes, and returns the built Endpoint without sending it. The three
 * group-based methods share one rule: a null group, or one whose network string is empty, is
 * turned into null so that addParamIfNotEmpty leaves out the notificationTypeGroup parameter.
 * deleteNotifications reads its ids from the shared UserDataManager singleton rather than from an
 * argument, so that list must be filled before the call.
 */
package com.hello.hello.service.api;

import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl.NotificationPreferences;
import com.hello.hello.service.api.paging.PageControl;

public class NotificationRequests {

    public Endpoint deleteNotifications() {
        return new EndpointBuilder()
                .usePost()
                .setPath("/notification/deletemodal")
                .addParam("notificationIds", UserDataManager.getInstance().getModalsToDelete())
                .build();
    }

    /**
     * Mapping an empty network string to null means the request then carries no group filter at
     * all, instead of an empty value; pageControl is passed as a single parameter object.
     */
    public Endpoint listWithSystemGroup(PageControl pageControl, boolean activeOnly, NotificationGroup notificationTypeGroup) {
        final String notificationTypeGroupString =
                (notificationTypeGroup == null || notificationTypeGroup.getNetworkString().isEmpty())
                        ? null
                        : notificationTypeGroup.getNetworkString();
        return new EndpointBuilder()
                .useGet()
                .setPath("/notification/listwithsystemgroup")
                .addParam("pageControl", pageControl)
                .addParam("activeOnly", activeOnly)
                .addParamIfNotEmpty("notificationTypeGroup", notificationTypeGroupString)
                .addParamIfNotEmpty("unviewedFirst", false)
                .build();
    }

    /**
     * The same null-or-empty group rule applies here; with no group the POST carries no parameters
     * at all, since this is its only parameter.
     */
    public Endpoint resetCounter(NotificationGroup notificationTypeGroup) {
        final String notificationTypeGroupString =
                (notificationTypeGroup == null || notificationTypeGroup.getNetworkString().isEmpty())
                        ? null
                        : notificationTypeGroup.getNetworkString();
        return new EndpointBuilder()
                .usePost()
                .setPath("/notification/resetcounter")
                .addParamIfNotEmpty("notificationTypeGroup", notificationTypeGroupString)
                .build();
    }

    /**
     * Sends eleven enable flags, one for each getter, to the same path that updateLimitPreferences
     * uses; neither method sends the other's flags. preferences must be non-null because every
     * getter is called on it.
     */
    public Endpoint updatePreferences(NotificationPreferences preferences) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/updatenotificationpreferences")
                .addParam("enableConnectionNotifications", preferences.isReceiveConnectionNotifications())
                .addParam("enableFriendAcceptNotifications", preferences.isReceiveFriendAcceptNotifications())
                .addParam("enableFriendRequestNotifications", preferences.isReceiveFriendRequestNotifications())
                .addParam("enableProfileNotifications", preferences.isReceiveProfileNotifications())
                .addParam("enableIcebreakerNotifications", preferences.isReceiveIcebreakerMessages())
                .addParam("enableHelloUpdateNotifications", preferences.isReceiveHelloNetworkMessages())
                .addParam("enableCommunityNotifications", preferences.isReceiveCommunityNotifications())
                .addParam("enableCommunityLeaderNotifications", preferences.isReceiveCommunityLeaderNotifications())
                .addParam("enableNotificationsForHeartedJots", preferences.isReceiveHeartedJotNotifications())
                .addParam("enableNotificationsForCommentedJots", preferences.isReceiveCommentedJotNotifications())
                .addParam("enableNotificationsForAnyCommentedJots", preferences.isReceiveAnyCommentedJotNotifications()).build();
    }

    /**
     * Sends only the two limit flags; preferences must be non-null.
     */
    public Endpoint updateLimitPreferences(NotificationPreferences preferences) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/user/updatenotificationpreferences")
                .addParam("enableLimitNotificationsForComments", preferences.isReceiveLimitedCommentNotifications())
                .addParam("enableLimitNotificationsForHearts", preferences.isReceiveLimitedHeartNotifications()).build();
    }

    /**
     * notificationId is passed as-is, with no empty check of the kind ContentRequests makes.
     */
    public Endpoint viewNotification(String notificationId) {
        return new EndpointBuilder()
                .usePost()
                .setPath("/notification/view")
                .addParam("notificationId", notificationId)
                .build();
    }

    /**
     * Follows the same group rule; with a null or empty group the POST goes out with no
     * parameters.
     */
    public Endpoint viewAllWithSystemGroup(NotificationGroup notificationTypeGroup) {
        final String notificationTypeGroupString =
                (notificationTypeGroup == null || notificationTypeGroup.getNetworkString().isEmpty())
                        ? null
                        : notificationTypeGroup.getNetworkString();
        return new EndpointBuilder()
                .usePost()
                .setPath("/notification/viewallwithsystemgroup")
                .addParamIfNotEmpty("notificationTypeGroup", notificationTypeGroupString)
                .build();
    }
}
