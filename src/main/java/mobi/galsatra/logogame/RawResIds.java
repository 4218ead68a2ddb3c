/*
 * Named int constants for raw resources, read statically by field name; the class holds nothing
 * else.
 */
package mobi.galsatra.logogame;

public final class RawResIds {
	public RawResIds() {}

	/**
	 * The values rise by one per field in the listed order, from 2130968576 for back to 2130968592
	 * for yes_last, seventeen fields in all.
	 */
	public static final int back = 2130968576;
	public static final int break_game = 2130968577;
	public static final int click = 2130968578;
	public static final int hint_charged = 2130968579;
	public static final int hint_check = 2130968580;
	public static final int hint_none = 2130968581;
	public static final int hint_time = 2130968582;
	public static final int no = 2130968583;
	public static final int no_last = 2130968584;
	public static final int promo_no = 2130968585;
	public static final int promo_yes = 2130968586;
	public static final int push = 2130968587;
	public static final int star_fall = 2130968588;
	public static final int timer_alert = 2130968589;
	public static final int timer_tick = 2130968590;
	public static final int yes = 2130968591;
	public static final int yes_last = 2130968592;
}
