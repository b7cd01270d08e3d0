/*
 * Merges a store listing and a locally installed pack into one view of a type beat, for the
 * adapter to bind. Text and id fields prefer the store value and fall back to the local entity.
 * Artwork prefers the local file and falls back to the store URL. The preview takes the store URL
 * whenever a store entry exists. Local files are found by swapping the placeholder in locationPath
 * for applicationDataDir and building a file URI.
 */
package com.evlevan.rapmaker.fragments

import android.net.Uri
import com.evlevan.rapmaker.database.entities.TypeBeatEntity
import com.evlevan.rapmaker.model.StoreTypeBeat
import com.evlevan.rapmaker.utils.PriceModel
import java.io.File

class TypeBeatWrapper(
    val applicationDataDir: String,
    var storeTypeBeat: StoreTypeBeat?,
    var localTypeBeat: TypeBeatEntity?
) {

    // Local paths store the data directory as the "::DOCUMENTS::" placeholder
    val cellArtworkUrl: String? get() {
        localTypeBeat?.let { localTb ->
            return localTb.cellArtworkFileName?.let {
                cellArtworkFileName ->
                val container = localTb.locationPath ?: return storeTypeBeat?.cellArtworkUrl
                val path = container.replace("::DOCUMENTS::", applicationDataDir)
                Uri.fromFile(File(path, cellArtworkFileName)).toString()
            }?: storeTypeBeat?.cellArtworkUrl
        }?: return storeTypeBeat?.cellArtworkUrl
    }

    val squareArtworkUrl: String? get() {
        localTypeBeat?.let { localTb ->
            return localTb.artworkFileName?.let {
                artworkFileName ->
                val container = localTb.locationPath?: return storeTypeBeat?.squareArtworkUrl
                val path = container.replace("::DOCUMENTS::", applicationDataDir)
                Uri.fromFile(File(path, artworkFileName)).toString()
            }?: storeTypeBeat?.squareArtworkUrl
        }?: return storeTypeBeat?.squareArtworkUrl
    }

    val previewUrl: String? get() {
        // A store entry that is present wins even if its previewUrl is null, and the local file is
        // not tried in that case.
        storeTypeBeat?.let { return it.previewUrl }
        localTypeBeat?.let {
            val fileName = it.previewFileName
            if(fileName != null){
                val container = it.locationPath
                if (container != null) {
                    val path = container.replace("::DOCUMENTS::", applicationDataDir)
                    return Uri.fromFile(File(path, fileName)).toString()
                }
            }
        }
        return null
    }

    val productId: String? get() {
        // Unlike previewUrl, a null store id here falls through to the local entity.
        storeTypeBeat?.let { storeTb ->
            storeTb.productId?.let { return it }
        }
        localTypeBeat?.let { localTb ->
            return localTb.productId
        }
        return null
    }
    val name: String? get() {
        storeTypeBeat?.let { storeTb ->
            storeTb.name?.let { return it }
        }
        localTypeBeat?.let { localTb ->
            return localTb.name
        }
        return null
    }
    val genre: String? get() {
        storeTypeBeat?.let { storeTb ->
            storeTb.genre?.let { return it }
        }
        localTypeBeat?.let { localTb ->
            return localTb.store_genreName
        }
        return null
    }

    val subtitle: String? get() {
        storeTypeBeat?.let { storeTb ->
            storeTb.subtitle?.let { return it }
        }
        localTypeBeat?.let { localTb ->
            return localTb.store_subtitle
        }
        return null
    }

    val tags: String? get() {
        storeTypeBeat?.let { storeTb ->
            storeTb.tags?.let { return it }
        }
        localTypeBeat?.let { localTb ->
            return localTb.store_tags
        }
        return null
    }

    /**
     * Both Premium and VideoReward count as premium; with neither entity present the ordinal is 0.
     */
    val isPremium : Boolean get() {
        var priceModelOrdinal = 0

        storeTypeBeat?.let { storeTb ->
            priceModelOrdinal = storeTb.priceModel
        } ?: run {
            priceModelOrdinal = localTypeBeat?.store_priceModel?: 0
        }

        return priceModelOrdinal == PriceModel.Premium.ordinal
                    || priceModelOrdinal == PriceModel.VideoReward.ordinal
    }

    fun getPriceModel() : PriceModel {
        // The stored ordinal indexes the enum entries, so it must lie between 0 and the entry
        // count minus one, or the lookup throws.
        val priceModels = PriceModel.entries.toTypedArray()

        storeTypeBeat?.let { storeTb ->
            return priceModels[storeTb.priceModel]
        }
        return priceModels[localTypeBeat?.store_priceModel?: 0]
    }

}
