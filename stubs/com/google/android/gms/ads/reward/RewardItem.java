// Stand-in for com.google.android.gms.ads.reward.RewardItem of the Google Mobile Ads SDK (old API;
// not served by any registry here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
