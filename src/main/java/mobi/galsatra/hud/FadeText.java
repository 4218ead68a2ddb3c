/*
 * Draws a solid background rectangle with one line of fitted text, and animates both while the
 * widget is shown or hidden. The show and hide tweens each drive two channels: channel 2 is copied
 * into the text's horizontal offset and channel 4 into the background alpha. onShowing and
 * onHiding store those values in fields, and moveTo draws with them.
 */
package mobi.galsatra.hud;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;

public class FadeText extends Widget {
    private final int fontId;
    private final int colorRgb;
    private final BaseSprite background;
    private final float textSize;
    private int currentAlpha;
    private float textX;
    private TextLayout text;

    public FadeText(float width, float height, String message, int fontId, float ts, int textColor, int bgColor) {
        super(width, height, false, false, null);
        this.fontId = fontId;
        this.textSize = height * ts;
        // Only the background's RGB is kept here, and updateAlpha joins it to the animated alpha.
        // For example, bgColor 0x80112233 gives colorRgb 0x112233 and bgAlpha 128.
        this.colorRgb = bgColor & 0xffffff;
        final int bgAlpha = (bgColor >> 24) & 0xff;
        this.background = BaseSprite.createDefault().setColorRect(this.width, this.height, bgColor);
        setShowTween(new ColorMatrixAnimator()
                .setTween(2, new EasedTween(-GLView.viewWidth, 0f, 400, 3))
                .setTween(4, new EasedTween(0f, bgAlpha, 200, 3)));
        setHideTween(new ColorMatrixAnimator()
                .setTween(2, new EasedTween(0f, GLView.viewWidth, 400, 1))
                .setTween(4, new EasedTween(bgAlpha, 0f, 200, 1)));
        // Seeds the cached alpha and text offset from the show tween's current values, so a draw
        // before any animation frame already uses them.
        currentAlpha = (int) showTween.getValue(4);
        textX = showTween.getValue(2);
        setText(message, textColor);
    }

    public final void setText(String message, int textColor) {
        // Each call replaces the layout, refitting the message to the widget width at the
        // precomputed textSize.
        text = TextLayout.fitText(message, fontId, width, textSize, 1).setColor(textColor);
    }

    @Override
    protected final void onHiding(int dt, boolean stillAnimating) {
        updateAlpha();
    }

    @Override
    protected final void onShowing(int dt, boolean stillAnimating) {
        updateAlpha();
    }

    private void updateAlpha() {
        final int alpha = (int) activeTween.getValue(4);
        // The background is recolored only when the integer alpha actually changes.
        if (currentAlpha != alpha) {
            currentAlpha = alpha;
            background.setColor((currentAlpha << 24) | colorRgb);
        }
        textX = activeTween.getValue(2);
    }

    @Override
    public void moveTo(float dx, float dy) {
        // Moves the given corner to the widget centre, where the background is drawn; the text is
        // also shifted sideways by the animated textX.
        dx += width / 2f;
        dy += height / 2f;
        background.draw(dx, dy);
        text.drawAll(dx + textX, dy, 3);
    }
}
