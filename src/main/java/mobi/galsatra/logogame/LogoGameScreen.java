/*
 * Runs one timed logo-quiz round: isSelectable draws the answer sets for the chosen level icon,
 * and onEnter then builds the timer HUD, the lives panel, the first puzzle card and a grid of
 * option buttons. After that the host's state machine calls onTimeout to label the buttons,
 * onWidgetClick to judge each answer, onTap to play the reveal delay and swap in the next card,
 * and onRestart to wind down. Rows of answerSets are walked through by currentSet, and
 * host.pendingTicks counts wrong answers. isSelectable must run before onEnter, because
 * optionCount and answerSets come from it. A round ends through advanceState with 1 when every set
 * is answered, 2 after three wrong answers, or 3 when time runs out.
 */
package mobi.galsatra.logogame;

import mobi.galsatra.board.BoardScene2;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.levelicon.QuizLevelIcon;
import mobi.galsatra.logoview.PuzzleScreen;
import mobi.galsatra.hud.quiz.AnswerPanel;
import mobi.galsatra.hud.quiz.QuizHud;
import mobi.galsatra.hud.quiz.TimeUpListener;
import mobi.galsatra.level.BoardGame;
import mobi.galsatra.level.LevelState;
import mobi.galsatra.level.Mark;
import mobi.galsatra.strings.GameConfig;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.audio.SoundManager;

import org.acra.ACRA;

public class LogoGameScreen extends GameState implements TimeUpListener {
    public final BaseSprite background;
    public final Window titleOverlay;
    /**
     * Each row is one question, and element [0] is always its correct answer; both the card and
     * the answer checks read [0].index.
     */
    public Mark[][] answerSets;
    public int currentSet;
    public boolean paused;
    public boolean roundFinished;
    public AnswerPanel livesBar;
    /**
     * Countdown started at 400 by a correct answer and lowered by each elapsed value in onTap.
     */
    private int revealDelay = 0;
    private float topRowY;
    private float leftColumnX;
    private float rightColumnX;
    /**
     * Card built during the reveal delay that replaces the current dialog once the delay ends.
     */
    private PuzzleScreen nextCard;
    private int optionCount;
    private Button2[] optionButtons;
    private float bottomRowY;
    private float middleRowY;

    public LogoGameScreen(LogoGameScreen2 hostActivity) {
        super(hostActivity);
        stats = new BoardGame();
        screen = new BoardScene2(hostActivity, this, (BoardGame) stats);
        setupTitle();
        // Full-view colour rectangle that onFinish draws last, over everything else, only while
        // paused.
        this.background = BaseSprite.create(0.0f, 0.0f).setColorRect((float) GLView.viewWidth, (float) GLView.viewHeight, -16777165);
        this.titleOverlay = new Window(7).addImage("Gui/game_title", 0, 0.75f, 0.35f, false).addImage("Gui/game_title", 1, 0.5f, 0.2f, false).addText(ResourceStrings.resumeGameMsgs[0], 6.0f, -256).addText(ResourceStrings.resumeGameMsgs[1], 5.0f, -1).setAutoClose(3000);
        this.paused = false;
        this.roundFinished = false;
    }

    @Override
    final void setupTitle() {
    }

    @Override
    final void switchAnimation(boolean isOutro) {
    }

    @Override
    final void advanceAnimation(int alpha) {
    }

    @Override
    public final void drawTitle() {
    }

    @Override
    void onPause() {
        this.stats.resetRecords();
        this.screen.refresh();
    }

    @Override
    void onResume() {
        // Drops the answer sets, so isSelectable has to run again before another round can start.
        this.answerSets = (Mark[][]) null;
        this.currentSet = 0;
        this.host.setNextState(20);
    }

    @Override
    public boolean isSelectable(LevelIcon icon) {
        boolean selectable = false;
        this.hud = (QuizLevelIcon) icon;
        if (!this.hud.locked) {
            int col = this.hud.column;
            int row = this.hud.row;
            // Option count depends on the column; for example, if Mark.columns were 10, rows 6 to
            // 9 of column 3 would get six options below.
            this.optionCount = BoardGame.slotCounts[col];
            // the later levels of column 3 offer six options
            if (col == 3 && row > Mark.columns / 2) {
                this.optionCount = 6;
            }
            this.answerSets = Mark.pickLevelMarks(col, row, this.optionCount);
            this.currentSet = 0;
            this.roundFinished = false;
            switchAnimation(false);
            selectable = true;
        }
        return selectable;
    }

