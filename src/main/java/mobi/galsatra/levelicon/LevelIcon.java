/*
 * An abstract widget base for level-selection icons. It keeps the shared sprites and text layouts,
 * and it turns the time elapsed since startTime into a whole percent from 0 to 100. That percent
 * sets the color of the percent text and the progress bar. Subclasses build their sprites in the
 * constructor, then receive setupIcon, then update; update sets textX and textY before it calls
 * updateProgress. onShowing and onHiding pass the value of the show or hide tween into setScale.
 * onSettling pulses the label alpha of the current icon, and pulses the overlay alpha while play
 * is paused.
 */
package mobi.galsatra.levelicon;

import android.os.SystemClock;

import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;
import mobi.teldebex.gamelib.util.Logger2;

import org.acra.ACRA;

public abstract class LevelIcon extends Widget {
    /**
     * Static, so every icon of every subclass shares it. It holds only RGB with a zero alpha byte,
     * so onSettling can add the animated alpha in the top byte.
     */
    static int baseColor;
    /**
     * Static, so at most one silent report is sent for a negative charge time, across all icons.
     */
    private static boolean reportedError = false;
    protected float textX;
    protected float textY;
    protected int normalTextColor;
    protected int highlightTextColor;
    protected ColorMatrixAnimator effects;
    protected int lastAlpha;
    public int column;
    public int row;
    protected BaseSprite background;
    protected BaseSprite shadow;
    protected BaseSprite lockIcon;
    protected BaseSprite[] starIcons;
    protected float baseScale;

    protected float margin;
    protected String label;
    protected TextLayout labelText;
    protected float labelHeight;
    protected Tween animation;
    protected boolean current;
    protected long startTime;
    protected BaseSprite frame;
    protected BaseSprite progressBar;
    protected BaseSprite overlay;
    protected float barWidth;
    protected float barMinWidth;
    public float progress = -1;       // stored previous percent value to avoid redundant calculations
    protected TextLayout percentText;
    protected int stars = 0;
    public boolean locked = true;
    protected float scale = 1.0f;

    private boolean initialized;
    protected float textHeight;

    public LevelIcon(WidgetListener parent, float width, float height) {
        super(width, height, true, false, parent);

        progress = 0f;
        effects = new ColorMatrixAnimator();
        // Channel 4 steps the overlay alpha through 0xFF, 0x00, 0x00, 0xFF, 0xFF over 1600 ms;
        // onSettling reads it only while paused.
        effects.setTween(4, new SequenceTween(new float[]{0xFF, 0x00, 0x00, 0xFF, 0xFF}, 1600,
                true));
        // Starts equal to the first keyframe, so the overlay is recolored only once the animated
        // value moves away from 255.
        lastAlpha = 255;
        initialized = false;
    }

    public abstract void setupIcon(int column, int row, float margin, String title, int normalColor,
                                   int highlightColor);


    public abstract void update(boolean available, int stars, long startTime);

    abstract void setScale(float scale);

    protected abstract void placeContent(float x, float y);

    public void setStartTime(long time) {
        startTime = time;
        // Recomputes progress at once, so the percent text matches the new start without waiting
        // for update.
        updateProgress(PlayTimer.getGlobalTime());
    }

    @Override
    protected void onHiding(int totalDelay, boolean immediate) {
        // Channel 0 of the running show or hide tween is used as the scale factor, so the icon
        // grows and shrinks with the transition.
        setScale(activeTween.getValue(0));
    }

    @Override
    protected void onShowing(int totalDelay, boolean immediate) {
        setScale(activeTween.getValue(0));
    }

    @Override
    protected void onSettling(int msDelta) {
        if (current) {
            // Requires animation to be non-null whenever current is true; subclasses set it in
            // update. For example, an animated value of 0x40 gives 0x40000000 + 0xFF0000 =
            // 0x40FF0000.
            int argb = ((int) animation.advance(msDelta) << 24) + baseColor;
            labelText.setColor(argb);
        }
        // The overlay pulses only while paused, and it is recolored only when the integer alpha
        // changes.
        if (PlayTimer.isPaused() && (overlay != null)) {
            effects.update(msDelta);
            int newAlpha = (int) effects.getValue(4);
            if (lastAlpha != newAlpha) {
                lastAlpha = newAlpha;
                overlay.setColor((lastAlpha << 24) + 0x8080FF);
            }
        }
        updateAnim(msDelta);

    }

    /**
     * A per-tick hook that onSettling calls after its own animations; it is empty here and
     * overridden by QuizLevelIcon.
     */
    void updateAnim(int msDelta) {
    }

    public void animateIn(int delay) {
        if (isShown()) {
            hideTween.getTween(0).setDelay(delay);
            dismiss();
        }
    }

    public void animateOut(int delay) {
        if (!isShown()) {
            showTween.getTween(0).setDelay(delay);
            present();
        }
    }

    public void updateProgress(long timeInNanos) {
        int pauseMultiplier = PlayTimer.isPaused() ? 10 : 1;
        long chargeTime = pauseMultiplier * (timeInNanos - startTime);
        // charge is capped at three hours
        if (chargeTime > 3 * 60 * 60 * 1000L) {
            chargeTime = 3 * 60 * 60 * 1000L;
        } else if (chargeTime < 0) {
            String msg = "globTime= " + PlayTimer.getGlobalTime() + "; curElaps= " + SystemClock.elapsedRealtime() +
                    "; reset= " + startTime + "; colXrow= " + column + "X" +
                    row + "; chargeTime= " + chargeTime + "; curGlobalTime= " + timeInNanos;
            Logger2.debug("SelectLevelIcon:237", msg);
            if (!reportedError) {
                ACRA.getErrorReporter()
                        .handleSilentException(new PlaceException(100, 0, msg));
                reportedError = true;
            }
            chargeTime = 0;
        }
        // 1.08E07 equals the cap, so the cap maps to exactly 100. For example, a charge of
        // 5,400,000 gives 50.
        int new_progress = (int) (chargeTime * 100.0f / 1.08E07f);
        // Rebuilds only when the integer percent changes, or when no text exists yet, so the first
        // call always builds the text.
        if (((int) progress != new_progress) || (percentText == null)) {
            setProgress(new_progress);
        }
        createTweens();
    }

    protected void setProgress(int new_progress) {
        progress = new_progress;
        // fitText receives textX and textY, so a subclass must set them before the first progress
        // update.
        percentText = TextLayout.fitText(new_progress + "%", 1,
                textX, textY, 1);
        if (PlayTimer.isPaused()) {
            percentText.setColor(highlightTextColor);
        } else {
            percentText.setColor(normalTextColor);
        }
        // The unscaled fitted scale is kept, so setScale can reapply textHeight * scale without
        // compounding.
        textHeight = percentText.getScale();
        percentText.setScale(textHeight * scale);
        // Below 10 percent the bar is pure red. Otherwise the hue is (p - 10) * 1.2 / 0.9, so 10
        // gives 0, 55 gives 60, and 100 gives 120.
        int color = new_progress < 10 ? 0xFF0000 : GameUtils.hsvToRgb((new_progress - 10) * 1.2f / 0.9f, 100, 100);
        if (progressBar != null) {
            // In the red case, 0x00FF0000 - 0x01000000 wraps to 0xFFFF0000, which is opaque red.
            progressBar.setColor(color - 0x01000000);
        }
    }

    private void createTweens() {

    }
}
