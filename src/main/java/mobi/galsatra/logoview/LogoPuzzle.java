/*
 * Splits a logo into square tiles, shuffles them and lets the player swap tiles by pressing one
 * and dropping it onto another. setLogo, which needs loadLabel first, renders the logo over a
 * gradient background into a render-target atlas, adds one sub-rectangle per tile and builds tile
 * sprites, screen bounds and a shuffled tileOrder that maps each position to the tile drawn there.
 * Pointer handlers act only in state 50: hitTest picks the tile under the press, canRelease
 * follows the pointer and canDrag swaps on drop, recomputes progress, pushes it to the game board
 * and tells the controller when it rose to full or fell. onSettling pulses a grey tint on the
 * shared background sprite, and moveTo draws edge strips, background, frame, tiles and finally the
 * dragged tile.
 */
package mobi.galsatra.logoview;

import android.graphics.RectF;

import java.util.ArrayList;

import mobi.galsatra.level.Mark;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.logogame.PuzzleGameScreen;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.NinePatch;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public class LogoPuzzle extends Widget {
	private static final IntRect clipRect = new IntRect();
	/**
	 * Name of the render-target atlas created by the last setLogo, freed before the next one is
	 * made.
	 */
	private static String labelName = null;
	private static NinePatch label;
	/**
	 * Static, so the latest setLogo of any instance replaces the background sprite that all
	 * instances draw and tint.
	 */
	private static BaseSprite labelSprite;
	/**
	 * Grey levels 0, 255, 255, 0, 0 sampled by onSettling to pulse the background tint.
	 */
	private static Tween colorCurve;
	private static int currentTint;

	private float centerX;
	private final PuzzleGameScreen controller;
	private final LogoGameScreen2 gameScreen;
	private Mark logo;
	private int logoIndex;

	private int tileSize;
	private BaseSprite[] tileSprites;
	private BaseSprite firstEdgeSprite, secondEdgeSprite;
	private RectF[] tileBounds;
	/**
	 * tileOrder[position] is the tile id drawn at that position; the puzzle is solved when every
	 * entry equals its index.
	 */
	private int[] tileOrder;

	public int tileCount;
	private float progress;

	private int rows, columns;
	private float tileScale;
	private float labelWidth;

	/**
	 * Position picked by the last press inside a tile, or -1 when nothing is being dragged.
	 */
	private int selectedTile;
	private float dragX, dragY;
	private float gridX, gridY;
	/**
	 * Inset of at least 0.55 pixels that shrinks misplaced tiles' clip and the background, leaving
	 * visible seams.
	 */
	private float tileInset;

	public LogoPuzzle(LogoGameScreen2 gameScreen, WidgetListener listener, PuzzleGameScreen controller, float x, float y) {
		super(x, y, true, true, listener);
		this.gameScreen = gameScreen;
		this.centerX = height / 2 + x;
		this.controller = controller;
		selectedTile = -1;
		tileInset = GameUtils.dpToPx(0.35f);

		if (tileInset < 0.55f) {
			tileInset = 0.55f;
		}

		progress = 0f;
		// Channel 2 holds centerX; for width 300 and height 200 the show tween runs from 400 to
		// 150.
		setShowTween(new ColorMatrixAnimator().setTween(2, new EasedTween(width + height / 2, width / 2, 800, 0)));
		setHideTween(new ColorMatrixAnimator().setTween(2, new EasedTween(width / 2, -height / 2, 800, 0)));
	}

	public void loadLabel(String text, float x, float y) {
		if (label == null) {
			// The frame is built only once; later calls keep the first size and colour curve.
			int actualSize = (int) Math.min(height, width);
			label = new NinePatch(text, -1, 5f, x, y);
			label.setSize(actualSize, actualSize);
			colorCurve = new SequenceTween(new float[] { 0, 255, 255, 0, 0 }, 4800, true);
			currentTint = 0xff000000;
		}
	}

	/**
	 * Splits the longer side into the given number of square cells and fits whole cells to the
	 * shorter side. Example 400×300 with 4 divisions: gridSize 100 and 4 columns; 300/100 has no
	 * fractional part, so rows is decremented, then incremented again whenever rows × 100 falls
	 * short of 300. Both counts end at least 1.
	 */
	private int fitGrid(int spriteWidth, int spriteHeight, int divisions) {
		int gridSize;

		if (spriteWidth == spriteHeight) {
			gridSize = spriteWidth / divisions;
			rows = divisions;
			columns = divisions;
		}
		else if (spriteWidth > spriteHeight) {
			gridSize = spriteWidth / divisions;
			columns = divisions;
			rows = GameUtils.ceilDiv(spriteHeight, gridSize);

			if ((float) spriteHeight / gridSize - spriteHeight / gridSize < 0.5f) {
				rows--;
			}

			if (rows * gridSize < spriteHeight) {
				rows++;
			}
		}
		else {
			gridSize = spriteHeight / divisions;
			columns = GameUtils.ceilDiv(spriteWidth, gridSize);
			rows = divisions;

			if ((float) spriteWidth / gridSize - spriteWidth / gridSize < 0.5f) {
				columns--;
			}

			if (columns * gridSize < spriteWidth) {
				columns++;
			}
		}

		if (columns < 1)
			columns = 1;

		if (rows < 1)
			rows = 1;

		return gridSize;
	}

	public void setLogo(int logoIndex, int rowColumn, int[] borderColors) {

		if (label == null)
			throw new ArithmeticException("/ by zero");

		if (logoIndex < 0 || logoIndex >= Mark.allMarks.length)
			throw new ArithmeticException("/ by zero");

		this.logoIndex = logoIndex;
		logo = Mark.allMarks[this.logoIndex];

		// Named per atlas field, so setLabelName frees the previous render target before a new one
		// is created.
		final String textureName = "PzlTex_" + logo.atlas;
		setLabelName(textureName);

		int srcAtlasId = TextureAtlasManager.loadJpegAtlas("Logos/" + logo.hash);
		TextureAtlas srcAtlas = TextureAtlasManager.getAtlas(srcAtlasId);

		RectF originalRect = srcAtlas.getRect(0);
		int gridSize = fitGrid((int) originalRect.width(), (int) originalRect.height(), rowColumn);
		int gridWidth = columns * gridSize;
		int gridHeight = rows * gridSize;
		// The grid is fitted into a square of the longer side, which tileScale then maps onto the
		// label's content width.
		int squareSize = Math.max(gridWidth, gridHeight);
		final StringBuilder svbu = new StringBuilder();

		BaseSprite mark = BaseSprite.createDefault().setTexture(srcAtlasId, 0);
		BaseSprite bg = BaseSprite.create(0, 0);
		// The background gradient and the centred logo are rendered once into the target; tiles
		// sample from it, so the source atlas can be freed at once.
		bg.setColorsRect(gridWidth, gridHeight, borderColors);
		int dstAtlasId = TextureAtlasManager.createRenderTarget(textureName, gridWidth, gridHeight);
		TextureAtlas secondAtlas = TextureAtlasManager.getAtlas(dstAtlasId);
		secondAtlas.begin();
		bg.draw(0, 0);
		mark.draw(gridWidth / 2f, gridHeight / 2f);
		secondAtlas.end();
		secondAtlas.release();
		TextureAtlasManager.freeAtlas(srcAtlasId);

		labelWidth = label.contentSize.x;
		float tileWidth = labelWidth / rowColumn;
		tileSize = (int) tileWidth;
		tileScale = labelWidth / squareSize;
		labelSprite = BaseSprite.createDefault().setColorRect(gridWidth - tileInset, gridHeight - tileInset, currentTint);
		labelSprite.setScale(tileScale);

		tileCount = columns * rows;
		tileSprites = new BaseSprite[tileCount];
		tileBounds = new RectF[tileCount];

		// Margin between the widget's square and the label content; the terms below centre a
		// non-square grid, e.g. squareSize 400, gridHeight 300 and tileScale 0.5 add 25 to gridY.
		float labelCenter = (Math.min(height, width) - label.contentSize.x) / 2;
		gridX = labelCenter + (squareSize - gridWidth) * tileScale / 2;
		gridY = labelCenter + tileScale * (squareSize - gridHeight) / 2;

		tileOrder = new int[tileCount];

		/* Определим позиции тайлов пазла. */
		for (int i = 0; i < tileCount; i++) {
			int tileX = i % columns;
			int tileY = i / columns;
			int atlasPlace = i + 1;

			float atlasX = tileX * gridSize;
			// Tiles are listed row by row from the image top, with Y measured down from
			// gridHeight, so the sprite is set with its vertical flip flag.
			float atlasY = gridHeight - tileY * gridSize;
			int elementId = secondAtlas.addRect(new RectF(atlasX, atlasY, atlasX + gridSize, atlasY - gridSize));
			// Element 0 is the full logo image, so tile i must become element i + 1; any other id
			// throws.
			if (elementId - 1 != i) {
				throw new ArithmeticException("/ by zero");
			}

			tileSprites[i] = BaseSprite.createDefault();
			tileSprites[i].setTextureFlipped(dstAtlasId, elementId, false, true);
			tileSprites[i].setScale(tileScale);

			// Bounds are in widget-local coordinates, the same space as the pointer positions and
			// the draw offsets in moveTo.
			tileBounds[i] = new RectF(gridX + (tileX + 0) * tileWidth, gridY + (tileY + 0) * tileWidth, gridX + (tileX + 1) * tileWidth, gridY + (tileY + 1) * tileWidth);
			tileOrder[i] = -1;
		}

		final ArrayList<Integer> available = new ArrayList<Integer>();

		for (int i = 0; i < tileCount; i++) {
			available.add(i);
		}

		// Shuffle tiles, trying not to leave a tile on its own place
		for (int i = 0; i < tileCount; i++) {
			int max = available.size();
			int next = GLView.random.nextInt(max);

			if ((i == available.get(next))) {
				// A candidate equal to its own position is replaced by a neighbour with
				// wrap-around; example max 5, next 4 and +1 gives 0. With one tile left the step
				// wraps onto the same index, so the last position may keep its own tile.
				next = (next + max + (GLView.random.nextBoolean() ? 1 : -1)) % max;
			}
			tileOrder[i] = available.get(next);
			available.remove(next);
		}

		progress = computeProgress();
		gameScreen.currentMode.board.setProgress(progress);

		// For a non-square grid, two strips half the label content high (wide grid) or wide (tall
		// grid) fill the frame beyond the tiles, coloured from pairs of the four border colours.
		if (columns != rows) {
			float w = secondAtlas.getWidth() * tileScale;
			float h = secondAtlas.getHeight() * tileScale;

			final int[][] edgePoints = new int[2][4];

			if (columns > rows) {
				h = label.contentSize.y / 2;
				edgePoints[0][0] = edgePoints[0][2] = borderColors[2];
				edgePoints[0][1] = edgePoints[0][3] = borderColors[3];
				firstEdgeSprite = BaseSprite.create(0.5f, 1);
				edgePoints[1][0] = edgePoints[1][2] = borderColors[0];
				edgePoints[1][1] = edgePoints[1][3] = borderColors[1];
				secondEdgeSprite = BaseSprite.create(0.5f, 0);
			}
			else {
				w = label.contentSize.x / 2;
				edgePoints[0][0] = edgePoints[0][1] = borderColors[1];
				edgePoints[0][2] = edgePoints[0][3] = borderColors[3];
				firstEdgeSprite = BaseSprite.create(1, 0.5f);
				edgePoints[1][0] = edgePoints[1][1] = borderColors[0];
				edgePoints[1][2] = edgePoints[1][3] = borderColors[2];
				secondEdgeSprite = BaseSprite.create(0, 0.5f);
			}

			firstEdgeSprite.setColorsRect(w, h, edgePoints[0]);
			secondEdgeSprite.setColorsRect(w, h, edgePoints[1]);
		}
	}

	@Override
	protected void onHiding(int stateId, boolean startFrame) {
		centerX = activeTween.getValue(2);
	}

	@Override
	protected void onShowing(int stateId, boolean startFrame) {
		centerX = activeTween.getValue(2);
	}

	@Override
	protected void onSettling(int delta) {
		int color = 0xff000000;
		int value = (int) colorCurve.advance(delta);
		// The same value goes into each colour channel, e.g. 128 gives 0xff808080; the sprite is
		// recoloured only when the tint changes.
		color += (value << 16) + (value << 8) + value;

		if (currentTint != color) {
			currentTint = color;
			labelSprite.setColor(currentTint);
		}
	}

	@Override
	public void moveTo(float x, float y) {
		x += centerX;
		y += height / 2;

		if (firstEdgeSprite != null) {
			firstEdgeSprite.draw(x, y);
		}

		if (secondEdgeSprite != null) {
			secondEdgeSprite.draw(x, y);
		}

		labelSprite.draw(x, y);
		label.drawAt(x, y);

		// Top-left corner of the widget, to which tileBounds and the drag position are added.
		float clipX = x - width/2;
		float clipY = y - height/2;
		int selectedIndex = selectedTile;

		for (int i = 0; i < tileCount; i++) {
			// The selected tile is skipped here and drawn last, unclipped, at the pointer so it
			// lies over the others.
			if (selectedIndex == -1 || selectedIndex != i) {
				drawTile(clipX, clipY, i);
			}
		}

		if (selectedIndex != -1) {
			int selectedId = tileOrder[selectedIndex];
			tileSprites[selectedId].draw(clipX + dragX, clipY + dragY);
		}
	}

	private void drawTile(float clipX, float clipY, int index) {
		int tileIndex = tileOrder[index];
		float drawX = clipX + tileBounds[index].left;
		float drawY = clipY + tileBounds[index].top;

		// A misplaced tile is clipped inside its inset square, showing seams, while a tile on its
		// own place uses a full-view clip so correct neighbours join seamlessly.
		if (index != tileIndex) {
			clipRect.set(drawX + tileInset, drawY + tileInset, tileSize - tileInset * 2, tileSize - tileInset * 2);

			if (index != tileIndex) {
				if (GLView.pushClip(clipRect)) {
					tileSprites[tileIndex].draw(drawX + tileSize / 2, drawY + tileSize / 2);
					GLView.popClip();
				}
			}
		}
		else {
			clipRect.set(0, 0, GLView.viewWidth, GLView.viewHeight);

			if (GLView.pushClip(clipRect)) {
				tileSprites[tileIndex].draw(drawX + tileSize / 2, drawY + tileSize / 2);
				GLView.popClip();
			}
		}
	}

	@Override
	protected boolean hitTest(float x, float y) {
		// In state 50 a press outside every tile is still taken, but selects nothing.
		if (state == 50) {
			for (int i = 0; i < tileCount; i++) {
				if (tileBounds[i].contains(x, y)) {
					selectedTile = i;
					dragX = x;
					dragY = y;
					return true;
				}
			}
			return true;
		}

		return false;
	}

	@Override
	protected boolean canRelease(float x, float y) {
		if (state == 50) {
			dragX = x;
			dragY = y;
			return true;
		}

		return false;
	}

	@Override
	protected boolean canDrag(float x, float y) {
		boolean result = false;

		if (state == 50) {
			// Only a drop onto a tile, after a press that selected one, swaps anything; any other
			// drop leaves the order as it is.
			for (int i = 0; i < tileCount; i++) {
				// Dropping onto the selected position swaps a tile with itself and changes
				// nothing.
				if (selectedTile != -1 && tileBounds[i].contains(x, y)) {
					int oldValue = tileOrder[i];
					tileOrder[i] = tileOrder[selectedTile];
					tileOrder[selectedTile] = oldValue;
				}
			}

			selectedTile = -1;

			final float newProgress = computeProgress();

			final float oldProgress = progress;
			progress = newProgress;
			gameScreen.currentMode.board.setProgress(progress);

			// Example with 9 tiles: 4 to 5 in place raises progress from 0.444 to 0.556 and plays
			// sound 0; reaching 1 starts the controller's next step and enters state 51, which
			// ends pointer handling; an equal value does nothing.
			if (newProgress > oldProgress) {
				if (newProgress == 1f) {
					controller.startPuzzle();
					setPendingState(51);
				}
				else {
					SoundManager.play(0);
				}
			}
			else if (newProgress < oldProgress) {
				controller.advanceStep();
			}

			result = true;
		}
		return result;
	}

	/* Share of tiles standing on their own place. */
	private float computeProgress() {
		int fixedPieces = 0;

		for (int i = 0; i < tileCount; i++) {
			fixedPieces = (tileOrder[i] == i) ? fixedPieces + 1 : fixedPieces;
		}
		// fitGrid keeps rows and columns at least 1, so tileCount is never zero here; 4 of 16 in
		// place gives 0.25.
		return (float) fixedPieces / tileCount;
	}

	private void setLabelName(String name) {
		if (labelName != null) {
			TextureAtlasManager.freeAtlasByName(labelName);
		}

		labelName = name;
	}
}
