// Stand-in for AdMob's interstitial ad (AdMob is not served here): it never loads, so it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * This does nothing, unlike AdMob, which shows a loaded interstitial.
	 */
	public void show() {
	}
}
