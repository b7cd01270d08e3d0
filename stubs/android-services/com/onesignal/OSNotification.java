/*
 * Stand-in for com.onesignal.OSNotification (OneSignal push SDK, not served): the payload of a
 * notification, its additional data (may be null) and launch URL (may be null).
 */
package com.onesignal;

import org.json.JSONObject;

public final class OSNotification {
    private final JSONObject additionalData;
    private final String launchURL;

    OSNotification(JSONObject additionalData, String launchURL) {
        this.additionalData = additionalData;
        this.launchURL = launchURL;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public String getLaunchURL() {
        return launchURL;
    }
}
