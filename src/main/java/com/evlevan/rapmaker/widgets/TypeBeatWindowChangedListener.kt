/*
 * Declares a single callback that receives a changed type beat bar index.
 */
package com.evlevan.rapmaker.widgets

interface TypeBeatWindowChangedListener {
    fun onTypeBeatBarIndexChanged(barIndex: Int)
}
