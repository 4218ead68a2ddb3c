/*
 * Shows or hides the banner on the UI thread and, when asked to while showing, loads it again with
 * the stored bannerRequest.
 */
package mobi.teldebex.gamelib.ads;

import android.view.View;

class BannerVisibilityTask implements Runnable {
	
	final AdManager adManager; 
	final boolean visible, load;
	
	BannerVisibilityTask(AdManager a, boolean vis, boolean ld) {
    	adManager = a;
    	visible = vis; 
    	load = ld; 
    }
	
	@Override
	public void run() {
        // Until showBanner creates the view, this task has no effect.
        if (adManager.bannerView != null) {
        	
           	adManager.bannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        	adManager.bannerView.setEnabled(visible);
            
            // A hidden banner is never loaded, even when load is true.
            if (visible && load) { 
            	adManager.bannerView.loadAd(adManager.bannerRequest);
            }
        }
	}		
}
