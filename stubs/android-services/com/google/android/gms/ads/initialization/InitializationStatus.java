/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads
 * SDK, not served). The app reads nothing from it, so it carries nothing.
 */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
