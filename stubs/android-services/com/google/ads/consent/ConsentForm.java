/*
 * Stand-in for com.google.ads.consent.ConsentForm (Google consent SDK, not served). load reports
 * the form loaded on the main looper; show opens a plain AlertDialog listing the options the
 * Builder enabled. Picking one closes the form with that choice: personalized, non-personalized,
 * or ad-free (status UNKNOWN, userPrefersAdFree true). Backing out closes it with the stored
 * status and no ad-free wish. The privacy policy URL is not displayed.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> labels = new ArrayList<>();
    private final List<ConsentStatus> statuses = new ArrayList<>();
    private final List<Boolean> adFreeChoices = new ArrayList<>();

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        if (builder.personalizedAdsOption) {
            addChoice("Personalized ads", ConsentStatus.PERSONALIZED, false);
        }
        if (builder.nonPersonalizedAdsOption) {
            addChoice("Non-personalized ads", ConsentStatus.NON_PERSONALIZED, false);
        }
        if (builder.adFreeOption) {
            addChoice("Ad-free version", ConsentStatus.UNKNOWN, true);
        }
    }

    private void addChoice(String label, ConsentStatus status, boolean adFree) {
        labels.add(label);
        statuses.add(status);
        adFreeChoices.add(adFree);
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * This stub opens the dialog whether or not load was called or its callback has come; the
     * consent SDK instead calls onConsentFormError and shows nothing when the form has not
     * finished loading.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setItems(labels.toArray(new String[0]), (dialog, which) ->
                        close(statuses.get(which), adFreeChoices.get(which)))
                .setOnCancelListener(dialog ->
                        close(ConsentInformation.getInstance(context).getConsentStatus(), false))
                .show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    private void close(ConsentStatus status, boolean userPrefersAdFree) {
        if (listener != null) {
            listener.onConsentFormClosed(status, userPrefersAdFree);
        }
    }

    public static final class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
