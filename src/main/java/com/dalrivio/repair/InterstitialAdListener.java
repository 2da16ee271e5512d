package com.dalrivio.repair;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial that CalibrationFragment.onClick requested, once it has loaded.
 */
final class InterstitialAdListener extends AdListener {
    final CalibrationFragment fragment;

    InterstitialAdListener(CalibrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdLoaded() {
        fragment.interstitialAd.show();
    }
}
