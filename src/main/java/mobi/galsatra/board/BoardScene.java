/*
 * Abstract base for a board screen that owns a scrollable touch panel and a 2-D array of level
 * icons, and leaves setup, layout, input and completion checks to subclasses. Touches go to the
 * panel first and fall back to hitCell, which declines them here. One fade tween is shared:
 * startFade creates it, and tickFade advances it on each frame until it finishes.
 */
package mobi.galsatra.board;

import mobi.galsatra.hud.ScrollPanel;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.level.ProgressBase;
import mobi.galsatra.logogame.GameState;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public abstract class BoardScene {
    public ScrollPanel hitGrid;
    public LevelIcon[][] cells;
    float cellWidth;
    float cellHeight;
    float cellGap;
    final LogoGameScreen2 game;
    final GameState screen;
    final ProgressBase levelData;
    private Tween fade;

    public BoardScene(LogoGameScreen2 game, GameState screen, ProgressBase levelData) {
        this.game = game;
        this.screen = screen;
        this.levelData = levelData;
    }

    public abstract void init();

    public abstract void onTap(int dt);

    public abstract void onDrop(Widget sender, int position);

    public abstract boolean select(int dt, boolean forceComplete);

    public abstract boolean isComplete(boolean forward);

    public abstract void refresh();

    public abstract void enter();

    public abstract void layout();

    public abstract void finish();

    /**
     * hitGrid must already be assigned, as GridScene does in init. hitCell only sees a touch that
     * the panel did not consume.
     */
    public boolean hit(int action, float x, float y) {
        return this.hitGrid.dispatchTouch(action, x, y) ? true : this.hitCell(action, x, y);
    }

    boolean hitCell(int action, float x, float y) {
        return false;
    }

    /**
     * A fade-in runs alpha from 0 to 255 and a fade-out from 255 to 0, over 400 time units.
     * Calling this again replaces any fade that is still running.
     */
    void startFade(boolean in) {
        int x0 = in ? 0 : 255;
        int x1 = in ? 255 : 0;
        this.fade = new EasedTween((float)x0, (float)x1, 400, 0);
    }

    /**
     * Returns the current alpha, or -1 when no fade is active so callers can skip tinting. The
     * frame that finishes the fade still returns the value from advance before the tween is
     * dropped.
     */
    int tickFade(int dt) {
        int resultAlpha;
        if (this.fade != null) {
            resultAlpha = (int)this.fade.advance(dt);
            if (this.fade.isFinished()) {
                this.fade = null;
            }
        } else {
            resultAlpha = -1;
        }

        return resultAlpha;
    }
}
