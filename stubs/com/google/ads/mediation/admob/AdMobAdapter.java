/*
 * Stand-in for the ad SDK's AdMob mediation adapter: the ad SDK can't be had from the registry,
 * and an ad service is not rebuilt. The class only names whose network extras a request carries.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
