/*
 * Runs one puzzle round: selecting an unlocked icon sets the level, and onEnter builds a timer
 * HUD, a logo puzzle panel and a continue button. The host's state numbers then route each frame
 * through onKey, onTimeout, onFinish and onRestart. The panel calls back into startPuzzle and
 * advanceStep. The round ends through advanceState either on the third step or when the continue
 * button is pressed. host.pendingTicks and host.timestamp are shared with the host and reset on
 * each entry.
 */
package mobi.galsatra.logogame;

import java.util.ArrayList;

import mobi.galsatra.hud.quiz.DualBar;
import mobi.galsatra.hud.quiz.TimerWidget;
import mobi.galsatra.level.Mark;
import mobi.galsatra.level.StarProgress;
import mobi.galsatra.board.TileBoard;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.levelicon.PuzzleLevelIcon;
import mobi.galsatra.logoview.LogoPuzzle;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.audio.SoundManager;

public class PuzzleGameScreen extends GameState {
    /**
     * Set by isSelectable and cleared by onResume; createRootWidget reads its index, so an icon
     * must be selected before onEnter.
     */
    public Mark level;
    public Button2 button;

    public PuzzleGameScreen(LogoGameScreen2 host) {
        super(host);
        stats = new StarProgress();
        screen = new TileBoard(host, this, (StarProgress) stats);
        setupTitle();
    }

    @Override
    void onPause() {
        stats.resetRecords();
        screen.refresh();
    }

    @Override
    void onResume() {
        level = null;
        host.setNextState(20);
    }

    @Override
    public boolean isSelectable(LevelIcon icon) {
        boolean select = false;
        hud = (PuzzleLevelIcon) icon;
        if (!hud.locked) {
            level = Mark.markAt(hud.column, hud.row);
            switchAnimation(false);
            select = true;
        }
        return select;
    }

    @Override
    void onTimeout(int t) {
        onKey(t);
        // The host moves on to state 251 only once the panel reports state 50.
        if (dialog.getState() == 50) {
            host.setNextState(251);
        }
    }

    @Override
    void onFinish() {
        if (board != null) {
            board.move(0, 0);
        }
        dialog.move(0, progress);
        button.move(0, 0);
    }

    @Override
    void onKey(int t) {
        if (board != null) {
            // The round clock advances only while the panel is in state 50, so host.timestamp
            // counts play time rather than intro or exit animation.
            if (dialog.getState() == 50) {
                host.timestamp += t;
                board.tick(t, host.timestamp);
            }
            board.update(t);
        }

        button.update(t);
        dialog.update(t);
    }

    @Override
    public void advanceState(int delta) {
        dialog.dismiss();
        button.dismiss();
        super.advanceState(delta);
    }

    @Override
    void onRestart(int t) {
        onKey(t);
        // The HUD is dropped only after both panel and button have finished their exit, since
        // onKey keeps updating them until then.
        if (dialog.isIdle() && button.isIdle()) {
            switchAnimation(true);
            host.setNextState(20);
            board = null;
        }
    }

    @Override
    public void onEnter() {
        board = DualBar.create("Gui/puzzle/hud", host.right, 0.4f);
        host.pendingTicks = 0;
        host.timestamp = 0;
        board.present();
        board.finish();
        ((TimerWidget) board).setSpeed(3 - host.pendingTicks);
        board.reset();
        dialog = createRootWidget();
        timer = dialog.height;

        float w = host.right * 0.7f;
        float h = GameUtils.scaledSize(6.0f);
        button = Button2.createFilled(host, w, h, .5f).setColor(DrawableResIds.btn3).setLabelScaled(ResourceStrings.continueButton, 1, -1.0f, 1, -16744448, -8388608);
        button.setCallbackId(400);
        // Splits the leftover height into three equal gaps below the HUD, panel and button; e.g.
        // bottom 1000, h 60, HUD 100, panel 600 gives gapY 80, progress 180 and the button at y
        // 860.
        float gapY = (host.bottom - h - board.height - timer) / 3.0f;
        progress = board.height + gapY;
        float pos = host.bottom - h - gapY;
        button.setPosition(host.halfWidth - w / 2, pos);
        stateId = -1;
        host.setNextState(50);
    }

    @Override
    Widget createRootWidget() {
        LogoPuzzle panel = new LogoPuzzle(host, host, this, host.right, host.right);
        panel.loadLabel("Gui/frame", 0.0f, 65.0f);
        ArrayList<Integer> pool = new ArrayList<>(4);
        int[] ap = {16744576, 8454143, 16744703, 8454016, 16777088, 8421631};
        for (int i : ap) {
            // Each value is below 16777216, so subtracting it sets the top byte to all ones,
            // giving opaque ARGB colours.
            pool.add(i - 16777216);
        }
        // pick four distinct colours at random
        int[] assets = new int[4];
        for (int i = 0; i < 4; i++) {
            // Removing the picked entry keeps the four picks distinct; with six entries the draws
            // come from 6, 5, 4 and 3 choices.
            int k = GLView.random.nextInt(pool.size());
            assets[i] = pool.get(k);
            pool.remove(k);
        }
        panel.setLogo(level.index, 5, assets);
        panel.present();
        return panel;
    }

    public void startPuzzle() {
        SoundManager.play(1);
        stateId = 1;
        button.present();
    }

    public void advanceStep() {
        host.pendingTicks++;
        ((TimerWidget) board).setSpeed(3 - host.pendingTicks);
        // The third step ends the round with advanceState(2) instead of playing the usual step
        // sound.
        if (host.pendingTicks == 3) {
            SoundManager.play(3);
            advanceState(2);
        } else {
            SoundManager.play(2);
        }
    }

    @Override
    boolean onTouchAt(int id, float x, float y) {
        // The panel is drawn at offset progress, so it gets touches relative to its own top; the
        // button is tried only if the panel does not consume the touch.
        return dialog.onTouch(id, x, y - progress) || button.onTouch(id, x, y);
    }

    @Override
    public void onWidgetClick(Widget w, int command) {
        if (w instanceof Button2) {
            switch (command) {
                case 400:
                    SoundManager.play(4);
                    advanceState(1);
                    break;
            }
        }
    }
}
