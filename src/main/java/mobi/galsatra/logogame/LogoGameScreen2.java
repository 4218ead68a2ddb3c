/*
 * A frame-driven state machine for the game screen. The current state number selects the work done
 * in updateState, the drawing in render, and how touches, back presses, widget events and dialog
 * buttons are handled. Startup runs through splash states 0 to 3. State 2 builds the menu, the
 * background, the promo cards and one mode object chosen by gameMode, then the menu states 4 to 6
 * and the per-mode states at 20 and above take over. Open windows in uiManager get input before
 * any state does, and the shared dialog label doubles as a busy overlay during network requests,
 * whose results come back through onComplete keyed by task id.
 */
package mobi.galsatra.logogame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.net.Uri;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.galsatra.hud.FrameBorder;
import mobi.galsatra.hud.LogoAnimation;
import mobi.galsatra.hud.QuizHud;
import mobi.galsatra.hud.ScreenFader;
import mobi.galsatra.level.BoardGame;
import mobi.galsatra.level.LevelState;
import mobi.galsatra.level.Mark;
import mobi.galsatra.level.ProgressBase;
import mobi.galsatra.promo.BlankPanel;
import mobi.galsatra.promo.PromoBase;
import mobi.galsatra.promo.PromoScreen;
import mobi.galsatra.promo.PromoStatsScene;
import mobi.galsatra.promo.SwirlPromoScreen;
import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.GameConfig;
import mobi.galsatra.strings.RechargeTimer;
import mobi.galsatra.strings.ResourceStrings;
import mobi.galsatra.strings.StatsReporter;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameState;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.InputListener;
import mobi.teldebex.gamelib.GUI.ParticlesNew;
import mobi.teldebex.gamelib.GUI.TextLabel;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.GUI.WindowManager;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.ads.RequestTask;
import mobi.teldebex.gamelib.ads.ResponseListener;
import mobi.teldebex.gamelib.ads.RewardCallback;
import mobi.teldebex.gamelib.ads.TickListener;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.util.Logger2;

import org.acra.ACRA;

/**
 * Receives frame updates, dialog button presses, widget events, ad reward results, play-timer
 * ticks and HTTP responses, and routes each by currentState, window id or request id.
 */
public class LogoGameScreen2 extends GameState implements InputListener, WidgetListener, RewardCallback, TickListener, ResponseListener
{
	/**
	 * Request ids passed to RequestTask.enqueue; onComplete switches on them to tell the
	 * connectivity check apart from the three promo-click reports.
	 */
	private static final int LICENSE_EVENT = 20;
	private static final int XTASK_ID_D = 30;
	private static final int XTASK_ID_P = 31;
	private static final int XTASK_ID_I = 32;

	/**
	 * Created on the first update in state 0, so it is null until then; render returns early in
	 * state 0 and never touches it before that.
	 */
	LogoAnimation board = null;
	/**
	 * Queued by other code and shown in state 21 only once the current promo card is idle; it is
	 * cleared after adding so the window is added a single time.
	 */
	public Window pendingPanel;
	public ScreenFader background;
	/**
	 * Never empty after state 2, because a BlankPanel is added when no promo qualifies; cardPos
	 * always indexes into it and nextCard wraps it.
	 */
	public PromoBase[] cards;
	public int cardPos;
	private Window infoPanel;
	/**
	 * The loading label, created at the end of state 1. Touch and back input are ignored while it
	 * is visible, and it is shown again while a network request is pending.
	 */
	public TextLabel dialog;
	public int pendingTicks;
	public long timestamp;
	/**
	 * Set by a back press when the level screen reports completion, and cleared by resumeGame.
	 */
	public boolean pendingRestart;
	public ParticlesNew particles;
	public mobi.galsatra.logogame.GameState currentMode;
	/**
	 * The hint timers and their HUD actions exist only when gameMode is 1; updateState advances
	 * the timers only in that mode, so other modes must not touch these fields.
	 */
	public QuizHud hintRevealAction;
	public RechargeTimer hintTimer;
	public QuizHud hintTimerAction;
	public RechargeTimer hintReveal;
	static FrameBorder playerData;
	public MainMenuScreen levelScreen;
	public WindowManager uiManager;

	/**
	 * Only the field matching gameMode is assigned in state 2 and the others stay null. Code paths
	 * that use quizMode (dialogs 7, 12, 14 and 15, showPendingDialog, bot play in state 151) or
	 * namesMode (states 30 to 32) therefore assume that mode.
	 */
	LogoGameScreen quizMode;
	private WordGameScreen namesMode;
	private PuzzleGameScreen puzzleMode;

	public final int gameMode;
	public final Activity activity;
	public final String[][] stringArrays;

	private long elapsedSeconds = 0;

