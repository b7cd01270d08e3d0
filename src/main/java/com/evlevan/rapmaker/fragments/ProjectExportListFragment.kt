/*
 * Shows saved project exports in a RecyclerView, either as one list or as a grid, based on a
 * column count passed in the fragment arguments. onCreate reads that count. onCreateView builds
 * the binding, adapter and layout manager and marks the screen as loading. onActivityCreated then
 * gets the view model and observes its export list. Each new list clears the loading flag, goes to
 * the adapter and sets the empty flag, while item taps open an export screen and the options menu
 * deletes through the view model.
 */
package com.evlevan.rapmaker.fragments

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.ProjectExportActivity
import com.evlevan.rapmaker.binding.ProjectExportCallback
import com.evlevan.rapmaker.database.entities.ProjectExportEntity
import com.evlevan.rapmaker.databinding.FragmentProjectExportListBinding
import com.evlevan.rapmaker.viewModels.ProjectExportListViewModel
import com.evlevan.rapmaker.widgets.VerticalMarginItemDecoration
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * A fragment showing the list of project exports, in one column or in a grid.
 */
class ProjectExportListFragment : Fragment() {

    /**
     * Defaults to one column, so without arguments the fragment shows a linear list.
     */
    private var columnCount = 1

    private lateinit var adapter: ProjectExportListAdapter
    private lateinit var binding: FragmentProjectExportListBinding
    private lateinit var viewModel: ProjectExportListViewModel

    private val clickDelegate = object : ProjectExportCallback {

        override fun onProjectExportClick(projectExport: ProjectExportEntity) {
            // Ignores taps once the fragment is below STARTED, so no activity is launched from a
            // stopped screen.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            val intent = Intent(activity, ProjectExportActivity::class.java).apply {
                // The id is stored under the "project_export_id" key as a Serializable, and the
                // receiving activity must read that key and type.
                putExtra("project_export_id", projectExport.id as Serializable?)
            }
            startActivity(intent)
        }

        override fun onProjectExportOptionClick(itemMenu: View, projectExport: ProjectExportEntity) {
            val popup = PopupMenu(activity!!, itemMenu, Gravity.CENTER).apply {
                menuInflater.inflate(R.menu.menu_project_export, menu)
                // Returns true only for the delete item, telling the popup the click was handled;
                // any other item falls through to false.
                setOnMenuItemClickListener {
                    when (it?.itemId) {
                        R.id.action_delete -> {
                            viewModel.deleteProjectExport(projectExport)
                            return@setOnMenuItemClickListener true
                        }
                    }
                    return@setOnMenuItemClickListener false
                }
            }

            popup.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // getInt returns 0 when the key is missing, and 0 still leads to a linear layout
            // below.
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_project_export_list, container, false)
        val itemDecoration = VerticalMarginItemDecoration(
            (2f * resources.displayMetrics.density).roundToInt()
        )
        adapter = ProjectExportListAdapter(
            clickDelegate
        )
        binding.recyclerView.apply {
            addItemDecoration(itemDecoration)

            // A count of 1 or less gives a single-column list, while 3 gives a three-column grid.
            layoutManager = when {
                columnCount <= 1 -> LinearLayoutManager(context)
                else -> GridLayoutManager(context, columnCount)
            }
            // Qualified with the fragment because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@ProjectExportListFragment.adapter
        }
        // Stays true until the first list arrives from the view model's observer.
        binding.isLoading = true
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Skips logging when no activity is attached.
        FirebaseAnalytics.getInstance(activity ?: return).logEvent("openColRecs", null)
    }

    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(activity!!.application)).get(
            ProjectExportListViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so only the
        // current binding and adapter are written.
        viewModel.projectExports.observe(viewLifecycleOwner, Observer {
            binding.isLoading = false
            adapter.projectExports = it
            // Read after the list is assigned, so the empty state matches what the adapter now
            // holds.
            binding.isEmpty = adapter.itemCount == 0
        })
        (activity as AppCompatActivity).supportActionBar?.setTitle(R.string.recordings)
    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"

        @JvmStatic
        fun newInstance(columnCount: Int) =
            ProjectExportListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_COLUMN_COUNT, columnCount)
                }
            }
    }
}
