/*
 * Builds and draws one row of a level list. On the left are a tinted badge and a "pack N" label;
 * on the right is a star-requirement number with a shader-drawn icon just to its left. The
 * constructor computes every x offset once, relative to the row's left edge, and moveTo adds the
 * current slide offset and the parent position when drawing. Show and hide tweens animate a
 * horizontal slide and the alpha of a black overlay, and onShowing/onHiding copy those values into
 * the fields moveTo reads. setActive switches between the full row and a label-only row.
 */
package mobi.galsatra.hud;

import mobi.galsatra.board.BoardScene2;
import mobi.galsatra.level.BoardGame;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;

public class LevelButton extends Widget {
	public LevelButton(LogoGameScreen2 gameScreen, float widgetWidth, float widgetHeight, int levelIndex) {
		super(widgetWidth, widgetHeight, false, false, null);
		itemHeight = widgetHeight * 0.9f;
		float spacing = 0.02f * GLView.viewWidth;
		int hudTexture = TextureAtlasManager.loadAtlas("Gui/quiz/level_icon");
		badge = BaseSprite.createDefault().setTexture(hudTexture, 2).setColor(0xFF800000);
		badge.setHeight(itemHeight);
		float badgeRight = badge.getScaledWidth();
		// The badge centre sits one spacing in from the left edge, since badgeX is half its scaled
		// width plus spacing.
		badgeX = badgeRight / 2 + spacing;
		levelLabel = TextLayout.fitText(ResourceStrings.quizPackLabel + " " + (levelIndex + 1), 1, width, height, 1).setColor(0xFFFFFFFF);
		// Places the label centre one spacing past the badge's right edge plus half the label
		// width, treating a drawing x as a centre as the badge does.
		labelX = badgeRight / 2 + badgeX + spacing + levelLabel.getLineWidth(0) / 2;
		labelY = -levelLabel.getLineHeight() / 2;
		String starText = "" + BoardGame.starsNeeded(levelIndex);
		numberText = TextLayout.fitText(starText, 2, width, itemHeight, 1).setColor(0xFFFFCC00);
		float cx = spacing;
		float w = numberText.getLineWidth(0);
		float firstLabelW = w / 2;
		float x1 = cx + firstLabelW;
		// Right-aligns the number one spacing from the row's right edge; e.g. width 500, spacing
		// 10 and a 40-wide number give numberX = 500 - (10 + 20) = 470.
		numberX = width - x1;
		numberY = -numberText.getLineHeight() / 2;
		int phaseTexture = TextureAtlasManager.loadAtlas("Gui/quiz/hud2");
		hudSprite = BaseSprite.createDefault().setTexture(phaseTexture, 6).setColor(0xFFFFCC00);
		hudSprite.setHeight(itemHeight);
		float hudWidth = hudSprite.getScaledWidth();
		float secondLabelW = hudWidth / 2;
		float w1 = firstLabelW;
		// Puts the icon's right edge against the number's left edge; with a 30-wide icon, hudX =
		// 470 - (15 + 20) = 435.
		hudX = numberX - (secondLabelW + w1);
		// Channel 2 carries the slide offset (from -width to 0 when showing) and channel 4 the
		// overlay alpha (0 to 128).
		setShowTween(new ColorMatrixAnimator().setTween(2, new EasedTween(-width, 0, 400, 3)).setTween(4, new EasedTween(0, 128, 200, 3)));
		setHideTween(new ColorMatrixAnimator().setTween(2, new EasedTween(0, width, 400, 1)).setTween(4, new EasedTween(128, 0, 200, 1)));
		// Seeds the drawn state from the show tween's start values, so the first frame draws
		// shifted left by a full width with a clear overlay.
		slideOffset = showTween.getValue(2);
		tintAlpha = (int) showTween.getValue(4);
		// The overlay is black; only its alpha byte ever changes.
		overlay = BaseSprite.create(0, 0).setColorRect(width, height, tintAlpha << 24 | 0);
		active = true;
	}

	public void setActive(boolean value) {
		active = value;
	}

	private final BaseSprite overlay;
	private final BaseSprite badge;
	private final float badgeX;
	private final TextLayout levelLabel;
	private final float labelX;
	private final float labelY;
	private final BaseSprite hudSprite;
	private final float hudX;
	private final TextLayout numberText;
	private final float numberX;
	private final float numberY;
	private final float itemHeight;
	private float slideOffset;
	private int tintAlpha;
	private boolean active;

	@Override
	protected final void onHiding(int variantIndex, boolean instant) {
		syncOverlay();
	}

	@Override
	protected final void onShowing(int variantIndex, boolean instant) {
		syncOverlay();
	}

	// copies the running tween's alpha and slide position into the overlay
	private void syncOverlay() {
		// setColor is only called when the integer alpha actually changes.
		int alpha = (int) activeTween.getValue(4);
		if (tintAlpha != alpha) {
			tintAlpha = alpha;
			overlay.setColor(tintAlpha << 24 | 0);
		}
		slideOffset = activeTween.getValue(2);
	}

	@Override
	public void moveTo(float parentX, float parentY) {
		overlay.draw(parentX, parentY);
		float x = slideOffset + parentX;
		float y = height / 2 + parentY;
		if (active) {
			levelLabel.drawLine(labelX + x, labelY + y, 0, 1);
			badge.draw(badgeX + x, y);
			// Program 5 gets the phase as its time and the icon's negated position as params; it
			// stays bound for the number text too, and only then is the default program restored.
			ShaderProgram.useProgram(5);
			ShaderProgram.setTime(BoardScene2.phase);
			ShaderProgram.setParam1(-(hudX + x));
			ShaderProgram.setParam2(-y);
			hudSprite.draw(hudX + x, y);
			numberText.drawLine(x + numberX, y + numberY, 0, 1);
			ShaderProgram.useDefaultProgram();
		} else
			levelLabel.drawLine(x + badgeX, y + labelY, 0, 4);
	}
}