	/**
	 * Must be set before construction: the constructor reads it as the id of a typed array whose
	 * entries are string-array resource ids.
	 */
	public static int stringArraysRes;

	/**
	 * Hold a card's position in cards once state 2 adds it; -1 means that card was not added.
	 */
	public static int cardIndexD = -1;
	public static int cardIndexP = -1;
	public static int cardIndexI = -1;

	/**
	 * Loads every string array listed in the stringArraysRes typed array, so stringArrays[i] holds
	 * the strings of entry i. It then queues state 0 and creates the window manager that shows
	 * every dialog on this screen.
	 */
	public LogoGameScreen2(final Activity activity, final int gameMode, final int x0, final int y0, final int x1, final int y1, final Context context)
	{
		super(context, x0, y0, x1, y1);

		this.gameMode = gameMode;
		this.activity = activity;

		final Resources rs = context.getResources();
		final TypedArray icons = rs.obtainTypedArray(stringArraysRes);
		final int count = icons.length();

		stringArrays = new String[count][];

		for (int i = 0; i < count; ++i) {
			stringArrays[i] = rs.getStringArray(icons.getResourceId(i, 0));
		}

		// A TypedArray must be recycled once read, and every id was already resolved above.
		icons.recycle();

		setNextState(0);

		playerData = new FrameBorder();
		uiManager = new WindowManager(this, playerData, GameConfig.primaryButton);
	}

	/**
	 * Performs the one-time entry action for the state being entered: states 4 and 6 pause and
	 * resume the menu screen, state 5 starts its win effect, and state 151 drops the current
	 * mode's effects.
	 */
	@Override
	public void enterState(final int newState)
	{
		Logger2.info("MG:goNxSt", currentState + " > " + newState);

		switch (newState)
		{
			case 0:
				GLView.setClearColor(0);

				if (gameMode == 1) {
					// The two recharge timers are created fresh on each entry to state 0, so their
					// progress starts over.
					hintReveal = new RechargeTimer(5, 300, "hintRev");
					hintTimer = new RechargeTimer(5, 180, "hintTim");
					hintTimerAction = new QuizHud(this, 1, hintTimer);
					hintRevealAction = new QuizHud(this, 0, hintReveal);
				}

				break;

			case 4:
				levelScreen.pauseAll();
				break;

			case 5:
				levelScreen.playWinEffect();
				break;

			case 6:
				levelScreen.resumeAll();
				break;

			case 151:
				currentMode.effects = null;
				break;
		}
	}

	/**
	 * Advances the global play timer by the raw frame time and keeps its total in whole seconds;
	 * for example, a returned 2500 ms total stores 2. The comparison only skips a redundant
	 * assignment.
	 */
	private void clampDelta(final int delta)
	{
		final long totalSecs = PlayTimer.advanceTime(delta) / 1000L;

		if (elapsedSeconds != totalSecs) {
			elapsedSeconds = totalSecs;
		}
	}

