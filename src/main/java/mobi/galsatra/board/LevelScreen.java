/*
 * Builds and runs the scrolling grid of mark icons for one level group. When a word round has just
 * ended it first scores it, records the mark, unlocks neighbouring levels and restarts the charge
 * timer. init fills and lays out the grid. select drives the fade and per-cell progress on each
 * call. onTap and onDrop act only once every cell has settled, and finish dismisses everything and
 * requests the next state.
 */
package mobi.galsatra.board;

import android.graphics.RectF;
import android.util.SparseArray;

import mobi.galsatra.hud.FadeText;
import mobi.galsatra.hud.ScrollPanel;
import mobi.galsatra.levelicon.LevelBadge;
import mobi.galsatra.levelicon.NameLogoIcon;
import mobi.galsatra.level.GroupLayout;
import mobi.galsatra.level.LevelState;
import mobi.galsatra.level.Mark;
import mobi.galsatra.level.MarkProgress;
import mobi.galsatra.logogame.GameState;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.logogame.WordGameScreen;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.atlas.BaseSprite;

import org.acra.ACRA;

public class LevelScreen extends BoardScene
{
	/**
	 * Full-screen rectangle in the column's colour; select rewrites its alpha byte from tickFade,
	 * and its height adds the ad flag to the bottom edge.
	 */
	private BaseSprite scoreLabel;
	/**
	 * Created only for column 2 and null otherwise, which finish checks before dismissing.
	 */
	private FadeText colonLabel;

