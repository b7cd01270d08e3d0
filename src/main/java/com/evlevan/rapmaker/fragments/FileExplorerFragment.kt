/*
 * Lists one folder's contents so the user can pick a file to import into ImportFileActivity.
 * onCreateView inflates the layout, sets up the list and its spacing, and shows the loading state.
 * onActivityCreated then resolves the folder path and gets the view model, whose file list fills
 * the adapter and clears loading. The observer depends on adapter and binding, which only
 * onCreateView sets. Clicks return through onFileClick: a folder opens another instance of this
 * screen for that folder, and a file ends the activity with the file's path as its result.
 */
package com.evlevan.rapmaker.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.ImportFileActivity
import com.evlevan.rapmaker.binding.FileClickCallback
import com.evlevan.rapmaker.databinding.FragmentFileExplorerBinding
import com.evlevan.rapmaker.viewModels.FileExplorerViewModel
import com.evlevan.rapmaker.widgets.VerticalMarginItemDecoration
import java.io.File
import kotlin.math.roundToInt

class FileExplorerFragment : Fragment(), FileClickCallback {

    private lateinit var viewModel: FileExplorerViewModel
    private lateinit var adapter : FileExplorerAdapter
    private lateinit var binding : FragmentFileExplorerBinding

    /**
     * Set once in onActivityCreated and may stay null when neither the argument nor the activity
     * supplies a path.
     */
    var currentPath: String? = null

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity as ImportFileActivity
        // A folder opened by navigation passes its own path. The first screen, which has no
        // argument, falls back to the activity's root path.
        currentPath = arguments?.getString("filePath") ?: activity.rootPath
        val app = activity.application
        // If both sources are null, the listing starts at the external storage root.
        val path = currentPath ?: Environment.getExternalStorageDirectory().absolutePath
        val factory = FileExplorerViewModel.Factory(app, path)
        // The factory is used only when this fragment has no view model yet. After recreation, the
        // stored view model keeps its original path.
        viewModel = ViewModelProvider(this, factory).get(FileExplorerViewModel::class.java)
        // viewLifecycleOwner stops updates once the view is destroyed, so the observer never
        // touches a released binding.
        viewModel.files.observe(viewLifecycleOwner) { files ->
            adapter.files = files
            binding.setIsLoading(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_file_explorer, container, false)
        // Converts 2dp to pixels. For example, a density of 2.75 gives 5.5, which rounds to 6 px.
        val spaceBetweenFiles = (2 * resources.displayMetrics.density).roundToInt()
        val spacesDecoration = VerticalMarginItemDecoration(spaceBetweenFiles)

        adapter = FileExplorerAdapter(this)
        binding.recyclerView.apply { 
            addItemDecoration(spacesDecoration)
            layoutManager = LinearLayoutManager(context)
            // Inside apply, a bare adapter would name the RecyclerView's own property, so the
            // fragment's field is qualified.
            adapter = this@FileExplorerFragment.adapter
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(binding.recyclerView.resources.getDrawable(R.drawable.file_explorer_divider, null))
            })
        }
        // Stays true until the first file list arrives through the observer in onActivityCreated.
        binding.setIsLoading(true)
        return binding.root
    }

    override fun onFileClick(file: File) {
        // Drops clicks once the fragment is below STARTED. Otherwise a late second click could
        // navigate from a destination that is no longer current.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            return
        if (file.isDirectory){
            // The folder path becomes the filePath argument, which onActivityCreated reads in the
            // new screen.
            findNavController().navigate(FileExplorerFragmentDirections.actionGoToFolder(file.absolutePath))
        }
        else {
            val resultIntent = Intent()
            // The result is stored under the same "filePath" key used for navigation arguments.
            resultIntent.putExtra("filePath", file.absolutePath)
            activity?.setResult(Activity.RESULT_OK, resultIntent)
            activity?.finish()
        }
    }
}
