/*
 * Stand-in for the ad SDK's banner AdView: the ad SDK can't be had from the registry, and an ad
 * service is not rebuilt. It keeps its size, unit id and the last request, and serves no ad: the
 * banner stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