	public LevelScreen(LogoGameScreen2 host, WordGameScreen screen, MarkProgress stats)
	{
		super(host, screen, stats);
	}
	@Override
	public void init()
	{
		MarkProgress stats = (MarkProgress) levelData;
		int column = screen.hud.column;
		int row = screen.hud.row;

		int markIndex;
		// Scoring and charge bookkeeping run only when a word round result exists; otherwise init
		// just builds the grid.
		if(((WordGameScreen)screen).level != null) {
			Mark currentMark = ((WordGameScreen)screen).result.getLevelData();
			markIndex = currentMark.index;
		
			int percentScore = (int)((WordGameScreen)screen).result.progress;
	
			// Only state 1 earns a score; other states go straight to claiming the charge.
			if(((WordGameScreen)screen).stateId == 1) {
				//process score
				int score = computeScore(column, row, percentScore, currentMark);
	
				//save score
				boolean hasNewCharge = stats.tryMark(column, row, markIndex, score);
				// we are done, apply state
				game.applyNextState();

				//show next levels
				if(hasNewCharge) {
					// Scans the fixed 3 by 12 level table only when tryMark reported a new charge,
					// skipping levels that are already open.
					for(int c = 0; c < 3; c++)
						for(int r = 0; r < 12; r++) {
							if(stats.getLevel(c, r).unlocked) continue;
							// a level opens once its left and upper neighbours are open and at least half filled
							boolean unlocked1 = true;
							// The first column has no left neighbour and the first row no upper
							// one, so that side counts as satisfied.
							if(c > 0) {
								LevelState prev = stats.getLevel(c - 1, r);
								unlocked1 = prev.unlocked && stats.getFillRatio(c - 1, r) >= 0.5f;
							}
							boolean unlocked2 = true;
							if(r > 0) {
								LevelState prev = stats.getLevel(c, r - 1);
								unlocked2 = prev.unlocked && stats.getFillRatio(c, r - 1) >= 0.5f;
							}
							if(unlocked1 && unlocked2) {
								LevelState ls = stats.getLevel(c, r);
								stats.unlock(c, r);
								// ls is fetched before unlock, and its timeCharge refreshes the
								// badge before the show tween starts.
								screen.screen.cells[c][r].update(true, 0, ls.timeCharge);
								((LevelBadge)screen.screen.cells[c][r]).setShowTween(stats);
							}
						}
				}
			}	
			//start charge
			long charge = stats.claimCharge(column, row, markIndex);
			((WordGameScreen)screen).result.setStartTime(charge);
		}

		// With right = 1000, gridMargin is 31.25 and cellWidth is 218.75.
		float gridMargin = LogoGameScreen2.right / 32;
		cellWidth = LogoGameScreen2.right / 4 - gridMargin;

		// determine actual number of groups displayed
		GroupLayout.activateGroups(column, row, cellWidth * 0.88235295f);
		
		// Grid width follows how many groups GroupLayout activated, and height is fixed at four,
		// so each active group must supply at least four marks.
		int gridCols = GroupLayout.getActiveCount();
		int gridRows = 4;

		float l = LogoGameScreen2.left;
		float r = LogoGameScreen2.right;
		float b = LogoGameScreen2.bottom;
		// The panel starts below the title band: the top edge plus titleMargin converted back to
		// pixels.
		int titleHeight = (int)(LogoGameScreen2.top + GameUtils.dpToPx(GameState.titleMargin));
		RectF bounds = new RectF(l, titleHeight, r, b);

		hitGrid = new ScrollPanel(bounds);

		float x, x1;
		int y;

		//create cells
		cells = new NameLogoIcon[gridCols][gridRows];

		String s = null;
		StringBuilder e = null;
		for(int i = 0; i < gridCols; i++) {
			Mark[] marks = GroupLayout.getActiveGroup(i).getMarks();
			for(int j = 0; j < gridRows; j++) {
				cells[i][j] = NameLogoIcon.create(game, cellWidth);

				cells[i][j].setupIcon(i, j, 0.1f, null, 0xFF000000, 0xFF0000FF);
				Mark m = marks[j];
				// Fallback time used when getMarkTime throws, so the cell is still updated.
				long time = -10800000L;
				try {
					time = stats.getMarkTime(column, row, m.index);
				} catch (Exception e2) {
					// The first exception message starts the text, and each failing cell appends
					// its indices, mark name and which lookup came back null: err01 for the level,
					// err02 for the mark table, err03 for a missing key, with the existing keys
					// listed.
					if(!errorReported) {
						if(e == null) {
							s = e2.getMessage() + ":";
							e = new StringBuilder(s);
						}
						s = "[" + i + "," + j + "," + column + "," + row + "," + m.index + "," + m.name + "/";
						if(stats.getLevel(column, row) == null)
							s = s + "err01]";
						else if(stats.getLevel(column, row).marks == null)
							s = s + "err02]";
						else if(stats.getLevel(column, row).marks.get(m.index) == null) {
							SparseArray<?> marks1 = stats.getLevel(column, row).marks;
							s = s + "err03 (";
							for(int ki = 0; ki < marks1.size(); ki++)
								s = s + marks1.keyAt(ki) + ", ";
							s = s + ") ]";
						}
						e.append(s);
					}
				}
				cells[i][j].update(true, 0, time);
			}
		}
		// All failures from one init go out as a single silent report.
		if(e != null && !errorReported) {
			ACRA.getErrorReporter().handleSilentException(new PlaceException(101, 0, e.toString()));
			errorReported = true;
		}

		//determine layout
		cellHeight = cells[0][0].height;
		float wstep;
		// With fewer than four groups the leftover width is split into gridCols + 1 equal gaps;
		// with right 1000, cellWidth 218.75 and two groups, margin is 187.5 and the step is
		// 406.25.
		if (gridCols < 4) {
			//we get some extra space on sides
			float margin = (r - cellWidth * gridCols) / (gridCols + 1);
			wstep = cellWidth + margin;
			x1 = margin;
		} else {
			wstep = LogoGameScreen2.right / 4;
			x1 = gridMargin / 2;
		}

		// Top padding is 6dp; in column 2 it becomes the colon label's height plus 3dp.
		y = (int)GameUtils.dpToPx(6);
		colonLabel = null;
		if(column == 2) {
			colonLabel = new FadeText(LogoGameScreen2.right, GameUtils.dpToPx(10f), ":", 1, 1f, 0xFFFFFFFF, 0xC0FF0000);
			hitGrid.addChild(colonLabel, 0, 0, new Float(0), new Float(0));
			colonLabel.present();
			y = (int)(colonLabel.height + GameUtils.dpToPx(3f));
		}
		
		for(int i = 0; i < gridCols; i++) {
			x = i * wstep + x1;
			for(int j = 0; j < gridRows; j++) {
				float cellY = j * (cellHeight + gridMargin) + y;
				hitGrid.addChild(cells[i][j], x, cellY, null, cellY - gridMargin / 2);
			}
		}
		// y is counted twice so the same padding remains below the last row.
		int contentHeight = (int)(gridRows * (cellHeight + gridMargin) + y*2);
		hitGrid.setContentSize(LogoGameScreen2.right, contentHeight, cellWidth, cellHeight);
		hitGrid.scrollTo(0, 0);

		for(int i = 0; i < gridRows; i++)
			for(int j = 0; j < gridCols; j++)
				cells[j][i].present();
		//score label

		scoreLabel = BaseSprite.create(0, 0).setColorRect(LogoGameScreen2.right, 
				LogoGameScreen2.bottom + AppSession.instance.getAdFlag(), 
				GridScene.cellColors[column] + 0x00000000);
		startFade(true);

		//setup title band
		game.background.setEdges(titleHeight, LogoGameScreen2.bottom, (int)GameUtils.dpToPx(6));
		game.background.fadeIn();

		game.setNextState(31);
	}
	@Override
	public void refresh()
	{
		return;
	}
	/**
	 * Static, so once a report is sent no later LevelScreen instance sends another while the class
	 * stays loaded.
	 */
	private static boolean errorReported = false;
	@Override
	public void enter()
	{
		return;
	}
	// score grows with word length and level, scaled by mode, accuracy and speed
	private int computeScore(int column, int row, int percentScore, Mark currentMark)
	{
		// Spaces and hyphens are stripped before counting, so "AB-C D" has four symbols.
		int symbolCount = currentMark.name.replaceAll("[ \\-]+", "").trim().length();

		// Example: level 2, four symbols, column 1 and 2 seconds elapsed give s = 21, then 25.2
		// after p. dt = 0.84 / 0.5 = 1.68, under the cap of about 2.33, and at 50 percent the
		// score is ceil(21.168) = 22.
		float s = (currentMark.level + symbolCount) * 3.5f;
		float t = game.timestamp / 1000f;
		float secondsPerSymbol = t / symbolCount;
	
		float p = 1;
		switch(column) {
			case 1:
				p = 1.2f;
				break;
			case 2:
				p = 1.5f;
				break;
		}
		float p1 = .7f * p;
		float p2 = .3f * p;
	
		s *= p;
		float dt = p1 / secondsPerSymbol;
		// The cap p1 / p2 is 7/3 for any p; zero elapsed time makes dt infinite, and the cap
		// bounds that case too.
		if(dt > p1 / p2)
			dt = p1 / p2;
			
		int score = Double.valueOf(Math.ceil(percentScore / 100f * s * dt)).intValue();
		game.showStatsDialog((int)s, percentScore, (int)(dt*100), s, game.pendingTicks, score, (int)(100f * p1 / p2), false);
	
		return score;
	}
	
