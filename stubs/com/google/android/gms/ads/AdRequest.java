/*
 * Stand-in for the ad SDK's AdRequest: the ad SDK can't be had from the registry, and an ad
 * service is not rebuilt. A request keeps its test devices and each adapter's network extras.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdRequest {
    private final List<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = new ArrayList<>(builder.testDevices);
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtrasBundle) {
            networkExtras.put(adapterClass, networkExtrasBundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
