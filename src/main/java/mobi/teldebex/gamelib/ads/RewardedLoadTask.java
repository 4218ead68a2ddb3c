/*
 * Requests a rewarded ad load on the UI thread; isRewardedReady posts it when nothing is loaded.
 */
package mobi.teldebex.gamelib.ads;

class RewardedLoadTask implements Runnable {
	
	final AdManager adManager; 
	
	RewardedLoadTask(AdManager a) {
    	adManager = a;
    }
	
	@Override
	public void run() {
		adManager.loadRewardedAd();
	}
}
