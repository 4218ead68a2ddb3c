/*
 * Shows the rewarded ad on the UI thread when it is loaded; otherwise requests a load and shows
 * nothing.
 */
package mobi.teldebex.gamelib.ads;

class RewardedShowTask implements Runnable {
	
	final AdManager adManager; 
	
	RewardedShowTask(AdManager a) {
    	adManager = a;
    }
	
	@Override
	public void run() { 
	    if (adManager.rewardedAd.isLoaded()) { 
	    	adManager.rewardedAd.show();
	    }
	    else {
	    	adManager.loadRewardedAd();
	    }
	}
}
