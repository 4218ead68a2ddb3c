/*
 * Runs a startup logo sequence as a frame-driven state machine. State 0 animates four logo parts
 * into place, state 1 fades in a glow over a black backdrop, and state 2 shrinks and moves the
 * glow to a corner while the backdrop fades out. State 3 pulses the docked glow and feeds updates
 * to a tappable panel over it. update advances the state and draw renders what the current state
 * needs, so both are called each frame. halfWidth and halfHeight start at the widget centre and
 * later track the glow centre. lastColor caches the last applied colour across all states.
 */
package mobi.galsatra.hud;

import android.graphics.PointF;

import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;

public class LogoAnimation {
	private int state;
	public final Button2 panel;
	private int nextState;
	private final float glowScale;
	private final BaseSprite glowSprite;
	private final BaseSprite glowBlend;
	private final float centerX;
	private final float centerY;
	private final BaseSprite backdrop;
	private final ColorMatrixAnimator glowFade;
	private final ColorMatrixAnimator openTween;
	private int logoTexture;
	private int glowTexture;
	private BaseSprite logoShade;
	private BaseSprite logoBody;
	private BaseSprite logoRing;
	private BaseSprite logoText;
	private float scale;
	private ColorMatrixAnimator slideTween;
	private ColorMatrixAnimator fadeTween;
	private ColorMatrixAnimator ringTween;
	private int lastColor;
	private final float margin;
	private float halfWidth;
	private float halfHeight;
	public LogoAnimation(WidgetListener listener, float widgetWidth, float widgetHeight, float logoSize) {
		halfWidth = widgetWidth / 2;
		halfHeight = widgetHeight / 2;
		lastColor = 0xFFFFFFFF;
		logoTexture = -1;
		if (!AppSession.hasLaunchExtras) {
			logoTexture = TextureAtlasManager.loadJpegAtlas("Gui/logo");
			logoBody = BaseSprite.create(0, 0).setTexture(logoTexture, 0);
			logoShade = BaseSprite.create(0, 1).setTextureFlipped(logoTexture, 0, false, true);
			logoRing = BaseSprite.create(0, 0).setTexture(logoTexture, 1);
			logoText = BaseSprite.create(0, 0).setTexture(logoTexture, 2);
			// logo parts are laid out for a reference size of 580
			scale = logoSize / 580;
			logoBody.setScale(scale);
			logoShade.setScale(scale);
			logoRing.setScale(scale);
			logoText.setScale(scale);
			// Channel 3 moves the body and shade in y from 0 to halfHeight + 200 * scale, channel
			// 0 grows them from zero scale, and channel 1 turns their rotation from -1230 to -90.
			slideTween = new ColorMatrixAnimator()
				.setTween(3, new EasedTween(0, halfHeight + 200 * scale, 1600, 1))
				.setTween(0, new EasedTween(0, 1, 1600, 1))
				.setTween(1, new EasedTween(-1230, -90, 1600, 3));
			// Slides the text part in from twice the widget width to its resting x.
			fadeTween = new ColorMatrixAnimator()
				.setTween(2, new EasedTween(2 * widgetWidth, halfWidth + -71 * scale, 1600, 0));
			// Starting ring scale, relative to its normal scale; ringTween channel 0 eases it back
			// to 1.
			float r = 1.1465969f * widgetWidth / logoRing.getScaledWidth();
			ringTween = new ColorMatrixAnimator()
				.setTween(4, new EasedTween(0, 255, 1600, 1))
				.setTween(0, new EasedTween(r, 1, 1600, 1))
				.setTween(2, new EasedTween(-r * scale * 56, halfWidth + -155 * scale, 1600, 1));
			nextState = 0;
			state = 0;
		}

		glowTexture = TextureAtlasManager.loadJpegAtlas("Gui/logo_glow");
		glowSprite = BaseSprite.createDefault().setTexture(glowTexture, 1);
		// Scale that makes the glow sprite logoSize wide; e.g. logoSize 400 with a 200-wide frame
		// gives 2.
		glowScale = logoSize / glowSprite.getWidth();
		glowSprite.setScale(glowScale);
		glowBlend = BaseSprite.createDefault().setTexture(glowTexture, 0);
		glowBlend.setScale(1.1903508f * glowScale);
		// The blend layer starts as fully transparent white; glowFade later raises its alpha to
		// 255.
		glowBlend.setColor(0x00FFFFFF);
		glowFade = new ColorMatrixAnimator();
		glowFade.setTween(4, new EasedTween(0, 255, 800, 0));

		float spacing = GameUtils.scaledSize(10.0f);
		// Docked scale at which the glow sprite is exactly spacing wide; with spacing 10 and a
		// 200-wide frame this is 0.05.
		margin = spacing / glowSprite.getWidth();
		// The docked glow centre sits half the docked blend size in from the x = 0 edge and from
		// the y = widgetHeight edge.
		centerX = margin * 1.1903508f * glowBlend.getWidth() / 2;
		centerY = widgetHeight - margin * 1.1903508f * glowBlend.getHeight() / 2;
		openTween = new ColorMatrixAnimator();
		// Moves the glow centre from the widget centre to the docked centre, fades the backdrop
		// from 255 to 0, and shrinks the glow from glowScale to margin.
		openTween.setTween(2, new EasedTween(halfWidth, centerX, 800, 1));
		openTween.setTween(3, new EasedTween(halfHeight, centerY, 800, 3));
		openTween.setTween(4, new EasedTween(255, 0, 800, 1));
		openTween.setTween(0, new EasedTween(glowScale, margin, 800, 1));
		backdrop = BaseSprite.create(0, 0).setColorRect((float) GLView.viewWidth, (float) GLView.viewHeight, 0xFF000000);

		float panelWidth = margin * glowSprite.getWidth();
		float panelHeight = margin * glowSprite.getHeight();
		// The button covers the docked glow sprite, is centred on it and reports id 300 to the
		// listener.
		panel = Button2.createWithOffset(listener, panelWidth, panelHeight, new PointF(centerX - panelWidth / 2, centerY - panelHeight / 2));
		panel.setCallbackId(300);
	}

