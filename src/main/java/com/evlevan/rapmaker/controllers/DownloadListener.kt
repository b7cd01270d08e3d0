/*
 * Callback reporting that a download finished, with its SKU and whether it succeeded.
 */
package com.evlevan.rapmaker.controllers

interface DownloadListener {
	fun onDownloadDone(dowloadId : Long, sku : String, success : Boolean)
}