    @Override
    void onTimeout(int elapsed) {
        onKey(elapsed);
        if (this.effects != null) {
            this.effects.update(elapsed);
        }
        boolean animIdle = true;
        for (Button2 btn : this.optionButtons) {
            animIdle &= btn.isIdle();
        }
        if (animIdle) {
            // label the buttons with the current set's answers, rotated by a random offset
            int start = GLView.random.nextInt(this.optionCount);
            for (int i = 0; i < this.optionCount; i++) {
                // The modulo rotates the set, so the correct element [0] lands on button
                // (optionCount - start) % optionCount; with 4 options and start 1, the buttons get
                // elements 1, 2, 3, 0.
                int index = this.answerSets[this.currentSet][(start + i) % this.optionCount].index;
                String name = Mark.allMarks[index].name;
                // Column 3 shows the mark's land field instead of its name.
                String label = this.hud.column == 3 ? Mark.allMarks[index].land : name;
                // The mark index goes into user data, and onWidgetClick and findCorrectOption
                // compare it with the correct answer.
                this.optionButtons[i].setLabelLayout(label.toUpperCase(), 1, -1.0f, 1, -16777216, -8388608, -14639072).setUserData(Integer.valueOf(index)).setEnabled(true).setSecondaryState(false).present();
            }
        } else {
            // When not every button is idle, the screen waits until all buttons and the card
            // report state 50 and any leftover effect is idle, then asks for state 151.
            boolean idle = true;
            for (Button2 btn : this.optionButtons) {
                idle &= btn.getState() == 50;
            }
            idle &= this.dialog.getState() == 50;
            if (this.effects != null) {
                idle &= this.effects.isIdle();
            }
            if (idle) {
                this.host.setNextState(151);
            }
        }
    }

    @Override
    void onFinish() {
        if (this.dialog != null) {
            // Card and outgoing effect are offset by progress, which onEnter sets to the HUD
            // height so they sit below it.
            this.dialog.move(0.0f, this.progress);
        }
        if (this.effects != null) {
            this.effects.move(0.0f, this.progress);
        }
        if (this.board != null) {
            this.board.move(0.0f, 0.0f);
        }
        for (int j = 0; j < this.optionCount; j++) {
            this.optionButtons[j].refresh();
        }
        if (this.livesBar != null) {
            this.livesBar.showSlots();
            this.livesBar.updateSlotBlink();
        }
        ((QuizHud) this.board).drawLostMarker();
        if (this.paused) {
            this.background.draw(0.0f, 0.0f);
        }
    }

    @Override
    void onKey(int elapsed) {
        if (!this.paused) {
            if (this.board != null) {
                // The round clock only advances while the card is in state 50, so time spent
                // revealing or animating is not charged.
                if (this.dialog.getState() == 50) {
                    this.host.timestamp += (long) elapsed;
                    this.board.tick(elapsed, this.host.timestamp);
                }
                this.board.update(elapsed);
            }
            for (Button2 update : this.optionButtons) {
                update.update(elapsed);
            }
            this.dialog.update(elapsed);
            if (this.livesBar != null) {
                this.livesBar.updateFade(elapsed);
            }
        }
    }

    @Override
    void onTap(int elapsed) {
        onKey(elapsed);
        // While the card reports state 51, the reveal countdown is frozen.
        if (this.dialog.getState() == 51) {
            return;
        }
        // prepare the next card at the start of the reveal delay
        if (this.revealDelay == 400 && this.stateId == -1) {
            this.nextCard = (PuzzleScreen) createRootWidget();
        }
        this.revealDelay -= elapsed;
        if (this.revealDelay <= 0) {
            for (Button2 btn : this.optionButtons) {
                btn.dismiss();
            }
            if (this.stateId == -1) {
                // The finished card becomes effects so it can animate out, and the prepared card
                // becomes the dialog.
                this.effects = (PuzzleScreen) this.dialog;
                this.effects.dismiss();
                this.dialog = this.nextCard;
                this.host.setNextState(50);
                return;
            }
            // Reached after the last set, where onWidgetClick set stateId to 1.
            advanceState(this.stateId);
        }
    }

    @Override
    protected void advanceState(int stateId) {
        for (Button2 btn : this.optionButtons) {
            btn.dismiss();
        }
        // Clearing effects makes onFinish and onTimeout skip the outgoing card.
        this.effects = null;
        this.dialog.dismiss();
        this.livesBar.fadeOut();
        super.advanceState(stateId);
    }

