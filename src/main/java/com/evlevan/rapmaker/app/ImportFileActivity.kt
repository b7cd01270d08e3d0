/*
 * Hosts a file explorer navigation graph that is shown only after a storage read permission is
 * granted. The permission is READ_EXTERNAL_STORAGE below API 33 and READ_MEDIA_AUDIO from API 33
 * on. onCreate checks the permission and either shows the permission UI through the binding flag
 * setStoragePermissionNotGrantedAndNeedRationale or calls displayNavigation. displayNavigation
 * builds the graph with project_id and typebeat_id arguments from the intent extras, or restores
 * the controller state saved under "NavState". The storages menu item lists mounted storage roots,
 * and choosing one rebuilds the graph the same way.
 */
package com.evlevan.rapmaker.app

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.core.os.EnvironmentCompat
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.databinding.ActivityImportFileBinding
import com.evlevan.rapmaker.fragments.FileExplorerFragment
import com.evlevan.rapmaker.utils.FileStorageDescription

@Suppress("PLUGIN_WARNING")
class ImportFileActivity : AppCompatActivity() {

    private var projectId: Long? = null
    /**
     * Keeps onCreate's bundle because displayNavigation may run later from the permission callback
     * and uses it to choose between a fresh graph and a restore.
     */
    var savedInstanceState : Bundle ? = null
    private lateinit var binding: ActivityImportFileBinding
    private lateinit var navController: NavController

