/*
 * Runs a name-spelling round for a logo: onEnter builds a timer HUD and a LogoActor panel, and
 * onTimeout builds two SlotPanel rows whose layout depends on hud.column. Buttons tagged 1001 live
 * in answerRow and buttons tagged 1000 in letterRow. onWidgetClick moves letters between the rows
 * through one PageTransition per letterRow slot. Tapping letterRow's title slot checks the spelled
 * word, and a correct answer starts a countdown in onKey that ends the round through advanceState.
 * level and hud must be set, via loadResult and isSelectable, before the panel is built.
 */
package mobi.galsatra.logogame;

import java.util.ArrayList;

import mobi.galsatra.board.GridScene;
import mobi.galsatra.board.LevelScreen;
import mobi.galsatra.hud.quiz.SimpleBar;
import mobi.galsatra.hud.quiz.TimerWidget;
import mobi.galsatra.level.Mark;
import mobi.galsatra.level.MarkProgress;
import mobi.galsatra.levelicon.LevelBadge;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.levelicon.NameLogoIcon;
import mobi.galsatra.logoview.LogoActor;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.PageTransition;
import mobi.teldebex.gamelib.GUI.SlotPanel;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.audio.SoundManager;

public class WordGameScreen extends GameState {
    public Mark level;
    LevelScreen solver;
    public NameLogoIcon result;
    /**
     * One dp in pixels, computed once; half of it is subtracted from each row's origin y.
     */
    private static final float scale = GameUtils.dpToPx(1.0f);
    public boolean isSolved;
    private SlotPanel answerRow;
    private SlotPanel letterRow;
    private PageTransition[] tiles;
    private int delay = 0;
    private final float leftMargin;
    private final float bottomY;
    private final float rightX;

    @Override
    Widget createRootWidget() {
        return createPanel();
    }

    public WordGameScreen(LogoGameScreen2 game) {
        super(game);
        stats = new MarkProgress();
        PageTransition.configure(1, true, 200);
        SlotPanel.configure("Gui/btnsIcons", 7, 16777215, 16777120, 13421697, -3092225, -5789748, -16777216, -6250336, -12521408);
        float gap = SlotPanel.computeSpacing(0);
        float barWidth = SlotPanel.computeSpacing(1);
        leftMargin = barWidth + (scale + gap);
        bottomY = game.bottom;
        // Works out to bottom minus barWidth minus scale, so letterRow's origin sits above
        // answerRow's, which is placed at bottomY.
        rightX = gap + (game.bottom - leftMargin);
        screen = new GridScene(game, this, (MarkProgress) stats);

        setupTitle();
    }

    @Override
    void onPause() {
        stats.resetRecords();
        screen.refresh();
    }

    @Override
    void onResume() {
        stateId = -1;
        // Clearing level and hud means a new icon must be selected and loaded before the next
        // onEnter.
        level = null;
        hud = null;
        host.setNextState(20);
    }

    @Override
    public boolean isSelectable(LevelIcon icon) {
        hud = (LevelBadge) icon;
        return !hud.locked;
    }

