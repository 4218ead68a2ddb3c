/*
 * Drives banner, interstitial and rewarded ads for one Activity and keeps ad counters in the "ads"
 * SharedPreferences file. Public calls build requests and ad objects. Listener classes in this
 * package post Runnable tasks to the UI thread that pause PlayTimer, update counters and reload
 * ads, and they reach private handlers through the static forward methods. Showing an interstitial
 * takes two steps: a load result sets showOnLoad through GLView's event queue, and
 * showPendingInterstitial later shows the ad if that flag is set or asks for another load if not.
 * Requests built before initMobileAds always use the non-child-directed path.
 */
package mobi.teldebex.gamelib.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import mobi.teldebex.gamelib.GLView;

public class AdManager {
	
    /**
     * Ad type codes passed to showPendingInterstitial; they equal the case labels in
     * InterstitialLeftAppTask and the event codes InterstitialAdListener forwards for opened,
     * left-app and closed.
     */
    public static int adTypeOpened = 4;
    public static int adTypeLeftApp = 3;
    public static int adTypeClosed = 2;
    
    /**
     * Banner height in pixels, set by showBanner; it stays 0 until then.
     */
    public int bannerHeight = 0;
    /**
     * hideDays and hideMessage are static, so every constructor call overwrites them with the
     * stored values; savePrefs writes them back.
     */
    public static float hideDays = 0f;
    public long adsEnabledTime = 0; 
    public int totalOpenedCount = 0, totalLeftAppCount = 0;
    public static boolean hideMessage = false;
    /**
     * Per-type counters raised in InterstitialLeftAppTask according to pendingAdType and stored
     * under fAdOpenWin, fAdOpenLos and fAdOpenBrk.
     */
    public int closedCount = 0, leftAppEventCount = 0, openedEventCount = 0;
    
    /**
     * Ad type of the interstitial currently requested for display, or -1 when none; handleAdResult
     * resets it when the ad closes.
     */
    int pendingAdType = -1;    
    /**
     * Set and cleared only by RewardedAdListener load callbacks; read by isRewardedReady.
     */
    boolean rewardedLoaded = false;
    private boolean childDirected = false;
    /**
     * True once a loaded interstitial has been reported through PendingShowFlagTask;
     * showPendingInterstitial consumes it.
     */
    boolean showOnLoad = false;
    
    final Activity activity;
    
    private final SharedPreferences prefs;
    /**
     * One editor shared with the listener tasks, which put single keys and commit.
     */
    final SharedPreferences.Editor prefsEditor;
    
    InterstitialAd interstitial;	
	AdView bannerView;
	RewardedVideoAd rewardedAd;
	AdRequest bannerRequest, interstitialRequest;
	private AdRequest rewardedRequest;
	
	AdEventCallback adCallback = null;
    RewardCallback rewardListener = null;
    
    private String rewardedAdUnitId;
    
    
    // Let the listener tasks reach the private handlers below.
    static void forwardAdResult(AdManager manager, boolean isOnClosed) {
    	manager.handleAdResult(isOnClosed);
    }
    
    
    static void forwardInterstitialResult(AdManager manager, boolean show, int eventType) {
    	manager.postInterstitialResult(show, eventType);
    }
    
    
    public AdManager(Activity activityToSet) {
    	
    	activity = activityToSet; 
    	
    	// Mode 0 is Context.MODE_PRIVATE.
    	prefs = activity.getSharedPreferences("ads", 0);
    	prefsEditor = prefs.edit();
    	
    	// Counters must be loaded before any listener task increments them.
    	loadPrefs();     	
    }
    
    public void setRewardListener(RewardCallback callback) {
    	rewardListener = callback;
    }
    
    
    public void initMobileAds(boolean childDirected, String testDevice) {
    	this.childDirected = childDirected; 		    	    	
    	MobileAds.initialize(activity, testDevice);    	
    }
    
    
    public void showBanner(String adUnitName, int bannerContainerId) {
    	    	
		// A null ad unit means no banner: nothing is created and bannerView stays null, so
		// setBannerVisible then does nothing.
		if (adUnitName != null) {
			
			bannerRequest = buildRequest();
			
			bannerView = new AdView(activity);
			bannerView.setAdUnitId(adUnitName);
			bannerView.setAdSize(AdSize.BANNER);			
			
			// The container must be a LinearLayout in the activity layout; any other view type
			// fails the cast.
			LinearLayout container = (LinearLayout)this.activity.findViewById(bannerContainerId);
			container.addView(bannerView);
			
			// Posts a visibility task without loading, since loadAd is called directly below.
			setBannerVisible(true, false);			
			bannerView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

			// Converts the banner's dp height to pixels; for the standard 50 dp banner on a
			// density 2.0 screen this gives 100.
			bannerHeight = (int) (bannerView.getAdSize().getHeight() * this.activity.getResources().getDisplayMetrics().density);
						
			bannerView.loadAd(bannerRequest);            
            bannerView.setAdListener(new BannerAdListener(this));
		}    	
    }
    

    /**
     * Runs on the UI thread because it touches the view; visible=false uses GONE, so the banner
     * frees its layout space.
     */
    public void setBannerVisible(final boolean visible, final boolean load) {    	
    	this.activity.runOnUiThread(new BannerVisibilityTask(this, visible, load));
    }
    

