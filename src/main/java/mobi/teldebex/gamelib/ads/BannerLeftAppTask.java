/*
 * Counts a banner tap that leaves the app, then pauses PlayTimer.
 */
package mobi.teldebex.gamelib.ads;

class BannerLeftAppTask implements Runnable {
	
	final BannerAdListener listener; 
	
	BannerLeftAppTask(BannerAdListener a) {
    	listener = a;
    }

	@Override
	public void run() {
        // Counted in totalOpenedCount and committed at once under cntAdOpened, the same key
        // savePrefs uses.
        listener.adManager.totalOpenedCount++;
        if (listener.adManager.prefsEditor != null) {
        	listener.adManager.prefsEditor.putInt("cntAdOpened", listener.adManager.totalOpenedCount); 
        	listener.adManager.prefsEditor.commit();
        }
        PlayTimer.setPaused(true);		
	}
	
}