	@Override
	public void updateState(int delta)
	{
		// Play time gets the uncapped delta, while everything below sees at most 1000 ms. A 3000
		// ms stall therefore adds 3000 ms of play time but moves animations and hint timers by
		// only 1000 ms.
		clampDelta(delta);

		delta = Math.min(delta, 1000);

		RequestTask.finishCurrent();

		if (gameMode == 1) {
			hintReveal.addProgress(delta);
			hintTimer.addProgress(delta);
		}

		switch (currentState)
		{
			case 0:
				// The splash board is built on the first frame, sized to the screen, and state 1
				// then waits on it.
				board = new LogoAnimation(this, this.right, this.bottom, right / 2);
				setNextState(1);
				break;

			case 1:
				// Without launch extras, the splash keeps running until board.update returns 1.
				// With launch extras, this state passes straight through on its first frame.
				if (!AppSession.hasLaunchExtras && board.update(delta) != 1) {
					break;
				}
				dialog = new TextLabel(1, 0xa0000000).setText(ResourceStrings.loadingText, 0xffffffff).show();
				setNextState(2);
				break;

			case 2:
				// Everything from here to the end of the case runs in a single frame, behind the
				// loading label created in state 1.
				levelScreen = new MainMenuScreen(activity, this);

				PlayTimer.setTickListener(this);
				SoundManager.loadSounds(GameConfig.soundIds);

				ACRA.getErrorReporter().putCustomData("instId2", AppSession.installId);
				Mark.load();

				switch (gameMode) {
					case 1:
						currentMode = quizMode = new LogoGameScreen(this);
						break;
					case 2:
						currentMode = puzzleMode = new PuzzleGameScreen(this);
						break;
					case 3:
						currentMode = namesMode = new WordGameScreen(this);
						break;
					// Any other gameMode leaves currentMode null, and the next statement
					// dereferences it, so gameMode must be 1, 2 or 3.
					default:
						break;
				}

				final ProgressBase levels = currentMode.stats;

				switch (gameMode)
				{
					// Each mode gets its own pattern and its own start and end dimming colours;
					// mode 3 also slides, pulses alpha and cycles hue.
					case 1:
						background = new ScreenFader(GLView.viewWidth, GLView.viewHeight, 0x40000000, 0xc0000000);
						background.loadBackground("Gui/quiz/backgnd_patt", 0, 1);
						break;
					case 2:
						background = new ScreenFader(GLView.viewWidth, GLView.viewHeight, 0xd0000000, 0xf4000000);
						background.loadBackground("Gui/puzzle/backgnd_patt", 0, 5);
						break;
					case 3:
						background = new ScreenFader(GLView.viewWidth, GLView.viewHeight, 0x00000000, 0xf0000000);
						background.loadBackground("Gui/names/backgnd_patt", 0, 5);
						background.setSlideSpeed(-200, 0, 20000);
						background.setAlphaFade(96, 32, 2500);
						background.setHueCycle(12000);
						break;
					default:
						break;
				}

				levelScreen.initParticles();
				particles = new ParticlesNew("Parts/rect_stars_fall_down.ps", "Parts/parts");
				buildInfoPanel();

				// A promo card is added only when its promoted game is not installed, and its
				// index is recorded in the matching static field.
				final ArrayList<PromoBase> promo = new ArrayList<>();

				if (!SwirlPromoScreen.isPromotedGameInstalled()) {
					promo.add(new SwirlPromoScreen(this));
					cardIndexD = promo.size() - 1;
				}

				if (!PromoStatsScene.isPromotedGameInstalled()) {
					promo.add(new PromoStatsScene(this));
					cardIndexI = promo.size() - 1;
				} else {
					PromoBase.gpPromoPath();
				}

				// The blank panel keeps cards non-empty, which cards[cardPos] and the modulo in
				// nextCard both need.
				if (promo.isEmpty()) {
					promo.add(new BlankPanel(this));
				}

				cards = new PromoBase[promo.size()];

				for (int i = 0; i < promo.size(); ++i) {
					cards[i] = promo.get(i);
				}

				cardPos = 0;

				StatsReporter.init(this, levels);
				levelScreen.buildMenu();

				currentMode.screen.init();

				// With launch extras the splash is told to exit and the mode resumes at once, and
				// no move to state 3 is made here. Otherwise state 3 plays out the splash.
				if (AppSession.hasLaunchExtras) {
					currentMode.onResume();
					board.beginExit();
				} else {
					setNextState(3);
				}

				dialog.hide();
				// Registers this screen for rewarded-ad results, which arrive in onReward.
				AppSession.instance.adManager.setRewardListener(this);
				break;

			case 3:
				// Waits for the splash board to report 2 before entering the menu.
				if (board.update(delta) == 2) {
					setNextState(4);
				}
				break;

			// State 4 lasts exactly one frame and then moves to 5. In state 6,
			// currentMode.onResume runs once the menu screen's onAction reports that it has
			// finished.
			case 4:
			case 6:
				background.update(delta);
				board.update(delta); // move the board
				final boolean finished = levelScreen.onAction(delta, currentState);

				if (currentState == 4) {
					setNextState(5);
				} else {
					if (finished) {
						currentMode.onResume();
					}
				}

				break;

			case 5:
				// While the current promo card's update returns true, the menu, board and
				// background are frozen for that frame.
				if (!cards[cardPos].update(delta))
				{
					background.update(delta);
					board.update(delta);
					levelScreen.onAction(delta, currentState);
				}
				break;

			case 20:
				// A one-frame setup for state 21: it stops two sounds, enters the level screen and
				// starts the background fade-in.
				SoundManager.stopSound(14);
				SoundManager.stopSound(13);
				currentMode.switchAnimation(true);
				currentMode.screen.enter();
				background.fadeIn();
				background.update(delta);
				setNextState(21);
				break;

			case 21:
				// Same gating as state 5: an active promo card takes the frame, and the pending
				// panel waits until the card is idle.
				if (cards[cardPos].update(delta))
				{
					break;
				}
				if (pendingPanel != null) {
					uiManager.addWindow(pendingPanel);
					pendingPanel = null;
					SoundManager.play(1);
				}
				currentMode.advanceAnimation(delta);
				currentMode.screen.select(delta, false);
				background.update(delta);
				break;

			case 22:
				currentMode.advanceAnimation(delta);
				currentMode.screen.onTap(delta);
				background.update(delta);
				break;

			case 30:
				// startSolver is called on every frame spent in state 30, so this state is
				// expected to be left after one frame.
				namesMode.startSolver();
				background.update(delta);
				break;

			case 31:
				currentMode.advanceAnimation(delta);
				namesMode.solver.select(delta, false);
				background.update(delta);
				break;

			case 32:
				namesMode.solver.onTap(delta);
				background.update(delta);
				break;

			case 50:
				currentMode.onTimeout(delta);
				break;

			case 52:
				currentMode.advanceState(0);
				break;

			case 53:
				currentMode.onRestart(delta);
				break;

			case 54:
				currentMode.onTap(delta);
				break;

			case 151:
			// The three states share one handler, which gets the frame time together with the
			// background update.
			case 251:
			case 351:
				currentMode.onKey(delta);
				background.update(delta);
				break;
		}

		// Windows update after the state logic on every frame, whatever the state; bot play then
		// acts on the result.
		uiManager.updateCurrent(delta);

		if (botLevel != 0) {
			checkAutoMove();
		}
	}

