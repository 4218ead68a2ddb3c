package mobi.galsatra.strings;

import mobi.galsatra.level.ProgressBase;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.ads.RequestTask;

/**
 * The usage report, sent once a minute of play (PlayTimer's tick) through the request queue.
 */
public class StatsReporter {

	private static final int STATS_EVENT = 40;

	private static LogoGameScreen2 game;
	private static ProgressBase stats;

	public static void init(LogoGameScreen2 host, ProgressBase progress) {
		game = host;
		stats = progress;
	}

	/**
	 * Does nothing before init. The game hears the reply, which it does not act on.
	 */
	public static void sendRequest() {
		if (game == null)
			return;

		String payload = "instId2=" + AppSession.installId
				+ "&globSec=" + PlayTimer.getGlobalSeconds()
				+ "&gMode=" + game.gameMode
				+ "&cWin=" + stats.winCount
				+ "&cLos=" + stats.loseCount
				+ "&cBrk=" + stats.breakCount;

		RequestTask.enqueue(game, STATS_EVENT, "https://apps.example/stats/stq.php", false, payload);
	}
}