	@Override
	public boolean select(int touchedItem, boolean confirm)
	{
		// A return of -1 leaves the colour alone; otherwise the alpha is shifted into the top byte
		// over the column colour.
		int alpha = tickFade(touchedItem);
		if(alpha != -1)
			scoreLabel.setColor((alpha << 24) + GridScene.cellColors[screen.hud.column]);

		hitGrid.update(touchedItem);

		// Every active cell's progress advances with the shared global timer on each call,
		// confirmed or not.
		int gridCols = GroupLayout.getActiveCount();
		long timer = PlayTimer.getGlobalTime();
		for(int i = 0; i < gridCols; i++)
			for(int j = 0; j < 4; j++)
				if(cells[i][j] != null)
					cells[i][j].updateProgress(timer);

		if(confirm) {
			return isComplete(false);
		} else
			return false;
	}
	@Override
	public void layout()
	{
		scoreLabel.draw(0, 0);
		hitGrid.draw();
		RectF r = hitGrid.getBounds();
		game.background.setOffset(r.top, r.bottom);

		screen.drawTitle();
	}
	@Override
	public void onTap(int touchedItem)
	{
		// A solved game moves to state 20; otherwise the word screen is entered again.
		if(select(touchedItem, true))
			if (((WordGameScreen)screen).isSolved)
				game.setNextState(20);
			else
				screen.onEnter();
	}
	@Override
	public void onDrop(Widget w, int cellIndex)
	{
		// Accepted only for a NameLogoIcon while every cell is shown; the icon is loaded into the
		// word screen before this grid closes.
		if(w instanceof NameLogoIcon && isComplete(true)) {
			((WordGameScreen)screen).loadResult((NameLogoIcon)w);
			((WordGameScreen)screen).isSolved = false;
			finish();
		}
	
	}
	@Override
	public void finish()
	{
		int gridCols = GroupLayout.getActiveCount();
		for(int i = 0; i < gridCols; i++)
			for(int j = 0; j < 4; j++)
				cells[i][j].dismiss();
		if(colonLabel != null)
			colonLabel.dismiss();
		game.background.fadeOut();
		startFade(false);
		game.setNextState(32);
	}
	@Override
	public boolean isComplete(boolean checkHidden)
	{
		int gridCols = GroupLayout.getActiveCount();
		// true requires every cell shown (used by onDrop); false requires every cell idle (used by
		// select).
		if(checkHidden) {
			for(int i = 0; i < gridCols; i++)
				for(int j = 0; j < 4; j++)
					if(!cells[i][j].isShown())
						return false;
		} else {
			for(int i = 0; i < gridCols; i++)
				for(int j = 0; j < 4; j++)
					if(!cells[i][j].isIdle())
						return false;
		}
		return true;
	}
}
