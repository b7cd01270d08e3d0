/*
 * Formats durations and byte counts for display. Both decimal formats use US symbols, so the
 * separator is always a dot whatever the device locale.
 */
package com.evlevan.rapmaker.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object StringUtils{

    /**
     * Private two-decimal format whose only user here is getPresentableFileSize.
     */
    private val fileSizeFormat = DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US))
    val oneDecimalFormat = DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US))

    /**
     * timeInMs is truncated to Int before dividing. Example: 3725000 ms gives "1:02:05", and 65000
     * ms with needZeroForMinutes false gives "1:05". After hours, minutes always take two digits.
     */
    fun convertTimeToPresentableString(timeInMs: Long, needZeroForMinutes: Boolean): String {
        var seconds = timeInMs.toInt() / 1000
        val elapsedSeconds = seconds % 60
        seconds /= 60
        val elapsedMins = seconds % 60
        seconds /= 60
        val elapsedHours = seconds
        var resultString = ""
        if (elapsedHours > 0) {
            resultString = "$resultString$elapsedHours:"
        }
        // With needZeroForMinutes true, 65000 ms gives "01:05"; seconds below are always padded to
        // two digits.
        if (elapsedMins < 10 && (needZeroForMinutes || elapsedHours > 0)) {
            resultString += "0"
        }
        resultString += "$elapsedMins:"
        if (elapsedSeconds < 10) {
            resultString += "0"
        }
        resultString += "$elapsedSeconds"

        return resultString
    }

    fun getPresentableFileSize(fileSizeLong: Long): String {
        var newFileSize = fileSizeLong.toDouble()
        val fileSizeSuffix = arrayOf("B", "KB", "MB", "GB")
        var index = 0
        // Divides by 1024 while at least 1024 remains, capped at GB: 1536 gives "1.50 KB", 1023
        // gives "1023.00 B", and 2^40 bytes stays at "1024.00 GB".
        while (newFileSize.toLong() / 1024 > 0) {
            newFileSize /= 1024f
            index++
            if (index == fileSizeSuffix.size - 1) {
                break
            }
        }
        return fileSizeFormat.format(newFileSize) + " " + fileSizeSuffix[index]
    }
}
