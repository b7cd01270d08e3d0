package com.evlevan.rapmaker.controllers

import com.evlevan.rapmaker.native_.NativeEngine

import java.io.File

/**
 * Hands the metronome's regular tick and its cycle (accent) tick to the engine when created.
 */
class LoadMetronomeTask(tickFile : File, cycleTickFile : File) {
    init {
        NativeEngine.loadMetronomeFiles(tickFile.path, cycleTickFile.path)
    }
}