    /**
     * Registered in a property initializer so it exists before the activity is started, as
     * AndroidX requires. A grant hides the permission UI and shows the navigation, and a denial
     * shows the rationale UI.
     */
    val storagePermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        if (isGranted) {
            // Permission Accepted
            binding.setStoragePermissionNotGrantedAndNeedRationale(false)
            displayNavigation()
        }  else {
            // Permission Denied
            binding.setStoragePermissionNotGrantedAndNeedRationale(true)
        }
    }
    /**
     * Starts at the shared external storage root and is overwritten with the chosen root in the
     * storage choice dialog.
     */
    var rootPath:String =  Environment.getExternalStorageDirectory().absolutePath
    val storagePermissionToCheck = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_EXTERNAL_STORAGE
    } else {
        Manifest.permission.READ_MEDIA_AUDIO
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImportFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navController = findNavController(R.id.nav_host_fragment)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.savedInstanceState = savedInstanceState
        // When a rationale is expected, the request is simply launched again. Otherwise the
        // request is launched and the app's details settings screen is also opened, because after
        // a lasting denial the system prompt may not appear and the settings screen is where the
        // user can grant it.
        binding.unlockPermissionBtn.setOnClickListener {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissionToCheck)) {
                storagePermission.launch(storagePermissionToCheck)
            } else {
                storagePermission.launch(storagePermissionToCheck)
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }

        // If a rationale is needed, the UI waits for the unlock button. If not, the request is
        // launched at once.
        if (PermissionChecker.checkSelfPermission(this, storagePermissionToCheck) != PackageManager.PERMISSION_GRANTED) {
            val needRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissionToCheck)
            binding.setStoragePermissionNotGrantedAndNeedRationale(needRationale)
            if(!needRationale) {
                storagePermission.launch(storagePermissionToCheck)
            }

        } else {
            binding.setStoragePermissionNotGrantedAndNeedRationale(false)
            displayNavigation()
        }



    }

    private fun displayNavigation() {
        // A null bundle means a first start, so the graph is built from the intent. Bundle.getLong
        // gives 0 for a missing key, and the whole value is null only when there are no extras.
        if(savedInstanceState == null) {
            val navGraph = navController.navInflater.inflate(R.navigation.file_explorer_navigation);
            projectId = intent.extras?.getLong("project_id")
            val  projectArgument =  NavArgument.Builder()
                .setDefaultValue(projectId)
                .build()
            val  beatArgument =  NavArgument.Builder()
                .setDefaultValue(intent.extras?.getLong("typebeat_id"))
                .build()
            navGraph.addArgument("project_id", projectArgument)
            navGraph.addArgument("typebeat_id", beatArgument)
            navController.graph = navGraph
        } else {
            // The navigation state is restored before the graph is set so that the graph is
            // rebuilt onto the restored back stack.
            navController.restoreState(savedInstanceState?.getBundle("NavState"))
            navController.setGraph(R.navigation.file_explorer_navigation);
        }

        // Navigates up inside the explorer graph, not out of the activity.
        findViewById<View>(R.id.back_to_parent).setOnClickListener {
            navController.navigateUp()

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The "NavState" key must match the one read in displayNavigation.
        outState.putBundle("NavState", navController.saveState())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.file_explorer_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_storages -> {
                // Each entry in getExternalFilesDirs belongs to one storage volume, and only
                // mounted or read-only-mounted volumes are listed.
                val externalFilesDirs = getExternalFilesDirs(null)
                val descriptions = ArrayList<FileStorageDescription>()
                var externalStorageCount = 1 // number to display on popup
                externalFilesDirs.forEach { file ->
                    if (TextUtils.equals(EnvironmentCompat.getStorageState(file), Environment.MEDIA_MOUNTED) ||
                        TextUtils.equals(EnvironmentCompat.getStorageState(file), Environment.MEDIA_MOUNTED_READ_ONLY)
                    ) {
                        // Takes the prefix before "/Android" as the volume root, for example
                        // "/storage/emulated/0/Android/data/pkg/files" becomes
                        // "/storage/emulated/0".
                        val splitted = file.absolutePath.split("/Android")
                        val rootPath = if (splitted.isNotEmpty()) {
                            splitted[0]
                        } else {
                            file.absolutePath
                        }
                        // Removable volumes are numbered in order with a post-increment, 1 then 2,
                        // while non-removable ones get the internal storage label.
                        if (Environment.isExternalStorageRemovable(file)) {
                            descriptions.add(
                                FileStorageDescription(
                                    rootPath,
                                    getString(R.string.external_storage, externalStorageCount++.toString())
                                )
                            )
                        } else {
                            descriptions.add(
                                FileStorageDescription(
                                    rootPath,
                                    getString(R.string.internal_storage)
                                )
                            )
                        }
                    }
                }
                displayCurrentStorageChoice(descriptions)
            }
        }
        // After handling action_storages the method still falls through to the superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Needs a primary navigation fragment whose first child is cast to FileExplorerFragment, and
     * returns without a dialog if there is no host or no child. A null current path becomes "",
     * which selects no root.
     */
    private fun displayCurrentStorageChoice(descriptions: List<FileStorageDescription>) {
        val navHostFragment =
            supportFragmentManager.primaryNavigationFragment ?: return
        val childFragments =
            navHostFragment.childFragmentManager.fragments

        val currentPath = if(childFragments.isEmpty()){
            return
        } else {
            val fileExplorer = (childFragments.first() as FileExplorerFragment)
            fileExplorer.currentPath?: ""
        }

        val builder = AlertDialog.Builder(this)
        // The preselected item is the last root contained in the current path, or 0 if none match.
        // For example, "/storage/emulated/0/Music" selects "/storage/emulated/0".
        var indexCurrent = 0
        val items: Array<CharSequence> =
            Array(descriptions.size) { i -> descriptions[i].let{
                if (currentPath.contains(it.rootPath)) {
                    indexCurrent = i
                }
                it.friendlyName
            } }
        builder.setSingleChoiceItems(
            items, indexCurrent
        ){
                dialogInterface: DialogInterface, index: Int ->
            rootPath = descriptions[index].rootPath
            dialogInterface.dismiss()

            val navGraph = navController.navInflater.inflate(R.navigation.file_explorer_navigation);
            projectId = intent.extras?.getLong("project_id")
            val  projectArgument =  NavArgument.Builder()
                .setDefaultValue(projectId)
                .build()
            val  beatArgument =  NavArgument.Builder()
                .setDefaultValue(intent.extras?.getLong("typebeat_id"))
                .build()
            navGraph.addArgument("project_id", projectArgument)
            navGraph.addArgument("typebeat_id", beatArgument)
            navController.graph = navGraph

        }

        builder.show()
    }
}
