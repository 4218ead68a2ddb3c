/*
 * Draws a line of text centred in the view, optionally over a solid rectangle that covers the
 * whole view. setText must run before a shown label is drawn, because draw uses the layout that
 * setText builds. show and hide only toggle the flag that draw checks.
 */
package mobi.teldebex.gamelib.GUI;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.f.TextLayout;

public class TextLabel {
	private TextLayout font;
	private final int fontSize;
	private final BaseSprite position;
	private String text = null;
	private boolean visible = false;

	public TextLabel(int fontSize, int bgndColor) {
		this.fontSize = fontSize;
		position = BaseSprite.create(0.0f, 0.0f).setColorRect(GLView.viewWidth, GLView.viewHeight, bgndColor);
	}

	public final TextLabel setText(String value, int color) {
		// Returns early only when the new text equals the current text, so the colour argument is
		// then ignored.
		if (!(text == null || !text.equals(value))) {
			return this;
		}
		text = value;
		// Fits the text into half the view width and a twentieth of its height, for example 540 by
		// 96 on a 1080 by 1920 view.
		font = TextLayout.fitText(text, fontSize, GLView.viewWidth * 2 / 4, GLView.viewHeight / 20, 1).setColor(color);
		return this;
	}

	public TextLabel show() {
		visible = true;
		return this;
	}

	public void hide() {
		visible = false;
	}

	public boolean isVisible() {
		return visible;
	}

	public void draw(boolean withBackground) {
		drawWithOffset(withBackground, 0.0f);
	}

	public void drawWithOffset(boolean withBackground, float offset) {
		if (!visible) {
			return;
		}
		if (withBackground) {
			position.draw(0.0f, 0.0f);
		}
		font.drawAll(GLView.viewWidth / 2, GLView.viewHeight / 2 + offset, 3);
	}
}
