/*
 * After an interstitial closes, pauses PlayTimer, lets AdManager reload it and clear
 * pendingAdType, then reports event 0 to adCallback when one is set.
 */
package mobi.teldebex.gamelib.ads;

class InterstitialClosedTask implements Runnable {
	
	final InterstitialAdListener listener; 
	
	InterstitialClosedTask(InterstitialAdListener a) {
    	listener = a;
    }
	
	@Override
	public void run() {
    	PlayTimer.setPaused(true);	            	
    	AdManager.forwardAdResult(listener.adManager, true);       

    	if (listener.adManager.adCallback != null) {
    		listener.adManager.adCallback.onAdEvent(0);
    	}
	}
	
}
