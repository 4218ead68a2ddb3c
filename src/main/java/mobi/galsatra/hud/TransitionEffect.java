/*
 * Plays a two-phase screen transition to a new clear colour. In state 1 a square clip shrinks
 * around a rotating inner mask sprite while the previous colour fills the square. State 2 lasts
 * one update, then state 3 restores the saved clear colour while the outer mask sprite shrinks and
 * turns; state 0 is idle. Each frame, applyClip runs before the scene and draw after it, since
 * draw pops the clip that applyClip pushed in states 1 and 2.
 */
package mobi.galsatra.hud;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;

public class TransitionEffect {
	public TransitionEffect(int innerSize, int fadeInDuration, String maskResource) {
		int texture = TextureAtlasManager.loadJpegAtlas(maskResource);
		innerSprite = BaseSprite.createDefault().setTextureFlipped(texture, 1, true, false);
		outerSprite = BaseSprite.createDefault().setTextureFlipped(texture, 0, true, false);
		// Angle of the diagonal from the screen centre to a corner.
		double cos = Math.atan2(GLView.viewHeight / 2, GLView.viewWidth / 2);
		// twice the distance from the screen center to a corner
		float diagMaxDuration = Math.max((float)(GLView.viewWidth / 2 / Math.cos(cos)), (float)(GLView.viewHeight / 2 / Math.sin(cos))) * 2;
		final float outerMax = 3.3552632f;
		final float innerMax = 4.553571f;
		final float aspectRatio = 0.7058824f;
		// The outer mask shrinks from diagonal size to a fixed size while its rotation goes from
		// -180 to 0 over fadeInDuration.
		float f1 = outerMax * diagMaxDuration / outerSprite.getWidth();
		float f2 = 1 * outerMax / outerSprite.getWidth();
		outerAnim = new ColorMatrixAnimator().setTween(0, new EasedTween(f1, f2, fadeInDuration, 3)).setTween(1, new EasedTween(-180, 0, fadeInDuration, 0));
		float innerStart = diagMaxDuration * innerMax;
		float innerEnd = 1 * innerMax;
		f1 = innerStart / innerSprite.getWidth();
		f2 = innerEnd / innerSprite.getWidth();
		// Channel 2 is the side of the clip square, from diagonal * innerMax * aspectRatio down to
		// innerMax * aspectRatio; innerSize is the duration of all three inner tweens.
		innerAnim = new ColorMatrixAnimator().setTween(2, new EasedTween(innerStart * aspectRatio, innerEnd * aspectRatio, innerSize, 3)).setTween(0, new EasedTween(f1, f2, innerSize, 3)).setTween(1, new EasedTween(0, 180, innerSize, 0));
		clipRect = new IntRect();
		overlay = BaseSprite.create(0, 0).setColorRect((float) GLView.viewWidth, (float) GLView.viewHeight, 0xFF000000);
		state = 0;
		nextState = -1;
	}

	public void start(int color) {
		innerAnim.restartAll();
		outerAnim.restartAll();
		savedColor = GLView.getClearColor();
		// Keeps the previous clear colour's RGB but forces full opacity.
		overlay.setColor((0x00FFFFFF & savedColor) | 0xFF000000);
		GLView.setClearColor(color);
		outerSprite.setColor(0xFF000000 | color);
		innerSprite.setColor(0xFF000000 | color);
		nextState = 1;
	}

	public void setColor(int value) {
		savedColor = value;
	}

	public void update(int timeElapsed) {
		boolean complete;
		// A change requested on one update is applied at the start of the next. Entering state 3
		// restores savedColor, which setColor can replace beforehand.
		if (nextState != -1) {
			switch (nextState) {
				case 3:
					GLView.setClearColor(savedColor);
					break;
			}
			state = nextState;
			nextState = -1;
		}
		switch (state) {
			case 1:
				complete = innerAnim.update(timeElapsed);
				if (complete)
					nextState = 2;
				float half = innerAnim.getValue(2);
				// Centres the square; a side of 400 on a 1080-wide view puts its left edge at 340.
				clipRect.set((GLView.viewWidth - half) / 2.0f, (GLView.viewHeight - half) / 2.0f, half, half);
				innerSprite.setScale(innerAnim.getValue(0));
				break;
			case 2:
				// State 2 only waits one update before state 3 starts.
				nextState = 3;
				break;
			case 3:
				complete = outerAnim.update(timeElapsed);
				if (complete)
					nextState = 0;
				outerSprite.setScale(outerAnim.getValue(0));
				break;
		}
	}

	public int getState() {
		return state;
	}

	public void applyClip() {
		switch (state) {
		case 1:
			GLView.pushClip(clipRect);
			// The opaque overlay is cut to the square, showing the old colour inside it.
			overlay.draw(0, 0);
			break;
		case 2:
			GLView.pushClip(clipRect);
			break;
		}
	}

	public void draw() {
		switch (state) {
		case 1:
		case 2:
			innerSprite.drawRotated(GLView.viewWidth / 2, GLView.viewHeight / 2, innerAnim.getValue(1));
			GLView.popClip();
			break;
		case 3:
			outerSprite.drawRotated(GLView.viewWidth / 2, GLView.viewHeight / 2, outerAnim.getValue(1));
			break;
		}
	}

	private int savedColor;

	private final BaseSprite innerSprite;
	private final BaseSprite outerSprite;
	private final ColorMatrixAnimator innerAnim;
	private final ColorMatrixAnimator outerAnim;
	private int state;
	private int nextState;
	private final IntRect clipRect;
	private final BaseSprite overlay;
}
