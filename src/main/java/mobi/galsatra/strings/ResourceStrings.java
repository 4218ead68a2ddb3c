/*
 * Loads localized UI text from Android resources into public static fields, so other code can read
 * them without a Context. loadStrings must run before any field is read; until then every field is
 * null. It also fills GameConfig.gameTitles. _copyStrings is a standalone helper that duplicates a
 * string array.
 */
package mobi.galsatra.strings;

import android.content.Context;
import android.content.res.Resources;

import mobi.galsatra.logogame.ArrayResIds;
import mobi.galsatra.logogame.StringResIds;

public class ResourceStrings {
	
	/**
	 * Read only while loadStrings splits it: element 0 is yes and element 1 is no.
	 */
	private static String yesNoLabels[];

	/**
	 * Ordered off first, then on, the reverse of the yes/no pair.
	 */
	private static String offOnLabels[];

	public static String[] landNames;

    public static String yesLabel;
    public static String noLabel;
    public static String onLabel;
    public static String offLabel;
    public static String okLabel;

    public static String openButton;
    public static String cancelButton;

    public static String appName;
    public static String loadingText;
    public static String continueButton;
    public static String[] mainMenuButtons;
    public static String[] settingsMenuButtons;

    public static String skipLevelLabel;
    public static String skipOfferTitle;
    public static String skipOfferMsg1;
    public static String skipAdTitle;
    public static String skipAdMsg1;
    public static String skipAdMsg2;
    public static String skipAdMsg3;
    public static String skipNoAdTitle;
    public static String skipNoAdMsg1;
    public static String skipNoAdMsg2;
    public static String skipNoAdMsg3;
    public static String skipNoInetTitle;
    public static String skipNoInetMsg1;
    public static String skipNoInetMsg2;
    public static String skipCompleteTitle;
    public static String skipCompleteMsg;

    public static String[] settingsButtons;

    public static String resetTitle;
    public static String[] resetMsgs;

    public static String levelScoreTitle;
    public static String[] levelScoreMsgs;

    public static String rateItTitle;
    public static String[] rateItMsgs;
    public static String[] rateItButtons;

    public static String noInetTitle;
    public static String[] noInetMsgs;

    public static String toMarketTitle ;
    public static String toMarketMsg1;
    public static String toMarketMsg2;
    public static String gameNotInstalled;

    public static String[] resumeGameMsgs;

    public static String exitTitle;
    public static String[] exitMsgs;

    public static String otherGameLabel;

    public static String quizPackLabel;
    public static String quizPackOpenTitle;
    public static String quizPackOpenMsg1;
    public static String quizPackOpenMsg2;

    // Quiz hints
    public static String quizHintReveal;
    /**
     * QuizHud labels its primary panel with quizHintReveal on side 0 and with quizHintTimePlus on
     * other sides.
     */
    public static String quizHintTimePlus;

    public static String[] luaLevels;
    public static String[] luaPages;
    public static String luaCloseButton;
    public static String luaDownloadButton;

    public static String[] promoE3dMsgs;
    public static String[] promoCarsQuizMsgs;

