/*
 * Named int constants for string resources, read statically by field name. Every value lies
 * between 2131034112 (app_name) and 2131034170 (lua_btn_close), and the fields are listed by name
 * rather than by value.
 */
package mobi.galsatra.logogame;

public final class StringResIds {
	public StringResIds() {}

	/**
	 * app_name takes the lowest value, and s1 to s7 follow it directly with 2131034113 through
	 * 2131034119, so ordering by value differs from the order shown here.
	 */
	public static final int app_name = 2131034112;
	public static final int btn_label_continue = 2131034137;
	public static final int crash_toast_text = 2131034122;
	public static final int dialog_confirm_lang_msg = 2131034135;
	public static final int dialog_confirm_lang_title = 2131034134;
	public static final int dialog_exit_title = 2131034136;
	public static final int dialog_levelscore_title = 2131034131;
	public static final int dialog_noinet_title = 2131034133;
	public static final int dialog_rateit_title = 2131034132;
	public static final int dialog_reset_title = 2131034130;
	public static final int dlg_btn_cancel = 2131034129;
	public static final int dlg_btn_open = 2131034128;
	/**
	 * Each dialog group numbers its title just below its messages: dlg_skip_level_offer_title is
	 * 2131034145 and its msg1 is 2131034146.
	 */
	public static final int dlg_skip_level_offer_msg1 = 2131034146;
	public static final int dlg_skip_level_offer_title = 2131034145;
	/**
	 * The title 2131034125 comes before msg1 (2131034126) and msg2 (2131034127) by value, even
	 * though it is listed last.
	 */
	public static final int dlg_to_market_0km_msg1 = 2131034126;
	public static final int dlg_to_market_0km_msg2 = 2131034127;
	public static final int dlg_to_market_0km_title = 2131034125;
	/**
	 * The field is spelled game_not_istalled, so every reference must use that exact spelling.
	 */
	public static final int game_not_istalled = 2131034164;
	public static final int label_skip_level = 2131034144;
	public static final int loading = 2131034123;
	/**
	 * lua_btn_download1 and lua_btn_download2 are 2131034168 and 2131034169, and lua_btn_close is
	 * 2131034170, the highest value here.
	 */
	public static final int lua_btn_close = 2131034170;
	public static final int lua_btn_download1 = 2131034168;
	public static final int lua_btn_download2 = 2131034169;
	public static final int my_alphabet = 2131034121;
	public static final int my_alphabet_common = 2131034120;
	public static final int name_game_carsquiz = 2131034163;
	public static final int name_game_earth3d = 2131034160;
	public static final int name_game_names = 2131034162;
	public static final int name_game_puzzle = 2131034161;
	public static final int other_game = 2131034124;
	public static final int promo_free_download = 2131034167;
	public static final int promo_game_on_gplay1 = 2131034165;
	public static final int promo_game_on_gplay2 = 2131034166;
	public static final int quiz_dlg_pack_open_msg1 = 2131034142;
	public static final int quiz_dlg_pack_open_msg2 = 2131034143;
	public static final int quiz_dlg_pack_open_title = 2131034141;
	public static final int quiz_hint_reveal = 2131034139;
	public static final int quiz_hint_time_plus = 2131034140;
	public static final int quiz_pack = 2131034138;
	public static final int s1 = 2131034113;
	public static final int s2 = 2131034114;
	public static final int s3 = 2131034115;
	public static final int s4 = 2131034116;
	public static final int s5 = 2131034117;
	public static final int s6 = 2131034118;
	public static final int s7 = 2131034119;
	/**
	 * By value, the skip_level groups run awarded_ad (2131034147 to 2131034150), then no_ad
	 * (2131034151 to 2131034154), then no_inet (2131034155 to 2131034157), then complete
	 * (2131034158, 2131034159).
	 */
	public static final int skip_level_awarded_ad_msg1 = 2131034148;
	public static final int skip_level_awarded_ad_msg2 = 2131034149;
	public static final int skip_level_awarded_ad_msg3 = 2131034150;
	public static final int skip_level_awarded_ad_title = 2131034147;
	public static final int skip_level_complete_msg = 2131034159;
	public static final int skip_level_complete_title = 2131034158;
	public static final int skip_level_no_ad_msg1 = 2131034152;
	public static final int skip_level_no_ad_msg2 = 2131034153;
	public static final int skip_level_no_ad_msg3 = 2131034154;
	public static final int skip_level_no_ad_title = 2131034151;
	public static final int skip_level_no_inet_msg1 = 2131034156;
	public static final int skip_level_no_inet_msg2 = 2131034157;
	public static final int skip_level_no_inet_title = 2131034155;
}
