package mobi.galsatra.strings;

import mobi.galsatra.logogame.DrawableResIds;
import mobi.galsatra.logogame.RawResIds;
import mobi.teldebex.gamelib.GUI.Theme;

/**
 * The game's fixed configuration: fonts, shader programs, sounds, window themes and the per-game
 * tables indexed by game type (0 e3d, 1 carsquiz, 2 puzzle, 3 names).
 */
public class GameConfig {

	/**
	 * Font ids 0-2, rows (name, type, bold, texW, texH) as BitmapFont.init reads them; type 1 is a
	 * ttf font, loaded from the asset name + ".ttf".
	 */
	public static final Object[][] fontSpecs = {
		{"Fonts/label", 1, false, 512, 512},
		{"Fonts/text", 1, false, 512, 512},
		{"Fonts/digits", 1, true, 256, 256},
	};

	/**
	 * Program ids 0-8, each {vertex, fragment} shader name under "Shaders/" without ".vert" or
	 * ".frag". Program 0 is the default.
	 */
	public static final String[][] shaderModes = {
		{"main", "main"},
		{"main", "main"},
		{"main", "main"},
		{"main", "main"},
		{"main", "main"},
		{"main", "main"},
		{"main", "main"},
		{"main", "main"},
		{"main", "main"},
	};

	/**
	 * Sound ids as SoundManager.play(n) uses them: 0 correct, 1 last correct, 2 wrong, 3 last wrong,
	 * 4 click, 5 back, 6 check, 7 win, 8 declined, 9 hint charged, 10 no hint, 11 countdown stage,
	 * 12 locked, 13 timer loop, 14 alert loop, 15 promo right, 16 promo wrong.
	 */
	public static final int[] soundIds = {
		RawResIds.yes,
		RawResIds.yes_last,
		RawResIds.no,
		RawResIds.no_last,
		RawResIds.click,
		RawResIds.back,
		RawResIds.hint_check,
		RawResIds.star_fall,
		RawResIds.break_game,
		RawResIds.hint_charged,
		RawResIds.hint_none,
		RawResIds.hint_time,
		RawResIds.push,
		RawResIds.timer_tick,
		RawResIds.timer_alert,
		RawResIds.promo_yes,
		RawResIds.promo_no,
	};

	// Window themes (frame, accent, tint, font id). The tint is the nine-patch drawable the window
	// labels and buttons are drawn on (StyleBuilder.build, Button.layout); 0xffffffff would leave
	// their backgrounds invisible.
	public static final Theme primaryButton = new Theme(0xe0202020, 0xff40a040, DrawableResIds.btn13, 1);
	public static final Theme neutralButton = new Theme(0xe0202020, 0xff808080, DrawableResIds.btn12, 1);
	public static final Theme dangerButton = new Theme(0xe0202020, 0xffc04040, DrawableResIds.btn3, 1);
	public static final Theme accentButton = new Theme(0xe0202020, 0xffc0a020, DrawableResIds.btn13, 1);

	/**
	 * Game names by game type, from the name_game_* strings; ResourceStrings.loadStrings fills it.
	 */
	public static String[] gameTitles;

	/**
	 * Frame of the atlas "Gui/btnsGames" by game type.
	 */
	public static final int[] filterModes = {0, 1, 2, 3};

	/**
	 * AES key of Logos/logos.dat. The real key is not part of this code; this is a placeholder.
	 */
	public static final byte[] scrambleBytes = new byte[16];
}
