/*
 * Runs a one-time ad consent lookup and queues callbacks until the result is known. checkConsent
 * moves the state from NOT_FETCHED to FETCHING and asks the consent SDK. Success records the EEA
 * flag and consent status, then sets FETCHED, and the setter runs and clears the queued listeners.
 * Failure returns to NOT_FETCHED, so a later checkConsent call can retry while queued listeners
 * keep waiting.
 */
package com.evlevan.rapmaker.utils

import androidx.appcompat.app.AppCompatActivity
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

object AdUtils{

    const val CONSENT_NOT_FETCHED = 0
    const val CONSENT_FETCHING = 1
    const val CONSENT_FETCHED = 2

    /**
     * Equal values are ignored, so listeners are flushed only on a real change into FETCHED.
     */
    var currentStatus = CONSENT_NOT_FETCHED
        set(value) {
            if (field == value) {
                return
            }
            field = value
            if (value == CONSENT_FETCHED){
                callAndClearConsentValidationListeners()
            }
        }

    var isInRgpdRestriction = false
    /**
     * Stays UNKNOWN unless the request location is in the EEA or unknown.
     */
    var currentConsentStatus = ConsentStatus.UNKNOWN

    /**
     * A set, so a listener registered twice is queued once.
     */
    private val listeners = mutableSetOf<AdConsentValidationListener>()

    fun registerConsentValidationListener(listener: AdConsentValidationListener){
        if (currentStatus == CONSENT_FETCHED){
            listener.onConsentFetched()
        } else {
            listeners.add(listener)
        }
    }

    fun unRegisterConsentValidationListener(listener: AdConsentValidationListener){
        listeners.remove(listener)
    }

    /**
     * Listeners must not unregister from inside onConsentFetched, because that would change the
     * set during iteration and throw ConcurrentModificationException. Clearing afterwards makes
     * each queued listener fire once.
     */
    private fun callAndClearConsentValidationListeners(){
        for (listener in listeners){
            listener.onConsentFetched()
        }
        listeners.clear()
    }

    fun checkConsent(startingActivity: AppCompatActivity){
        if (currentStatus != CONSENT_NOT_FETCHED) return //Only check consent once

        currentStatus = CONSENT_FETCHING

        val consentInformation = ConsentInformation.getInstance(startingActivity)

        val ids = arrayOf("pub-0000000000000000")
        consentInformation.requestConsentInfoUpdate(ids, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus?) {
                isInRgpdRestriction = consentInformation.isRequestLocationInEeaOrUnknown

                if (consentInformation.isRequestLocationInEeaOrUnknown){
                    // A null status becomes UNKNOWN.
                    currentConsentStatus = consentStatus ?: ConsentStatus.UNKNOWN
                }
                currentStatus = CONSENT_FETCHED
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                currentStatus = CONSENT_NOT_FETCHED
            }
        })
    }
}
