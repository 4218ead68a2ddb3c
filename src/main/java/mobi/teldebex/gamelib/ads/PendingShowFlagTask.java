/*
 * Sets AdManager.showOnLoad from a task that postInterstitialResult puts on GLView's event queue.
 */
package mobi.teldebex.gamelib.ads;

class PendingShowFlagTask implements Runnable {
	
	final AdManager adManager; 
	final boolean show; 
	
	PendingShowFlagTask(AdManager a, boolean sh) {
    	adManager = a;
    	show = sh; 
    }
	
	@Override
	public void run() {
        adManager.showOnLoad = show;        
	}
}
