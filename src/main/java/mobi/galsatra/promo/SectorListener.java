/*
 * Callback that SpinController invokes with each sector marker it applies.
 */
package mobi.galsatra.promo;

public interface SectorListener {
	void onSectorChanged(int marker);
}
