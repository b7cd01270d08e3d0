/*
 * Launch screen that asks for the record-audio permission and, on first run, imports the bundled
 * type-beat packs before opening MainActivity and finishing. Control flows from onStart to the
 * permission request, whose result reaches permissionChanged. From there it either starts the
 * import, whose listener later calls startMainActivityAndBilling, or opens the main screen
 * directly. The preference "main_obb_pref" set to 1 records that the import succeeded, so later
 * launches skip it. A push intent handed in by the application class is forwarded to MainActivity.
 */
package com.evlevan.rapmaker.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.billing.BillingController
import com.evlevan.rapmaker.controllers.ImportPackManager
import com.evlevan.rapmaker.controllers.InstallListener
import com.evlevan.rapmaker.controllers.NativeSessionController
import com.evlevan.rapmaker.databinding.ActivitySplashscreenBinding
import com.evlevan.rapmaker.native_.NativeEngine
import com.evlevan.rapmaker.utils.OBB_TYPEBEATS_PRODUCT_IDS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashScreenActivity : RapMakerActivityBase() {

    lateinit var binding: ActivitySplashscreenBinding
    /**
     * Refreshed on every onStart, so a grant made in system settings is seen when the user comes
     * back.
     */
    var recordGranted = false
    var obbUpToDate = false
    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the activity reaches STARTED.
     */
    var permissionCheckContract: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), { isGranted ->
            permissionChanged(isGranted)
        })

    /**
     * Added to ImportPackManager in launchImportTypeBeats and removed in onStop.
     */
    private val installListener = object: InstallListener{
        override fun onInstallBegin(vararg productId: String) {
        }

        // On failure a toast is shown and the flag stays unset, so the next launch tries the
        // import again.
        override fun onInstallDone(productId: Array<String>, hasSucceeded: Boolean) {
            if (!hasSucceeded) {
                Toast.makeText(
                    this@SplashScreenActivity,
                    R.string.error_import_obb_typebeats,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                PreferenceManager.getDefaultSharedPreferences(this@SplashScreenActivity).apply {
                    edit().putInt("main_obb_pref", 1).apply()
                    // The default of -1 means no saved project; only ids of 0 or more are reloaded
                    // into the native session.
                    getLong("project_id", -1).let {projectID ->
                        if (projectID >= 0) {
                            NativeSessionController.getInstance()?.loadProject(projectID)
                        }
                    }
                }
            }

            // Runs on success and on failure, so the main screen always follows the import
            // attempt.
            startMainActivityAndBilling()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(this).logEvent("appLaunched", null)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splashscreen)

        binding.quitAppBtn.setOnClickListener {
            // Ends the whole process rather than just finishing this activity.
            Process.killProcess(Process.myPid())
        }

        binding.unlockCellularBtn.setOnClickListener {

        }

        binding.unlockPermissionBtn.setOnClickListener {
            // Opens the app's settings page only when no rationale is to be shown, meaning the
            // permission can no longer be requested from a dialog.
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent().let { intent ->
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
            }

        }

    }

    override fun onStart() {
        super.onStart()
        recordGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        val listPermissionMissing = mutableListOf<String>()
        if (!recordGranted) listPermissionMissing.add(Manifest.permission.RECORD_AUDIO)
        if (listPermissionMissing.isNotEmpty()) {
        // The grant result comes back through the launcher's callback to permissionChanged.
        permissionCheckContract.launch(Manifest.permission.RECORD_AUDIO)

        } else {
            if (needsToImportOBBTypeBeats()) {
                launchImportTypeBeats()
            } else {
                startMainActivityAndBilling()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Removal runs in a new Main-dispatcher coroutine, so it happens after onStop returns.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            ImportPackManager.getInstance(application as RapMakerApp).removeListener(installListener)
        }
    }

    private fun permissionChanged(isGranted: Boolean) {
        // The native engine is told either way; a denial still continues to the import or the main
        // screen.
        NativeEngine.setRecordPermission(isGranted)
        if(!isGranted) { Toast.makeText(this, R.string.record_permission_explain, Toast.LENGTH_LONG).show()}




        if (needsToImportOBBTypeBeats()) {
            launchImportTypeBeats()
        } else {
            startMainActivityAndBilling()
        }
    }

    private fun startMainActivityAndBilling() {
        // Called only so that the billing controller is created before the main screen opens.
        BillingController.getInstance(application)
        Intent(this, MainActivity::class.java).let {
            // Elvis binds tighter than ==, so the push intent is forwarded when there is no
            // calling activity or the caller is this package.
            if (callingActivity?.packageName?: packageName == packageName) {
                intent.getParcelableExtra<Intent>("push_intent")?.let { pushIntent ->
                    it.putExtra("push_intent", pushIntent)
                }
            }
            startActivity(it)
            // Finishing removes the splash screen from the back stack, so Back does not return to
            // it.
            finish()
        }
    }

    private fun needsToImportOBBTypeBeats(): Boolean {
        PreferenceManager.getDefaultSharedPreferences(this).let {
            // The default -1 means the import never succeeded, so this returns true on first
            // launch.
            return it.getInt("main_obb_pref", -1) != 1
        }
    }

    private fun launchImportTypeBeats() {
        ImportPackManager.getInstance(application as RapMakerApp).addListener(installListener)
        // The product-id array is passed to the import call.
        ImportPackManager.getInstance(application as RapMakerApp).importOBBTypeBeats(OBB_TYPEBEATS_PRODUCT_IDS)
    }

    /**
     * Shows the storage-access explanation together with the button that opens the app settings.
     */
    private fun displayPermissionDenialInfos() {
        binding.importTextView.visibility = View.VISIBLE
        binding.importTextView.setText(R.string.access_storage_infos)
        binding.unlockPermissionBtn.visibility = View.VISIBLE
    }
}
