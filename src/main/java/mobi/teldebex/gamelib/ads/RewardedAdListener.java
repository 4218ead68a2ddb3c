/*
 * Keeps AdManager.rewardedLoaded in step with load results and passes rewards and closes on to the
 * reward callback.
 */
package mobi.teldebex.gamelib.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedAdListener implements RewardedVideoAdListener {

	final AdManager adManager; 
	
	RewardedAdListener(AdManager a) {
    	adManager = a;
    }
	
    @Override
    public void onRewarded(RewardItem reward) { 	
		if (adManager.rewardListener != null) {
			adManager.rewardListener.onReward(true, reward);
		}
    }

    @Override
    public void onRewardedVideoAdClosed() {
    	// Reloads before notifying, so the next ad is requested as soon as one closes.
    	adManager.loadRewardedAd();
		if (adManager.rewardListener != null) {
			adManager.rewardListener.onReward(false, null);
		}
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    	adManager.rewardedLoaded = false; 
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    	adManager.rewardedLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }        

}
