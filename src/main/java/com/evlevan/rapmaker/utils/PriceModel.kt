package com.evlevan.rapmaker.utils

/**
 * Enumerates four pricing modes: Inactive, Free, Premium and VideoReward.
 */
enum class PriceModel {
    Inactive,
    Free,
    Premium,
    VideoReward
}
