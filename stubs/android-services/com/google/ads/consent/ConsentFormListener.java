/*
 * Stand-in for com.google.ads.consent.ConsentFormListener (Google consent SDK, not served):
 * receives the ConsentForm stand-in's events and the user's choice.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