    @Override
    void onTimeout(int timerID) {
        onKey(timerID);
        boolean ready = true;
        // Null rows count as ready, so the first call after onEnter always builds both rows; an
        // answerRow in mode 2 does not hold back the rebuild.
        if (answerRow != null && answerRow.mode != 2) {
            ready &= answerRow.allStatesEqual(0, false);
        }
        if (letterRow != null) {
            ready &= letterRow.allStatesEqual(0, false);
        }

        if (ready) {
            int idx = level.index;
            String name = Mark.allMarks[idx].name.toUpperCase();
            // Column 0 lays the name out with 4 label slots; column 1 uses a keyboard row created
            // once and then reused; column 2 uses 6 label slots.
            switch (hud.column) {
                case 0:
                    if (answerRow == null) {
                        answerRow = SlotPanel.createLabel(host, name, 4, DrawableResIds.btn3, 1, null).tintAll(1001).setOrigin(LogoGameScreen2.halfWidth, bottomY - scale / 2);
                    } else {
                        answerRow.layoutLabel(name, 4);
                    }

                    if (letterRow == null) {
                        letterRow = SlotPanel.createButton(host, name, true, DrawableResIds.btn3, 1, null).tintAll(1000).setOrigin(LogoGameScreen2.halfWidth, rightX - scale / 2);
                    } else {
                        letterRow.layoutButton(name, true);
                    }
                    break;
                case 1:
                    if (answerRow == null) {
                        answerRow = SlotPanel.createKeyboard(host, false, DrawableResIds.btn3, 1, null).tintAll(1001).setOrigin(LogoGameScreen2.halfWidth, bottomY - scale / 2);
                    }

                    if (letterRow == null) {
                        letterRow = SlotPanel.createButton(host, name, false, DrawableResIds.btn3, 1, null).tintAll(1000).setOrigin(LogoGameScreen2.halfWidth, rightX - scale / 2);
                    } else {
                        letterRow.layoutButton(name, false);
                    }
                    break;
                case 2:
                    if (answerRow == null) {
                        answerRow = SlotPanel.createLabel(host, name, 6, DrawableResIds.btn3, 1, null).tintAll(1001).setOrigin(LogoGameScreen2.halfWidth, bottomY - scale / 2);
                    } else {
                        answerRow.layoutLabel(name, 6);
                    }
                    // letterRow is laid out from the six-character string "AAAAAA" instead of from
                    // the name.
                    StringBuilder temp = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        temp.append("A");
                    }

                    if (letterRow == null) {
                        letterRow = SlotPanel.createButton(host, temp.toString(), true, DrawableResIds.btn3, 1, null).tintAll(1000).setOrigin(LogoGameScreen2.halfWidth, rightX - scale / 2);
                    } else {
                        letterRow.layoutButton(temp.toString(), true);
                    }
                    break;
            }

            // init slots
            answerRow.show(false);
            letterRow.show(true);

            // Slot 0 is the title slot that submits the answer in onWidgetClick; it gets no
            // PageTransition, so tiles[0] stays null.
            letterRow.getSlot(0).setEnabled(true);

            // Sized by capacity rather than slot count, so entries beyond getSlotCount also stay
            // null; onKey and onFinish skip null entries.
            tiles = new PageTransition[letterRow.getCapacity()];
            for (int t = 1; t < letterRow.getSlotCount(); t++) {
                tiles[t] = new PageTransition(letterRow, answerRow, letterRow.getSlot(t));
            }
        } else if (answerRow.allStatesEqual(50, false) && letterRow.allStatesEqual(50, false)) {
            if (dialog.getState() == 50) {
                host.setNextState(351);
            }
        }
    }

    @Override
    void onKey(int t) {
        if (board != null) {
            if (dialog.getState() == 50) {
                host.timestamp += t;
                board.tick(t, host.timestamp);
            }

            board.update(t);
        }

        dialog.update(t);

        if (answerRow != null) {
            answerRow.setStyleAll(t);
        }

        if (letterRow != null) {
            letterRow.setStyleAll(t);
        }

        if (tiles != null) {
            for (PageTransition tile : tiles) {
                if (tile != null) {
                    tile.update(t);
                }
            }
        }

        // Countdown set to 1000 by a correct answer; it pauses while the panel is in state 51.
        // With t = 16 per call it reaches zero on the 63rd call and then calls finishLevel.
        if (stateId == 1 && dialog.getState() != 51 && delay > 0) {
            delay -= t;
            if (delay <= 0) {
                delay = 0;
                finishLevel();
            }
        }
    }

    @Override
    void onFinish() {
        dialog.move(0, progress);

        if (board != null) {
            board.move(0, 0);
        }

        if (answerRow != null) {
            answerRow.resetPositions();

            if (letterRow != null) {
                letterRow.resetPositions();
            }
        }

        if (tiles != null) {
            for (PageTransition tile : tiles) {
                if (tile != null) {
                    tile.draw();
                }
            }
        }
    }

    @Override
    protected void advanceState(int delta) {
        // Both rows are hidden together with the panel before the base class changes state, so
        // both must exist when this runs.
        dialog.dismiss();
        letterRow.hide(true);
        answerRow.hide(true);
        super.advanceState(delta);
    }

    @Override
    void onRestart(int t) {
        onKey(t);
        // The single & evaluates dialog.isIdle() on every call; the host goes to state 30 only
        // when both rows are back at state 0 and the panel is idle.
        if ((answerRow.allStatesEqual(0, true) && letterRow.allStatesEqual(0, true)) & dialog.isIdle()) {
            switchAnimation(true);
            host.setNextState(30);
            board = null;
        }
    }

    public void startSolver() {
        solver = new LevelScreen(host, this, (MarkProgress) stats);
        solver.init();
    }

    @Override
    public void onEnter() {
        board = SimpleBar.create("Gui/names/hud", host.right, 0.4f);
        host.pendingTicks = 0;
        host.timestamp = 0;
        board.present();
        board.finish();
        board.setProgress(0);
        ((TimerWidget) board).setSpeed(3 - host.pendingTicks);
        board.reset();
        // Clearing both rows forces the next onTimeout to rebuild them for the current level.
        answerRow = letterRow = null;
        progress = 0;
        // Panel height is the screen bottom minus both SlotPanel spacings, leaving room for the
        // two rows; progress is 0 here, so the subtraction changes nothing.
        timer = host.bottom - SlotPanel.computeSpacing(1) - SlotPanel.computeSpacing(0);
        timer -= progress;
        dialog = createPanel();
        stateId = -1;
        host.setNextState(50);
    }

    LogoActor createPanel() {
        LogoActor pane = new LogoActor(host, host.right, timer);
        pane.loadLabel("Gui/frame", 0.0f, 65.0f);
        stateId = -1;
        // hud.column chooses the panel variant, so both level and hud must be non-null here.
        pane.setLogo(level.index, hud.column);
        pane.present();
        return pane;
    }

    private void finishLevel() {
        advanceState(1);
    }

    private boolean isAnswerCorrect() {
        boolean solved = false;
        // Column 1 is checked on every submit; columns 0 and 2 are checked only once letterRow has
        // no empty slot.
        if (hud.column == 1 || letterRow.findEmptySlot() == -1) {
            StringBuilder sb = new StringBuilder();
            int len = letterRow.getSlotCount();
            // Starts at 1 to skip the title slot; each filled slot holds a Button2 whose user data
            // is its letter string.
            for (int i = 1; i < len; i++) {
                Button2 btn = (Button2) letterRow.getSlot(i).getUserData();
                if (btn != null) {
                    sb.append((String) btn.getUserData());
                }
            }
            String answer = sb.toString().toUpperCase();
            int idx = level.index;
            String name = Mark.allMarks[idx].name;
            // Spaces and hyphens are stripped from both sides before comparing, e.g. name
            // "Red-Fox" and answer "RED FOX" both become "REDFOX" and match ignoring case.
            name = name.replaceAll("[ \\-]+", "").trim();
            switch (hud.column) {
                case 0:
                case 1:
                    answer = answer.replaceAll("[ \\-]+", "").trim();
                    solved = answer.equalsIgnoreCase(name);
                    break;
                case 2:
                    // solved once every offered letter has been used
                    name = answerRow.answer.toUpperCase();
                    ArrayList<Character> chars = new ArrayList<>();
                    for (int i = 0; i < name.length(); i++) {
                        chars.add(name.charAt(i));
                    }
                    for (int i = 0; i < answer.length(); i++) {
                        chars.remove((Character) answer.charAt(i));
                    }

                    if (!chars.isEmpty()) {
                        Window dlg = new Window(6)
                                .addText("", 8f, -57312)
                                .setPrimaryText(ResourceStrings.okLabel);
                        host.uiManager.addWindow(dlg);
                    } else {
                        solved = true;
                    }
                    break;
            }
        }
        return solved;
    }

    @Override
    boolean onTouchAt(int id, float x, float y) {
        return answerRow.handleTouch(id, x, y) || letterRow.handleTouch(id, x, y);
    }

    @Override
    public void onWidgetClick(Widget w, int command) {
        if (w instanceof Button2) {
            Button2 b = (Button2) w;
            int value;
            switch (b.getCallbackId()) {
                case 1000:
                    // Tag 1000 comes from letterRow: the title slot submits the answer, and any
                    // other slot sends its letter back through that slot's PageTransition.
                    if (letterRow.isTitleSlot(b)) {
                        if (isAnswerCorrect()) {
                            SoundManager.play(0);
                            ((LogoActor) dialog).startReveal();
                            // stateId 1 is what lets onKey run this countdown toward finishLevel.
                            delay = 1000;
                            stateId = 1;
                        } else {
                            SoundManager.play(2);
                        }
                    } else {
                        value = letterRow.indexOf(b);
                        if (tiles[value].advance()) {
                            SoundManager.play(5);
                        }
                    }
                    break;
                case 1001:
                    // Tag 1001 comes from answerRow: the letter goes to the first empty letterRow
                    // slot, and nothing happens when the row is full (-1).
                    value = letterRow.findEmptySlot();
                    if (value != -1) {
                        if (tiles[value].begin(b)) {
                            SoundManager.play(4);
                        } else {
                            SoundManager.play(2);
                        }
                    }
                    break;
            }
        }
    }

    public void loadResult(LevelIcon icon) {
        result = (NameLogoIcon) icon;
        SoundManager.play(0);
        level = result.getLevelData();
        // Resetting stateId stops the onKey countdown from firing for the new level before a
        // correct answer.
        stateId = -1;
        switchAnimation(false);
    }
}
