package com.evlevan.rapmaker.model

/**
 * Immutable value holding one beat's product id, name, price model and optional text and URL
 * fields.
 */
data class StoreTypeBeat(
    val productId: String,
    val name: String,
    val subtitle: String?,
    val genre: String?,
    val tags: String?,
    val priceModel: Int,
    val cellArtworkUrl: String?,
    val squareArtworkUrl: String?,
    val previewUrl: String?,
    val downloadUrl: String?
)
