/*
 * Room type converters that turn nullable Dates into epoch-millisecond Longs and back; null maps
 * to null in both directions.
 */
package com.evlevan.rapmaker.database

import androidx.room.TypeConverter

import java.util.Date

class DateConverter {
	@TypeConverter
	fun toDate(timeStamp: Long?) = timeStamp?.let { Date(timeStamp) }

	@TypeConverter
	fun toTimestamp(date: Date?) = date?.time
}
