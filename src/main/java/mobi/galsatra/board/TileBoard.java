/*
 * Lays out a scrollable grid of level icons, one column per world and one icon per level, in a
 * ScrollPanel below the title margin, and keeps each icon in step with saved level progress. init
 * builds the grid and records each icon's add order in the panel. refresh and select push current
 * state into the icons. enter records a finished level's result, may unlock the following level,
 * scrolls to a chosen cell and animates the icons out; finish animates them in and requests the
 * next state. init must run first, because every other method indexes cells and slotIndices.
 */
package mobi.galsatra.board;

import android.graphics.RectF;

import mobi.galsatra.hud.ScrollPanel;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.levelicon.PuzzleLevelIcon;
import mobi.galsatra.level.LevelState;
import mobi.galsatra.level.Mark;
import mobi.galsatra.level.StarProgress;
import mobi.galsatra.logogame.GameState;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.logogame.PuzzleGameScreen;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.audio.SoundManager;

public final class TileBoard extends BoardScene {
	/**
	 * Order in which each icon was added to hitGrid, counted across all worlds; the panel's
	 * visibility checks use this order. Slots beyond a world's level count stay -1.
	 */
	private int[][] slotIndices;

	public TileBoard(LogoGameScreen2 g, PuzzleGameScreen s, StarProgress data) {
		super(g, s, data);
	}

	@Override
	public void init() {
		int titleHeight = (int) (LogoGameScreen2.top + GameUtils.dpToPx(GameState.titleMargin));
		RectF bounds = new RectF(LogoGameScreen2.left, titleHeight, LogoGameScreen2.right, LogoGameScreen2.bottom);
		hitGrid = new ScrollPanel(bounds);

		// The height is read from a throwaway icon built at the same width, so the spacing matches
		// the real icons.
		cellWidth = LogoGameScreen2.right * 3 / 4;
		cellHeight = PuzzleLevelIcon.create(game, cellWidth).height;
		cellGap = GameUtils.dpToPx(3.0f);

		int headMargin = (int) cellHeight / 2;
		// Centres a column horizontally; for example, right = 800 gives cellWidth 600 and a margin
		// of 100.
		int columnMargin = (int) ((LogoGameScreen2.right - cellWidth) / 2.0f);

		// The longest column sizes slotIndices and the content height.
		int maxLevels = 0;
		for (int w = 0; w < StarProgress.worldCount; w++) {
			maxLevels = Math.max(maxLevels, Mark.countInColumn(w));
		}

		slotIndices = new int[StarProgress.worldCount][maxLevels];
		for (int w = 0; w < StarProgress.worldCount; w++) {
			for (int l = 0; l < maxLevels; l++) {
				slotIndices[w][l] = -1;
			}
		}

		cells = new PuzzleLevelIcon[StarProgress.worldCount][];
		// The slot counter is not reset per world, so columns of 3 and 4 levels get slots 0-2 and
		// 3-6.
		for (int w = 0, slot = 0; w < StarProgress.worldCount; w++) {
			int numLevels = Mark.countInColumn(w);
			cells[w] = new PuzzleLevelIcon[numLevels];

			float x = (cellWidth + cellGap) * w + columnMargin;

			for (int l = 0; l < numLevels; l++) {
				float y = (cellHeight + cellGap) * l + headMargin;

				cells[w][l] = PuzzleLevelIcon.create(game, cellWidth);

				LevelState level = levelData.getLevel(w, l);
				Mark mark = Mark.markAt(w, l);
				cells[w][l].setupIcon(w, l, 0.5f, mark.name, 0xff0b8183, 0xff0000ff);
				cells[w][l].update(level.unlocked, level.stars, level.timeCharge);

				hitGrid.addChild(cells[w][l], x, y, x - columnMargin, y - cellGap / 2f);
				slotIndices[w][l] = slot++;
			}
		}

		// The content is sized to the longest column and the full row of worlds, plus a margin at
		// each end.
		float totalColumnHeight = (cellHeight + cellGap) * maxLevels + headMargin * 2;
		float totalRowWidth = (cellWidth + cellGap) * StarProgress.worldCount + columnMargin * 2;
		hitGrid.setContentSize(totalRowWidth, totalColumnHeight, cellWidth, cellHeight);

		game.background.setEdges(titleHeight, LogoGameScreen2.bottom, headMargin / 2);
		game.background.layoutFade(LogoGameScreen2.left, LogoGameScreen2.right, columnMargin / 2);
	}

	@Override
	public void refresh() {
		for (int w = 0; w < StarProgress.worldCount; w++) {
			int count = Mark.countInColumn(w);
			for (int l = 0; l < count; l++) {
				LevelState data = levelData.getLevel(w, l);
				cells[w][l].update(data.unlocked, data.stars, data.timeCharge);
			}
		}
	}

