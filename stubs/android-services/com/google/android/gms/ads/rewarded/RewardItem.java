/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads SDK, not served).
 * The app reads nothing from the reward, so it carries nothing.
 */
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
