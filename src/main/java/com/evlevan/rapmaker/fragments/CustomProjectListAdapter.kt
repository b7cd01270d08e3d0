/*
 * Shows a list of custom type beats followed by one footer row, and tapping the footer asks the
 * callback to add a project. Callers replace the list as a whole through setCustomTypebeats, which
 * rebinds every row. Content rows are data-bound and share the same click callback. While
 * forceArtworkUpdate is set, each bind also reloads the artwork file through Picasso without using
 * its cache. Row ids come from the type beat entity ids.
 */
package com.evlevan.rapmaker.fragments

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.binding.CustomTypebeatClickCallback
import com.evlevan.rapmaker.databinding.CustomProjectItemBinding
import com.evlevan.rapmaker.utils.ADAPTER_CONTENT_TYPE
import com.evlevan.rapmaker.utils.ADAPTER_FOOTER_TYPE
import com.evlevan.rapmaker.utils.getAbsolutePathFor
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File

class CustomProjectListAdapter(private val delegateClickCallback: CustomTypebeatClickCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var customTypebeats: List<CustomTypeBeat>? = null

    /**
     * While true, every content bind discards Picasso's cached image for the artwork file and
     * loads it again. Nothing in this adapter sets it back to false.
     */
    var forceArtworkUpdate = false

    init {
        // With stable ids on, getItemId must return an id for each row, and the footer returns
        // NO_ID.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ADAPTER_CONTENT_TYPE) {
            val itemBinding = DataBindingUtil.inflate<CustomProjectItemBinding>(LayoutInflater.from(parent.context), R.layout.custom_project_item, parent, false)
            itemBinding.clickCallback = delegateClickCallback
            ViewHolder(itemBinding)
        } else {
            val footerView = LayoutInflater.from(parent.context).inflate(R.layout.footer_add_project, parent, false)
            footerView.setOnClickListener {
                delegateClickCallback.onAddTypebeatClick()
            }
            FooterViewHolder(footerView)
        }

    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {

        if(getItemViewType(position) == ADAPTER_CONTENT_TYPE) {
            val holder = baseHolder as ViewHolder
            // When the list is null, nothing is bound and the row keeps whatever it showed before.
            customTypebeats?.get(position)?.typebeat?.let {
                val isDraft = customTypebeats?.get(position)?.isDraft ?: return
                holder.binding.isDraft = isDraft
                holder.binding.customTypebeat = it
                holder.binding.artworkPath = getAbsolutePathFor(
                        holder.binding.root.context,
                        it.locationPath, it.artworkFileName
                )
                // The cached entry for the same file URI is invalidated first, so an artwork file
                // that was rewritten on disk is not shown from the old bitmap. The NO_CACHE
                // policies make this load skip the cache lookups.
                if (forceArtworkUpdate) {
                    val artworkUri = Uri.fromFile(File(holder.binding.artworkPath))
                    Picasso.get().invalidate(artworkUri)
                    Picasso.get()
                            .load(artworkUri)
                            .fit()
                            .centerCrop()
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(holder.binding.projectArtwork)
                }
                // Applies the bindings now rather than on the next frame, so the row has its final
                // content before RecyclerView measures it.
                holder.binding.executePendingBindings()
            }
        }
    }

    fun getCustomTypebeats(): List<CustomTypeBeat>? {
        return customTypebeats
    }

    fun setCustomTypebeats(value: List<CustomTypeBeat>?) {
        customTypebeats = value
        // Every row is rebound after this call, the footer included.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 items, positions 0 to 2 are content rows and position 3 is the footer. With a
        // null list, position 0 is the only row and it is the footer.
        return if (position == (customTypebeats?.size ?: 0)) ADAPTER_FOOTER_TYPE else ADAPTER_CONTENT_TYPE
    }

    override fun getItemId(position: Int): Long {
        return if(getItemViewType(position) == ADAPTER_FOOTER_TYPE) {
            RecyclerView.NO_ID
        } else {
            // A type beat with a null id also gets NO_ID, the same as the footer.
            customTypebeats!![position].typebeat.id ?: RecyclerView.NO_ID
        }
    }

    override fun getItemCount(): Int {
        // The extra 1 is the footer row, which is present even when the list is empty or null.
        return (customTypebeats?.size ?: 0) + 1
    }

    data class ViewHolder(val binding: CustomProjectItemBinding) : RecyclerView.ViewHolder(binding.root)

    class FooterViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)

}