	/**
	 * Builds and shows the end-of-level score dialog. Accuracy is clamped to 0..100 and speed to
	 * 0..maxSpeed before any text or colour is derived.
	 */
	public void showStatsDialog(final int gameNumber, int accuracy, int speed, final float playTime, final int hintsUsed, final int score, final int maxSpeed, final boolean addHints)
	{
		if (accuracy > 100) accuracy = 100;
		else if (accuracy < 0) accuracy = 0;

		if (speed > maxSpeed) speed = maxSpeed;
		else if (speed < 0) speed = 0;

		final List<String> lines = new ArrayList<>();

		lines.add(ResourceStrings.levelScoreMsgs[0] + " " + gameNumber);
		lines.add(ResourceStrings.levelScoreMsgs[1] + " " + accuracy + "%");
		lines.add(ResourceStrings.levelScoreMsgs[2] + " " + speed + "%");

		// The hints line is optional, so the colours array below must have the same length and
		// order as this list.
		if (addHints) {
			lines.add(ResourceStrings.levelScoreMsgs[3] + " " + hintsUsed + "/3");
		}

		lines.add(ResourceStrings.levelScoreMsgs[4] + " " + score);

		final String[] stringLines = lines.toArray(new String[lines.size()]);
		final float maxWidth = right * 3 / 4 - GameUtils.dpToPx(2);
		float minSize = Integer.MAX_VALUE;

		for (int i = 0, n = stringLines.length - 1; i < n; ++i) {
			final TextLayout lango = TextLayout.fitText(stringLines[i], 1, maxWidth, GameUtils.scaledSize(3), 1);

			if (minSize > lango.getFontHeight()) {
				minSize = lango.getFontHeight();
			}
		}

		// The accuracy colour is red at hue 0 with saturation 100 minus the accuracy, forced
		// opaque. Accuracy 100 gives white, 70 gives a pale red and 0 gives full red.
		final int aColor = 0xff000000 | GameUtils.hsvToColorPercent(0, 100 - accuracy, 100);
		final int sColor;

		if (speed < 100) {
			sColor = 0xff000000 | GameUtils.hsvToColorPercent(0, 100 - speed, 100);
		} else if (speed > 100) {
			// Speed can be above 100 only when maxSpeed is too, since speed was clamped to
			// maxSpeed above, so this never divides by zero. The division is integer and done last:
			// maxSpeed 150 gives 25 * 100 / 50, so speed 125 gets saturation 50 at hue 120.
			sColor = 0xff000000 | GameUtils.hsvToColorPercent(120, (speed - 100) * 100 / (maxSpeed - 100), 100);
		} else {
			// Exactly 100 percent speed is drawn white.
			sColor = 0xffffffff;
		}

		final int colors[];

		// Colours line up with the lines: the game number is white, then accuracy, then speed,
		// then hints in white if present, then the score in orange.
		if (addHints) {
			colors = new int[] {0xffffffff, aColor, sColor, 0xffffffff, 0xFFFFA040};
		} else {
			colors = new int[] {0xffffffff, aColor, sColor, 0xFFFFA040};
		}

		// Window id 3 is handled in onInput, which only plays a sound.
		final Window panel = new Window(3).addText(ResourceStrings.levelScoreTitle, 9, 0xFFE3E16B).setPrimaryText(ResourceStrings.okLabel);

		for (int i = 0; i < stringLines.length; ++i) {
			panel.addText(stringLines[i], 7, colors[i]);
		}

		uiManager.addWindow(panel);
	}

	/**
	 * Offers the rating prompt when rating is allowed and the win count is a positive multiple of
	 * 4, for example after wins 4, 8 and 12. Zero wins are excluded by the first test.
	 */
	public void applyNextState()
	{
		if (AppSession.instance.canRate() && currentMode.stats.winCount > 0 && currentMode.stats.winCount % 4 == 0)
		{
			// Window id 2: in onInput, button 1 starts a connectivity request before the store is
			// opened.
			final Window rateItPanel = new Window(2).addText(ResourceStrings.rateItTitle, 10, 0xFF9FC05A).
					addText(ResourceStrings.rateItMsgs[0], 6, 0xffffffff).addText(ResourceStrings.rateItMsgs[1], 12, 0xff00ff00).
					addText(ResourceStrings.rateItMsgs[2], 0xFFFF9933).setPrimaryText(ResourceStrings.rateItButtons[0]).
					setSecondaryText(ResourceStrings.rateItButtons[1]);

			SoundManager.play(9);
			uiManager.addWindow(rateItPanel);
		}
	}

