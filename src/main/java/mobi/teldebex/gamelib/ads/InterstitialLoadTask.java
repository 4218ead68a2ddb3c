/*
 * Requests a new interstitial load on the UI thread unless one is already in progress;
 * loadInterstitial must have created the ad first.
 */
package mobi.teldebex.gamelib.ads;

class InterstitialLoadTask implements Runnable {
	
	final AdManager adManager; 
	
	InterstitialLoadTask(AdManager a) {
    	adManager = a;
    }
	
	@Override
	public void run() {
    	if (!adManager.interstitial.isLoading()) {
    		adManager.interstitial.loadAd(adManager.interstitialRequest);					
        }
	}
}
