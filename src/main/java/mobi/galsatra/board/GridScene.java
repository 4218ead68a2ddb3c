/*
 * Shows a scrolling grid of 36 level badges, 3 columns by 12 rows, with a tinted lane sprite
 * behind each column. init builds the badges from level progress and places them in the scroll
 * panel. enter picks a scroll row, starts a fade and staggers the badge animations, and select
 * advances the fade and panel each frame. finish reverses the stagger and switches the game state.
 * Child order in the panel is row * 3 + column, and enter and finish rely on that index when they
 * test visibility.
 */
package mobi.galsatra.board;

import android.graphics.RectF;

import mobi.galsatra.hud.ScrollPanel;
import mobi.galsatra.level.LevelState;
import mobi.galsatra.level.MarkProgress;
import mobi.galsatra.levelicon.LevelBadge;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.logogame.GameState;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.logogame.WordGameScreen;
import mobi.galsatra.strings.Metrics;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;

public class GridScene extends BoardScene {
    /**
     * RGB values for the three lanes. tintLanes adds alpha in the top byte, and the fourth entry
     * is not read by the loops here.
     */
    static final int[] cellColors = new int[]{4255744, 11908385, 5111808, 15480};
    private BaseSprite[] rowLabels;

    public GridScene(LogoGameScreen2 game, WordGameScreen screen, MarkProgress levelData) {
        super(game, screen, levelData);
    }

    public void init() {
        // cellSize holds the grid's top Y, which is the screen top plus the title margin.
        int cellSize = (int)(LogoGameScreen2.top + GameUtils.dpToPx(GameState.titleMargin));
        RectF gridRect = new RectF(LogoGameScreen2.left, (float)cellSize, (float)LogoGameScreen2.right, LogoGameScreen2.bottom);
        this.hitGrid = new ScrollPanel(gridRect);
        // rows holds the badge width, a third of the play width minus one scaled unit.
        float rows = (LogoGameScreen2.right - LogoGameScreen2.left) / 3 - GameUtils.scaledSize(1.0F);
        // The first index is the column (0..2) and the second is the row (0..11).
        this.cells = new LevelBadge[3][12];

        int y;
        int x;
        for(y = 0; y < 3; ++y) {
            for(x = 0; x < 12; ++x) {
                this.cells[y][x] = LevelBadge.create(this.game, rows);
                LevelState ls = this.levelData.getLevel(y, x);
                this.cells[y][x].setupIcon(y, x, 0.05F, (String)null, 0, 0);
                this.cells[y][x].update(ls.unlocked, ls.stars, ls.timeCharge);
                ((LevelBadge)this.cells[y][x]).setShowTween((MarkProgress)this.levelData);
            }
        }

        this.cellWidth = this.cells[0][0].width;
        this.cellHeight = this.cells[0][0].height;
        // The width left after three badges is split into two gaps. With a width of 600 and badges
        // 190 wide, the gap is 15.
        this.cellGap = ((float)LogoGameScreen2.right - LogoGameScreen2.left - 3.0F * this.cellWidth) / 2.0F;
        // y is reused as half a badge height, the top margin of the first row.
        y = (int)this.cellHeight / 2;

        for(x = 0; x < 12; ++x) {
            float py = ((float)y + (this.cellHeight + this.cellGap) * (float)x);

            for(int col = 0; col < 3; ++col) {
                float px = (this.cellWidth + this.cellGap) * (float)col;
                // Children are added row by row, so cells[col][row] becomes child row * 3 + col.
                this.hitGrid.addChild(this.cells[col][x], px, py, (Float)null, py - this.cellGap / 2.0F);
            }
        }

        // The content height is 12 rows of badge plus gap, with a half-badge margin above and
        // below.
        int totalHeight = (int)((this.cellHeight + this.cellGap) * 12.0F + (float)(y * 2));
        this.hitGrid.setContentSize(LogoGameScreen2.right, totalHeight, this.cellWidth, this.cellHeight);
        this.rowLabels = new BaseSprite[3];

        for(int i = 0; i < 3; ++i) {
            this.rowLabels[i] = BaseSprite.create(0.5F, 0.0F);
        }

        this.game.background.setEdges(cellSize, LogoGameScreen2.bottom, (int)rows / 2);
    }

    public void refresh() {
        for(int row = 0; row < 3; ++row) {
            for(int col = 0; col < 12; ++col) {
                LevelState state = this.levelData.getLevel(row, col);
                this.cells[row][col].update(state.unlocked, state.stars, state.timeCharge);
                ((LevelBadge)this.cells[row][col]).setShowTween((MarkProgress)this.levelData);
            }
        }

    }