	@Override
	public void enter() {
		int selectedWorld, selectedLevel;

		// A non-null level means the player is returning from a level.
		if (((PuzzleGameScreen) screen).level != null) {
			selectedWorld = screen.hud.column;
			selectedLevel = screen.hud.row;

			// For example, one pending tick gives 2 stars. The result is recorded, and the queued
			// state applied, only when stateId is 1.
			int stars = 3 - game.pendingTicks;
			int delta;
			if (((PuzzleGameScreen) screen).stateId == 1) {
				delta = levelData.spend(selectedWorld, selectedLevel, stars);
				game.applyNextState();
			} else {
				delta = 0;
			}

			// A positive delta from spend refreshes this icon with the new stars. The following
			// level is then found: the next one in the same world, or the first level of the next
			// world after a world's last level. If it is locked, it is unlocked and becomes the
			// scroll target.
			if (delta > 0) {
				cells[selectedWorld][selectedLevel].update(true, stars, PlayTimer.getGlobalTime());

				int nextWorld, nextLevel;

				if (selectedLevel >= Mark.countInColumn(selectedWorld) - 1) {
					nextWorld = selectedWorld + 1;
					nextLevel = 0;
				} else {
					nextWorld = selectedWorld;
					nextLevel = selectedLevel + 1;
				}

				// The guard stops the next world from going past Mark.rowCount.
				if (nextWorld < Mark.rowCount) {
					LevelState next = levelData.getLevel(nextWorld, nextLevel);

					if (!next.unlocked) {
						levelData.unlock(nextWorld, nextLevel);
						cells[nextWorld][nextLevel].update(true, 0, next.timeCharge);
						selectedWorld = nextWorld;
						selectedLevel = nextLevel;
					}
				}
			} else {
				// With no gain, the level's charge is collected and restarts the icon's timer.
				long charge = levelData.collectCharge(selectedWorld, selectedLevel);
				cells[selectedWorld][selectedLevel].setStartTime(charge);
			}
		} else {
			selectedWorld = 0;
			selectedLevel = 0;

			// The scan keeps the last unlocked, zero-star level in world-then-level order, falling
			// back to world 0, level 0.
			for (int w = 0; w < StarProgress.worldCount; w++) {
				int count = Mark.countInColumn(w);
				for (int l = 0; l < count; l++) {
					LevelState data = levelData.getLevel(w, l);
					if (data.unlocked && data.stars == 0) {
						selectedWorld = w;
						selectedLevel = l;
					}
				}
			}
		}

		hitGrid.scrollTo(selectedWorld, selectedLevel);

		// Visible icons animate with a staggered delay, the rest switch at once
		int firstWorld = -1, firstLevel = -1;
		// The delay adds 50 for each step of world distance plus level distance from the first
		// visible icon. With the first visible icon at (1,2), icon (2,4) waits (1+2)*50 = 150.
		for (int w = 0; w < StarProgress.worldCount; w++) {
			int count = Mark.countInColumn(w);
			int offset = slotIndices[w][0];
			for (int l = 0; l < count; l++) {
				if (hitGrid.isChildVisible(offset + l)) {
					if (firstWorld == -1) {
						firstWorld = w;
						firstLevel = l;
					}
					int delay = (w - firstWorld + (l - firstLevel)) * 50;
					cells[w][l].animateOut(delay);
				} else {
					cells[w][l].animateOut(0);
				}
			}
		}
	}

	@Override
	public boolean select(int slot, boolean tap) {
		hitGrid.update(slot);
		long now = PlayTimer.getGlobalTime();
		for (int w = 0; w < StarProgress.worldCount; w++) {
			int count = Mark.countInColumn(w);
			for (int l = 0; l < count; l++) {
				cells[w][l].updateProgress(now);
			}
		}
		// A tap counts only once every icon is idle; a non-tap always returns false.
		return tap ? isComplete(false) : false;
	}

	@Override
	public void layout() {
		hitGrid.draw();

		RectF view = hitGrid.getBounds();
		// The background offset follows the panel's visible top and bottom on every layout.
		game.background.setOffset(view.top, view.bottom);

		screen.drawTitle();
	}

	@Override
	public void onTap(int hitSlot) {
		if (select(hitSlot, true)) {
			// An accepted tap either resumes a pending restart or enters the screen.
			if (game.pendingRestart) {
				game.resumeGame();
			} else {
				screen.onEnter();
			}
		}
	}

	@Override
	public void finish() {
		SoundManager.play(4);

		// Visible icons animate with a staggered delay, the rest switch at once
		int firstWorld = -1, firstLevel = -1;
		// This uses the same stagger as enter, but with animateIn.
		for (int w = 0; w < StarProgress.worldCount; w++) {
			int count = Mark.countInColumn(w);
			int offset = slotIndices[w][0];
			for (int l = 0; l < count; l++) {
				if (hitGrid.isChildVisible(offset + l)) {
					if (firstWorld == -1) {
						firstWorld = w;
						firstLevel = l;
					}
					int delay = (w - firstWorld + (l - firstLevel)) * 50;
					cells[w][l].animateIn(delay);
				} else {
					cells[w][l].animateIn(0);
				}
			}
		}

		game.background.fadeOut();
		game.setNextState(22);
	}

	@Override
	public boolean isComplete(boolean onscreen) {
		for (int w = 0; w < StarProgress.worldCount; w++) {
			int count = Mark.countInColumn(w);
			for (int l = 0; l < count; l++) {
				if (onscreen) {
					if (!cells[w][l].isShown()) return false;
				} else {
					if (!cells[w][l].isIdle()) return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onDrop(Widget dropped, int targetSlot) {
		// A drop finishes the board only for a puzzle icon, only once all icons are shown, and
		// only if the screen accepts it.
		if (dropped instanceof PuzzleLevelIcon && isComplete(true)) {
			if (screen.isSelectable((LevelIcon) dropped)) {
				finish();
			}
		}
	}
}
