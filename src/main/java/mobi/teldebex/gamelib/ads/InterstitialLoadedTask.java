/*
 * Pauses PlayTimer on the UI thread once an interstitial has loaded.
 */
package mobi.teldebex.gamelib.ads;

class InterstitialLoadedTask implements Runnable {
	
	final InterstitialAdListener listener; 
	
	InterstitialLoadedTask(InterstitialAdListener a) {
    	listener = a;
    }
	
	@Override
	public void run() {
        PlayTimer.setPaused(true);
	}
	
}