    protected boolean showLevelIntroIfNeeded() {
        boolean displayed = false;
        int column = this.hud.column;
        LevelState level = this.stats.getLevel(column, this.hud.row);
        int attempts = level.getAttempts();
        // A skip is offered only at stars thresholdCount - 1 or lower. It needs two attempts in column
        // 0, or one attempt in any other column.
        if (level.stars <= BoardGame.thresholdCount - 1 && ((column == 0 && attempts >= 2) || (column > 0 && attempts >= 1))) {
            this.host.uiManager.addWindow(new Window(15).setTheme(GameConfig.neutralButton).addText(ResourceStrings.skipOfferTitle, 5.0f, -12517568).addText(ResourceStrings.skipOfferMsg1, 3.5f, -256).addImage("Gui/quiz/level_icon", 5, 0.5f, 0.2f, false).setPrimaryText(ResourceStrings.skipLevelLabel).setSecondaryText(ResourceStrings.noLabel));
            displayed = true;
        }
        return displayed;
    }

    @Override
    void onRestart(int elapsed) {
        onKey(elapsed);
        boolean allReady = true;
        for (Button2 btn : this.optionButtons) {
            allReady &= btn.isIdle();
        }
        // Uses a non-short-circuit and, so the card's idle check always runs alongside the button
        // check.
        if (this.dialog.isIdle() & allReady) {
            switchAnimation(true);
            this.host.setNextState(20);
        }
    }

    @Override
    public void onEnter() {
        int i = 0;
        // Passing this as the listener routes the HUD timer's expiry to onTimeUp.
        this.board = QuizHud.create(this, LogoGameScreen2.right, 0.4f, 48000, this);
        this.board.setPosition(0.0f, 0.0f);
        // Wrong-answer count and round clock restart for each round.
        this.host.pendingTicks = 0;
        this.host.timestamp = 0L;
        this.board.present();
        this.board.finish();
        this.board.setProgress(0.0f);
        this.board.reset();
        this.optionButtons = new Button2[this.optionCount];
        float size1 = GameUtils.scaledSize(1.0f);
        float centerOffset = LogoGameScreen2.right / 2 - size1 / 2.0f;
        float cellHeight = Math.max(GameUtils.dpToPx(8.0f), AnswerPanel.getCellSize());
        float spacing = 0.1f * cellHeight;
        this.leftColumnX = 0.0f;
        // The right column starts at right / 2 + size1 / 2, a size1 gap past the left buttons'
        // centred offset.
        this.rightColumnX = size1 + (this.leftColumnX + centerOffset);
        // rows are stacked upwards from the bottom of the screen
        if (this.optionCount > 4) {
            // Rows step by cellHeight + spacing; with bottom 1000, cellHeight 100 and spacing 10,
            // three rows land at 890, 780 and 670.
            this.topRowY = LogoGameScreen2.bottom - spacing - cellHeight;
            this.middleRowY = this.topRowY - spacing - cellHeight;
        } else {
            this.middleRowY = LogoGameScreen2.bottom - spacing - cellHeight;
        }
        this.bottomRowY = this.middleRowY - spacing - cellHeight;
        this.livesBar = new AnswerPanel(this.host, this);
        // Lives panel sits one spacing plus its slot width beyond the last button row.
        float panelY = this.bottomRowY - spacing - this.livesBar.slotWidth;
        this.livesBar.setOffset(panelY);
        // The slot shown is 3 minus the wrong answers, so it starts at 3.
        this.livesBar.setSelectedSlot(3 - this.host.pendingTicks);
        this.livesBar.fadeIn();
        this.progress = this.board.height;
        // The gap between the HUD and the lives panel becomes the card height used in
        // createRootWidget.
        this.timer = panelY - this.progress;
        this.dialog = createRootWidget();
        for (; i < this.optionCount; i++) {
            this.optionButtons[i] = Button2.createFilled(this.host, centerOffset, cellHeight, 0.5f).setColor(DrawableResIds.btn13);
            // Even indices go in the left column and odd ones in the right; indices 0 to 1 use
            // bottomRowY, 2 to 3 middleRowY and 4 to 5 topRowY.
            this.optionButtons[i].setPosition(i % 2 == 0 ? this.leftColumnX : this.rightColumnX, i < 2 ? this.bottomRowY : i < 4 ? this.middleRowY : this.topRowY);
        }
        ((BoardScene2) this.screen).hud.refresh();
        // A stateId of -1 marks the round as still running.
        this.stateId = -1;
        this.host.setNextState(50);
    }

