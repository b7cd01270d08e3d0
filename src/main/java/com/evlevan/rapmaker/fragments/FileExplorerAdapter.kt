/*
 * Shows a list of files as data-bound rows, and every row gets the same click callback. Assigning
 * the files property triggers a full refresh. The row count equals the list size, or zero when the
 * list is null. Row ids are the row positions.
 */
package com.evlevan.rapmaker.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.binding.FileClickCallback
import com.evlevan.rapmaker.databinding.FileItemBinding
import com.evlevan.rapmaker.utils.ADAPTER_CONTENT_TYPE

import java.io.File

class FileExplorerAdapter(private val delegateClickCallback: FileClickCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var files: List<File>? = null
    set(value) {
        field = value
        // Any assignment, even of the same list, rebinds all rows.
        notifyDataSetChanged()
    }

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return files?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ADAPTER_CONTENT_TYPE) {
            val itemBinding = DataBindingUtil.inflate<FileItemBinding>(LayoutInflater.from(parent.context), R.layout.file_item, parent, false)
            itemBinding.clickCallback = delegateClickCallback
            ViewHolder(itemBinding)
        } else {
            val headerView = LayoutInflater.from(parent.context).inflate(R.layout.header_back_to_parent, parent, false)
            HeaderViewHolder(headerView)
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {

        if(getItemViewType(position) == ADAPTER_CONTENT_TYPE) {
            val holder = baseHolder as ViewHolder
            holder.binding.file = files?.get(position) ?: File("")
            // Applies the binding now, so the row shows its file before it is laid out.
            holder.binding.executePendingBindings()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return ADAPTER_CONTENT_TYPE

    }

    override fun getItemId(position: Int): Long {
        // Because the id is the position and not the file, a file that moves to a new position
        // after the list is replaced gets a different id.
        return position.toLong()
    }

    data class ViewHolder(val binding: FileItemBinding) : RecyclerView.ViewHolder(binding.root)

    class HeaderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)

}
