/*
 * Named int constants for drawable resources, holding the consecutive values 2130837504 (btn12)
 * through 2130837509 (ic_launcher).
 */
package mobi.galsatra.logogame;

public final class DrawableResIds {
	public DrawableResIds() {}

	public static final int btn12 = 2130837504;
	public static final int btn13 = 2130837505;
	public static final int btn2 = 2130837506;
	public static final int btn3 = 2130837507;
	public static final int btnluapromo = 2130837508;
	public static final int ic_launcher = 2130837509;
}
