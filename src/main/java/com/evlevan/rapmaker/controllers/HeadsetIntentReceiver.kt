package com.evlevan.rapmaker.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evlevan.rapmaker.native_.NativeEngine

/**
 * Receives android.intent.action.HEADSET_PLUG. Its "state" extra is 0 when the headset is
 * unplugged, so the output is then the speaker.
 */
class HeadsetIntentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NativeEngine.setSpeakerOutput(intent.getIntExtra("state", 0) == 0)
    }
}
