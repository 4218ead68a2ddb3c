package mobi.galsatra.strings;

/**
 * Screen areas outside the game's own rectangle: the ad banner at the bottom.
 */
public class Metrics {

	/**
	 * The height below the game area, down to the screen bottom.
	 */
	public static int getExtraHeight() {
		return AppSession.instance.getAdFlag();
	}

	/**
	 * The height kept free at the bottom of the screen.
	 */
	public static int getBottomInset() {
		return AppSession.instance.getAdFlag();
	}
}
