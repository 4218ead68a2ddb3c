/*
 * Callback for ad events; InterstitialClosedTask calls onAdEvent(0) after an interstitial closes.
 */
package mobi.teldebex.gamelib.ads;

public interface AdEventCallback {

	void onAdEvent(int eventType);
}
