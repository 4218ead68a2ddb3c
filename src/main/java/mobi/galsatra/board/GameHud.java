/*
 * Builds and draws the in-game top bar, which holds a title zone, a score counter and the reveal
 * and time action panels. The constructor lays out every sprite once from the view size and the
 * two panels' widths. Each frame, draw and drawOverlay follow the reveal panel's Y offset. When
 * spawnTweens is called, up to three icons fly from a board position to the counter. The number
 * shown is rebuilt only when the stored score differs from lastValue, either as a flight ends or
 * on refresh.
 */
package mobi.galsatra.board;

import mobi.galsatra.level.BoardGame;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;

public class GameHud {
    /**
     * Evaluates to "%03d", which pads the score to at least three digits, so 7 becomes "007".
     */
    private static final String countFormat = "%0" + "000".length() + "d";

    /**
     * X positions of the three vertical separators, filled at the end of the constructor.
     */
    private final float[] columnX = new float[3];
    private final LogoGameScreen2 game;
    private final BoardScene2 controller;
    private final BaseSprite titleBar;
    private final float titleHeight;
    private final BaseSprite separator;
    private final float hudTop;
    private final float hudBottomY;
    private final BaseSprite titleLabel;
    private final float titleX;
    private final BaseSprite titleAccent;
    private final float counterWidth;
    private final BaseSprite counterIcon;
    private TextLayout counterText;
    private final float counterTextHeight;
    private final float titleEnd;
    private final float iconX;
    private final float counterX;
    private final float counterY;
    private final BaseSprite scoreBar;
    /**
     * Score the counter text currently shows. It is compared with the live score so that the text
     * is rebuilt only on a change.
     */
    private int lastValue;
    /**
     * One flight animation per threshold slot. A slot is null while idle, and both updateTweens
     * and drawCounterIcons skip null slots.
     */
    private final ColorMatrixAnimator[] tweens;
    private final BaseSprite[] counterIcons;
    /**
     * Base scale of a counter icon after it is sized to the content height. It is used as the end
     * scale of each flight.
     */
    private final float iconSpacing;

    public GameHud(LogoGameScreen2 game, BoardScene2 controller) {
        this.game = game;
        this.controller = controller;

        // The bar thickness is 2% of the view height, and the title bar is drawn at half that
        // thickness.
        float barThickness = GLView.viewHeight * 0.02f;
        titleBar = BaseSprite.create(0f, 0.5f).setColorRect(GLView.viewWidth, barThickness / 2.0f, 0xFFB0B0B0);
        titleHeight = GLView.viewWidth * 0.0875f;

        float border = GLView.viewWidth * 0.01f;
        separator = BaseSprite.create(0.5f, 0.0f).setColorRect(border, titleHeight, 0x40000000);

        // hudTop is the full HUD height that getHudTop reports. The title bar is anchored at its
        // vertical middle, so it is drawn half a bar thickness above hudTop.
        hudTop = titleHeight + barThickness;
        hudBottomY = hudTop - barThickness / 2.0f;

        float padding = 0.00625f * GLView.viewWidth;
        float edgePadding = 0.0125f * GLView.viewWidth;
        float contentHeight = titleHeight - padding * 2.0f;

        float leftZoneWidth = game.hintRevealAction.getPanelWidth(false);
        // The reveal action sits flush with the right edge and the time action at x = 0, so the
        // title zone starts after the time action's width.
        game.hintRevealAction.setPanelOffset(false, GLView.viewWidth - leftZoneWidth, 0.0f);
        // rightZoneWidth holds the time action's width, and the title zone and counter are placed
        // after it.
        float rightZoneWidth = game.hintTimerAction.getPanelWidth(false);
        game.hintTimerAction.setPanelOffset(false, 0.0f, 0.0f);

        int titleAtlas = TextureAtlasManager.loadJpegAtlas("Gui/game_title");
        titleLabel = BaseSprite.createDefault().setTexture(titleAtlas, 1);
        float titleZoneWidth = GLView.viewWidth * 0.375f;
        // The title zone is 37.5% of the view width and starts after the time action. With a width
        // of 800 and a time action 100 wide, the zone spans 100 to 400 and titleX is 250.
        titleX = titleZoneWidth / 2.0f + rightZoneWidth;
        titleLabel.fitSize(titleZoneWidth, titleHeight);
        titleAccent = BaseSprite.create(0.5f, 0.0f).setColorRect(titleZoneWidth, titleHeight, 0xFFFFB000);

        counterWidth = GLView.viewWidth * 0.25f;
        int hudAtlas = TextureAtlasManager.loadAtlas("Gui/quiz/hud2");
        counterIcon = BaseSprite.createDefault().setTexture(hudAtlas, 6).setColor(0xFFFFCC00);
        counterIcon.setHeight(contentHeight);
        float iconWidth = counterIcon.getScaledWidth();
        // The first fit uses "000" to find a text scale that fits the counter zone minus the
        // padding and the icon. rebuildCounter reuses that scale, so every count is drawn at this
        // size.
        counterText = TextLayout.fitText("000", 2, counterWidth - edgePadding * 2.0f - iconWidth, contentHeight, 1);
        counterText.setColor(0xFFFFCC00);
        counterTextHeight = counterText.getScale();
        float textLineWidth = counterText.getLineWidth(0);
        titleEnd = rightZoneWidth + titleZoneWidth;
        iconX = iconWidth / 2.0f + titleEnd;
        // This works out to titleEnd + iconWidth + textLineWidth / 2, the centre of the text just
        // after the icon. With titleEnd 400, an icon 30 wide and text 60 wide, counterX is 460.
        counterX = titleEnd + (textLineWidth + iconWidth) - textLineWidth / 2.0f;
        // Centres the text line vertically within the title height.
        counterY = (titleHeight - counterText.getLineHeight()) / 2.0f;
        scoreBar = BaseSprite.create(0.0f, 0.0f).setColorRect(counterWidth, titleHeight, 0xFFB00000);

        // The separators sit at the start of the title zone, at the end of the title zone where
        // the counter begins, and at the left edge of the reveal action.
        columnX[0] = rightZoneWidth;
        columnX[1] = rightZoneWidth + titleZoneWidth;
        columnX[2] = GLView.viewWidth - game.hintRevealAction.getPanelWidth(false);

        // Seeding lastValue from the current score keeps the first refresh from rebuilding the
        // same text.
        lastValue = ((BoardGame) controller.levelData).getScore();
        rebuildCounter(lastValue);

        tweens = new ColorMatrixAnimator[BoardGame.thresholdCount];
        counterIcons = new BaseSprite[BoardGame.thresholdCount];
        for (int i = 0; i < BoardGame.thresholdCount; i++) {
            counterIcons[i] = BaseSprite.createDefault().setTexture(hudAtlas, 6).setColor(0xFFFFCC00);
            counterIcons[i].setHeight(contentHeight);
        }
        // Needs BoardGame.thresholdCount to be at least 1.
        iconSpacing = counterIcons[0].getScale();
    }

