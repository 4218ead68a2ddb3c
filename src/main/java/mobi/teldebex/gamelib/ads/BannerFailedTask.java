/*
 * Handles a failed banner load on the UI thread.
 */
package mobi.teldebex.gamelib.ads;

import com.google.android.gms.ads.AdRequest;

class BannerFailedTask implements Runnable {
	
	final BannerAdListener listener; 
	final int errorCode;
	
	BannerFailedTask(BannerAdListener listenerSet, int errorCodeSet) {
    	listener = listenerSet; 
    	errorCode = errorCodeSet;
    }
	
	@Override
	public void run() {
    	// Passes true only for ERROR_CODE_NO_FILL; any other error code calls setPaused(false).
    	PlayTimer.setPaused(errorCode == AdRequest.ERROR_CODE_NO_FILL);
	}
}
