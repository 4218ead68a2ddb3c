/*
 * When an interstitial sends the user out of the app, counts the event under the ad type given to
 * showPendingInterstitial, commits it and pauses PlayTimer.
 */
package mobi.teldebex.gamelib.ads;

class InterstitialLeftAppTask implements Runnable {
	
	final InterstitialAdListener listener; 
	
	InterstitialLeftAppTask(InterstitialAdListener a) {
    	listener = a;
    }

	@Override
	public void run() {

        // Any exception from the counter update is dropped so the commit and pause below still
        // happen.
        try {
        	
    		// Reads pendingAdType before the close event resets it to -1; -1 or any other value
    		// matches no case and counts nothing. Example: after showPendingInterstitial(3, ...)
    		// the left-app event raises leftAppEventCount and stores it under fAdOpenLos.
    		switch (listener.adManager.pendingAdType) {
	    		
				case 2: { // adTypeClosed
	    	       	listener.adManager.closedCount++;
	    	       	listener.adManager.prefsEditor.putInt("fAdOpenWin", listener.adManager.closedCount);	    	       	
					break; 
				}
	
				case 3: { // adTypeLeftApp
	    	       	listener.adManager.leftAppEventCount++;
	    	       	listener.adManager.prefsEditor.putInt("fAdOpenLos", listener.adManager.leftAppEventCount);	    	       	
	    	       	break;
	    	    }    	    	
	
				case 4: { // adTypeOpened
	    	       	listener.adManager.openedEventCount++;
	    	       	listener.adManager.prefsEditor.putInt("fAdOpenBrk", listener.adManager.openedEventCount);	    	    				
	    	       	break;
	    	    }    	    	
    		}
        }
        catch (Exception e) { }          	     
        
        if (listener.adManager.prefsEditor != null) {
        	listener.adManager.prefsEditor.commit();
        }
        PlayTimer.setPaused(true);	            	
	}
	
}
