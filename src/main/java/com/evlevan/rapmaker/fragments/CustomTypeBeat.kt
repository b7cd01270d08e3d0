package com.evlevan.rapmaker.fragments

import com.evlevan.rapmaker.database.entities.TypeBeatEntity

/**
 * Pairs a stored type beat with a flag saying whether it is still a draft.
 */
data class CustomTypeBeat(val typebeat: TypeBeatEntity, val isDraft: Boolean)
