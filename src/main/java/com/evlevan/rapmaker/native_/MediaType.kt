/*
 * Enum with two constants that separates audio media from video media.
 */
package com.evlevan.rapmaker.native_

enum class MediaType {
    Audio,
    Video
}
