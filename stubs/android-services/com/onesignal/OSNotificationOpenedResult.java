/*
 * Stand-in for com.onesignal.OSNotificationOpenedResult (OneSignal push SDK, not served): what
 * the opened handler receives, the notification the user opened.
 */
package com.onesignal;

public final class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