	private void buildInfoPanel()
	{
		// Built once in state 2 and reused as the error dialog whenever a request fails or returns
		// something other than OK.
		infoPanel = new Window(0).addText(ResourceStrings.noInetTitle, 8, 0xFF1010FF).addText(ResourceStrings.noInetMsgs[0], 5,
		0xffffffff).addText(ResourceStrings.noInetMsgs[1], 6, 0xFF4BC1C3).setPrimaryText(ResourceStrings.okLabel);
	}

	/**
	 * Returns to the menu: it shows the level page according to whether the current level set is
	 * solved, then enters state 4, which passes to 5 after one frame.
	 */
	public void resumeGame()
	{
		pendingRestart = false;
		final boolean solved = currentMode.stats.isSolved();
		levelScreen.showLevelPage(solved);
		setNextState(4);
	}

	@Override
	public void render()
	{
		switch (currentState)
		{
			case 0:
				// A return rather than a break, so no windows are drawn in state 0 either.
				return;

			case 1:
			case 2:
			case 3:
				if (!AppSession.hasLaunchExtras) {
					// The label can still be null here, because it is created at the end of state
					// 1.
					if (dialog != null) {
						dialog.drawWithOffset(false, (bottom - board.getOffset()) / 2.0f);
					}
					board.draw(0);
					break;
				}

				dialog.draw(false);
				break;

			case 4:
			case 5:
			case 6:
				// Scissoring is turned off only while the menu and board are drawn, which happens
				// only when the current card reports done; the card and the dialog are always
				// drawn on top.
				if (cards[cardPos].isDone()) {
					GLView.setScissorEnabled(false);
					levelScreen.updateFrame(currentState);
					// The board is shifted by the negative slide offset, matching the offset that
					// onTouchInput subtracts before passing touches to the board panel.
					board.draw(-levelScreen.getSlideOffset());
					GLView.setScissorEnabled(true);
				}

				cards[cardPos].draw();
				dialog.draw(true);
				break;

			case 20:
			case 30:

				Object overlay = currentMode.screen.hitGrid;

				// When the level grid exists, its vertical bounds are given to the background.
				if (overlay != null) {
					final RectF rect = currentMode.screen.hitGrid.getBounds();
					background.setOffset(rect.top, rect.bottom);
				}

				currentMode.drawTitle();
				break;

			case 21:
			case 22:

				if (cards[cardPos].isDone()) {
					GLView.setScissorEnabled(false);
					currentMode.screen.layout();
					GLView.setScissorEnabled(true);
				}

				cards[cardPos].draw();
				dialog.draw(true);
				break;

			case 31:
			case 32:
				namesMode.solver.layout();
				dialog.draw(true);
				break;

			case 50:
			case 52:
			case 53:
			case 54:
			case 151:
			case 251:
			case 351:
				currentMode.onFinish();
				break;
		}

		// Windows are drawn after every state that does not return early, so dialogs always cover
		// the game, and the bot label is drawn over both.
		uiManager.drawCurrent();

		if (botLevel != 0 && botLabel != null) {
			botLabel.drawAll(GLView.viewWidth, GLView.viewHeight, 40);
		}
	}

	@Override
	public void onWidgetEvent(final Widget widget, final int button)
	{
		// Widget events are routed by state; in states 21 and 31 they are dropped while a promo
		// card is active.
		switch (currentState)
		{
			case 5:
				levelScreen.onButtonClicked(widget, button);
				break;

			case 21:
			case 31:

				if (!cards[cardPos].isActive()) {
					if (currentState == 31) {
						namesMode.solver.onDrop(widget, button);
					} else {
						currentMode.screen.onDrop(widget, button);
					}
				}
				break;

			case 151:
			case 251:
			case 351:
				currentMode.onWidgetClick(widget, button);
				break;
		}
	}

