/*
 * Receives rewarded ad outcomes from RewardedAdListener: true with the item, or false with null.
 */
package mobi.teldebex.gamelib.ads;

import com.google.android.gms.ads.reward.RewardItem;

public interface RewardCallback {
	
	void onReward(boolean isRewarded, RewardItem item);
}
