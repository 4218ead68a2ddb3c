/*
 * Draws a quiz HUD with a progress row of eight cells plus an "n/8" label, and a timer row whose
 * fill and stage markers follow BoardGame's thresholds. The time value timeLeft is read as an
 * elapsed fraction, (maxTime − timeLeft) / maxTime. While countdownAnim runs, timeLeft eases
 * toward 0, so the fraction rises and passing a threshold advances the stage. At other times,
 * timeLeft grows with each tick. Dropping back to the current stage's threshold reverts that stage
 * and starts a marker animation, which drawLostMarker draws. Reaching maxTime calls the listener.
 * reset starts a new countdown from the current timeLeft, and tick must follow reset because
 * countdownAnim is created there.
 */
package mobi.galsatra.hud.quiz;

import mobi.galsatra.level.BoardGame;
import mobi.galsatra.logogame.LogoGameScreen;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public class QuizHud extends TimedWidget {
    // Color gradient from red -> yellow -> green
    // Red (255,0,0) -> Yellow (255,255,0) -> Green (0,255,0)
    private static final int[] segmentColors = {0xff0000, 0xffff00, 0x00ff00};
    private final float barLength;
    private final TimeUpListener timeUpListener;
    private final BaseSprite headerBar;
    private final float cellWidth;
    private final BaseSprite emptyCell;
    private final float padding;
    private final BaseSprite filledCell;
    private final float rowHeight;
    private final float gap;
    private final float stepY;
    private final BaseSprite timerMarker;
    private final float barWidth;
    private final float rightEdge;
    private final BaseSprite cursor;
    private final BaseSprite[] gradientBars;
    private final float[] gradientX;
    private final float[] dividerX;
    private final BaseSprite fillBar;
    private final BaseSprite dimStep;
    private final BaseSprite activeStep;
    private final float markerY;
    private final float[] stepXs;
    private final BaseSprite[] stepMarkers;
    private final ColorMatrixAnimator markerTween;
    private final Tween[] stepAnims;
    private final Tween fadeAnim;
    private final BaseSprite timeSigBar;
    private final float timeSigWidth;
    private final float timeSigX;
    private final float timeSigY;
    private final LogoGameScreen game;
    private final int[] gradientColors = new int[4];
    private final BaseSprite baseBar;
    private final BaseSprite endBar;
    private final int maxTime;
    private int stage;
    private int fadeAlpha;
    private Tween countdownAnim;
    private int timeLeft;
    private TextLayout progressText;
    private int level;

    private QuizHud(LogoGameScreen game, float width, float height, float scale, int atlasId, int maxTime, TimeUpListener listener) {
        super(width, height, scale);
        this.game = game;
        this.maxTime = maxTime;
        this.timeUpListener = listener;
        timeLeft = maxTime;
        stage = 0;
        // barLength is the horizontal length of both rows; the rest of the widget width to
        // its right holds the label.
        this.barLength = GLView.viewWidth * .875f;
        // For example, a viewWidth of 1000 gives a barLength of 875 and a rowHeight of about 50.
        // That makes the padding about 6.25, the inner height s about 37.5 and each cell 109.375
        // wide.
        this.rowHeight = this.barLength * 0.057189543f;

        this.cellWidth = this.barLength / 8f;
        this.padding = rowHeight * (1f / 8f);
        final float s = rowHeight - 2 * padding;

        this.headerBar =
                BaseSprite.create(0f, 0.5f)
                        .setColorRect(this.barLength, rowHeight, 0xff00c000);

        this.emptyCell =
                BaseSprite.createDefault()
                        .setColorRect(cellWidth - 2 * padding, s, 0xff003300);

        this.filledCell =
                BaseSprite.createDefault()
                        .setColorRect(cellWidth - 2 * padding, s, 0xff00ff00);

        this.gap = rowHeight * (1f / 3f);
        // stepY is the vertical centre of the timer row: the progress row, then the gap, then half
        // a row. With the numbers above it is about 50 + 16.7 + 25 = 91.7.
        this.stepY = rowHeight + this.gap + rowHeight / 2f;

        // barWidth is the bar inset by the padding on both sides, and rightEdge is the inner right
        // end of the bar.
        this.barWidth = this.barLength - padding * 2;
        this.rightEdge = this.barLength - padding;
        this.timerMarker = BaseSprite.create(1f, 0.5f)
                .setColorRect(rightEdge, rowHeight, 0xff00c0c0);

        this.cursor = BaseSprite.createDefault().setColorRect(padding, rowHeight, 0xff00c0c0);

        // Gradient colors from segmentColors
        final int segmentCount = segmentColors.length - 1;
        // Three colors give two segments, each half of barWidth wide. gradientX holds their
        // centres, at padding + w/2 and padding + 3w/2.
        final float segmentWidth = barWidth / segmentCount;
        float x = segmentWidth / 2 + padding;
        gradientBars = new BaseSprite[segmentCount];
        gradientX = new float[segmentCount];

        // Create gradient segments
        for (int i = 0; i < segmentCount; i++) {
            final int color1 = 0xFF000000 | segmentColors[i + 1];
            final int color2 = 0xFF000000 | segmentColors[i];
            // Corners 0 and 2 take the next color, and corners 1 and 3 take the current one.
            // gradientColors is reused for every segment.
            this.gradientColors[2] = color1;
            this.gradientColors[0] = color1;
            this.gradientColors[3] = color2;
            this.gradientColors[1] = color2;
            gradientBars[i] = BaseSprite.createDefault()
                    .setColorsRect(segmentWidth, s, this.gradientColors);
            gradientX[i] = x;
            x += segmentWidth;
        }

        this.fillBar = BaseSprite.create(0f, 0.5f)
                .setColorRect(barWidth, s, 0xff000000);

        this.dimStep = BaseSprite.createDefault().setTexture(atlasId, 5).setColor(0xff808080);
        this.activeStep = BaseSprite.createDefault().setTexture(atlasId, 6).setColor(0xffffff80);
        final float markerHeight = rowHeight + this.gap;
        dimStep.setHeight(markerHeight);
        // Places each marker's centre so that its bottom lines up with the bottom of the timer
        // row, since markerHeight spans the gap plus one row. In the example this is 50 + 16.7 +
        // 50 − 33.35 ≈ 83.4.
        this.markerY = rowHeight + this.gap + rowHeight - markerHeight / 2;

        this.dividerX = new float[BoardGame.thresholdCount - 1];
        for (int i = 1; i < BoardGame.thresholdCount; i++) {
            // One divider sits at each threshold except the first.
            this.dividerX[i - 1] = padding + barWidth * BoardGame.thresholds[i];
        }
        final float stepScale = dimStep.getScale();
        final int count = BoardGame.thresholdCount;
        stepMarkers = new BaseSprite[count];
        stepAnims = new Tween[count];
        stepXs = new float[count];
        for (int i = 0; i < count; i++) {
            stepMarkers[i] = BaseSprite.createDefault().setTexture(atlasId, 6).setColor(0xffffff80);
            stepMarkers[i].setHeight(markerHeight);
            stepAnims[i] =
                    new EasedTween(0f, stepScale, 800, 4)
                            .setEaseFactor(8f)
                            .setRunning(i == 0);
            final float tx = barWidth * BoardGame.thresholds[i] + padding;
            // Each marker is centred between its threshold and the next one, or 1 for the last.
            // For example, with thresholds 0.25 and 0.5, marker 0 sits at padding + barWidth ×
            // 0.375.
            stepXs[i] = tx + barWidth * (((i >= count - 1 ? 1f : BoardGame.thresholds[i + 1]) - BoardGame.thresholds[i])) / 2f;
        }
        markerTween = new ColorMatrixAnimator()
                .setTween(0, new EasedTween(stepScale, stepScale * 3f, 800, 0))
                .setTween(4, new EasedTween(255f, 128f, 800, 1))
                .setTween(3, new EasedTween(markerY, markerHeight / 2 + GLView.viewHeight, 800, 2).setEaseFactor(1.1f));
        // Advancing past the 800 duration leaves the lost-marker tween done until revertStep
        // restarts it.
        markerTween.update(801);

        // Slightly larger than the number marker
        this.timeSigBar = BaseSprite.createDefault().setTexture(atlasId, 2).setColor(0xff00c0c0);
        timeSigBar.setHeight(rowHeight * 1.4f);

        // Position the text
        TextLayout textLayout = TextLayout.fitText("4/4", 2,
                width - this.barLength - 2 * this.gap,
                GLView.viewHeight, 1);
        // Fitting "4/4" into the space right of the bar gives a scale. timeSigWidth keeps that
        // scale, and progressText reuses it so that "n/8" is drawn at the same size.
        this.timeSigWidth = textLayout.getScale();
        this.timeSigY = (this.rowHeight - textLayout.getLineHeight()) / 2f;
        final float maxWidth = width - this.barLength;
        // Centres the label horizontally in the area to the right of the bar.
        this.timeSigX = width - maxWidth / 2;
        this.baseBar = BaseSprite.create(0, 0).setColorRect(this.barLength, this.gap, 0xff000033);
        this.endBar = BaseSprite.create(1, 0).setColorRect(maxWidth, height, 0xff000033);
        this.level = 0;
        buildProgressText();
        setShowTween(new ColorMatrixAnimator().setTween(3, new EasedTween(-height, 0, 400, 7)));
        setHideTween(new ColorMatrixAnimator().setTween(3, new EasedTween(0f, -height, 400, 2)));
        // fadeAnim swings between 255 and 0 and stays stopped until revertStep leaves the stage at
        // 1 or below.
        fadeAnim = new EasedTween(255, 0, 500, false).setPingPong(true);
        fadeAnim.setRunning(false);
        setFadeAlpha(255);
    }

    public static QuizHud create(LogoGameScreen game, float width, float scale, int maxTime, TimeUpListener listener) {
        final int atlasId = TextureAtlasManager.loadAtlas("Gui/quiz/hud2");
        final float barHeight = GLView.viewWidth * .875f * 0.057189543f;
        final float gap = barHeight * (1f / 3f);
        // Repeats the constructor's row height, so the total height is the progress row, the timer
        // row plus gap, and a final gap. For example, 50 + 66.7 + 16.7 ≈ 133.4.
        return new QuizHud(game, width, barHeight + (barHeight + gap) + gap, scale, atlasId, maxTime, listener);
    }

    private void buildProgressText() {
        progressText = new TextLayout((level + "/8"), 2, GLView.viewWidth, 1, 1.0f).setColor(0xFF00C000);
        progressText.setScale(timeSigWidth);
    }

    @Override
    public void finish() {
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int anim) {
        this.stage = anim;
    }

    @Override
    public final void reset() {
        fadeAnim.setRunning(false);
        setFadeAlpha(255);
        // The countdown always runs from the current timeLeft down to 0 over 800, whatever amount
        // of time is left.
        countdownAnim = new EasedTween(timeLeft, 0f, 800, 0);
        SoundManager.stopSound(14);
        SoundManager.stopSound(13);
    }

    @Override
    public void setProgress(float progress) {
        // Truncates to whole eighths, so a progress of 0.3 shows 2/8. The label is rebuilt only
        // when that count changes.
        final int newLevel = (int) (progress * 8);
        if (level != newLevel) {
            this.level = newLevel;
            buildProgressText();
        }
    }

    @Override
    protected void onSettling(int dt) {
        moveMarker(dt);
    }

    @Override
    protected void onFrame(int dt) {
        moveMarker(dt);
    }

    @Override
    public final void tick(int dt, long elapsed) {
        // Advances only the grow-in animations of stage markers that are still running.
        for (int i = 0; i < BoardGame.thresholdCount; ++i) {
            if (stepAnims[i].isRunning()) {
                final float scale = stepAnims[i].advance(dt);
                stepMarkers[i].setScale(scale);
            }
        }
        if (countdownAnim.isRunning()) {
            timeLeft = (int) countdownAnim.advance(dt);
            if (countdownAnim.isFinished()) {
                SoundManager.playSound(13, true);
            }
            // At most one stage is gained per tick. For example, with maxTime 10000 and timeLeft
            // 6000 the fraction is 0.4, so the stage advances if thresholds[stage] is below 0.4.
            if (stage < BoardGame.thresholdCount && (float) (maxTime - timeLeft) / maxTime > BoardGame.thresholds[stage]) {
                SoundManager.play(11);
                ++stage;
                // Index stage − 1 is the stage just reached, so its marker restarts its grow-in
                // and gets the tween's first scale.
                stepAnims[stage - 1].restart();
                stepMarkers[stage - 1].setScale(stepAnims[stage - 1].getValue());
            }
        } else {
            timeLeft += dt;
            // timeLeft is clamped to maxTime, and the listener is called again on each later tick
            // that still finds it there.
            if (timeLeft >= maxTime) {
                timeLeft = maxTime;
                timeUpListener.onTimeUp();
            } else {
                // Falling back to or below the threshold of the current stage loses that stage and
                // enables the time-plus hint again.
                if ((float) (maxTime - timeLeft) / maxTime <= BoardGame.thresholds[stage - 1]) {
                    SoundManager.play(8);
                    revertStep();
                    // After the revert, stage 1 means the stage that was lost was the second one.
                    if (stage == 1) {
                        game.host.hintTimerAction.reset();
                        SoundManager.stopSound(13);
                        SoundManager.playSound(14, true);
                    }
                }
                if (fadeAnim.isRunning()) {
                    final int newTint = (int) fadeAnim.advance(dt);
                    if (fadeAlpha != newTint) {
                        setFadeAlpha(newTint);
                    }
                }
            }
        }
    }

    private void setFadeAlpha(int fadeAlpha) {
        this.fadeAlpha = fadeAlpha;
        // Rewrites only gradient segment 0, the red-to-yellow one, with the given alpha; segment 1
        // keeps the colors it was built with.
        final int white = fadeAlpha << 24;
        final int color1 = white | segmentColors[1];
        final int color2 = white | segmentColors[0];
        this.gradientColors[2] = color1;
        this.gradientColors[0] = color1;
        this.gradientColors[3] = color2;
        this.gradientColors[1] = color2;
        gradientBars[0].setColors(gradientColors);
    }

    private void revertStep() {
        --stage;
        // Losing a stage shows the timer-hint button again.
        game.livesBar.setButtonVisible(1, true);
        if (stage > 0) {
            // After the decrement, stepXs[stage] is the position of the lost marker. Channel 2
            // then moves it toward the horizontal screen centre, and drawLostMarker draws it.
            markerTween.setTween(2, new EasedTween(stepXs[stage], GLView.viewWidth / 2, 800, 0));
            markerTween.restartAll();
            // Updating with 0 applies the restarted tween's starting scale and alpha before the
            // next draw.
            moveMarker(0);
            if (stage <= 1) {
                fadeAnim.restart();
                setFadeAlpha(255);
            }
        }
    }

    private void moveMarker(int dt) {
        if (!markerTween.isDone()) {
            markerTween.update(dt);
            final float scale = markerTween.getValue(0);
            activeStep.setScale(scale);
            final int alpha = (int) markerTween.getValue(4);
            activeStep.setColor((alpha << 24) | 0x00ffff80);
        }
    }

    @Override
    public void moveTo(float x, float y) {
        // Adds the show or hide tween's offsets only in these two states; any other state draws at
        // the given position.
        switch (state) {
            case 20:
                x += showTween.getValue(2);
                y += showTween.getValue(3);
                break;
            case 40:
                x += hideTween.getValue(2);
                y += hideTween.getValue(3);
                break;
        }
        baseBar.draw(0, y + rowHeight);
        baseBar.draw(0, y + height - gap);
        headerBar.draw(0, y + rowHeight / 2f);
        float cx = cellWidth / 2f;
        // The first level cells are drawn filled and the rest empty.
        for (int i = 0; i < 8; ++i) {
            if (i < level) {
                filledCell.draw(cx, y + rowHeight / 2f);
            } else {
                emptyCell.draw(cx, y + rowHeight / 2f);
            }
            cx += cellWidth;
        }
        final float t = (float) (maxTime - timeLeft) / maxTime;
        timerMarker.draw(rightEdge, y + stepY);
        int s = 0;
        gradientBars[s].draw(gradientX[s], y + stepY);
        // The second gradient segment is drawn only once half the time is used.
        if (t >= 0.5f) {
            gradientBars[++s].draw(gradientX[s], y + stepY);
        }
        // Places fillBar at the used fraction. For example, with t = 0.25, barWidth 862.5 and
        // padding 6.25, tx ≈ 221.9.
        float tx = t * barWidth + padding;
        fillBar.draw(tx, y + stepY);
        cursor.draw(rightEdge + padding / 2, y + stepY);
        for (int i = 0; i < BoardGame.thresholdCount - 1; ++i) {
            cursor.draw(dividerX[i], y + stepY);
        }
        final boolean forceDim = countdownAnim.isRunning();
        // This local stepY hides the field, which is why the time-signature bar below reads
        // this.stepY.
        final float stepY = y + markerY;
        for (int i = 0; i < BoardGame.thresholdCount; ++i) {
            // While the countdown runs, or while a marker is still growing in, the dim marker is
            // drawn underneath. Stages already reached are then drawn bright on top.
            if (forceDim || stepAnims[i].isRunning()) {
                drawStep(stepY, i, false);
            }
            drawStep(stepY, i, stage > i);
        }
        endBar.draw(GLView.viewWidth, y);
        progressText.drawLine(timeSigX, y + timeSigY, 0, 1);
        timeSigBar.draw(timeSigX, y + this.stepY);
    }

    private void drawStep(float y, int i, boolean bright) {
        final float x = stepXs[i];
        if (bright) {
            stepMarkers[i].draw(x, y);
        } else {
            dimStep.draw(x, y);
        }
    }

    public void drawLostMarker() {
        // Draws the lost-stage marker on its own, once with mask blending and once additively, and
        // only while its tween runs.
        if (!markerTween.isDone()) {
            final float activeStepX = markerTween.getValue(2);
            final float activeStepY = markerTween.getValue(3);
            TextureAtlasManager.setMaskBlend();
            activeStep.draw(activeStepX, activeStepY);
            TextureAtlasManager.setAdditiveBlend();
            activeStep.draw(activeStepX, activeStepY);
            TextureAtlasManager.setAlphaBlend();
        }
    }
}