    /**
     * count must not exceed BoardGame.thresholdCount, because slot i indexes tweens and
     * counterIcons. Each flight lasts 800 units. Channel 3 eases Y to the panel's vertical centre,
     * channel 2 moves X through a control point, and channel 0 scales the icon from 0 up to 8
     * times its base scale and back to the base scale.
     */
    public void spawnTweens(int count, float sourceX, float sourceY) {
        float targetX = iconX;
        float targetY = game.hintRevealAction.getOffsetY(false) + titleHeight / 2.0f;
        for (int i = 0; i < count; i++) {
            float arcDirection = 0.0f;
            int controlMode = 0;
            switch (i) {
                case 1:
                    arcDirection = -1.0f;
                    controlMode = 1;
                    break;
                case 2:
                    arcDirection = 1.0f;
                    controlMode = 3;
                    break;
            }
            float midX = (sourceX + targetX) / 2.0f;
            // Icon 0 passes the midpoint, and icons 1 and 2 bow left and right by 30% of the view
            // width. With width 800, source 100 and target 500, the control X is 300, 60 and 540.
            float controlX = midX + arcDirection * (0.3f * GLView.viewWidth);

            tweens[i] = new ColorMatrixAnimator()
                    .setTween(3, new EasedTween(sourceY, targetY, 800, controlMode))
                    .setTween(2, new SequenceTween(new float[]{sourceX, controlX, targetX}, 800, false))
                    .setTween(0, new SequenceTween(new float[]{0, iconSpacing * 8, iconSpacing}, 800, false));
            // The icon starts at base scale until the first update writes the tween value.
            counterIcons[i].setScale(iconSpacing);
        }
    }

    public void refresh() {
        // Cancels every flight, then brings the counter up to the live score if it changed.
        for (int i = 0; i < BoardGame.thresholdCount; i++) tweens[i] = null;
        int currentValue = ((BoardGame) controller.levelData).getScore();
        if (lastValue != currentValue) {
            rebuildCounter(currentValue);
            lastValue = currentValue;
        }
    }

    /**
     * The action panels update before the flights.
     */
    public void update(int dt) {
        game.hintRevealAction.update(false, dt);
        game.hintTimerAction.update(false, dt);
        updateTweens(dt);
    }

    public float getHudTop() {
        return hudTop;
    }

