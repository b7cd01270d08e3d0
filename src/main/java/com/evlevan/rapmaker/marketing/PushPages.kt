package com.evlevan.rapmaker.marketing

/**
 * Groups two fixed page names as read-only string values in one object.
 */
object PushPages {
    val storeTypeBeats = "Beats"
    val subscription = "Subscription"
}
