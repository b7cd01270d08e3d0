/*
 * Integer transport-state codes: -1 is transportInvalid, and the other states count up from zero.
 */
package com.evlevan.rapmaker.native_

object TransportState {
    const val transportInvalid = -1
    const val transportStopped = 0
    const val transportPlaying = 1
    const val transportWillRecord = 2
    const val transportRecording = 3
}
