package com.evlevan.rapmaker.utils

/**
 * Single-method callback that carries no data; implementers learn only that a change happened.
 */
interface RewardedAdUnlockListener {
    fun onRewardedAdUnlockChanged()
}
