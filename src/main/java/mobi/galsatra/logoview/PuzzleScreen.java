/*
 * Shows one logo puzzle in a square framed by a shared title nine-patch, and animates its reveal
 * in the mode from 0 to 3 that loadPuzzle stores. loadTitle must run before loadPuzzle, because
 * loadPuzzle and the label sprite read the nine-patch sizes. loadPuzzle builds the sprite, the
 * tweens for its mode and a background label. While state is 51, onIdle drives the active tween;
 * from state 50, startReveal rewinds it. moveTo draws the label and content under shader program
 * 6, then the title on top. The grid tables and the title are static, so every instance shares
 * them.
 */
package mobi.galsatra.logoview;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import mobi.galsatra.level.Mark;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.NinePatch;
import mobi.teldebex.gamelib.atlas.Shard2D;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public class PuzzleScreen extends Widget {
	/**
	 * One rectangle reused for every clip in drawContent, so drawing allocates nothing per frame.
	 */
	private static final IntRect visibleRect = new IntRect();
	
	/**
	 * Scratch array for the four corner colors of one piece, filled before each Shard2D color
	 * call.
	 */
	private final int[] colorBuffer = new int[4];
	protected BaseSprite sprite;
	private BaseSprite[] tileSprites;
	
	private ColorMatrixAnimator[] shuffleTweens;
	private ColorMatrixAnimator idleTween;
	private ColorMatrixAnimator moveTween;
	
	private PointF startOffset;
	private float fitScale;
	private float offsetX;
	private float offsetY;
	private float puzzleSize;
	private float rotation;
	private float zoom;
	private float lineWidth = 0f;
	private int mode;
	private int textureId;
	private boolean finishRequested = false;
	private Shard2D[] pieceShapes;
	private PointF[] pieceOffsets;
	private int[][] pieceColors;
	
	protected float centerX;
	
	/**
	 * Grid size that tileRects and tileCenters were last built for; 0 means they have not been
	 * built yet.
	 */
	private static int gridSize = 0;
	private static int tileCount;
	private static PointF[] tileCenters;
	private static Rect[] tileRects;
	/**
	 * One entry is picked at random per tile. 0, 90 and -90 appear twice each, while 180 and -180
	 * appear once, so each turn has a 2 in 8 chance.
	 */
	private static final float[] rotationAngles = { 0, 0, 90, 90, -90, -90, 180, -180 };
	private static int titleSize;
	protected static NinePatch titleText;
	private BaseSprite labelSprite;
	private float scale;
	private int puzzleIndex;
	
	private final Tween loopTween;
	private final Tween shineTween;

	public PuzzleScreen(WidgetListener listener, float x, float y) {
		super(x, y, true, false, listener);
		centerX = this.height / 2f + x;
		setShowTween(new ColorMatrixAnimator()
				.setTween(2, new EasedTween(this.width + this.height / 2f, this.width / 2f, 800, 0))); 
		setHideTween(new ColorMatrixAnimator()
				.setTween(2, new EasedTween(this.width / 2f, -this.height / 2f, 800, 0)));
		// Goes 0 to 1 to 0 and stays stopped until requestFinish makes onSettling restart it.
		// moveTo multiplies it into the shader line width.
		loopTween = new SequenceTween(new float[] {0f, 1f, 0f}, 800, new int[] { 3, 1 }, false).setRunning(false);
		shineTween = new EasedTween(0f, 1f, 40, 0).setPingPong(true);
	}
	
	public void loadTitle(String title, float x, float y, float textSize) {
		// The title is square, with a side equal to the smaller widget dimension. It is rebuilt
		// only when it is missing or that side changes.
		int size = (int)Math.min(height, width);
		if (titleText == null || titleSize != size) {
			titleSize = size;
			PuzzleScreen.titleText = NinePatch.create(title, Color.WHITE, x, y, textSize);
			PuzzleScreen.titleText.setSize(titleSize, titleSize);
		}
	}
	
	private void createLabelSprite(int color) {
		// fail fast when the title has not been loaded yet
		if (titleText == null) {
			throw new ArithmeticException("divide by zero");
		}
		// The label is a flat rectangle in the puzzle's back color, the size of the stretched
		// title. drawContent draws it under the puzzle.
		float scaleX = titleText.stretchedSize.x;
		float scaleY = titleText.stretchedSize.y;
		labelSprite = BaseSprite.createDefault()
				.setColorRect(scaleX, scaleY, color);
	}
	
	public void loadPuzzle(int puzzleIndex, int mode, int gridSize) {
		this.mode = mode;
		// fail fast on a missing title or an invalid puzzle index
		if (titleText == null) {
			throw new ArithmeticException("divide by zero");
		}
		
		if (puzzleIndex < 0 || puzzleIndex >= Mark.allMarks.length) {
			throw new ArithmeticException("divide by zero");
		}
		this.puzzleIndex = puzzleIndex;
		
		Mark mark = Mark.allMarks[puzzleIndex];
		int backColor = mark.backColor;
		
		// Puzzle content fills the title's content width, and every scale below maps texture
		// pixels onto this square.
		this.puzzleSize = titleText.contentSize.x;
		
		int logoTexture = TextureAtlasManager.loadJpegAtlas("Logos/" + mark.hash);
		this.sprite = BaseSprite.createDefault();
		if (this.mode == 2) {
			// The tile tables are rebuilt only when the grid size differs from the last build. For
			// gridSize 4 there are 16 tiles of 128 by 128 texels, and tile x=1, y=2 is index 9
			// with rect (128, 256, 256, 384).
			if (PuzzleScreen.gridSize != gridSize) {
				PuzzleScreen.gridSize = gridSize;
				tileCount = PuzzleScreen.gridSize * PuzzleScreen.gridSize;
				tileRects = new Rect[tileCount];
				float tileWidth = 512 / (float)PuzzleScreen.gridSize;
				float tileHeight = 512 / (float)PuzzleScreen.gridSize;
				for (int y = 0; y < PuzzleScreen.gridSize; y++) {
					float top = tileHeight * (0 + y);
					float bottom = tileHeight * (1 + y);
					for (int x = 0; x < PuzzleScreen.gridSize; x++) {
						float left = tileWidth * (0 + x);
						float right = tileWidth * (1 + x);
						tileRects[x + y * PuzzleScreen.gridSize] = new Rect((int)left, (int)top, (int)right, (int)bottom);
					}
				}
				tileCenters = new PointF[tileCount];
				// Centers are relative to the puzzle center. With puzzleSize 400 and gridSize 4
				// the step is 100, giving -150, -50, 50 and 150 on each axis.
				float colCenterStep = puzzleSize / PuzzleScreen.gridSize;
				float rowCenterStep = puzzleSize / PuzzleScreen.gridSize;
				for (int y = 0; y < PuzzleScreen.gridSize; y++) {
					float rowCenter = (0.5f + y) * rowCenterStep - puzzleSize / 2f;
					for (int x = 0; x < PuzzleScreen.gridSize; x++) {
						float centerX = (0.5f + x) * colCenterStep - puzzleSize / 2f;
						tileCenters[x + y * PuzzleScreen.gridSize] = new PointF(centerX, rowCenter);
					}
				}
			}
			// The logo is drawn flipped at the middle of a 512 by 512 render target. The source
			// atlas is then freed, because only the render target is used from here on.
			this.sprite.setTextureFlipped(logoTexture, 0, false, true);
			this.sprite.fitSize(512f, 512f);
			
			this.textureId = TextureAtlasManager.createRenderTarget("puzzle_texture_" + mark.hash, 512, 512);
			TextureAtlas atlas = TextureAtlasManager.getAtlas(this.textureId);
			atlas.begin();
			GLES20.glClearColor(0, 0, 0, 0);
			GLView.clearScreen();
			this.sprite.draw(256f, 256f);
			atlas.end();
			atlas.release();
			TextureAtlasManager.freeAtlas(logoTexture);
			GLView.setClearColor(0);
			
			this.sprite = BaseSprite.createDefault();
			this.sprite.setTexture(this.textureId, 0);
			this.tileSprites = new BaseSprite[tileCount];
			// Each tile rect is added to the render target's atlas, and tile i uses index 1 + i.
			// Index 0 is the whole texture, which the main sprite uses.
			for (int i = 0; i < tileCount; i++) {
				atlas.addRect(tileRects[i]);
				tileSprites[i] = BaseSprite.createDefault()
						.setTexture(this.textureId, 1 + i);
			}
		} else {
			this.textureId = logoTexture;
			try {
				this.sprite.setTexture(this.textureId, 0);
			} catch (NullPointerException e) {
				// just ignore this
			}
		}
		
		float textureWidth = this.sprite.getWidth();
		float textureHeight = this.sprite.getHeight();
		float size = Math.max(textureWidth, textureHeight);
		// Scale fits the larger texture side to the puzzle square. A 512 by 256 texture with
		// puzzleSize 400 gives 0.78125.
		scale = puzzleSize / size;
		
		this.rotation = 0f;
		// mul converts mark coordinates into texture pixels. A size of 512 with origSize 1024
		// gives 0.5.
		float mul = size / mark.origSize;
		this.lineWidth = 20f / textureWidth;
		switch (this.mode) {
			case 1:
				// The back color is replaced by a random opaque color: hue 0 to 359, and the other
				// two channels between 20 and 79.4.
				backColor = 0xFF000000 + GameUtils.hsvToRgb(
						GLView.random.nextInt(360), 
						20f + 0.6f * GLView.random.nextInt(100),
						20f + 0.6f * GLView.random.nextInt(100));
				
				// The start rotation is 90 to 269 degrees. Values above 180 become negative below,
				// so 250 becomes -110.
				rotation = 90f + GLView.random.nextInt(180);
				float rectStartX = mark.zoomRect.left * mul;
				float rectStartY = mark.zoomRect.top * mul;
				float rectWidth = mark.zoomRect.width() * mul;
				float rectHeight = mark.zoomRect.height() * mul;
				
				float rectSize = Math.max(rectWidth, rectHeight);
				// fitScale enlarges the mark's zoom rect until it fills the puzzle. With size 512,
				// rectSize 128 and scale 0.78125 it is 3.125, so 128 pixels cover 400.
				fitScale = scale * (size / rectSize);
				zoom = fitScale;
				lineWidth /= size / rectSize;
				
				// This is the offset that puts the zoom rect's center on the view center. It is
				// then rotated by the start angle so it matches the rotated sprite.
				float dx = zoom * (textureWidth / 2f - (rectStartX + rectWidth / 2f));
				float dy = zoom * (textureHeight / 2f - (rectStartY + rectHeight / 2f));
				if (rotation > 0f) {
					double r = Math.sqrt(dx * dx + dy * dy);
					double ra = Math.atan2(dy, dx) + Math.toRadians(rotation);
					dx = (float)(r * Math.cos(ra));
					dy = (float)(r * Math.sin(ra));
					if (rotation > 180f) {
						rotation -= 360;
					}
				}
				startOffset = new PointF(dx, dy);
				// Channels 0 to 3 hold zoom, rotation, x offset and y offset. Each one pairs its
				// start value with the plain fitted view.
				moveTween = new ColorMatrixAnimator()
						.setTween(0, new EasedTween(fitScale, scale, 400, 3))
						.setTween(2, new EasedTween(startOffset.x, 0f, 400, 0))
						.setTween(3, new EasedTween(startOffset.y, 0f, 400, 0))
						.setTween(1, new EasedTween(rotation, 0f, 400, 3));
				break;
			case 0:
				int cornerCount = mark.corners.length;
				pieceOffsets = new PointF[cornerCount];
				pieceShapes = new Shard2D[cornerCount];
				// One row of four colors per piece, equivalent to new int[cornerCount][4].
				pieceColors = (int[][]) Array.newInstance(int.class, cornerCount, 4);
				PointF[] corners = new PointF[4];
				float scale2 = mul * scale;
				for (int i = 0; i < cornerCount; i++) {
					float minX = Float.MAX_VALUE;
					float minY = Float.MAX_VALUE;
					for (int corner = 0; corner < 4; corner++) {
						float x = mark.corners[i][corner].x * scale2;
						float y = mark.corners[i][corner].y * scale2;
						corners[corner] = new PointF(x, y);
						if (minX > x) {
							minX = x;
						}
						if (minY > y) {
							minY = y;
						}
						// Only the RGB bits are kept, so onIdle can add a varying alpha byte on
						// top.
						pieceColors[i][corner] = 0xFFFFFF & mark.colors[i][corner];
					}
					// Corners are shifted so each shard's origin is its bounding box minimum, and
					// pieceOffsets keeps that minimum for drawing.
					pieceOffsets[i] = new PointF(minX, minY);
					for (int corner = 0; corner < 4; corner++) {
						corners[corner].x -= minX;
						corners[corner].y -= minY;
						colorBuffer[corner] = 0xFF000000 | pieceColors[i][corner];
					}
					Shard2D shard = Shard2D.createAt(0f, 0f);
					shard.setColorsVerts(corners, colorBuffer, 1f);
					pieceShapes[i] = shard;
				}
				// mode 0 shares the fade setup of modes 3 and 2
			case 3:
			case 2:
				this.zoom = scale;
				this.startOffset = new PointF(0f, 0f);
				idleTween = new ColorMatrixAnimator()
					.setTween(4, new EasedTween(255, 0f, 400, 0));
				// Modes 0 and 3 stop here. Only mode 2 shuffles tiles.
				if (PuzzleScreen.this.mode != 2) {
					break;
				}
				// Each pass moves one random index out of the remaining list, so linearList is a
				// permutation of all tile indices.
				List<Integer> randomList = new ArrayList<Integer>();
				for (int i = 0; i < tileCount; i++) {
					randomList.add(i);
				}
				List<Integer> linearList = new ArrayList<Integer>();
				for (int i = 0; i < tileCount; i++) {
					int index = GLView.random.nextInt(randomList.size());
					linearList.add(randomList.get(index));
					randomList.remove(index);
				}
				this.shuffleTweens = new ColorMatrixAnimator[tileCount];
				for (int i = 0; i < tileCount; i++) {
					int tileIndex = linearList.get(i);
					PointF startPos = tileCenters[i];
					PointF endPos = tileCenters[tileIndex];
					float angle = rotationAngles[GLView.random.nextInt(rotationAngles.length)];
					// Tile i pairs the center of its shuffled slot with its own center, and a
					// random angle with 0.
					this.shuffleTweens[i] = new ColorMatrixAnimator()
							.setTween(2, new EasedTween(endPos.x, startPos.x, 400, 3))
							.setTween(3, new EasedTween(endPos.y, startPos.y, 400, 3))
							.setTween(1, new EasedTween(angle, 0f, 400, 0));
					this.tileSprites[i].setScale(zoom);
				}
				break;
		}
		// The field offsets start at the mode's start offset, which is zero except in mode 1.
		this.offsetX = startOffset.x;
		this.offsetY = startOffset.y;
		this.sprite.setScale(this.zoom);
		
		createLabelSprite(backColor);
	}
	
	public void requestFinish() {
		finishRequested  = true;
	}
	
	@Override
	protected void onHiding(int animationType, boolean clearing) {
		// Channel 2 of activeTween is the value the constructor's show and hide tweens fill. It
		// becomes the horizontal center used by moveTo.
		centerX = activeTween.getValue(2);
		if (clearing) {
			// On clearing, the texture in use is freed: the render target in mode 2, the logo
			// atlas otherwise.
			TextureAtlasManager.freeAtlas(textureId);
		}
	}
	
	@Override
	protected void onShowing(int animationType, boolean clearing) {
		centerX = activeTween.getValue(2);
	}
	
	@Override
	protected void onSettling(int delta) {
		if (finishRequested) {
			loopTween.restart();
			finishRequested = false;
		}
		// The shine tween only moves while the loop tween runs.
		if (loopTween.isRunning()) {
			loopTween.advance(delta);
			shineTween.advance(delta);
		}
	}
	
	@Override
	protected void onIdle(int delta) {
		switch (state) {
			case 51:
				if (activeTween == null) {
					// The first idle frame picks the tween for the mode: moveTween for mode 1,
					// idleTween for modes 0, 2 and 3.
					switch (PuzzleScreen.this.mode) {
						case 0:
						case 2:
						case 3:
							activeTween = idleTween;
							break;
						case 1:
							activeTween = moveTween;
							break;
					}
				}
				// When the tween finishes, the state moves to 50; startReveal returns it to
				// 51 and restarts the tween.
				if (activeTween.update(delta)) {
					setPendingState(50);
				}
				
				switch (PuzzleScreen.this.mode) {
					case 0:
						// Channel 4 runs between 255 and 0 and becomes the alpha byte. A value of
						// 128 gives 0x80000000 plus each corner's RGB.
						int offset = ((int) activeTween.getValue(4)) << 24;
						for (int i = 0; i < pieceShapes.length; i++) {
							for (int j = 0; j < 4; j++) {
								colorBuffer[j] = pieceColors[i][j] + offset;
							}
							pieceShapes[i].setColors(colorBuffer);
						}
						break;
					case 1:
						zoom = activeTween.getValue(0);
						sprite.setScale(zoom);
						offsetX = activeTween.getValue(2);
						offsetY = activeTween.getValue(3);
						
						rotation = activeTween.getValue(1);
						break;
					case 2:
						for (int i = 0; i < tileCount; i++) {
							// Tile tweens advance alongside idleTween, and drawContent reads their
							// position and angle.
							shuffleTweens[i].update(delta);
						}
						break;
				}
				break;
		}
	}
	
	public void startReveal() {
		// A reveal only starts from state 50. Any other state ignores the call.
		switch (state) {
			case 50:
				setPendingState(51);
				switch (PuzzleScreen.this.mode) {
					case 0:
					case 2:
					case 3:
						idleTween.restartAll();
						break;
					case 1:
						moveTween.restartAll();
						break;
				}
				break;
		}
	}

	@Override
	public void moveTo(float x, float y) {
		float offsetX = centerX + x;
		float offsetY = height / 2f + y;
		ShaderProgram.useProgram(6);
		// The line width is the product of the loop and shine values, so any of them being zero
		// gives zero.
		ShaderProgram.setParam1(lineWidth * shineTween.getValue() * loopTween.getValue());
		drawContent(offsetX, offsetY);
		ShaderProgram.useDefaultProgram();
		
		if (titleText != null) { 
			titleText.drawAt(offsetX, offsetY);
		}
	}
	
	/**
	 * In the parameter list, centerX shadows the field. Below, the field offsets are used at
	 * drawRotated, before the same-named locals are declared.
	 */
	protected void drawContent(float centerX, float centerY) {
		if (labelSprite != null) {
			labelSprite.draw(centerX, centerY);
		}
		
		if (PuzzleScreen.this.mode == 2) {
			for (int i = 0; i < tileCount; i++) {
				float offsetX = shuffleTweens[i].getValue(2);
				float offsetY = shuffleTweens[i].getValue(3);
				float angle = shuffleTweens[i].getValue(1);
				tileSprites[i].drawRotated(centerX + offsetX, centerY + offsetY, angle);
			}
		} else if (sprite != null) {
			visibleRect.set(centerX - puzzleSize / 2f, centerY - puzzleSize / 2f, puzzleSize, puzzleSize);
			// When the clip cannot be pushed nothing is drawn, and popClip is skipped to keep the
			// push and pop counts matched.
			if (!GLView.pushClip(visibleRect)) {
				return;
			}
			sprite.drawRotated(
				offsetX + centerX, 
				offsetY + centerY, 
				rotation);
			if (PuzzleScreen.this.mode == 0 && pieceShapes != null) {
				// Pieces are placed from the sprite's scaled top-left corner, ignoring the sprite
				// offset and rotation.
				float offsetX = centerX - sprite.getScaledWidth() / 2f;
				float offsetY = centerY - sprite.getScaledHeight() / 2f;
				for (int i = 0; i < pieceShapes.length; i++) {
					float x = pieceOffsets[i].x + offsetX;
					float y = pieceOffsets[i].y + offsetY;
					pieceShapes[i].draw(x, y);
				}
			}
			GLView.popClip();
		}
	}
}
