/*
 * Scrolls a fixed set of randomly chosen mark names as coloured text lines across the screen, each
 * with its own speed and a small vertical wobble. The constructor fills every slot through
 * spawnText. update advances each line's two tweens and respawns the line in place once its
 * horizontal tween finishes. render draws all lines with additive blending. Slot i of labels,
 * fades, moves and delays always describes the same line.
 */
package mobi.galsatra.hud.effects;

import mobi.galsatra.level.Mark;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public class FloatingTexts implements Scene {
    final float spacing = GameUtils.pxToDp(GameUtils.scaledSize(5.0F));

    private final int travel;
    private final int maxDelay;

    private final int count;
    private final TextLayout[] labels;
    private final Tween[] fades;
    private final Tween[] moves;
    private final float[] delays;

    public FloatingTexts(int w, int maxDelay, int count) {
        this.travel = w;
        this.maxDelay = maxDelay;

        this.count = count;

        this.labels = new TextLayout[count];
        this.fades = new Tween[count];
        this.moves = new Tween[count];
        this.delays = new float[count];

        for (int index = 0; index < count; ++index) {
            spawnText(index);
        }
    }

    private void spawnText(int index) {
        int markNo = GLView.random.nextInt(Mark.allMarks.length);
        final String text = Mark.allMarks[markNo].name;
        // index / (count - 1) is 0 for the first slot and 1 for the last, so posY runs from
        // spacing / 2 up to spacing.
        float posY = this.spacing * (index / (this.count - 1f)) / 2 + this.spacing / 2;
        this.labels[index] = new TextLayout(text, 1, Integer.MAX_VALUE, 1, posY);
        float width = this.labels[index].getLineWidth(0);

        float amount = index / (this.count - 1f);
        int v = 25 + (int) (75 * amount);
        int hue = GLView.random.nextInt(360);
        int saturation = 25 + GLView.random.nextInt(50);
        // Masking clears the top byte, and subtracting 0x01000000 then wraps it to 0xFF, so the
        // colour keeps its RGB and becomes fully opaque.
        int color = (GameUtils.hsvToRgb(hue, saturation, v) & 0x00ffffff) - 0x01000000;
        this.labels[index].setColor(color);

        // Переменный speed текста от строчки к строчке.
        int duration = (int) (15000 / (1 + 2 * amount));
        // ampl is random in 1..4 only on the first spawn, while fades[index] is still null, so the
        // first lines start further right and enter staggered; every respawn uses 1.
        float ampl = this.fades[index] == null ? GLView.random.nextFloat() * 3 + 1 : 1;
        // The time is stretched by the whole distance over travel and cut back to int by the
        // compound assignment; e.g. travel 800, width 200, ampl 1 at amount 0 gives 15000 * 1200 /
        // 800 = 22500 ms.
        duration *= (this.travel + width * ampl + width) / this.travel;
        this.fades[index] = new EasedTween(this.travel + width * ampl, -width, (int) (duration * ampl), false);

        float height = (0.1f + amount) * GameUtils.dpToPx(1.0F);   // Амлитуда в каждой строчке своя.
        duration = (int) ((GLView.random.nextFloat() + .5f) * 400);
        this.moves[index] = new SequenceTween(new float[]{height, -height, height}, duration * 2, true);

        this.delays[index] = GLView.random.nextFloat() * this.maxDelay;
    }

    @Override
    public void render(int x, int y) {
        TextureAtlasManager.setAdditiveBlend();
        for (int i = 0; i < this.count; ++i) {
            this.labels[i].drawLine(this.fades[i].getValue(), this.delays[i] + this.moves[i].getValue(), 0, 4);
        }
        TextureAtlasManager.setAlphaBlend();
    }

    @Override
    public void update(int dt) {
        for (int i = 0; i < this.count; ++i) {
            this.fades[i].advance(dt);
            this.moves[i].advance(dt);
            if (this.fades[i].isFinished()) {
                this.spawnText(i);
            }
        }
    }

    @Override
    public void setState(int state) {
    }
}
