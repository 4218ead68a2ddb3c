/*
 * Pauses PlayTimer on the UI thread when an interstitial opens.
 */
package mobi.teldebex.gamelib.ads;

class InterstitialOpenedTask implements Runnable {
	
	final InterstitialAdListener listener; 
	
	InterstitialOpenedTask(InterstitialAdListener a) {
    	listener = a;
    }
	
	@Override
	public void run() {
        PlayTimer.setPaused(true);		
	}
	
}
