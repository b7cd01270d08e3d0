/*
 * Adapter for a RecyclerView list of ProjectExportEntity rows, each drawn through data binding.
 * Assigning projectExports redraws the whole list. Every row shares the one click callback given
 * to the constructor. Item ids come from entity ids, so rows are stable across refreshes.
 */
package com.evlevan.rapmaker.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.binding.ProjectExportCallback
import com.evlevan.rapmaker.database.entities.ProjectExportEntity
import com.evlevan.rapmaker.databinding.ProjectExportItemBinding
import java.util.Date

class ProjectExportListAdapter(
        delegateClickCallback: ProjectExportCallback
) : RecyclerView.Adapter<ProjectExportListAdapter.ViewHolder>() {

    var projectExports: List<ProjectExportEntity>? = null
        set(value) {
            field = value
            // Refreshes every row with no diffing.
            notifyDataSetChanged()
        }
    private val clickCallback = delegateClickCallback

    init {
        // Stable ids depend on getItemId giving a distinct id to each export.
        setHasStableIds(true)
    }

    /**
     * The !! holds because RecyclerView asks only for positions below getItemCount, which is 0
     * while the list is null. A null entity id maps to NO_ID.
     */
    override fun getItemId(position: Int): Long = projectExports!![position].id
            ?: RecyclerView.NO_ID

    override fun getItemCount() = projectExports?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.projectExport = projectExports?.get(position)
        // Relative time is measured from the moment of binding, so it stays fixed until the row is
        // bound again.
        holder.binding.exportRelativeTime.setReferenceTime(Date().time)
        // Applies the bound values now, before layout, rather than on the next frame.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ProjectExportItemBinding>(
                LayoutInflater.from(parent.context), R.layout.project_export_item, parent, false
        )
        // Set once per created holder, because the callback is the same for every row.
        binding.clickCallback = clickCallback
        return ViewHolder(binding)
    }

    data class ViewHolder(
            val binding: ProjectExportItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
