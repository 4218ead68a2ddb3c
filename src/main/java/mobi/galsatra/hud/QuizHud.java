/*
 * Builds and draws one side's quiz HUD: a large primary panel and a small secondary panel, each a
 * touchable Button2 showing a level count and a time label read from a shared RechargeTimer. Each
 * frame the caller runs update, which steps the panel, captures its label offset, and rebuilds
 * text when the timer's count or elapsed seconds change. drawPanel and then layoutText draw at
 * that captured offset. applyState switches the shared level text and bar sprite between primary
 * and secondary sizes, and tryAction spends a timer charge from the primary panel.
 */
package mobi.galsatra.hud;

import mobi.galsatra.logogame.DrawableResIds;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.RechargeTimer;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public class QuizHud {
	// Text scales and positions
	private final float primaryTextX, primaryCountX, primaryCountY, primaryScoreX, primaryScoreY, primaryTimeX, primaryTimeY;
	private final float primaryBarX, primaryBarCenterX, primaryBarY;
	/**
	 * The Count, Score, Time and Bar X fields hold scales taken from fitText or setWidth, not
	 * positions.
	 */
	private final float secondaryTextX, secondaryCountX, secondaryCountY, secondaryScoreX, secondaryScoreY, secondaryTimeX, secondaryTimeY;
	private final float secondaryBarX, secondaryBarCenterX, secondaryBarY;
	// Texts and sprites
	private final BaseSprite primaryButton, primaryButtonAlt, primaryHighlight, secondaryButton, secondaryButtonAlt;
	final BaseSprite background;
	private final BaseSprite scoreText;
	// The pulse tween
	private final Tween pulse;
	// Side of the hud
	public  final int side;
	// Timers
	private final RechargeTimer timer;
	/**
	 * These hold the timer count, elapsed seconds and pulse alpha last seen, so update and
	 * updatePulse rebuild only when a value changes.
	 */
	private int level, lastCount, lastIndex;
	/**
	 * This is non-null only while the count-up animation runs: index 0 drives the level text
	 * scale, and indexes 2 and 3 are x and y offsets added during layout.
	 */
	private ColorMatrixAnimator entryTween;
	private TextLayout levelText, titleText, subText;
    final TextLayout primaryLabel;
	private float primaryOffsetX, primaryOffsetY;
	private float secondaryOffsetX, secondaryOffsetY;
	private boolean active;
	public final Button2 secondaryPanel;
    private final Button2 primaryPanel;
    final float primaryLabelY;
    final float primaryLabelX;

    public QuizHud(LogoGameScreen2 owner, int side, RechargeTimer timer) {
		this.side = side;
		// Side 1 panels slide in from the right edge
		boolean rightSide = this.side == 1;
		boolean primary = this.side == 0;
		// Side 0 uses green shades and any other side cyan: color1 and color2 for the primary
		// panel normal and pressed, color3 and color4 for the secondary panel.
		int color1 = primary ? 0xFF00FF00 : 0xFF00FFFF;
        int color2 = primary ? 0xFF009900 : 0xFF009999;
        int color3 = primary ? 0xFF006600 : 0xFF006666;
        int color4 = primary ? 0xFF003300 : 0xFF003333;
		this.timer = timer;
		int texPack = TextureAtlasManager.loadAtlas("Gui/quiz/hud2");
		this.background = BaseSprite.createDefault();
		if (primary) {
			background.setTexture(texPack, 1).setColor(0xFF00C000);
		}
		else {
			background.setTexture(texPack, 2).setColor(0xFF00C0C0);
		}
        // Primary panel
        float panelWidth = GLView.viewWidth * 0.365f;
        // The panel follows the screen width at a 29.2:7.4 aspect, so a view 1000 wide gives a
        // panel 365 by about 92.5.
        float panelHeight = panelWidth * 7.4f / 29.2f;
		this.primaryButton = BaseSprite.create(0, 0);
		this.primaryButton.loadNinePatch(DrawableResIds.btn12, (int) panelWidth, (int) panelHeight);
		this.primaryButton.setColor(color1);
        // Primary panel -- alt
        this.primaryButtonAlt = BaseSprite.create(0, 0);
        this.primaryButtonAlt.loadNinePatch(DrawableResIds.btn12, (int) panelWidth, (int) panelHeight);
        this.primaryButtonAlt.setColor(color2);
        // Highlight sprite for inactive primary hud button (highlight)
		this.primaryHighlight = BaseSprite.create(0, 0).setColorRect(panelWidth, panelHeight, 0x80000000);
        this.primaryPanel = Button2.createEmpty(owner, panelWidth, panelHeight);
        // Show runs from one panel width away (negated on side 1) to 0 over 400, and hide runs
        // back out.
        this.primaryPanel
                .setShowTween(new ColorMatrixAnimator().setTween(2, new EasedTween(rightSide ? -panelWidth : panelWidth, 0, 400, 7)))
                .setHideTween(new ColorMatrixAnimator().setTween(2, new EasedTween(0, rightSide ? -panelWidth : panelWidth, 400, 2)));
        this.primaryPanel.setEnabled(primary);

		// Eases between 0 and 255 in ping-pong over 200, and updatePulse uses the value as the
		// glow's alpha. It stays stopped until reset restarts it.
		this.pulse = new EasedTween(0, 0xFF, 200, 5).setPingPong(true).setRunning(false);
		// Pulsing glow drawn behind the primary panel
		this.scoreText = BaseSprite.createDefault().setTexture(texPack, 0).setColor(0xFFFFFFFF);
		this.scoreText.setWidth(panelWidth * 1.25f);
		// We shall draw this stuff into the bar
		float textVMargin = panelWidth * 0.034246575f;
		float textHMargin = panelHeight * 0.067567565f;
		float compWidth = panelWidth * 0.44520548f;
		float compHeight = panelWidth * 0.30136988f;
        float compHeight24 = panelHeight * 0.527027f;
		float compHeight25 = panelHeight * 0.8648648f;
		float compHeight26 = panelHeight * 0.33783785f;

		primaryTextX = rightSide ? (panelWidth - (compHeight / 2 + textVMargin)) : (compHeight / 2 + textVMargin);
		
			// fitText with the widest expected strings, "0x" and "00:00", finds the scale that
			// fits each box. Only that scale and its line height are kept, and the real texts
			// reuse them later.
			TextLayout compText = TextLayout.fitText("0x", 2, compHeight, compHeight24, 1);
            primaryCountX = compText.getScale();
            // The count is centred in a band compHeight24 tall just below the top margin. The
            // max-count value is centred over the whole panel, and the time is centred in a band
            // compHeight26 tall ending at the bottom margin.
            primaryCountY = textHMargin + (compHeight24 - compText.getLineHeight()) / 2;
			compText = TextLayout.fitText("0x", 2, compHeight, compHeight25, 1);
            primaryScoreX = compText.getScale();
			primaryScoreY = (panelHeight - compText.getLineHeight()) / 2;
			compText = TextLayout.fitText("00:00", 2, compHeight, compHeight26, 1);
            primaryTimeX = compText.getScale();
			primaryTimeY = panelHeight - textHMargin - (compText.getLineHeight()  + compHeight26) / 2;

            // Side 0 labels the panel with the reveal hint and other sides with the time-plus
            // hint, fitted to a column compWidth wide on the side opposite the count column.
            primaryLabel = TextLayout.fitText(primary ? ResourceStrings.quizHintReveal : ResourceStrings.quizHintTimePlus, 1, compWidth, panelHeight - 2 * textHMargin, 1).setColor(primary ? 0xFF009900 : 0xFF009999);
			primaryLabelY =(panelHeight - primaryLabel.getLineHeight())/ 2;
			primaryLabelX = rightSide ? (compWidth / 2 + textVMargin) : (panelWidth - (compWidth / 2 + textVMargin));

		float barWidth = panelWidth * 0.18493146f;
		background.setWidth(barWidth);
		primaryBarX = background.getScale();
		// Places the bar flush against the inner edge of the label column. On side 0 with a panel
		// 365 wide, compWidth is 162.5, barWidth 67.5 and textVMargin 12.5, so primaryLabelX is
		// 271.25 and the bar centre is 271.25 - 115 = 156.25, spanning 122.5 to 190, where the
		// label column begins.
		primaryBarCenterX = (rightSide ? 1 : -1) * (compWidth + barWidth) / 2 + primaryLabelX;
		primaryBarY = panelHeight / 2;

		// -------------------------
		// Secondary panel
        // -------------------------
		float secWidth = GLView.viewWidth * 0.1875f;
		// The secondary panel has the same layout on both sides. Its tweens run over its own
		// height on index 3, where the primary panel's run over its width on index 2.
		float secHeight = secWidth * 7.0f / 15.0f;
		this.secondaryButton = BaseSprite.create(0, 0);
		this.secondaryButton.setColorRect(secWidth, secHeight, color3);
        // Secondary panel -- alt
		this.secondaryButtonAlt = BaseSprite.create(0, 0);
		this.secondaryButtonAlt.setColorRect(secWidth, secHeight, color4);
        // Now the panel itself
		this.secondaryPanel = Button2.createEmpty(owner, secWidth, secHeight);
		this.secondaryPanel
                .setShowTween(new ColorMatrixAnimator().setTween(3, new EasedTween(-secHeight, 0, 400, 7)))
                .setHideTween(new ColorMatrixAnimator().setTween(3, new EasedTween(0, -secHeight, 400, 2)));
		this.secondaryPanel.setEnabled(true);

		textHMargin = secHeight * 0.071428575f;
		compWidth = secWidth * 0.53333336f;
        compHeight24 = secHeight * 0.5142857f;
		compHeight25 = secHeight * 0.8571428f;
        compHeight26 = secHeight * 0.34285715f;

		secondaryTextX = secWidth * 0.06666667f + compWidth / 2;

		compText = TextLayout.fitText("0x", 2, compWidth, compHeight24, 1);
        secondaryCountX = compText.getScale();
        secondaryCountY = textHMargin + (compHeight24 - compText.getLineHeight()) / 2;
		compText = TextLayout.fitText("0x", 2, compWidth, compHeight25, 1);
        secondaryScoreX = compText.getScale();
		secondaryScoreY = (secHeight - compText.getLineHeight()) / 2;
		compText = TextLayout.fitText("00:00", 2, compWidth, compHeight26, 1);
        secondaryTimeX = compText.getScale();
        secondaryTimeY = secHeight - textHMargin - (compText.getLineHeight()  + compHeight26) / 2;

		barWidth = secWidth * 0.3f;
		// Resizing the shared bar sprite again leaves it at the secondary scale; applyState later
		// picks the scale for the current state.
		background.setWidth(barWidth);
        secondaryBarX = background.getScale();
		secondaryBarCenterX = secWidth - textHMargin - barWidth / 2;
		secondaryBarY = secHeight / 2;

		// Seeding level from the timer keeps the first update from treating the starting count as
		// a rise. rebuildTween must run before applyState because applyState scales levelText,
		// which rebuildTween creates; passing false skips the entry animation.
		this.level = this.timer.getCount();
		rebuildTween(false);
		rebuildNames();
		applyState(false);
	}

	public void setPanelOffset(boolean primary, float x, float y) {
		if (primary) {
			this.primaryPanel.setPosition(x, y);
		} else {
			this.secondaryPanel.setPosition(x, y);
		}
	}

	public void setPanelFlag(boolean primary, boolean flag) {
		if (primary) {
			this.primaryPanel.setEnabled(flag);
		} else {
			this.secondaryPanel.setEnabled(flag);
		}
	}

	public void animatePanelIn(boolean primary) {
		if (primary) {
			this.primaryPanel.present();
		} else {
			this.secondaryPanel.present();
		}
	}

	public void animatePanelOut(boolean primary) {
		if (primary) {
			this.primaryPanel.dismiss();
		} else {
			this.secondaryPanel.dismiss();
		}
	}

    public float getPanelWidth(boolean primary) {
        return (primary ? this.primaryButton : this.secondaryButton).getScaledWidth();
    }

    public float getPanelHeight(boolean primary) {
        return (primary ? this.primaryButton : this.secondaryButton).getScaledHeight();
    }

	/**
	 * Setting lastIndex to -1 forces the next pulse step to recolour the glow even if its alpha is
	 * unchanged.
	 */
	public void reset() {
		this.lastIndex = -1;
		this.pulse.restart();
	}
	
	public void stopPulse() {
		this.pulse.setRunning(false);
	}
	
	/**
	 * The tween value is truncated to an int and shifted into the alpha byte over the fixed colour
	 * 0xFFC080, so 127.6 becomes 127 and gives 0x7FFFC080.
	 */
	private void updatePulse(int timeStep) {
		if (this.pulse.isRunning()) {
			int i = (int)this.pulse.advance(timeStep);
			if (this.lastIndex != i) {
				this.lastIndex = i;
				this.scoreText.setColor((this.lastIndex << 24) | 0xFFC080);
			}
		}
	}

    /**
     * Recreates the level text as the count followed by "x", yellow while PlayTimer is paused and
     * the side colour otherwise. applyState runs before the tween is built, so getScale returns
     * the size for the current state, which is the scale the animation grows to.
     */
    private void rebuildTween(boolean dir) {
		this.levelText = new TextLayout(
                this.level + "x",
                2,
                GLView.viewWidth,
                1,
                GLView.viewHeight
        );
        this.levelText.setColor(PlayTimer.isPaused() ? 0xFFFFCC00 : (this.side == 0 ? 0xFF00FF00 : 0xFF00FFFF));
        applyState(this.active);
		
		// Only a rise animates. An active HUD starts the text at screen x 0 (viewWidth on side 1)
		// and y 0, and an inactive one starts at half the screen width and the full screen height.
		// Both start points are relative to the panel, so the offsets end at 0.
		if (dir) {
			float fromX, fromY, scale;
			if (this.active) {
                fromX = (this.side == 1 ? GLView.viewWidth : 0) - this.primaryPanel.getX();
                fromY = 0 - this.primaryPanel.getY();
				scale = 10.0f;
			}
			else {
				fromX = GLView.viewWidth / 2 - this.secondaryPanel.getX();
                fromY = GLView.viewHeight - this.secondaryPanel.getY();
				scale = 12.0f;
			}
            this.entryTween = new ColorMatrixAnimator()
                    .setTween(2, new EasedTween(fromX, 0, 800, 3))
                    .setTween(3, new EasedTween(fromY, 0, 800, 3))
                    .setTween(0, new EasedTween(0, this.levelText.getScale(), 800, 4).setEaseFactor(scale));
        }
	}

    /**
     * A null result clears both labels, and the draw methods then skip the time text. Otherwise
     * element 0 becomes titleText and element 1 subText, tinted red while PlayTimer is paused and
     * grey otherwise.
     */
    private void rebuildNames() {
		String[] array = this.timer.getTimeLeft();
		if (array == null) {
			this.subText = null;
			this.titleText = null;
			return;
		}
		this.titleText = new TextLayout(array[0], 2, GLView.viewWidth, 1, GLView.viewHeight);
        this.subText = new TextLayout(array[1], 2, GLView.viewWidth, 1, GLView.viewHeight);
        this.titleText.setColor(PlayTimer.isPaused() ? 0xFFFF6666 : 0xFF999999);
        this.subText.setColor(PlayTimer.isPaused() ? 0xFFFF6666 : 0xFF999999);
        applyState(this.active);
    }

	/**
	 * Must run before drawing each frame, because the label position captured here is the offset
	 * drawPanel and layoutText use. Only a rise in count plays sound 9 and starts the entry
	 * animation; a drop just rebuilds the text.
	 */
	public void update(boolean primary, int timeStep) {
		if (primary) {
			this.primaryPanel.update(timeStep);
			updatePulse(timeStep);
			this.primaryOffsetX = this.primaryPanel.getLabelX();
			this.primaryOffsetY = this.primaryPanel.getLabelY();
		} else {
			this.secondaryPanel.update(timeStep);
			this.secondaryOffsetX = this.secondaryPanel.getLabelX();
			this.secondaryOffsetY = this.secondaryPanel.getLabelY();
		}
		int c = this.timer.getCount();
		if (this.level != c) {
			boolean up = this.level < c;
			this.level = c;
			if (up) {
				SoundManager.play(9);
			}
			rebuildTween(up);
		}
		// Check user time labels
		c = this.timer.getElapsedSec();
		if (this.lastCount != c) {
			this.lastCount = c;
			rebuildNames();
		}
		// While the tween runs, index 0 is copied into the level text scale. Once it is done, the
		// next update drops it, which also stops layout from adding its offsets.
		if (this.entryTween != null) {
			if (!this.entryTween.isDone()) {
				this.entryTween.update(timeStep);
				float t = this.entryTween.getValue(0);
				if (t != this.levelText.getScale()) {
					this.levelText.setScale(t);
				}
			} else {
				this.entryTween = null;
			}
		}
	}

	/**
	 * A state change drops any entry animation, because its offsets were computed for the other
	 * panel. At the timer's max count the level text takes the larger score scale instead of the
	 * count scale.
	 */
	public final void applyState(boolean state) {
		if (this.active != state) {
			this.entryTween = null;
		}
		this.active = state;
		boolean maxLevel = this.level == this.timer.getMaxCount();
		if (this.active) {
			this.background.setScale(this.primaryBarX);
			this.levelText.setScale(maxLevel ? this.primaryScoreX : this.primaryCountX);
		}
		else {
			this.background.setScale(this.secondaryBarX);
            this.levelText.setScale(maxLevel ? this.secondaryScoreX : this.secondaryCountX);
        }
        if (this.titleText != null && this.subText != null) {
            this.titleText.setScale(this.active ? this.primaryTimeX : this.secondaryTimeX);
            this.subText.setScale(this.active ? this.primaryTimeX : this.secondaryTimeX);
        }
	}

	public boolean isPanelIdle(boolean primary) {
		return primary ? this.primaryPanel.isIdle() : this.secondaryPanel.isIdle();
	}

    public float getOffsetY(boolean primary) {
        return primary ? this.primaryOffsetY : this.secondaryOffsetY;
    }

	public void drawPanel(boolean primary) {
		if (primary) {
			drawPrimary();
		} else {
			drawSecondary();
		}
	}

	/**
	 * Draw order sets the layering: glow, button (the alt sprite while pressed), label, bar, then
	 * the dimming overlay when disabled. The overlay therefore covers everything except the time
	 * text drawn last.
	 */
	private void drawPrimary() {
		if (this.primaryPanel.isIdle()) {
            return;
        }
        float ox = this.primaryOffsetX, oy = this.primaryOffsetY;
		if (this.pulse.isRunning()) {
            this.scoreText.draw(this.primaryPanel.width / 2 + ox, this.primaryPanel.height / 2 + oy);
        }
        BaseSprite b = this.primaryPanel.isPressed() ? this.primaryButtonAlt : this.primaryButton;
        b.draw(ox, oy);
        this.primaryLabel.drawLine(ox + primaryLabelX, oy + primaryLabelY, 0, 1);
		this.background.draw(ox + this.primaryBarCenterX, oy + this.primaryBarY);
		if (!this.primaryPanel.isEnabled()) {
			this.primaryHighlight.draw(ox, oy);
		}
        // While the timer hasCapacity, subText is shown, and titleText otherwise; either may be
        // null after rebuildNames.
        TextLayout displayedText = this.timer.hasCapacity() ? this.subText : this.titleText;
        if (displayedText != null) {
            displayedText.drawLine(ox + this.primaryTextX, oy + this.primaryTimeY, 0, 1);
        }
	}
	
	private void drawSecondary() {
        if (this.secondaryPanel.isIdle()) {
            return;
        }
        float ox = this.secondaryOffsetX, oy = this.secondaryOffsetY;
		BaseSprite b = this.secondaryPanel.isPressed() ? this.secondaryButtonAlt : this.secondaryButton;
        b.draw(ox, oy);
        this.background.draw(ox + this.secondaryBarCenterX, oy + this.secondaryBarY);

        TextLayout displayedText = this.timer.hasCapacity() ? this.subText : this.titleText;
        if (displayedText != null) {
            displayedText.drawLine(ox + this.secondaryTextX, oy + this.secondaryTimeY, 0, 1);
        }
	}

	public void layoutText(boolean primary) {
		if (primary) {
			layoutPrimaryText();
		} else {
			layoutSecondaryText();
		}
	}

	/**
	 * Draws the level count over the panel, so it should follow drawPanel. At the max count the
	 * text moves to the score row, and a running entry animation adds its x and y offsets.
	 */
	private void layoutPrimaryText() {
		if (this.primaryPanel.isIdle()) {
            return;
        }
        float ox = this.primaryOffsetX, oy = this.primaryOffsetY;
		float x = ox + this.primaryTextX;
		float y = oy + (this.level == this.timer.getMaxCount() ? this.primaryScoreY : this.primaryCountY);
		if (this.entryTween != null) {
            x += this.entryTween.getValue(2);
			y += this.entryTween.getValue(3);
		}
        this.levelText.drawLine(x, y, 0, 1);
	}
	
	private void layoutSecondaryText() {
		if (this.secondaryPanel.isIdle()) {
            return;
        }
        float ox = this.secondaryOffsetX, oy = this.secondaryOffsetY;
		float x =  ox + this.secondaryTextX;
		float y = oy + (this.level == this.timer.getMaxCount() ? this.secondaryScoreY : this.secondaryCountY);
		if (this.entryTween != null) {
            x += this.entryTween.getValue(2);
			y += this.entryTween.getValue(3);
		}
        this.levelText.drawLine(x, y, 0, 1);
	}

	/**
	 * The primary panel returns true when timer.consume succeeds and plays sound 10 when it fails.
	 * The secondary panel always plays sound 4 and returns false.
	 */
	public boolean tryAction(boolean primary) {
		if (primary) {
			if (this.timer.consume()) {
				return true;
			}
			SoundManager.play(10);
		} else {
			SoundManager.play(4);
		}
		return false;
	}

	public boolean isPanelOf(boolean primary, Button2 button) {
        return button == (primary ? this.primaryPanel : this.secondaryPanel);
    }

    public boolean hitTest(boolean primary, int action, float x, float y) {
        return (primary ? this.primaryPanel : this.secondaryPanel).onTouch(action, x, y);
    }
}