	/**
	 * Each lookup throws Resources.NotFoundException if its id is missing, leaving every field
	 * after it unset. The fixed indexes below also need each array to hold enough entries, or they
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static void loadStrings(Context ctx) {
		Resources res = ctx.getResources();

        levelScoreTitle = res.getString(StringResIds.dialog_levelscore_title);
        levelScoreMsgs = res.getStringArray(ArrayResIds.dialog_levelscore_msgs);

        yesNoLabels = res.getStringArray(ArrayResIds.labels_yes_no);
        yesLabel = yesNoLabels[0];
        noLabel = yesNoLabels[1];
        offOnLabels = res.getStringArray(ArrayResIds.labels_off_on);
        offLabel = offOnLabels[0];
        onLabel = offOnLabels[1];
        // Only the first entry of the labels_ok array is used.
        okLabel = res.getStringArray(ArrayResIds.labels_ok)[0];

        openButton = res.getString(StringResIds.dlg_btn_open);
        cancelButton = res.getString(StringResIds.dlg_btn_cancel);

        appName = res.getString(StringResIds.app_name);
        loadingText = res.getString(StringResIds.loading);
        continueButton = res.getString(StringResIds.btn_label_continue);
        mainMenuButtons = res.getStringArray(ArrayResIds.menu_main_bnts);
        settingsMenuButtons = res.getStringArray(ArrayResIds.menu_settings_bnts);

        skipLevelLabel = res.getString(StringResIds.label_skip_level);
        skipOfferTitle = res.getString(StringResIds.dlg_skip_level_offer_title);
        skipOfferMsg1 = res.getString(StringResIds.dlg_skip_level_offer_msg1);
        skipAdTitle = res.getString(StringResIds.skip_level_awarded_ad_title);
        skipAdMsg1 = res.getString(StringResIds.skip_level_awarded_ad_msg1);
        skipAdMsg2 = res.getString(StringResIds.skip_level_awarded_ad_msg2);
        skipAdMsg3 = res.getString(StringResIds.skip_level_awarded_ad_msg3);
        skipNoAdTitle = res.getString(StringResIds.skip_level_no_ad_title);
        skipNoAdMsg1 = res.getString(StringResIds.skip_level_no_ad_msg1);
        skipNoAdMsg2 = res.getString(StringResIds.skip_level_no_ad_msg2);
        skipNoAdMsg3 = res.getString(StringResIds.skip_level_no_ad_msg3);
        skipNoInetTitle = res.getString(StringResIds.skip_level_no_inet_title);
        skipNoInetMsg1 = res.getString(StringResIds.skip_level_no_inet_msg1);
        skipNoInetMsg2 = res.getString(StringResIds.skip_level_no_inet_msg2);
        skipCompleteTitle = res.getString(StringResIds.skip_level_complete_title);
        skipCompleteMsg = res.getString(StringResIds.skip_level_complete_msg);

        landNames = res.getStringArray(ArrayResIds.lands_names);
        otherGameLabel = res.getString(StringResIds.other_game);

        exitTitle = res.getString(StringResIds.dialog_exit_title);
        exitMsgs = res.getStringArray(ArrayResIds.dialog_exit_msgs);

        // Reads the same array resource as settingsMenuButtons above.
        settingsButtons = res.getStringArray(ArrayResIds.menu_settings_bnts);

        resetTitle = res.getString(StringResIds.dialog_reset_title);
        resetMsgs = res.getStringArray(ArrayResIds.dialog_reset_msgs);

        rateItTitle = res.getString(StringResIds.dialog_rateit_title);
        rateItMsgs = res.getStringArray(ArrayResIds.dialog_rateit_msgs);
        rateItButtons = res.getStringArray(ArrayResIds.labels_rateit_btns_1);

        noInetTitle = res.getString(StringResIds.dialog_noinet_title);
        noInetMsgs = res.getStringArray(ArrayResIds.dialog_noinet_msgs);

        resumeGameMsgs = res.getStringArray(ArrayResIds.dlg_resume_game);

        toMarketTitle = res.getString(StringResIds.dlg_to_market_0km_title);
        toMarketMsg1 = res.getString(StringResIds.dlg_to_market_0km_msg1);
        toMarketMsg2 = res.getString(StringResIds.dlg_to_market_0km_msg2);
        gameNotInstalled = res.getString(StringResIds.game_not_istalled);

        quizPackLabel = res.getString(StringResIds.quiz_pack);
        quizPackOpenTitle = res.getString(StringResIds.quiz_dlg_pack_open_title);
        quizPackOpenMsg1 = res.getString(StringResIds.quiz_dlg_pack_open_msg1);
        quizPackOpenMsg2 = res.getString(StringResIds.quiz_dlg_pack_open_msg2);

        quizHintReveal = res.getString(StringResIds.quiz_hint_reveal);
        quizHintTimePlus = res.getString(StringResIds.quiz_hint_time_plus);

        luaLevels = res.getStringArray(ArrayResIds.lua_levels);
        luaPages = res.getStringArray(ArrayResIds.lua_pages);
        luaCloseButton = res.getString(StringResIds.lua_btn_close);
        luaDownloadButton = res.getString(StringResIds.lua_btn_download1);

        promoE3dMsgs = res.getStringArray(ArrayResIds.promo_e3d_msgs);
        promoCarsQuizMsgs = res.getStringArray(ArrayResIds.promo_carsquiz_msgs);

        // Titles are stored in a fixed order, so an index into gameTitles selects a game by the
        // resource read at that position: 0 earth3d, 1 carsquiz, 2 puzzle, 3 names.
        GameConfig.gameTitles = new String[] {
                res.getString(StringResIds.name_game_earth3d),
                res.getString(StringResIds.name_game_carsquiz),
                res.getString(StringResIds.name_game_puzzle),
                res.getString(StringResIds.name_game_names)};
	}

    /**
     * Returns null for null input and an empty array for an empty one. Each element is rebuilt
     * with new String, so the result holds no String instance from the input; a null element
     * throws NullPointerException.
     */
    public static String[] _copyStrings(String[] s) {
        if (s == null) return null;
        int n = s.length;
        String result[] = new String[n];
        for (int i = 0; i < n; i++) {
            result[i] = new String(s[i]);
        }
        return result;
    }
}
