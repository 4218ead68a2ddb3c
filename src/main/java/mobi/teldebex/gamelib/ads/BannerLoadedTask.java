/*
 * On banner load, pauses PlayTimer, resets the banner background to transparent and requests a
 * relayout so the filled banner is measured again.
 */
package mobi.teldebex.gamelib.ads;

class BannerLoadedTask implements Runnable {
	
	final BannerAdListener listener; 
	
	BannerLoadedTask(BannerAdListener a) {
    	listener = a;
    }
	
	@Override
	public void run() {
        PlayTimer.setPaused(true);
        listener.adManager.bannerView.setBackgroundColor(listener.adManager.activity.getResources().getColor(android.R.color.transparent)); 
      	listener.adManager.bannerView.requestLayout();  		
	}
	
}
