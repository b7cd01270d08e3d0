/*
 * Stand-in for com.onesignal.OneSignal (OneSignal push SDK, not served). No push service exists
 * here: it keeps the app id and the handlers the app sets. A run delivers the opening of a
 * notification with deliverNotificationOpened(additionalData, launchURL), which hands it to the
 * opened handler at once, on the calling thread (call it from the main thread).
 * Example: OneSignal.deliverNotificationOpened(JSONObject("{\"page\":\"...\"}"), null)
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {
    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;
    private static OSNotificationWillShowInForegroundHandler notificationWillShowInForegroundHandler;

    private OneSignal() {
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        notificationWillShowInForegroundHandler = handler;
    }

    /**
     * Stand-in only: the user opened a notification carrying additionalData and/or launchURL
     * (either may be null). Returns false when the app has set no opened handler.
     */
    public static boolean deliverNotificationOpened(JSONObject additionalData, String launchURL) {
        OSNotificationOpenedHandler handler = notificationOpenedHandler;
        if (handler == null) {
            return false;
        }
        handler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData, launchURL)));
        return true;
    }
}
