/*
 * Base for HUD widgets that slide in and out. During either animation, each frame copies channel 3
 * of the active tween into slideOffset and then calls the subclass's onFrame hook. The constructor
 * converts the scale from dp to px and starts slideOffset one full height off.
 */
package mobi.galsatra.hud.quiz;

import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GameUtils;

public abstract class TimedWidget extends Widget {
    protected final float scale;
    protected float slideOffset;

    protected TimedWidget(float width, float height, float scale) {
        super(width, height, false, false, null);
        this.scale = GameUtils.dpToPx(scale);
        slideOffset = -this.height;
    }

    @Override
    protected final void onHiding(final int dt, final boolean stillAnimating) {
        slideOffset = activeTween.getValue(3);
        onFrame(dt);
    }

    @Override
    protected final void onShowing(final int dt, final boolean stillAnimating) {
        slideOffset = activeTween.getValue(3);
        onFrame(dt);
    }

    public abstract void reset();

    public abstract void setProgress(float elapsed);

    public abstract void tick(int dt, long elapsed);

    protected abstract void onFrame(int dt);

    public abstract void finish();
}
