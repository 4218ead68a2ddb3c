/*
 * Named int constants for array resources, read statically by field name. The class holds no state
 * or behaviour, and changing a value makes any lookup that uses it reach a different resource.
 */
package mobi.galsatra.logogame;

public final class ArrayResIds {
	public ArrayResIds() {}

	/**
	 * Fields are ordered by name, not by value: dialog_exit_msgs is 2131230730, while the next
	 * field, dialog_levelscore_msgs, is 2131230725.
	 */
	public static final int dialog_exit_msgs = 2131230730;
	public static final int dialog_levelscore_msgs = 2131230725;
	public static final int dialog_noinet_msgs = 2131230729;
	public static final int dialog_rateit_msgs = 2131230727;
	public static final int dialog_reset_msgs = 2131230723;
	public static final int dlg_resume_game = 2131230731;
	public static final int labels_off_on = 2131230722;
	public static final int labels_ok = 2131230726;
	public static final int labels_rateit_btns_1 = 2131230728;
	public static final int labels_yes_no = 2131230724;
	public static final int lands_names = 2131230732;
	public static final int lua_levels = 2131230738;
	public static final int lua_pages = 2131230737;
	public static final int menu_main_bnts = 2131230720;
	public static final int menu_settings_bnts = 2131230721;
	public static final int promo_carlogonames_msgs = 2131230736;
	public static final int promo_carlogopuzzles_msgs = 2131230735;
	public static final int promo_carsquiz_msgs = 2131230734;
	public static final int promo_e3d_msgs = 2131230733;
}
