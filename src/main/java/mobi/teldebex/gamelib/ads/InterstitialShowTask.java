/*
 * Shows the interstitial on the UI thread; it is posted only when showOnLoad was set.
 */
package mobi.teldebex.gamelib.ads;

class InterstitialShowTask implements Runnable {
	
	final AdManager adManager; 
	
	InterstitialShowTask(AdManager a) {
    	adManager = a;
    }
	
	@Override
	public void run() {
    	adManager.interstitial.show();	                
	}
}
