/*
 * Stand-in for the ad SDK's InterstitialAd: the ad SDK can't be had from the registry, and an ad
 * service is not rebuilt. It keeps its unit id, listener and last request, and never loads an ad,
 * so isLoaded stays false and show has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
