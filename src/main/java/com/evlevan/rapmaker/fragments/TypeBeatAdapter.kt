/*
 * Binds a list of TypeBeatWrapper rows into typebeat_item views, and refreshes single rows as
 * preview, highlight, subscription and download state changes. The list setter rebuilds a product
 * id index in row order, which the playing-pack and preview-progress setters use to turn a product
 * id into a row to refresh. onBindViewHolder reads the adapter's public state at bind time, so
 * callers change a field and its setter issues the matching notify call. downloadProgress and
 * loadedTypebeatProductId have no setter logic, so changes to them only show up on the next
 * rebind.
 */
package com.evlevan.rapmaker.fragments

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evlevan.rapmaker.R
import com.evlevan.rapmaker.app.LibraryActivity
import com.evlevan.rapmaker.app.RapMakerApp
import com.evlevan.rapmaker.binding.TypeBeatClickCallback
import com.evlevan.rapmaker.controllers.ImportPackManager
import com.evlevan.rapmaker.databinding.TypebeatItemBinding

class TypeBeatAdapter(private val clickCallback: TypeBeatClickCallback) :
    RecyclerView.Adapter<TypeBeatAdapter.TypeBeatViewHolder>() {

    init {
        // The fragment finds a row's holder by its id (findViewHolderForItemId).
        setHasStableIds(true)
    }

    var loadedTypebeatProductId : String? = null

    /**
     * Keyed by product id; a row with no entry here shows a download progress of 0.
     */
    var downloadProgress : HashMap<String, Int> = hashMapOf()

    var typeBeatProductIdHighlighted:String? = null
    set(value) {
        if(TextUtils.equals(value, field)) return
        field = value
        notifyDataSetChanged()
    }

    var hasUserSubscribed : Boolean = false
        set(value) {
            if (value == field) return
            field = value
            notifyDataSetChanged()
        }

    var currentlyPlayingPackProductId: String? = null
    set(value) {
        // Resetting progress first refreshes the old row while field still holds the old id. After
        // that the old row and the new row are each refreshed, so the old row loses its play
        // state.
        currentlyPreviewingProgress = 0
        field?.let {
            notifyItemChanged(itemIndexFromProducId(it).toInt())
        }

        field = value
        value?.let {
            notifyItemChanged(itemIndexFromProducId(it).toInt())
        }
    }

    var currentlyPreviewingProgress = 0
        set(value) {
            field = value
            currentlyPlayingPackProductId?.let {
                notifyItemChanged(itemIndexFromProducId(it).toInt())
            }

        }

    var typeBeats: List<TypeBeatWrapper>? = null
        set(value) {
            // The id index is rebuilt on every assignment, so later lookups by product id match
            // the new list.
            field = value
            notifyDataSetChanged()
            computeProductIdKeys()
        }

    private val productIdsByPosition : ArrayList<String?> = ArrayList()

    // Product ids in list order, used to find the row of a given product
    private fun computeProductIdKeys() {
        productIdsByPosition.clear()
        typeBeats?.forEach {
            // The store id wins over the local id; an entry with neither keeps its place as null.
            val key = it.storeTypeBeat?.productId?: it.localTypeBeat?.productId
            productIdsByPosition.add(key)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeBeatViewHolder {
        val binding = DataBindingUtil.inflate<TypebeatItemBinding>(
                LayoutInflater.from(parent.context), R.layout.typebeat_item,
                parent, false
        )
        binding.clickCallback = clickCallback
        return TypeBeatViewHolder(binding)
    }

    override fun getItemCount(): Int = typeBeats?.size ?: 0

    /**
     * Returns the row position from the index, or -1 when indexOf finds no match. For example,
     * with rows keyed ["x", "y", null], "y" gives 1.
     */
    fun itemIndexFromProducId(productId: String) : Long {
        val index = productIdsByPosition.indexOf(productId)
        return index.toLong()
    }


    override fun onBindViewHolder(holder: TypeBeatViewHolder, position: Int) {
        val productId = typeBeats?.get(position)?.productId

        holder.binding.apply {
            typeBeatRef = typeBeats?.get(position)
            viewHolder = holder

            hasUserSubscribed = this@TypeBeatAdapter.hasUserSubscribed
            rewardedProductID = LibraryActivity.CURRENT_PRODUCT_ID_UNLOCKED
            loadedProductID = loadedTypebeatProductId

            packDownloadProgress.progress = downloadProgress[productId] ?: 0

            // False when the row has no product id; otherwise the import manager is asked whether
            // that pack is being installed.
            isInstalling = (holder.itemView.context.applicationContext as RapMakerApp)
                    .let { productId?.let { id -> ImportPackManager.getInstance(it).isInstallingPack(id) }} ?: false

            // Holders are recycled, so every row that is not playing resets its play button and
            // progress instead of keeping a previous row's state.
            if(!TextUtils.isEmpty(currentlyPlayingPackProductId)) {
                if(TextUtils.equals(typeBeatRef?.productId, currentlyPlayingPackProductId)) {
                    previewPlay.isSelected = true
                    typebeatPreviewProgress.progress = currentlyPreviewingProgress
                }else {
                    previewPlay.isSelected = false
                    typebeatPreviewProgress.progress = 0
                }

            }else {
                previewPlay.isSelected = false
                typebeatPreviewProgress.progress = 0
            }

            if(TextUtils.equals(typeBeatProductIdHighlighted, typeBeatRef?.productId)) {
                ripplePreviewPlay.startRippleAnimation()
            }else {
                ripplePreviewPlay.stopRippleAnimation()
            }

        }

        holder.binding.executePendingBindings()
    }

    /**
     * Ids are positions, so they stay stable only while the list does not change.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    data class TypeBeatViewHolder(
        val binding: TypebeatItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

}
