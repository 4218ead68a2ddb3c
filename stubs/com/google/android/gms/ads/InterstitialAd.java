// Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK (old API; not
// served by any registry here). A load reports loaded; a loaded ad, when shown, reports opened and
// then closed. Each callback is posted after the call returns.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener adListener;
	private boolean loading, loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public boolean isLoading() {
		return loading;
	}

	public void loadAd(AdRequest request) {
		loading = true;
		MobileAds.post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				loaded = true;
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		MobileAds.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdOpened();
				if (adListener != null)
					adListener.onAdClosed();
			}
		});
	}
}
