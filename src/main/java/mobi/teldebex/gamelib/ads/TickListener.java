/*
 * Called by PlayTimer.advanceTime once per 60000 ms of advanced time.
 */
package mobi.teldebex.gamelib.ads;

public interface TickListener {
	public void onTick();
}
