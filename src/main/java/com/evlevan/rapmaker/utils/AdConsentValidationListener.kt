package com.evlevan.rapmaker.utils

/**
 * Called by AdUtils once the consent information has been fetched.
 */
interface AdConsentValidationListener {
    fun onConsentFetched()
}
