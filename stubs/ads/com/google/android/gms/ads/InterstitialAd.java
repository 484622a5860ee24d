/*
 * Stand-in for the ads SDK's InterstitialAd, which no registry here serves. No ad ever loads:
 * isLoaded() answers false and show() does nothing.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        // The real SDK class returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