    private AdRequest buildRequest() {

    	AdRequest.Builder adBuilder = new AdRequest.Builder();
						
        // For child-directed apps the request adds the AdMob family extra and tags child-directed
        // treatment; otherwise it is a plain request.
        if (childDirected) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);
            adBuilder=adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            adBuilder=adBuilder.tagForChildDirectedTreatment(true);
        } 
			
        return adBuilder.build();
    }
    
    
    /**
     * Creates a new InterstitialAd on each call and replaces the previous one.
     */
    public void loadInterstitial(String adUnitName) {

		if (adUnitName != null) {
			
			interstitialRequest = buildRequest();
			interstitial  = new InterstitialAd(activity);
			interstitial.setAdUnitId(adUnitName);
			
			// Cleared so the flag left by an earlier ad cannot show this one before it reports a
			// load.
			showOnLoad = false; 
			if (!interstitial.isLoading()) {
				interstitial.loadAd(interstitialRequest);
            }
	        interstitial.setAdListener(new InterstitialAdListener(this));	            
		}    	
    }

    
    /**
     * Only a load result (show=true) has an effect; failures, closes and other events pass false.
     * Example: onAdLoaded forwards (true, 0), which queues PendingShowFlagTask, and that task sets
     * showOnLoad.
     */
    private void postInterstitialResult(final boolean show, final int eventType) {
    	if (show) {
    		GLView.instance.queueEvent(new PendingShowFlagTask(this, show));
    	}
    }
	
		
	/**
	 * Records adType for the counters, then either shows the already loaded ad and returns true,
	 * or requests a load and returns false so the caller can try again later.
	 */
	public boolean showPendingInterstitial(int adType, Object listener) {
		
		boolean wasShown = false;
		
		pendingAdType = adType; 
    	
		// showOnLoad is cleared here so a second call does not show the same ad twice.
		if (showOnLoad) { 
			activity.runOnUiThread(new InterstitialShowTask(this));
			showOnLoad = false;			
			wasShown = true;
		}
		else {
			activity.runOnUiThread(new InterstitialLoadTask(this));    	
		}
		
		return wasShown;		
	}

		    
	/**
	 * Called with true from InterstitialClosedTask. When an ad was pending it reloads with the
	 * last interstitialRequest and marks nothing pending, so the next showPendingInterstitial can
	 * find a fresh load.
	 */
	private void handleAdResult(final boolean isOnClosed) {
				
		if (pendingAdType != -1) {
			if (isOnClosed && !interstitial.isLoading()) {
				interstitial.loadAd(interstitialRequest);
			}				

			pendingAdType = -1;
		}			
	}

    
    /**
     * Uses the app-wide rewarded instance from MobileAds; the unit id and request are kept so
     * loadRewardedAd can reload after a close or on demand.
     */
    public void loadRewarded(final String adUnitName) {

    	if (adUnitName != null) {
    		rewardedRequest = buildRequest();
    		rewardedAdUnitId = adUnitName;
    		rewardedAd = MobileAds.getRewardedVideoAdInstance(this.activity);
    		loadRewardedAd();
			rewardedAd.setRewardedVideoAdListener(new RewardedAdListener(this));				
    	}    			
    }    
    
    
    final void loadRewardedAd() {
    	rewardedAd.loadAd(rewardedAdUnitId, rewardedRequest);
    }
    
    
    /**
     * Does not wait: when nothing is loaded it posts a load and returns false at once; a later
     * call returns true after RewardedAdListener reports the load.
     */
    public boolean isRewardedReady() {
    	if (!rewardedLoaded) {
    		activity.runOnUiThread(new RewardedLoadTask(this));
    	}
    	return rewardedLoaded;
    }

    
    /**
     * The show task checks isLoaded itself and loads instead when no ad is ready.
     */
    public void showRewarded() {
    	activity.runOnUiThread(new RewardedShowTask(this));
    }

	
    /**
     * Clears the five counters and persists all fields; adsEnabledTime, hideDays and hideMessage
     * are kept.
     */
    public void resetCounters() {
    	totalLeftAppCount = 0; 
    	totalOpenedCount = 0; 
    	openedEventCount = 0;
    	leftAppEventCount = 0;
    	closedCount = 0;
    	savePrefs();
    }

    
    /**
     * Key names must match savePrefs and the keys written by the listener tasks; missing keys give
     * zero or false.
     */
    private void loadPrefs() {

        totalOpenedCount = prefs.getInt("cntAdOpened", 0); 
        totalLeftAppCount = prefs.getInt("cntAdLfApp", 0);
        adsEnabledTime = prefs.getLong("adsTimEn", 0); 
        hideDays = prefs.getFloat("adsHideDays", 0f);
        hideMessage = prefs.getBoolean("adsHideMsg", false);
        closedCount = prefs.getInt("fAdOpenWin", 0); 
        leftAppEventCount = prefs.getInt("fAdOpenLos", 0);
        openedEventCount = prefs.getInt("fAdOpenBrk", 0); 
    }
    

    
    /**
     * commit writes synchronously on the calling thread.
     */
    public void savePrefs() {

    	prefsEditor.putInt("cntAdOpened", totalOpenedCount); 
    	prefsEditor.putInt("cntAdLfApp", totalLeftAppCount);
    	prefsEditor.putLong("adsTimEn", adsEnabledTime); 
    	prefsEditor.putFloat("adsHideDays", hideDays); 
    	prefsEditor.putBoolean("adsHideMsg", hideMessage);
    	prefsEditor.putInt("fAdOpenWin", closedCount); 
    	prefsEditor.putInt("fAdOpenLos", leftAppEventCount); 
    	prefsEditor.putInt("fAdOpenBrk", openedEventCount);
    	prefsEditor.commit(); 
    }
}
