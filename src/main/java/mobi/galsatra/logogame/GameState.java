/*
 * Base for the game's screen states. It keeps break, win and loss counters in the shared progress
 * object and owns the sliding title sprite. After each round it updates the counters, saves them
 * and asks the host to refresh, which may show an interstitial ad or a card. Subclasses supply the
 * input, timer and lifecycle handlers. setupTitle must run before switchAnimation,
 * advanceAnimation or drawTitle, since those index titleAnims.
 */
package mobi.galsatra.logogame;

import mobi.galsatra.board.BoardScene;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.logoview.PuzzleScreen;
import mobi.galsatra.hud.quiz.TimedWidget;
import mobi.galsatra.level.ProgressBase;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.AdManager;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public abstract class GameState
{
	/**
	 * Computed once at class load, in dp; setupTitle and LevelScreen convert it back to pixels for
	 * the title height.
	 */
	public static final float titleMargin = GameUtils.pxToDp(GameUtils.scaledSize(4));
	float timer;
	
	public int stateId;

	public ProgressBase stats;
	
	PuzzleScreen effects;
	
	Widget dialog;
	public TimedWidget board;
	public BoardScene screen;
	public LevelIcon hud;
		
	BaseSprite titleSprite;
	Tween titleAnims[];
	int animIndex = 0;
	public float progress;
	public final LogoGameScreen2 host;

	public abstract void onWidgetClick(Widget w, int childIndex);

	public abstract boolean isSelectable(LevelIcon lev);

	public GameState(LogoGameScreen2 host)
	{
		this.host = host;
	}
	
	abstract void onKey(int keyCode);

	abstract boolean onTouchAt(int fingerId, float x, float y);

	abstract void onTimeout(int timerId);

	abstract void onPause();

	abstract void onResume();

	abstract void onFinish();
	
	abstract void onRestart(int newState);
	
	public abstract void onEnter();

	void setupTitle()
	{
		int id = TextureAtlasManager.loadJpegAtlas("Gui/game_title");

		titleSprite = BaseSprite.create(0, 0).setTexture(id, 1);
		// Scales the title image so it is exactly titleMargin tall in pixels.
		float sh = 1f * GameUtils.dpToPx(titleMargin) / titleSprite.getHeight();
		titleSprite.setScale(sh);

		titleAnims = new Tween[2];
		// Tween 0 slides the title in from one scaled width off-screen to 0 over 400, and tween 1
		// slides it back out; animIndex picks which one drawTitle reads.
		titleAnims[0] = new EasedTween(-titleSprite.getScaledWidth(), 0, 400, 3);
		titleAnims[1] = new EasedTween(0, -titleSprite.getScaledWidth(), 400, 1);
		animIndex = 0;
	}

	void switchAnimation(boolean animateIn)
	{
		titleAnims[0].restart();
		titleAnims[1].restart();
		animIndex = animateIn ? 0 :1;
	}

	void advanceAnimation(int time)
	{
		titleAnims[animIndex].advance(time);
	}

	public void drawTitle()
	{
		// advance(0) reads the tween's current value without moving it.
		titleSprite.draw(titleAnims[animIndex].advance(0), 0);
	}

	public boolean handleTouch(int fingerId, float x, float y)
	{
		return onTouchAt(fingerId, x, y);
	}

	// no-op by default, subclasses may override
	void onTap(int time)
	{
	}

	void advanceState(int newState)
	{
		stateId = newState;
		if(board != null)
			board.dismiss();
		SoundManager.stopSound(14);
		SoundManager.stopSound(13);
		// State 0 adds a break, state 1 a win, and states 2 and 3 a loss; progress is saved for
		// every state.
		switch (newState) {
			case 0:
				SoundManager.play(7);
				stats.breakCount++;
				break;
			case 1:
				stats.winCount++;
				break;
			case 2:
			case 3:
				stats.loseCount++;
				break;
		}
		stats.save(true);
		
		// For states 2 and 3 on a LogoGameScreen, a level intro that is shown replaces the
		// refresh.
		if((newState != 2 && newState != 3) || !(this instanceof LogoGameScreen)
				|| !((LogoGameScreen)this).showLevelIntroIfNeeded())
			refreshScreen(true);
	}

	public void refreshScreen(boolean allowAds)
	{
		host.setNextState(53);
		if(allowAds)
			showAdIfDue(stateId);
	}

	private void showAdIfDue(int stateId)
	{
		int adType = -1; 
		switch(stateId) {
			case 0:
				// A zero frequency disables that ad type and avoids a modulo by zero; with
				// adTypeClosed 3, wins 3, 6 and 9 trigger type 2.
				if(AdManager.adTypeOpened != 0)
					if(stats.breakCount % AdManager.adTypeOpened == 0)
						adType = 4;
				break;
			case 1:
				if(AdManager.adTypeClosed != 0)
					if(stats.winCount % AdManager.adTypeClosed == 0)
						adType = 2;
				break;
			case 2:
			case 3:
				if(AdManager.adTypeLeftApp != 0)
					if(stats.loseCount % AdManager.adTypeLeftApp == 0)
						adType = 3;
				break;
		}
		if(adType != -1)
			AppSession.instance.adManager.showPendingInterstitial(adType, null);
		else
			if(host.gameMode == 1 && ! host.cards[host.cardPos].tryShow(true))
				host.nextCard();
	}


	abstract Widget createRootWidget();
}