    @Override
    Widget createRootWidget() {
        PuzzleScreen card = new PuzzleScreen(this.host, LogoGameScreen2.right, this.timer);
        card.loadTitle("Gui/frame", 0.05f, -0.5f, 0.9f);
        // Piece count grows from 4 at row 0 to 10 at the last row; with 10 columns, row 4 gives
        // (int)(24 / 9) + 4 = 6.
        int pieces = (int) (this.hud.row * 6.0f / (Mark.columns - 1)) + 4;
        card.loadPuzzle(this.answerSets[this.currentSet][0].index, this.hud.column, pieces);
        card.present();
        return card;
    }

    @Override
    boolean onTouchAt(int pointerId, float x, float y) {
        // Buttons get the touch first, then the lives panel; the result tells whether any of them
        // consumed it.
        for (int i = 0; i < this.optionCount; i++) {
            if (this.optionButtons[i].onTouch(pointerId, x, y)) {
                return true;
            }
        }
        if (this.livesBar == null || !this.livesBar.hitTest(pointerId, x, y)) {
            return false;
        }
        return true;
    }

    public Button2 findCorrectOption() {
        int answerId = this.answerSets[this.currentSet][0].index;
        for (int i = 0; i < this.optionCount; i++) {
            Button2 button = this.optionButtons[i];
            // Matches against the index that onTimeout stored as user data.
            if (((Integer) button.getUserData()).intValue() == answerId) {
                return button;
            }
        }
        // When no button holds the answer, a silent report records the answer, every button index,
        // the level and the set, and the method returns null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Cor: ").append(answerId);
        stringBuilder.append("| All: ");
        for (int i = 0; i < this.optionCount; i++) {
            stringBuilder.append(((Integer) this.optionButtons[i].getUserData()).intValue()).append(" ");
        }
        if (this.hud != null) {
            stringBuilder.append("| Lv:").append(this.hud.column).append(",").append(this.hud.row);
        }
        stringBuilder.append("| Sub: ").append(this.currentSet);
        ACRA.getErrorReporter().handleSilentException(new PlaceException(102, 0, stringBuilder.toString()));
        return null;
    }

    @Override
    public void onWidgetClick(Widget widget, int actionCode) {
        if (widget instanceof Button2) {
            Button2 button = (Button2) widget;
            // The lives panel may consume the click first, except while the host is in state 54,
            // which a correct answer sets.
            if (this.currentSet < this.answerSets.length && (this.livesBar == null || this.host.getState() == 54 || !this.livesBar.handleClick(button))) {
                if (button.getUserData() != null && ((Integer) button.getUserData()).intValue() == this.answerSets[this.currentSet][0].index) {
                    button.setSecondaryState(true);
                    ((PuzzleScreen) this.dialog).startReveal();
                    // Starts the reveal countdown that onTap runs down before moving on.
                    this.revealDelay = 400;
                    this.host.setNextState(54);
                    this.currentSet++;
                    // Progress is the fraction of sets answered; with 3 sets, the first correct
                    // answer gives 1/3.
                    this.board.setProgress(((float) this.currentSet) / this.answerSets.length);
                    if (this.currentSet == this.answerSets.length) {
                        // After the last set, onTap advances to state 1 once the reveal ends.
                        this.stateId = 1;
                        SoundManager.play(1);
                    } else {
                        SoundManager.play(0);
                    }
                    this.host.hintRevealAction.stopPulse();
                    return;
                }
                ((PuzzleScreen) this.dialog).requestFinish();
                button.collapse();
                this.host.pendingTicks++;
                this.livesBar.setSelectedSlot(3 - this.host.pendingTicks);
                // the third wrong answer ends the round
                if (this.host.pendingTicks == 3) {
                    advanceState(2);
                    SoundManager.play(3);
                    return;
                }
                SoundManager.play(2);
            }
        }
    }

    @Override
    public void onTimeUp() {
        this.host.hintTimerAction.stopPulse();
        SoundManager.play(3);
        SoundManager.stopSound(13);
        SoundManager.stopSound(14);
        // Time running out ends the round as state 3 after stopping the running sounds.
        advanceState(3);
    }
}
