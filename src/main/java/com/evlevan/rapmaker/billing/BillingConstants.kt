/*
 * Product identifiers for the two premium subscriptions, grouped so billing code can test
 * membership.
 */
package com.evlevan.rapmaker.billing

const val SKU_PREMIUM_MONTHLY = "com.evlevan.rapmaker.premium.monthly"
const val SKU_PREMIUM_YEARLY = "com.evlevan.rapmaker.premium.yearly"

val premiumProductIds = arrayOf(SKU_PREMIUM_MONTHLY, SKU_PREMIUM_YEARLY)