    /**
     * Fits the text against the whole view, then forces the scale saved from the "000" fit so that
     * every value renders at the same height.
     */
    private void rebuildCounter(int score) {
        counterText = TextLayout.fitText(String.format(countFormat, score), 2, GLView.viewWidth, GLView.viewHeight, 1)
                .setColor(0xFFFFCC00);
        counterText.setScale(counterTextHeight);
    }

    /**
     * Short-circuit: the time action sees the touch only if the reveal action did not take it.
     */
    public boolean hitTest(int touchPhase, float touchX, float touchY) {
        return game.hintRevealAction.hitTest(false, touchPhase, touchX, touchY)
                || game.hintTimerAction.hitTest(false, touchPhase, touchX, touchY);
    }

    public void show() {
        game.hintRevealAction.applyState(false);
        game.hintTimerAction.applyState(false);
        game.hintRevealAction.animatePanelIn(false);
        game.hintTimerAction.animatePanelIn(false);
    }

    /**
     * While a flight runs, its scale channel drives the icon. When it ends, its slot is cleared
     * and the counter catches up to the score, so the number changes as an icon arrives.
     */
    private void updateTweens(int dt) {
        for (int i = 0; i < BoardGame.thresholdCount; i++) {
            if (tweens[i] != null) {
                tweens[i].update(dt);
                if (tweens[i].isDone()) {
                    tweens[i] = null;
                    int currentValue = ((BoardGame) controller.levelData).getScore();
                    if (lastValue != currentValue) {
                        rebuildCounter(currentValue);
                        lastValue = currentValue;
                    }
                } else {
                    counterIcons[i].setScale(tweens[i].getValue(0));
                }
            }
        }
    }

    public void hide() {
        game.hintRevealAction.animatePanelOut(false);
        game.hintTimerAction.animatePanelOut(false);
    }

    /**
     * The reveal action is checked first. The result of activate is not used.
     */
    public void onTouch(Button2 button) {
        if (game.hintRevealAction.isPanelOf(false, button)) {
            if (game.hintRevealAction.tryAction(false)) {}
        } else if (game.hintTimerAction.isPanelOf(false, button)) {
            if (game.hintTimerAction.tryAction(false)) {}
        }
    }

    public void draw() {
        // The whole HUD is skipped while the reveal action is hidden. Every piece is offset by the
        // reveal action's Y so the bar moves with it.
        if (!game.hintRevealAction.isPanelIdle(false)) {
            float panelY = game.hintRevealAction.getOffsetY(false);
            float centerY = titleHeight / 2.0f + panelY;
            titleAccent.draw(titleX, panelY);
            titleLabel.draw(titleX, centerY);
            scoreBar.draw(titleEnd, panelY);
            // The counter icon and text are drawn with program 5, which is fed BoardScene2.phase,
            // the negated view width and the negated centre Y. The default program is restored
            // before the action panels draw.
            ShaderProgram.useProgram(5);
            ShaderProgram.setTime(BoardScene2.phase);
            ShaderProgram.setParam1(-GLView.viewWidth);
            ShaderProgram.setParam2(-centerY);
            counterIcon.draw(iconX, centerY);
            counterText.drawLine(counterX, panelY + counterY, 0, 1);
            ShaderProgram.useDefaultProgram();
            game.hintRevealAction.drawPanel(false);
            game.hintTimerAction.drawPanel(false);
            titleBar.draw(0.0f, hudBottomY + panelY);
            // Separators are anchored at their bottom centre and drawn from the panel's Y.
            for (int i = 0; i < columnX.length; i++) {
                separator.draw(columnX[i], panelY);
            }
        }
    }

    /**
     * Flying icons are drawn before the action panels' text is laid out.
     */
    public void drawOverlay() {
        drawCounterIcons();
        game.hintRevealAction.layoutText(false);
        game.hintTimerAction.layoutText(false);
    }

    /**
     * Every active icon is first drawn in mask blend, then all of them again in additive blend, at
     * channels 2 and 3. Alpha blending is restored afterwards so later draws are not affected.
     */
    private void drawCounterIcons() {
        for (int i = 0; i < BoardGame.thresholdCount; i++) {
            if (tweens[i] != null) {
                TextureAtlasManager.setMaskBlend();
                counterIcons[i].draw(tweens[i].getValue(2), tweens[i].getValue(3));
            }
        }
        for (int i = 0; i < BoardGame.thresholdCount; i++) {
            if (tweens[i] != null) {
                TextureAtlasManager.setAdditiveBlend();
                counterIcons[i].draw(tweens[i].getValue(2), tweens[i].getValue(3));
            }
        }
        TextureAtlasManager.setAlphaBlend();
    }
}