    /**
     * Tints only the first column's strip at alpha 0. The fade is not yet running at that point.
     */
    public void enter() {
        this.tintLanes(new RectF(0.0F, 0.0F, this.cellWidth + this.cellGap, LogoGameScreen2.bottom + Metrics.getExtraHeight()), 0);
        int scrollRow;
        int i;
        int col;
        boolean visible;
        int lastUnlockedRow;
        if (this.screen.hud != null) {
            for(i = 0; i < 3; ++i) {
                for(col = 0; col < 12; ++col) {
                    ((LevelBadge)this.cells[i][col]).setShowTween((MarkProgress)this.levelData);
                }
            }

            // When a HUD exists, its remembered row is reused.
            scrollRow = this.screen.hud.row;
        } else {
            // Otherwise the scroll row is the highest row index that holds any unlocked badge in
            // any column, or 0 if none is unlocked.
            lastUnlockedRow = 0;

            for(i = 0; i < 3; ++i) {
                for(col = 0; col < 12; ++col) {
                    LevelState state = this.levelData.getLevel(i, col);
                    if (state.unlocked) {
                        lastUnlockedRow = col;
                    }
                }
            }

            scrollRow = lastUnlockedRow;
        }

        this.startFade(true);
        this.hitGrid.scrollTo(0, scrollRow);
        // i tracks the first visible row and stays -1 until a visible row is found.
        i = -1;

        for(col = 0; col < 12; ++col) {
            visible = this.hitGrid.isChildVisible(col * 3 + 0);
            if (visible && i == -1) {
                i = col;
            }

            for(int visibleColCount = 0; visibleColCount < 3; ++visibleColCount) {
                if (visible) {
                    // Visible badges are delayed by 50 per row after the first visible row plus 50
                    // per column. With the first visible row 4, row 6 in column 2 waits 200.
                    // Hidden badges start at once.
                    this.cells[visibleColCount][col].animateOut((col - i + visibleColCount) * 50);
                } else {
                    this.cells[visibleColCount][col].animateOut(0);
                }
            }
        }

    }

    /**
     * Completion is only checked when forceComplete is set, and then it needs every badge to be
     * idle.
     */
    public boolean select(int dt, boolean forceComplete) {
        int fadeAlpha = this.tickFade(dt);
        if (fadeAlpha != -1) {
            this.tintLanes((RectF)null, fadeAlpha);
        }

        this.hitGrid.update(dt);
        return forceComplete ? this.isComplete(false) : false;
    }

    private void tintLanes(RectF region, int fadeAlpha) {
        for(int i = 0; i < 3; ++i) {
            // The fade alpha is shifted into the top byte, so alpha 255 plus a lane colour gives
            // an opaque tint.
            this.rowLabels[i].setVertexColor(region, cellColors[i] + (fadeAlpha << 24));
        }

    }

    /**
     * Lane sprites are centred on each column and drawn before the grid, and the background then
     * follows the grid's scrolled bounds.
     */
    public void layout() {
        for(int i = 0; i < 3; ++i) {
            float colStartX = (this.cellWidth + this.cellGap) * (float)i;
            float centerX = colStartX + this.cellWidth / 2.0F;
            this.rowLabels[i].draw(centerX, 0.0F);
        }

        this.hitGrid.draw();
        RectF bounds = this.hitGrid.getBounds();
        this.game.background.setOffset(bounds.top, bounds.bottom);
        this.screen.drawTitle();
    }

    /**
     * The argument is passed to select as the time step. Only once every badge is idle does this
     * resume a pending restart or request state 30.
     */
    public void onTap(int reason) {
        if (this.select(reason, true)) {
            if (this.game.pendingRestart) {
                this.game.resumeGame();
            } else {
                this.game.setNextState(30);
            }
        }

    }

    /**
     * Uses the same stagger as enter, with the same delays, but runs the reverse animation.
     */
    public void finish() {
        int i = -1;
        int visibleColCount = 0;

        int col;
        for(col = 0; col < 12; ++col) {
            boolean hbf = this.hitGrid.isChildVisible(col * 3 + 0);
            if (hbf && i == -1) {
                i = col;
            }

            for(visibleColCount = 0; visibleColCount < 3; ++visibleColCount) {
                if (hbf) {
                    this.cells[visibleColCount][col].animateIn((col - i + visibleColCount) * 50);
                } else {
                    this.cells[visibleColCount][col].animateIn(0);
                }
            }
        }

        this.startFade(false);
        this.game.background.fadeOut();
        this.game.setNextState(22);
        ((WordGameScreen)this.screen).level = null;
    }

    /**
     * Forward requires every badge to be shown, and backward requires every badge to be idle. It
     * returns false at the first badge that fails.
     */
    public boolean isComplete(boolean forward) {
        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 12; ++j) {
                if (forward) {
                    if (!this.cells[i][j].isShown()) {
                        return false;
                    }
                } else if (!this.cells[i][j].isIdle()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Only a LevelBadge sender is accepted, only after every badge is shown, and only if the
     * screen allows that level.
     */
    public void onDrop(Widget sender, int position) {
        if (sender instanceof LevelBadge && this.isComplete(true)) {
            LevelIcon cell = (LevelIcon)sender;
            if (this.screen.isSelectable(cell)) {
                this.finish();
            }
        }

    }
}
