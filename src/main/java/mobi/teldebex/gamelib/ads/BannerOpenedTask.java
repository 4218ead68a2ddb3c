/*
 * Pauses PlayTimer when a banner ad opens; posted by BannerAdListener.
 */
package mobi.teldebex.gamelib.ads;

class BannerOpenedTask implements Runnable {
	
	final BannerAdListener listener; 
	
	BannerOpenedTask(BannerAdListener a) {
    	listener = a;
    }
	
	@Override
	public void run() {
        PlayTimer.setPaused(true);		
	}
	
}