	@Override
	public boolean onInput(final Window sender, final int button)
	{
		// Routes a dialog button press by the window's id and consumes it in every case. Ids 0, 2,
		// 3, 12 and 14 are windows created in this file.
		switch (sender.getWindowId())
		{
			case 0:
				SoundManager.play(4);
				break;

			case 1:
				if (button == 2)
				{
					SoundManager.play(4);
					currentMode.onPause();
					levelScreen.refreshSoundButton();
				}
				else {
					SoundManager.play(5);
				}

				break;

			case 2:
				SoundManager.play(4);

				// Button 1 triggers a connectivity check; the store opens only from onComplete,
				// after the check succeeds.
				if (button == 1) {
					// check the connection before sending the player to the store
					RequestTask.enqueue(this, LICENSE_EVENT, "https://play.google.com", true, null);
					dialog.show();
				}

				return true;

			case 3:
			case 9:
				SoundManager.play(4);
				break;

			case 5:
				if (button == 2)
				{
					GLView.exitGame(false);
				}
				else
				{
					SoundManager.play(5);
				}

				break;

			case 7:
				SoundManager.play(4);
				quizMode.paused = false;
				setNextState(52);
				break;

			case 8:
				// Buttons 3, 4 and 5 select bot levels 0, 1 and 2; any other button keeps the
				// current level, but still rebuilds the label when a level is set.
				switch (button) {
					case 3:
						botLevel = 0;
						break;
					case 4:
						botLevel = 1;
						break;
					case 5:
						botLevel = 2;
						break;
				}

				if (botLevel != 0) {
					botLabel = new TextLayout("BOT " + botLevel, 1, GLView.viewWidth, 1, GameUtils.pxToDp((float) AppSession.instance.getAdFlag()));
					botLabel.setColor(0xffff00ff);
				}
				break;

			case 10:
				if (button == 1)
				{
					SoundManager.play(0);
					// The window's tag must be the URL string, since it is cast and parsed
					// directly.
					final String detailsUrl = (String) sender.getTag();
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detailsUrl)));
				}
				else {
					SoundManager.play(5);
				}
				break;

			case 11:
				if (button == 1)
				{
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
				}
				else {
					SoundManager.play(5);
				}
				break;

			case 12:
				if (button == 1) {
					// The reward result returns later through onReward.
					AppSession.instance.adManager.showRewarded();
					SoundManager.play(4);
				} else {
					quizMode.refreshScreen(false);
					SoundManager.play(8);
				}
				break;

			case 13:
				SoundManager.play(4);
				break;

			case 14:

				SoundManager.play(4);
				quizMode.refreshScreen(true);
				break;

			case 15:

				// Button 1 leads to one of three dialogs. If a rewarded ad is ready, window 12
				// offers it and marks the round finished. If not, PlayTimer's paused flag, which
				// onComplete sets after a successful connectivity check and clears after a failed
				// one, chooses between two window-14 messages.
				if (button == 1)
				{
					final Window promo;

					if (AppSession.instance.adManager.isRewardedReady()) {
						quizMode.roundFinished = true;

						promo = new Window(12).setTheme(GameConfig.neutralButton).
						addText(ResourceStrings.skipAdTitle, 5, 0xFF40FF40).
						addText(ResourceStrings.skipAdMsg1, 3.5f, 0xffffffff).
						addImage("Gui/rewad", 0, 0.3f, 0.2f, false).
						addText(ResourceStrings.skipAdMsg2, 3.5f, 0xffffffff).
						addImage("Gui/quiz/level_icon", 5, 0.5f, 0.2f, false).
						addText(ResourceStrings.skipAdMsg3, 4, 0xff00ff00).
						setPrimaryText(ResourceStrings.yesLabel).setSecondaryText(ResourceStrings.noLabel);

					} else if (PlayTimer.isPaused()) {
						promo = new Window(14).setTheme(GameConfig.primaryButton).
						addText(ResourceStrings.skipNoAdTitle, 5, 0xFFff0000).
						addText(ResourceStrings.skipNoAdMsg1, 3.5f, 0xFFFF4040).
						addText(ResourceStrings.skipNoAdMsg2, 3.5f, 0xFFffff00).
						addText(ResourceStrings.skipNoAdMsg3, 3.5f, 0xFF40FF40).
						setPrimaryText(ResourceStrings.okLabel);

						SoundManager.play(8);
					} else {
						promo = new Window(14).setTheme(GameConfig.dangerButton).
						addText(ResourceStrings.skipNoInetTitle, 5, 0xFFff0000).
						addText(ResourceStrings.skipNoInetMsg1, 3.5f, 0xFFFF4040).
						addText(ResourceStrings.skipNoInetMsg2, 3.5f, 0xFFffff00).
						setPrimaryText(ResourceStrings.okLabel);

						SoundManager.play(8);
					}

					uiManager.addWindow(promo);
					SoundManager.play(4);

				} else {

					quizMode.refreshScreen(true);
					SoundManager.play(8);
				}

				break;
		}

		return true;
	}


	@Override
	public boolean onTouchInput(final int id, final float x, final float y)
	{
		// Open windows take all touches. Otherwise touches reach the game only when the loading
		// label exists and is hidden, and false is returned whenever nothing consumed the touch.
		boolean used = false;

		if (uiManager.hasWindows()) {
			used = uiManager.onTouch(id, x, y);
		} else if (dialog != null && !dialog.isVisible()) {
			switch (currentState)
			{
				// Priority in the menu is an active promo card first, then the menu screen, then
				// the board panel, whose x is shifted by the same slide offset used when drawing
				// it.
				case 5:
					if (cards[cardPos].isActive()) {
						cards[cardPos].onTouch(id, x, y);
						used = true;
					} else if (levelScreen.handleTouch(id, x, y)) {
						used = true;
					} else if (board.panel.onTouch(id, x - levelScreen.getSlideOffset(), y)) {
						used = true;
					}

					break;

				case 21:
					if (cards[cardPos].isActive()) {
						cards[cardPos].onTouch(id, x, y);
						used = true;
					} else if (currentMode.screen.hit(id, x, y)) {
						used = true;
					}

					break;

				case 31:
					if (namesMode.solver.hit(id, x, y)) {
						used = true;
					}

					break;

				case 151:
				case 251:
				case 351:
					used = currentMode.handleTouch(id, x, y);
					break;
			}
		}

		return used;
	}

	@Override
	public boolean onMenuPressed()
	{
		return false;
	}

	@Override
	public boolean onBackPressed()
	{
		// Open windows take the back press first and report whether they handled it. When the
		// label is missing or visible, false is returned; in the remaining states nothing is done
		// and true is returned.
		boolean action = true;

		if (uiManager.hasWindows()) {
			action = uiManager.cancelCurrent();
		} else if (dialog != null && !dialog.isVisible()) {
			switch (currentState)
			{
				case 5:
					// An active promo card takes the back press before anything else in the state.
					if (cards[cardPos].isActive()) {
						cards[cardPos].activate();
						break;
					}

					if (levelScreen.onBackPressed()) {
						SoundManager.play(4);
						levelScreen.showExitDialog();
					}

					break;

				case 21:
				case 31:
					if (cards[cardPos].isActive()) {
						cards[cardPos].activate();
						break;
					}

					SoundManager.play(5);

					// In mode 3 the names solver is finished; otherwise the level screen finishes,
					// and pendingRestart is raised only on that path.
					if (gameMode == 3 && currentState == 31) {
						if (namesMode.solver.isComplete(true)) {
							namesMode.isSolved = true;
							namesMode.solver.finish();
						}
					} else {
						if (currentMode.screen.isComplete(true)) {
							pendingRestart = true;
							currentMode.switchAnimation(false);
							currentMode.screen.finish();
						}
					}

					break;

				case 151:
				case 251:
				case 351:
					SoundManager.play(5);
					setNextState(52);
					break;

				default:
					break;
			}
		} else {
			action = false;
		}

		return action;
	}

	/**
	 * Cycles through the cards, for example 0, 1, 0 with two cards; cards always has at least one
	 * entry.
	 */
	public void nextCard()
	{
		cardPos = (cardPos + 1) % cards.length;
	}

	/**
	 * Reports the click and then activates the card at cardPos, which is not necessarily the one
	 * passed in.
	 */
	public void selectCard(final PromoBase promo)
	{
		onCardSelected(promo);
		cards[cardPos].activate();
	}

	/**
	 * Reports a promo click as a query string. The four pairs are joined with '&' and the trailing
	 * '&' is cut off, which is safe because the map always holds four entries. HashMap iteration
	 * order is unspecified, so the order of the pairs can vary.
	 */
	private void onCardSelected(final PromoBase card)
	{
		dialog.show();

		final Map<String, String> requestParams = new HashMap<>();

		requestParams.put("instId2", AppSession.installId);
		requestParams.put("globSec", "" + PlayTimer.getGlobalSeconds());
		requestParams.put("cAG", "" + card.shownCount);
		requestParams.put("cFM", "" + card.missedCount);

		StringBuilder sb = new StringBuilder();

		for (final Map.Entry<String, String> e : requestParams.entrySet())
		{
			sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
		}

		int n = sb.length();
		sb.delete(n - 1, n);

		// The request id follows the card's type, and onComplete uses that id to choose the store
		// page. Any other card type sends nothing.
		if (card instanceof PromoScreen) {
			RequestTask.enqueue(this, XTASK_ID_D, "https://apps.example/tal/lua/clq.php", false, sb.toString());
		} else if (card instanceof SwirlPromoScreen) {
			RequestTask.enqueue(this, XTASK_ID_P, "https://apps.example/tal/cq/clq.php", false, sb.toString());
		} else if (card instanceof PromoStatsScene) {
			RequestTask.enqueue(this, XTASK_ID_I, "https://apps.example/earth3d/clq.php", false, sb.toString());
		}

		SoundManager.play(4);
	}

	@Override
	public void onComplete(final RequestTask request, final int id, final int status, final byte[] data)
	{
		// Each branch hides the busy label first.
		switch (id)
		{
			case LICENSE_EVENT:
				dialog.hide();

				// On success, the play timer is paused and the app is marked as rated before the
				// store opens on this app's own package. On failure, the timer is unpaused and the
				// no-connection panel is shown.
				if (RequestTask.isSuccessStatus(status)) {
					PlayTimer.setPaused(true);
					AppSession.instance.markRated(true);
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"market://details?id=" + AppSession.instance.packageName)));
				} else {
					PlayTimer.setPaused(false);
					SoundManager.play(3);
					uiManager.addWindow(infoPanel);
				}

				break;

			case XTASK_ID_D:
				dialog.hide();
				String response = RequestTask.toUtf8(data);

				// The body must read OK, ignoring case, for the store page to open and the card to
				// be activated; anything else shows the no-connection panel.
				if (response.equalsIgnoreCase("OK")) {
					AppSession.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.appone")));
					cards[cardPos].activate();
				} else {
					SoundManager.play(3);
					uiManager.addWindow(infoPanel);
				}
				break;

			case XTASK_ID_P:
				dialog.hide();
				response = RequestTask.toUtf8(data);

				if (response.equalsIgnoreCase("OK")) {
					AppSession.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.apptwo")));
					cards[cardPos].activate();
				} else {
					SoundManager.play(3);
					uiManager.addWindow(infoPanel);
				}
				break;

			case XTASK_ID_I:
				dialog.hide();
				response = RequestTask.toUtf8(data);

				if (response.equalsIgnoreCase("OK")) {
					AppSession.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.appthree")));
					cards[cardPos].activate();
				} else {
					SoundManager.play(3);
					uiManager.addWindow(infoPanel);
				}
				break;
		}
	}


	/**
	 * Only mode 1 reacts to the screen pausing.
	 */
	@Override
	public void onPause()
	{
		if (gameMode == 1) {
			showPendingDialog();
		}
	}

	private void showPendingDialog()
	{
		// The overlay is shown only mid-round in state 151. The paused flag stops repeated pauses
		// from stacking windows, and onInput clears it when window 7 reports.
		if (currentState == 151 && !quizMode.roundFinished && !quizMode.paused) {
			uiManager.addWindow(quizMode.titleOverlay);
			quizMode.paused = true;
		}
	}

	@Override
	public void onReward(final boolean loaded, final RewardItem rewardItem)
	{
		// The ad callback only carries the loaded flag over to the GL thread; the reward item is
		// not used.
		MyGLView.instance.queueEvent(new ResultTask(this, loaded)); // gl thread
	}


	@Override
	public void onTick()
	{
		// Registered in state 2 through PlayTimer.setTickListener; each tick sends a stats
		// request.
		StatsReporter.sendRequest();
	}

	/**
	 * 0 disables bot play. Level 1 answers in state 151, and level 2 also drives the level grid in
	 * state 21. Window 8 sets it.
	 */
	public int botLevel = 0;
	private TextLayout botLabel;

	// plays automatically while a bot level is selected
	private void checkAutoMove() {
		switch (currentState) {
			case 151:
				final Button2 option = quizMode.findCorrectOption();

				// The correct option is clicked only once its state is 50, so the bot waits until
				// the option reaches that state.
				if (option.getState() == 50) {
					onItemClicked(option);
				}

				break;
			case 21:
				if (botLevel != 2) {
					break;
				}

				// At level 2 it dismisses windows 2, 3 and 9, then closes an active card in state
				// 1. Otherwise, in a single frame, it clicks every unlocked level with zero stars,
				// indexing the cells as [x][y].
				if (uiManager.hasWindows()) {
					if (uiManager.isCurrentOpen()) {
						switch (uiManager.getCurrentId()) {
							case 2:
							case 3:
							case 9:
								uiManager.cancelCurrent();
								break;
							default:
								break;
						}
					}
				} else if (cards[cardPos].isActive() && cards[cardPos].getState() == 1) {
					cards[cardPos].activate();
				} else {
					for (int y = 0; y < BoardGame.columns; ++y) {
						for (int x = 0; x < BoardGame.columnCount; ++x) {
							final LevelState level = currentMode.stats.getLevel(x, y);

							if (level.unlocked) {

								if (level.stars == 0) {
									onItemClicked(currentMode.screen.cells[x][y]);
								}
							}
						}
					}
				}

				break;
		}
	}

	/**
	 * Bot clicks go through onWidgetEvent with the widget's own callback id, so they follow the
	 * same path as a real tap in the current state.
	 */
	private void onItemClicked(final Widget item)
	{
		onItemClickedAt(item, 0, 0);
	}

	/**
	 * The coordinates are accepted but not used.
	 */
	private void onItemClickedAt(final Widget item, final float x, final float y)
	{
		onWidgetEvent(item, item.getCallbackId());
	}
}
