/*
 * Callbacks that mark the start and the end of installing one or more products, with a success
 * flag at the end.
 */
package com.evlevan.rapmaker.controllers

interface InstallListener {
	fun onInstallBegin(vararg productId : String)
	fun onInstallDone(productId : Array<String>, hasSucceeded :  Boolean)
}
