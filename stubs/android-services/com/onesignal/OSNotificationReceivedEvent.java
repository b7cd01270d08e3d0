/*
 * Stand-in for com.onesignal.OSNotificationReceivedEvent (OneSignal push SDK, not served): a
 * notification arriving while the app is in the foreground. No notification arrives through the
 * stand-in, and it displays none, so complete has nothing to do.
 */
package com.onesignal;

public final class OSNotificationReceivedEvent {
    private final OSNotification notification;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notificationToDisplay) {
    }
}
