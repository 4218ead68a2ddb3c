/*
 * Shows elapsed time as "MM:SS" text. setup resets the count and builds the show and hide tweens,
 * and it picks a text size that fits the space between label and scaleXId. tick rebuilds the text
 * only when the whole-second count grows.
 */
package mobi.galsatra.hud.quiz;

import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;

public abstract class TimerWidget extends TimedWidget {
    int elapsed;
    TextLayout timeText;
    private float textScale;

    protected TimerWidget(float width, float height, float timerId) {
        super(width, height, timerId);
    }

    protected final void setup(int label, int scaleXId) {
        finish();
        reset();
        float timerSize = GameUtils.pxToDp(height);
        timeText = new TextLayout("00:00", 1, (int) width, 1, timerSize);
        // scale down if text is too big
        float maxSize = scaleXId - label;
        // If "00:00" is wider than the available space, the size shrinks in proportion. For
        // example, a measured width of 200 against 150 of space gives textScale = timerSize ×
        // 0.75.
        textScale = maxSize < timeText.getLineWidth(0) ? timerSize * (maxSize / timeText.getLineWidth(0)) : timerSize;
        setShowTween(new ColorMatrixAnimator().setTween(3, new EasedTween(-height, 0f, 400, 0)));
        setHideTween(new ColorMatrixAnimator().setTween(3, new EasedTween(0f, -height, 400, 0)));
    }

    @Override
    public final void tick(int dt, long elapsed) {
        final int seconds = (int) (elapsed / 1000L);
        // A smaller elapsed value is ignored, so the display never counts down before reset.
        if (this.elapsed < seconds) {
            this.elapsed = seconds;
            buildTimeText();
        }
    }

    @Override
    public final void reset() {
        elapsed = 0;
        buildTimeText();
    }

    private void buildTimeText() {
        final int minutes = elapsed / 60;
        final int seconds = elapsed % 60;
        // For example, elapsed 125 gives "02:05". Minutes are not capped, so 6000 seconds gives
        // "100:00".
        timeText = new TextLayout("" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds,
                1, (int) width, 1, textScale)
                .setColor(0xFF80F0F0);
    }

    @Override
    protected void onFrame(int dt) {
        advanceFrame(dt);
    }

    protected abstract void advanceFrame(int dt);

    public abstract void setSpeed(int speed);
}
