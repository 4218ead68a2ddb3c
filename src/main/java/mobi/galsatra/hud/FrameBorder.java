/*
 * Draws a row of frame tiles along the top and bottom edges of a view area, slides them sideways
 * with a tween, and reports the tile height as the top and bottom margin. The constructor fills
 * static sprite, size and tween fields, so all instances share them and the last one built sets
 * them. update advances the tween that draw then reads.
 */
package mobi.galsatra.hud;

import android.graphics.RectF;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Decor;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public class FrameBorder implements Decor {
	@Override
	public Decor setColor(int color) {
		return setFrame(color);
	}

	public FrameBorder() {
		int texture = TextureAtlasManager.loadJpegAtlas("Gui/frame_border");
		topFrame = BaseSprite.create(0, 1).setTexture(texture, 0);
		bottomFrame = BaseSprite.create(1, 0).setTextureFlipped(texture, 0, true, false);
		topFrame.setHeight(GLView.viewHeight * 0.04f);
		bottomFrame.setHeight(GLView.viewHeight * 0.04f);
		frameWidth  = topFrame.getScaledWidth();
		frameHeight = topFrame.getScaledHeight();
		// This is one tile more than the width needs, because each row is shifted by up to one
		// tile width. For example, a view 800 wide with tiles 150 wide gives ceil(5.33) + 1 = 7
		// tiles.
		frameCount = (int)Math.ceil(GLView.viewWidth / frameWidth) + 1;
		scroller = new EasedTween(-frameWidth, 0, 800, true);
	}

	public FrameBorder setFrame(int color) {
		topFrame.setColor(color);
		bottomFrame.setColor(color);
		return this;
	}

	@Override
	public float getTopMargin() {
		return frameHeight;
	}

	@Override
	public float getBottomMargin() {
		return frameHeight;
	}

	@Override
	public boolean reservesSpace() {
		return true;
	}

	@Override
	public float getSideMargin() {
		return 0;
	}

	@Override
	public void update(int timeStep) {
		scroller.advance(timeStep);
	}

	@Override
	public void draw(RectF viewArea, float scrollOffsetX, float scrollOffsetY) {
		drawBorder(viewArea.top + scrollOffsetY, true);
		drawBorder(viewArea.bottom + scrollOffsetY, false);
	}

	/**
	 * The bottom row mirrors the top row: it starts at the right edge minus the tween value and
	 * steps left, so its offset runs opposite to the top row's.
	 */
	private void drawBorder(float y, boolean top) {
		float incr = frameWidth;
		float x = scroller.getValue();
		BaseSprite border = topFrame;
		if (!top) {
			incr = -incr;
			x = GLView.viewWidth - x;
			border = bottomFrame;
		}
		for (int i = 0; i < frameCount; i++) {
			border.draw(x, y);
			x += incr;
		}
	}

	private static BaseSprite topFrame, bottomFrame;
	private static float frameWidth, frameHeight;
	private static int frameCount;
	private static Tween scroller;
}
