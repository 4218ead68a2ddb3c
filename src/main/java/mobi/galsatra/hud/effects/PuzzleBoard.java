/*
 * Fills a w by h area with a grid of coloured tiles, some carrying a frame from the puzzle atlas.
 * It keeps swinging them to new cells and back. The constructor assigns overlay frames and hue
 * gradients, then schedules the first scramble. update advances every tile; once all of them
 * report a finished move on the same call, it starts the next shuffle. Tiles read width, height,
 * tileSize, offsetY, textureId and maxTime from this board.
 */
package mobi.galsatra.hud.effects;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public class PuzzleBoard implements Scene {
    final int width;
    final int height;
    final int textureId;
    private final int lastFrame;
    final float tileSize;
    private final int columns;
    private final int rows;
    final int maxTime;

    private final Tile[][] tiles;

    final float offsetY;

    public PuzzleBoard(int w, int h, int gridSize) {
        this.width = w;
        this.height = h;
        this.textureId = TextureAtlasManager.loadJpegAtlas("Gui/puzzle/mm_trinckets");
        this.lastFrame = TextureAtlasManager.getAtlas(this.textureId).getRectCount() - 1;
        this.tileSize = (float) this.width / gridSize;
        this.columns = gridSize;
        // Rows round up so the grid covers the whole height; e.g. width 960, gridSize 4 and height
        // 1000 give tileSize 240 and 5 rows.
        this.rows = GameUtils.ceilDiv(this.height, (int) this.tileSize);

        // Заготовки на спрайты для плиток.
        final List<Integer> sprites = new ArrayList<>(this.rows * this.columns);
        for (int i = 0; i < columns * rows; ++i) {
            // Frame 0 is every tile's background, so frames 1..lastFrame become overlays; tiles
            // beyond that get -1 and no overlay.
            if (i < this.lastFrame) {
                sprites.add(i + 1);
            } else {
                sprites.add(-1);
            }
        }
        this.maxTime = sprites.size() * 100;

        // Отрисованные параметры для плиток.
        int[] hues = {60, 0, 240, 120};
        final int[] colors = new int[4];

        this.tiles = new Tile[this.columns][this.rows];
        final RectF rect = new RectF(0, 0, this.tileSize, this.tileSize);
        for (int row = 0; row < this.rows; ++row) {
            float v = (float) row / this.rows;
            float v1 = v + 1f / this.rows;
            for (int col = 0; col < this.columns; ++col) {
                float u = (float) col / this.columns;
                float u1 = u + 1f / this.columns;

                // Each corner hue is a bilinear blend of the four hues over the board, taken at
                // the tile's corners (u, v) to (u1, v1). Tile (0, 0) gets 120 at its first corner
                // and the last tile gets 60 at its far corner.
                float byLeft = hues[3] * (1 - u1) * (1 - v1) + hues[2] * u1 * (1 - v1) + hues[1] * (1 - u1) * v1 + hues[0] * u1 * v1;
                float byRight = hues[3] * (1 - u ) * (1 - v1) + hues[2] * u  * (1 - v1) + hues[1] * (1 - u ) * v1 + hues[0] * u  * v1;
                float byDown = hues[3] * (1 - u1) * (1 - v ) + hues[2] * u1 * (1 - v ) + hues[1] * (1 - u1) * v   + hues[0] * u1 * v;
                float byUp = hues[3] * (1 - u ) * (1 - v ) + hues[2] * u  * (1 - v ) + hues[1] * (1 - u ) * v   + hues[0] * u  * v;

                colors[0] = GameUtils.hsvToRgb(byLeft, 100.0F, 100.0F);
                colors[1] = GameUtils.hsvToRgb(byRight, 100.0F, 100.0F);
                colors[2] = GameUtils.hsvToRgb(byDown, 100.0F, 100.0F);
                colors[3] = GameUtils.hsvToRgb(byUp, 100.0F, 100.0F);

                // Removing the drawn entry gives each overlay frame to one tile only. Tile copies
                // colors into its own array, so reusing the array here is fine.
                int cellId = GLView.random.nextInt(sprites.size());
                // fadeDelay is col + columns * row * 100, e.g. 801 ms for column 1, row 2 of a
                // 4-column grid.
                this.tiles[col][row] = new Tile(this, rect, colors, col, row, sprites.get(cellId), col + this.columns * row * 100);
                sprites.remove(cellId);
            }
        }

        // Centres the rows vertically; it is negative when the rounded-up rows overflow, e.g. -100
        // for 5 rows of 240 in 1000.
        this.offsetY = (this.height - this.tileSize * this.rows) / 2;

        this.shuffle(true);
    }

    @Override
    public void render(int x, int y) {
        // Tile x and y are multiples of tileSize, so adding half a tile gives each cell's centre.
        int offY = (int) (y + (this.offsetY + this.tileSize / 2));
        int offX = (int) (x + this.tileSize / 2);
        for (int row = 0; row < this.rows; ++row) {
            for (int col = 0; col < this.columns; ++col) {
                this.tiles[col][row].drawAt(offX, offY);
            }
        }
    }

    @Override
    public void update(int dt) {
        boolean allFinished = true;
        for (Tile[] tiles_ : this.tiles) {
            for (Tile tile : tiles_) {
                // &= calls advance on every tile even after a false result. All tiles share
                // timings and dt, so they finish on the same call.
                allFinished &= tile.advance(dt);
            }
        }
        if (allFinished) {
            // Переключаем плитки каждый раз, когда завершается анимация перемещения.
            shuffle(GLView.random.nextBoolean());
        }
    }

    private void shuffle(boolean randMode) {
        int rotateCw = GLView.random.nextBoolean() ? 1 : -1;
        int count = this.rows * this.columns;
        // true gives each tile a distinct random cell; false sends every tile back to its own
        // cell. All tiles share one direction.
        if (randMode) {
            List<Integer> layout = new ArrayList<>(count);
            for (int index = 0; index < count; ++index) {
                layout.add(index);
            }
            for (int row = 0; row < this.rows; ++row) {
                for (int col = 0; col < this.columns; ++col) {
                    int cellId = GLView.random.nextInt(layout.size());
                    int index = layout.get(cellId);
                    int x = index % this.columns;
                    int y = index / this.columns;
                    this.tiles[col][row].startMove(x, y, rotateCw);
                    layout.remove(cellId);
                }
            }
        } else {
            for (int row = 0; row < this.rows; ++row) {
                for (int col = 0; col < this.columns; ++col) {
                    this.tiles[col][row].startMove(col, row, rotateCw);
                }
            }
        }
    }

    @Override
    public void setState(int state) {
    }
}
