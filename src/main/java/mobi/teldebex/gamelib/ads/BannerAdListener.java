/*
 * Relays banner ad callbacks from the ads SDK to the UI thread. Each one goes as a task object
 * holding this listener, so the task can reach the AdManager. Close events are not overridden and
 * keep the base AdListener behavior.
 */
package mobi.teldebex.gamelib.ads;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

	final AdManager adManager; 
	
	BannerAdListener(AdManager manager) {
		super();
		adManager = manager; 
	}

	@Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adManager.activity.runOnUiThread(new BannerLoadedTask(this));
    }
    
    @Override
	public void onAdFailedToLoad(final int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adManager.activity.runOnUiThread(new BannerFailedTask(this, errorCode));
	}
	
    @Override
	public void onAdOpened() {
        super.onAdOpened();
        adManager.activity.runOnUiThread(new BannerOpenedTask(this));
	}
    
    @Override
	public void onAdLeftApplication() {
        super.onAdLeftApplication();    
        adManager.activity.runOnUiThread(new BannerLeftAppTask(this));
    }
}
