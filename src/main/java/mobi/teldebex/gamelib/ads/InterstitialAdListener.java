/*
 * Turns each interstitial SDK callback into two actions: a UI-thread task that pauses and counts,
 * and a call to AdManager.forwardInterstitialResult with an event code.
 */
package mobi.teldebex.gamelib.ads;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
	
	final AdManager adManager; 
	
	InterstitialAdListener(AdManager manager) {
		super();
		adManager = manager; 
	}
	
	@Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adManager.activity.runOnUiThread(new InterstitialLoadedTask(this));    
        // Only this callback passes true, which leads to showOnLoad being set. The codes are 0
        // loaded, 1 failed, 2 closed, 3 left app and 4 opened; 2 to 4 match the adType constants.
        AdManager.forwardInterstitialResult(adManager, true, 0);
    }
    
    @Override
	public void onAdFailedToLoad(final int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adManager.activity.runOnUiThread(new InterstitialFailedTask(this, errorCode));
        AdManager.forwardInterstitialResult(adManager, false, 1);
	}

    @Override
    public void onAdClosed() {
        super.onAdClosed();	        
        // Besides pausing, the closed task triggers the reload through handleAdResult.
        adManager.activity.runOnUiThread(new InterstitialClosedTask(this));    
        AdManager.forwardInterstitialResult(adManager, false, 2);        
    }    
    
    @Override
	public void onAdLeftApplication() {
        super.onAdLeftApplication();
        adManager.activity.runOnUiThread(new InterstitialLeftAppTask(this));        

        AdManager.forwardInterstitialResult(adManager, false, 3);
    }
	
    @Override
	public void onAdOpened() {
        super.onAdOpened();	        
        adManager.activity.runOnUiThread(new InterstitialOpenedTask(this));    
        AdManager.forwardInterstitialResult(adManager, false, 4);
	}
}
