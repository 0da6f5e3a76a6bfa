/*
 * Stand-in for the ad SDK's AdListener: the ad SDK can't be had from the registry, and an ad
 * service is not rebuilt. Only the callback that the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
