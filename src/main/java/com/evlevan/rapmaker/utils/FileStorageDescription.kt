/*
 * Pairs a storage root path with an editable display name.
 */
package com.evlevan.rapmaker.utils

data class FileStorageDescription(
    val rootPath: String,
    var friendlyName: String
)
