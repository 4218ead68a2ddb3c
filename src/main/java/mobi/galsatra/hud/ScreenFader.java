/*
 * Owns several overlays for a full-screen background: a two-colour gradient rectangle, an optional
 * 256x256 tile texture rendered from an atlas frame, edge strips and two side fade strips. update
 * advances the optional tweens and pushes their values into those sprites. A fade alpha goes to
 * the edges and side strips, a scale to the tile sprite, and a hue and an alpha to the tile
 * sprite's colour. setEdges or setBounds must run before setOffset, and loadBackground before a
 * brightness tween is set, because those calls create the sprites that update and setOffset use.
 */
package mobi.galsatra.hud;

import android.opengl.GLES20;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public class ScreenFader {
	private final BaseSprite mainSprite;

	@SuppressWarnings("UnusedDeclaration")
	public ScreenFader(int viewportWidth, int viewportHeight, int startColor, int endColor) {
		this.screenWidth = viewportWidth;
		this.screenHeight = viewportHeight;
		// Corners 0 and 1 take endColor and corners 2 and 3 take startColor, giving a two-colour
		// gradient across the rectangle.
		colors = new int[4];
		colors[1] = endColor;
		colors[0] = endColor;
		colors[3] = startColor;
		colors[2] = startColor;
		int[] maxSize = new int[1];
		// GLES20 calls need a current GL context, so this must be constructed on the GL thread.
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		if (maxSize[0] < Math.max(screenWidth, screenHeight)) {
			// screens larger than the maximum texture size are not handled
		}
		textureId = -1;
		mainSprite = BaseSprite.create(0, 0).setColorsRect(screenWidth, screenHeight, colors);
		fadeAlpha = 0;
		topEdgeAlpha = 0;
		leftEdgeAlpha = 0;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void loadBackground(String atlasPath, int frameIndex, float scaleDp) {
		int atlasId = TextureAtlasManager.loadAtlas(atlasPath);
		BaseSprite tempSprite = BaseSprite.create(0, 0).setTexture(atlasId, frameIndex);
		float imageW = tempSprite.getWidth();
		float texSize = 256;
		// scale so that a whole number of tiles fills the 256x256 texture
		float gridDivisions = (int) (texSize / (GameUtils.dpToPx(scaleDp) / imageW * imageW));
		// Stretches the frame so exactly gridDivisions copies span 256; with 4 divisions each copy
		// is 64 wide, and the height scales by the same factor.
		tempSprite.setScale(texSize / gridDivisions / imageW);
		float brushW = tempSprite.getScaledWidth();
		float brushH = tempSprite.getScaledHeight();
		if (textureId != -1)
			TextureAtlasManager.freeAtlas(textureId);
		// The time suffix makes each render-target key distinct across repeated calls with the
		// same atlas and frame.
		textureId = TextureAtlasManager.beginRenderToTexture("back_" + atlasPath + "_" + frameIndex + "_" + System.currentTimeMillis(), 256, 256);
		// If no target could be created, sprite and the tile counts are left as they were.
		if (textureId != -1) {
			GLView.setClearColor(0);
			GLView.clearScreen();
			// The <= bounds draw one extra row and column starting at 256, which covers the edge
			// when the brush size doesn't divide 256 exactly.
			for (float y = 0; y <= texSize; y += brushH)
				for (float x = 0; x <= texSize; x += brushW)
					tempSprite.draw(x, y);
			TextureAtlasManager.endRenderToTexture(textureId);
			// Number of 256-wide tiles needed to cover the screen, rounded up; a width of 1080
			// gives 5.
			tilesX = GameUtils.ceilDiv(screenWidth, 256.0);
			tilesY = GameUtils.ceilDiv(screenHeight, 256.0);
			sprite = BaseSprite.createDefault().setTexture(textureId, 0);
		}
		// The source atlas is released on both paths; after rendering, its pixels live in the
		// target texture.
		TextureAtlasManager.freeAtlas(atlasId);
	}

	public void setBounds(int left, int right, int top, int bottom, int offset) {
		// bottom caps the alpha of the left and right edges, and offset caps the alpha of the top
		// and bottom edges in applyHorizontal.
		alphaMax = bottom;
		alphaMin = offset;
		setEdges(left, right, top);
	}

	public void setEdges(int sizeX, int sizeY, int offset) {
		// leftEdge and topEdge are offset tall, bottomEdge is viewHeight - sizeY + 1 tall, and
		// rightEdge is sizeX + 1 tall; all of them start transparent.
		leftEdge = BaseSprite.create(0, 0).setColorRect((float) screenWidth, (float) offset, 0);
		topEdge = BaseSprite.create(0, 1);
		topEdge.setColorRect((float) screenWidth, (float) offset, 0);
		bottomEdge = BaseSprite.create(0, 0).setColorRect((float) screenWidth, (float) (GLView.viewHeight - sizeY + 1), 0);
		rightEdge = BaseSprite.create(0, 1).setColorRect((float) screenWidth, (float) (sizeX + 1), 0);
		// Pushes alpha 0 so the new sprites receive their corner colours.
		applyHorizontal(0);
	}

	public void layoutFade(int left, int right, int width) {
		topFade = BaseSprite.create(0, 0).setColorRect((float) width, (float) screenHeight, 0);
		bottomFade = BaseSprite.create(1, 0).setColorRect((float) width, (float) screenHeight, 0);
		applyVertical(0);
	}

	public void setSlideSpeed(float xVelocity, float yVelocity, int durationEach) {
		if (xVelocity != 0)
			xAnim = new EasedTween(0, xVelocity / durationEach);
		if (yVelocity != 0)
			yAnim = new EasedTween(0, yVelocity / durationEach);
	}

	public void setAlphaFade(int start, float durationEach, int checkpoints) {
		// The array holds alpha keyframes, so durationEach acts as the second alpha level, and the
		// sequence length is checkpoints * 4.
		alphaAnim = new SequenceTween(new float[] {start, durationEach, durationEach, start, start}, checkpoints * 4, true);
	}

	public void setHueCycle(int checkpoints) {
		// Hue rises to 359 and falls back to 0 over checkpoints * 2.
		hueAnim = new SequenceTween(new float[] {0, 359, 0}, checkpoints * 2, true);
	}

	public void update(int timeElapsed) {
		boolean changed = false;
		if (fadeAnim != null) {
			int alpha = (int) fadeAnim.advance(timeElapsed);
			// The tween is dropped once finished, but its last value is still applied below.
			if (fadeAnim.isFinished())
				fadeAnim = null;
			if (leftEdgeAlpha != alpha || topEdgeAlpha != alpha)
				applyHorizontal(alpha);
			if (fadeAlpha != alpha)
				applyVertical(alpha);
		}
		if (brightnessAnim != null) {
			// Advancing by 0 reads the current value, so setScale runs only when the value moves;
			// sprite must already exist.
			float current = brightnessAnim.advance(0);
			float next = brightnessAnim.advance(timeElapsed);
			if (current != next)
				sprite.setScale(next);
		}
		if (xAnim != null)
			xAnim.advance(timeElapsed);
		if (yAnim != null)
			yAnim.advance(timeElapsed);
		if (hueAnim != null) {
			int hue = (int) hueAnim.advance(timeElapsed);
			if (currentHue != hue) {
				currentHue = hue;
				// Full saturation and value; the result leaves the alpha byte free so currentAlpha
				// can be added above it.
				color = GameUtils.hsvToRgb(hue, 100.0f, 100.0f);
				changed = true;
			}
		}
		if (alphaAnim != null) {
			int alpha = (int) alphaAnim.advance(timeElapsed);
			if (alpha != currentAlpha) {
				currentAlpha = alpha;
				changed = true;
			}
		}
		// The default colour 0x00FFFFFF with alpha 255 gives opaque white until a tween changes
		// one of them.
		if (changed && sprite != null)
			sprite.setColor((currentAlpha << 24) + color);
	}

	@SuppressWarnings("UnusedDeclaration")
	public void setOffset(float parentX, float parentY) {
		// Each edge is drawn at x 0, using parentX or parentY as its y.
		leftEdge.draw(0, parentX);
		topEdge.draw(0, parentY);
		bottomEdge.draw(0, parentY);
		rightEdge.draw(0, parentX);
	}

	public void fadeIn() {
		// Fades the edges and side strips from transparent to opaque black over 400.
		fadeAnim = new EasedTween(0, 255, 400, 0);
	}

	public void fadeOut() {
		fadeAnim = new EasedTween(255, 0, 400, 0);
	}

	private void applyHorizontal(int alpha) {
		// Does nothing until setEdges has created the strips.
		if (leftEdge != null) {
			leftEdgeAlpha = alpha;
			if (leftEdgeAlpha < 0)
				leftEdgeAlpha = 0;
			else if (leftEdgeAlpha > alphaMax)
				leftEdgeAlpha = alphaMax;
			// The left edge runs from transparent at corners 0 and 1 to the clamped alpha at
			// corners 2 and 3; the right edge is solid at that alpha.
			int upperColor = (leftEdgeAlpha << 24) + 0;
			leftColors[1] = 0;
			leftColors[0] = 0;
			leftColors[3] = upperColor;
			leftColors[2] = upperColor;
			leftEdge.setColors(leftColors);
			rightEdge.setColor(upperColor);
			topEdgeAlpha = alpha;
			if (topEdgeAlpha < 0)
				topEdgeAlpha = 0;
			else if (topEdgeAlpha > alphaMin)
				topEdgeAlpha = alphaMin;
			// The top edge runs the opposite way, opaque at corners 0 and 1, with the bottom edge
			// solid at the same alpha.
			int lowerColor = (topEdgeAlpha << 24) + 0;
			topColors[1] = lowerColor;
			topColors[0] = lowerColor;
			topColors[3] = 0;
			topColors[2] = 0;
			topEdge.setColors(topColors);
			bottomEdge.setColor(lowerColor);
		}
	}

	private void applyVertical(int alpha) {
		// Does nothing until layoutFade has created the strips.
		if (topFade != null) {
			if (alpha < 0)
				alpha = 0;
			else if (alpha > 255)
				alpha = 255;
			int edgeColor = (alpha << 24) + 0;
			// gradients run across the strip: odd corners opaque on one side, even corners on the other
			topFadeColors[1] = 0;
			topFadeColors[0] = 0;
			topFadeColors[3] = edgeColor;
			topFadeColors[1] = edgeColor;
			topFade.setColors(topFadeColors);
			bottomFadeColors[2] = edgeColor;
			bottomFadeColors[0] = edgeColor;
			bottomFadeColors[3] = 0;
			bottomFadeColors[1] = 0;
			bottomFade.setColors(bottomFadeColors);
			// Cached so update can skip applying an unchanged alpha.
			fadeAlpha = alpha;
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Frees the render texture made by loadBackground, if one exists.
		if (textureId != -1)
			TextureAtlasManager.freeAtlas(textureId);
		super.finalize();
	}

	private Tween fadeAnim;
	Tween xAnim;
	Tween yAnim;
	Tween brightnessAnim;
	Tween alphaAnim;
	Tween hueAnim;

	private final int screenWidth;
	private final int screenHeight;

	private int textureId;
	private int tilesX;
	private int tilesY;
	private BaseSprite sprite;
	private BaseSprite leftEdge; private BaseSprite topEdge; private BaseSprite bottomEdge; private BaseSprite rightEdge; private BaseSprite topFade; private BaseSprite bottomFade; private int alphaMax = 255; private int alphaMin = 255; int currentAlpha = 255; int currentHue = 0; int color = 0x00FFFFFF;
	private final int[] leftColors = new int[4];
	private final int[] topColors = new int[4];
	private final int[] topFadeColors = new int[4];
	private final int[] bottomFadeColors = new int[4];
	private final int[] colors;

	private int fadeAlpha;
	private int topEdgeAlpha;
	private int leftEdgeAlpha;
}
