/*
 * Stand-in for the ad SDK's AdSize: the ad SDK can't be had from the registry, and an ad service
 * is not rebuilt. An anchored adaptive banner keeps the asked width and a standard 50 dp height.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
