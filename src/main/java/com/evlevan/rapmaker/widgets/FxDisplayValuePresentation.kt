/*
 * Defines three distinct integer constants, 0 to 2, naming value presentation modes.
 */
package com.evlevan.rapmaker.widgets

object FxDisplayValuePresentation {
    const val INT = 0
    const val INT_ROUNDED = 1
    const val ONE_DECIMAL = 2
}
