/*
 * Base activity that starts the native audio engine and session controller once per process,
 * guarded by NativeEngine.isAudioInitialized. It then tells the engine whether record-audio
 * permission is granted, both on every creation and when a permission result arrives.
 */
package com.evlevan.rapmaker.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.REQUEST_PERMISSIONS

abstract class RapMakerActivityBase : AppCompatActivity {
    
    constructor () : super()
    
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!NativeEngine.isAudioInitialized) {
            NativeEngine.initialiseNative(application)
            // The cast requires the application object to be a RapMakerApp.
            NativeSessionController.createInstance(application as RapMakerApp)
        }
        val recordAudioGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED)

        // Re-sent on every creation, so a permission changed outside the app is picked up.
        NativeEngine.setRecordPermission(recordAudioGranted)

    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // request code of the record audio permission request
            REQUEST_PERMISSIONS -> for (i in permissions.indices) {
                // permissions and grantResults are parallel arrays, so index i links each
                // permission to its result.
                if (Manifest.permission.RECORD_AUDIO == permissions[i]) {
                    val recordAudioGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED
                    NativeEngine.setRecordPermission(recordAudioGranted)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

}
