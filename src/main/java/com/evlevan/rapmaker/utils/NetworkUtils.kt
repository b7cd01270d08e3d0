/*
 * Builds store URLs and composes a feedback email. absoluteResourceURL returns its argument
 * unchanged when it already carries a scheme, and otherwise appends the relative path to
 * RESOURCE_URL; jsonURL uses it to locate the index file. sendEmail gathers the app version,
 * locale, device fields and the native engine's sample rate and buffer size into a plain-text
 * body. It then offers that body through a system chooser, and shows a toast when no activity can
 * take it.
 */
package com.evlevan.rapmaker.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.native_.NativeEngine

import java.util.Locale

// The store address: the system property "rapmaker.resource_url" when set (read on each use),
// else the production store.
val RESOURCE_URL: String get() = System.getProperty("rapmaker.resource_url") ?: "https://resources.studio.example/typebeat/"
const val JSON_FILENAME = "index.json"

fun absoluteResourceURL(resourceURL: String): String {
    val firstMatch = Regex(".*://").find(resourceURL)
    if (firstMatch != null && firstMatch.range.start == 0) {
        return resourceURL
    } else {
        // One leading "." and then one "/" are stripped, so "./index.json" and "/index.json" both
        // become RESOURCE_URL followed by "index.json".
        return "$RESOURCE_URL${resourceURL.removePrefix(".").removePrefix("/")}"
    }
}

fun jsonURL(): String {
    return absoluteResourceURL("./$JSON_FILENAME")
}

fun sendEmail(context: Context, text: String) {
    val appName = context.resources.getString(R.string.app_name)
    // If the package is not found, the version is left blank and the email is still sent.
    val versionName = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        ""
    }
    val nl = System.getProperty("line.separator")
    val locale = Locale.getDefault()
    val msg = StringBuilder(text + nl)
    msg.append(nl).append(nl).append(nl)
    msg.append("-----------" + nl)
    msg.append("System information :" + nl)
    msg.append("$appName : $versionName$nl")
    msg.append("Locale : " + locale.displayName + nl)
    msg.append("Country : " + locale.isO3Country + " (" + locale.country + ")" + nl)
    msg.append("Language : " + locale.isO3Language + " (" + locale.language + ")" + nl)
    msg.append("API Level : " + Build.VERSION.SDK_INT + nl)
    msg.append("Model : " + Build.MODEL + nl)
    msg.append("Brand : " + Build.BRAND + nl)
    msg.append("Manufacturer : " + Build.MANUFACTURER + nl)
    msg.append("Product : " + Build.PRODUCT + nl)
    msg.append("Device : " + Build.DEVICE + nl)
    msg.append("Supported CPU Abis : ")
    for (s in Build.SUPPORTED_32_BIT_ABIS) {
        msg.append(s).append(", ")
    }
    for (s in Build.SUPPORTED_64_BIT_ABIS) {
        msg.append(s).append(", ")
    }
    // Drops the comma of the last ", " separator and keeps its trailing space before the line
    // break.
    msg.delete(msg.length - 2, msg.length - 1)
    msg.append(nl)
    val bufferSize = NativeEngine.getBufferSize()
    msg.append("SamplingRate : " + NativeEngine.getSampleRate() + "   BufferSize : " + bufferSize + nl)
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(
        Intent.EXTRA_EMAIL,
        arrayOf("support@studio.example")
    )
    intent.putExtra(
        Intent.EXTRA_SUBJECT,
        "[Android] $appName feedback"
    )
    intent.putExtra(Intent.EXTRA_TEXT, msg.toString())
    try {
        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.send_mail)
            )
        )
    } catch (ex: ActivityNotFoundException) {
        // When no app can handle the chooser, a short toast is shown instead of letting the
        // exception escape.
        Toast.makeText(
            context,
            R.string.no_email_client,
            Toast.LENGTH_SHORT
        ).show()
    }
}
