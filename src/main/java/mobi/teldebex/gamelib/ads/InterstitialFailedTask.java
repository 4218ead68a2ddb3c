/*
 * Handles a failed interstitial load on the UI thread.
 */
package mobi.teldebex.gamelib.ads;

import com.google.android.gms.ads.AdRequest;

class InterstitialFailedTask implements Runnable {
	
	final InterstitialAdListener listener; 
	final int errorCode;
	
	InterstitialFailedTask(InterstitialAdListener listenerSet, int errorCodeSet) {
    	listener = listenerSet; 
    	errorCode = errorCodeSet;
    }
	
	@Override
	public void run() {
    	// Pauses only for ERROR_CODE_NO_FILL; every other error code passes false to
    	// PlayTimer.setPaused.
    	PlayTimer.setPaused(errorCode == AdRequest.ERROR_CODE_NO_FILL);
	}
}