	// returns the state that becomes active on the next frame
	public int update(int timeElapsed) {
		// A state requested during one call takes effect at the start of the next, so the
		// transition frame still runs the old case.
		if (state != nextState)
			state = nextState;
		switch (state) {
			case 0:
				boolean r1 = ringTween.update(timeElapsed);
				boolean r2 = slideTween.update(timeElapsed);
				boolean r3 = fadeTween.update(timeElapsed);
				// The logo stays in state 0 until all three tween updates return true on the same
				// call.
				if (!(r1 & r2 & r3)) {
					// White with the ring alpha in the top byte; alpha 128 gives 0x80FFFFFF.
					int color = 0x00FFFFFF + ((int) ringTween.getValue(4)) * 0x01000000;
					if (lastColor != color) {
						logoRing.setColor(color);
						logoShade.setColor(color);
						logoBody.setColor(color);
						lastColor = color;
					}
					logoRing.setScale(scale * ringTween.getValue(0));
					logoShade.setScale(scale * slideTween.getValue(0));
					logoBody.setScale(scale * slideTween.getValue(0));
				} else {
					// The logo atlas is freed while state is still 0 for this frame's draw; draw
					// then sees logoTexture -1 and draws the glow instead of the freed parts.
					TextureAtlasManager.freeAtlas(logoTexture);
					logoTexture = -1;
					nextState = 1;
				}
				break;
			case 1:
				r1 = glowFade.update(timeElapsed);
				if (!r1) {
					int color = 0x00FFFFFF + ((int) glowFade.getValue(4)) * 0x01000000;
					if (lastColor != color) {
						glowBlend.setColor(color);
						lastColor = color;
					}
				} else
					nextState = 2;
				break;
			case 2:
				r1 = openTween.update(timeElapsed);
				if (!r1) {
					// Black with the fading alpha, because the RGB mask reduces to 0.
					int color = (0x00FFFFFF & 0) + ((int) openTween.getValue(4)) * 0x01000000;
					if (lastColor != color) {
						backdrop.setColor(color);
						lastColor = color;
					}
					// The glow centre follows the tween; drawGlow reads these two fields.
					halfWidth = openTween.getValue(2);
					halfHeight = openTween.getValue(3);
					float scale = openTween.getValue(0);
					glowSprite.setScale(scale);
					glowBlend.setScale(scale * 1.1903508f);
				} else
					beginExit();
				break;
			case 3:
				glowFade.update(timeElapsed);
				int color = 0x00FFFFFF + ((int) glowFade.getValue(4)) * 0x01000000;
				if (lastColor != color) {
					glowBlend.setColor(color);
					lastColor = color;
				}
				panel.update(timeElapsed);
				break;
			case 4:
				// Moves only horizontally, then returns to the pulsing state 3.
				r1 = openTween.update(timeElapsed);
				if (!r1)
					halfWidth = openTween.getValue(2);
				else
					nextState = 3;
				break;
		}
		return nextState;
	}

	/**
	 * Jumps to the docked layout from any state by setting the end position and scale directly. It
	 * replaces glowFade with a 255-0-255 sequence over 1600 so the docked glow pulses; state 3
	 * applies on the next update.
	 */
	public void beginExit() {
		halfWidth = centerX;
		halfHeight = centerY;
		glowSprite.setScale(margin);
		glowBlend.setScale(1.1903508f * margin);
		glowFade.setTween(4, new SequenceTween(new float[]{255, 0, 255}, 1600, true));
		nextState = 3;
	}

	public float getOffset() {
		// scale is only set when the logo parts were loaded, so this returns 0 otherwise.
		return scale * 404;
	}

	/**
	 * parentWidth shifts the backdrop and the glow horizontally in states 2 to 4; states 0 and 1
	 * draw at the widget origin.
	 */
	public void draw(float parentWidth) {
		switch (state) {
		case 0:
			if (logoTexture == -1)
				drawGlow(0);
			else
				drawLogoParts();
			break;
		case 1:
			backdrop.draw(0, 0);
			drawGlow(0);
			break;
		case 2:
			backdrop.draw(parentWidth, 0);
			drawGlow(parentWidth);
			break;
		case 3:
		case 4:
			drawGlow(parentWidth);
			break;
		}
	}

	private void drawLogoParts() {
		logoRing.draw(ringTween.getValue(2), halfHeight + 15 * scale);
		logoShade.drawRotated(halfWidth + -164 * scale + 0, slideTween.getValue(3), slideTween.getValue(1));
		logoBody.drawRotated(halfWidth + -164 * scale - 1, slideTween.getValue(3), slideTween.getValue(1));
		logoText.draw(fadeTween.getValue(2), halfHeight + -173 * scale);
	}

	private void drawGlow(float offset) {
		// Both glow layers share one centre; the blend is drawn first, so the glow sprite lies
		// over it.
		float x1 = halfWidth + offset;
		float y1 = halfHeight;
		glowBlend.draw(scale * 0 + x1, y1 + scale * 0);
		glowSprite.draw(x1, y1);
	}
}
