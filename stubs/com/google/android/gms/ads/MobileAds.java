// Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK (old API; not
// served by any registry here). There is one rewarded video ad per process, as in the SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	private static RewardedVideoAd rewardedVideoAd;

	private MobileAds() {
	}

	public static void initialize(Context context, String applicationId) {
	}

	public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (rewardedVideoAd == null)
			rewardedVideoAd = new RewardedVideoAd();
		return rewardedVideoAd;
	}

	/** Callbacks reach the listeners on the main thread after the calling method has returned. */
	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
