/*
 * Holds one board cell: a background frame tinted with four corner colours, an optional overlay
 * whose alpha pulses on a schedule, and the tweens that swing the tile to a new cell. advance runs
 * the fade on every call and alternates a 5000 ms wait with a move set up by startMove. The board
 * must call startMove before the first wait ends.
 */
package mobi.galsatra.hud.effects;

import android.graphics.RectF;

import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

final class Tile {
    final PuzzleBoard board;

    private final int[] colors;

    private final BaseSprite sprite;

    private Tween fadeAnim;
    private int[] colorBuf;
    private int alpha;
    private final BaseSprite overlay;

    private Tween moveX;
    private Tween moveY;
    private Tween moveRot;
    private int phase;

    private float x;
    private float y;
    private float rot;

    private int timer;

    public Tile(PuzzleBoard board, RectF rect, int[] colors, int col, int row, int sprite, int fadeDelay) {
        this.board = board;

        this.colors = new int[4];
        // Adds 0x20 to the alpha byte of each corner colour; updateFade adds the fade value on top
        // for the overlay.
        this.colors[0] = 0x20000000 + colors[0];
        this.colors[1] = 0x20000000 + colors[1];
        this.colors[2] = 0x20000000 + colors[2];
        this.colors[3] = 0x20000000 + colors[3];

        this.sprite = BaseSprite.createDefault().setTexture(board.textureId, 0);
        this.sprite.setScale(board.tileSize / this.sprite.getWidth());
        this.sprite.setRectColors(rect, this.colors, 1.0F);

        if (sprite != -1) {
            // The fade holds 0 for fadeDelay, rises to 176 over 500 ms, falls over 1000 ms and
            // then holds 0. The four lengths add up to maxTime + 11500 ms for every tile.
            this.fadeAnim = new SequenceTween(
                    new float[]{0, 0, 176.0F, 0, 0},
                    new int[]{fadeDelay, 500, 1000, board.maxTime - fadeDelay + 10000},
                    true);

            this.colorBuf = new int[4];
            // Starting from the tween's value lets updateFade push colours only when the integer
            // alpha changes.
            this.alpha = (int) this.fadeAnim.advance(0);

            this.overlay = BaseSprite.createDefault().setTexture(board.textureId, sprite);
            // Scaled so the larger side spans 80% of a tile.
            this.overlay.setScale(0.8f * board.tileSize / Math.max(this.overlay.getWidth(), this.overlay.getHeight()));
            this.overlay.setRectColors(rect, this.colors, 1.0F);
        } else {
            this.overlay = null;
        }

        this.x = col * board.tileSize;
        this.y = row * board.tileSize;
        this.rot = 0;
        this.timer = 5000;
        this.phase = 0;
    }

    public void updateFade(int dt) {
        // fadeAnim, colorBuf and overlay are set together, so this check also covers the overlay.
        if (this.fadeAnim != null) {
            int newAlp = (int) this.fadeAnim.advance(dt);
            if (this.alpha != newAlp) {
                this.alpha = newAlp;
                int alphaBits = this.alpha << 24;
                this.colorBuf[0] = this.colors[0] + alphaBits;
                this.colorBuf[1] = this.colors[1] + alphaBits;
                this.colorBuf[2] = this.colors[2] + alphaBits;
                this.colorBuf[3] = this.colors[3] + alphaBits;
                this.overlay.setColors(this.colorBuf);
            }
        }
    }

    public void startMove(int targetX, int targetY, int clockwise) {
        // The offset is taken from the board centre. The swing point sits at 10% of that distance,
        // turned 45° from the outward direction to the side given by clockwise.
        float posX = x - board.width / 2;
        float posY = y + board.offsetY - board.height / 2;
        double ang = Math.atan2(posY, posX);
        double radius = 0.1 * Math.hypot(posX, posY);
        float maxX = (float) (radius * Math.cos(clockwise * Math.PI / 4 + ang));
        float maxY = (float) (radius * Math.sin(clockwise * Math.PI / 4 + ang));
        float maxRot = (float) GameUtils.angleDiff(Math.toDegrees(ang + clockwise * Math.PI / 4), 0.0);
        // Each tween holds for 1000 ms, reaches the swing point over 1000 ms, then reaches the
        // target cell over 4000 ms, and rotation returns to 0. E.g. posX 100, posY 0 and clockwise
        // 1 swing about 7.07 on both axes.
        this.moveX = new SequenceTween(new float[]{x, x, x + maxX, board.tileSize * targetX}, new int[]{1000, 1000, 4000}, false);
        this.moveY = new SequenceTween(new float[]{y, y, y + maxY, board.tileSize * targetY}, new int[]{1000, 1000, 4000}, false);
        this.moveRot = new SequenceTween(new float[]{0, 0, maxRot, 0}, new int[]{1000, 1000, 4000}, false);
    }

    public void drawAt(float hW, float hH) {
        this.sprite.drawRotated(x + hW, y + hH, this.rot);
        if (this.overlay != null) {
            this.overlay.drawRotated(x + hW, y + hH, this.rot);
        }
    }

    public boolean advance(int dt) {
        this.updateFade(dt);
        switch (this.phase) {
            case 0:
                timer -= dt;
                if (timer <= 0) {
                    this.phase = 1;
                }
                return false;
            case 1:
                this.x = this.moveX.advance(dt);
                this.y = this.moveY.advance(dt);
                this.rot = this.moveRot.advance(dt);
                if (this.moveX.isFinished() && this.moveY.isFinished() && this.moveRot.isFinished()) {
                    // True is returned only on the call that ends the move, after which the tile
                    // waits 5000 ms again.
                    timer = 5000;
                    this.phase = 0;
                    return true;
                }
                return false;
        }
        return false;
    }
}
