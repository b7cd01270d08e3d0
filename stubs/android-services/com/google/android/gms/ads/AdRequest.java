/*
 * Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served): the
 * error codes the app compares with, and a Builder. The stand-in serves no real ads, so the
 * network extras (the "npa" choice) change nothing.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
