/*
 * Drives a timed promo overlay through a small state machine. tryShow queues the opening, update
 * applies queued states and advances a TransitionEffect, and draw and isDone read the same state
 * to decide what to paint and whether the transition is at a resting point. pendingState carries a
 * change asked for during one call into the next update, which first restarts the effect for
 * states 0 and 2. Subclasses supply the content through the abstract hooks: onLayout builds it
 * while opening, animate and render run per frame, and onClose tears it down while closing. Show
 * counts persist in SharedPreferences under "cAG" and "cFM".
 */
package mobi.galsatra.promo;

import android.content.SharedPreferences;

import mobi.galsatra.hud.TransitionEffect;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public abstract class PromoBase implements WidgetListener {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor prefsEditor;
    protected final LogoGameScreen2 owner;
    protected final TransitionEffect gesture;
    protected final boolean enabled;
    private int showCounter;
    /**
     * Loaded from preferences in the constructor; tryShow increments and commits it on each
     * successful show with cashAdsGotten.
     */
    public int shownCount;
    /**
     * Loaded from preferences in the constructor; tryShow increments and commits it on each
     * successful show without cashAdsGotten.
     */
    public int missedCount;
    // -1 when inactive; otherwise 0 opening, 1 shown, 2 closing.
    protected int state;
    /**
     * -1 means nothing is queued; any other value replaces state at the start of the next update.
     */
    protected int pendingState;

    /**
     * Loads the atlas for the selected language code as a side effect; if loadAtlas returns -1 the
     * English path is used instead, so a missing language atlas still yields a button image.
     */
    public static String gpPromoPath() {
        String path = "Promos/gp_" + AppSession.instance.languageDialog.getSelectedCode();
        return TextureAtlasManager.loadAtlas(path) == -1 ? "Promos/gp_en" : path;
    }

    public static String closePromoPath() {
        return "Promos/close";
    }

    protected abstract boolean isHidden();

    protected abstract int getShowInterval();

    protected abstract void onShow();

    protected abstract void onOpen();

    protected abstract void onLayout();

    protected abstract void onClose();

    protected abstract void animate(int elapsedMs);

    protected abstract void render(boolean inTransition);

    public abstract void onTouch(int action, float x, float y);

    /**
     * Leaves enabled false, so tryShow always returns false and no other method that touches
     * gesture or prefs is reached through it.
     */
    public PromoBase() {
        super();
        this.showCounter = 0;
        this.shownCount = 0;
        this.missedCount = 0;
        this.owner = null;
        this.enabled = false;
        this.gesture = null;
        this.prefs = null;
        this.prefsEditor = null;
        this.pendingState = -1;
        this.state = -1;
    }

    public PromoBase(LogoGameScreen2 owner, String prefName, String imageName) {
        super();
        this.showCounter = 0;
        this.shownCount = 0;
        this.missedCount = 0;
        this.owner = owner;
        // enabled is always true here, so the transition effect is always created and prefsEditor
        // is always available for tryShow.
        this.enabled = true;
        if(this.enabled) {
            this.gesture = new TransitionEffect(600, 600, imageName);
        }
        else {
            this.gesture = null;
        }

        // Mode 0 opens the named preferences privately; stored counts replace the zero defaults
        // only when the keys exist.
        this.prefs = AppSession.activity.getSharedPreferences(prefName, 0);
        this.prefsEditor = this.prefs.edit();
        this.shownCount = this.prefs.getInt("cAG", this.shownCount);
        this.missedCount = this.prefs.getInt("cFM", this.missedCount);
        this.pendingState = -1;
        this.state = -1;
    }

    /**
     * Returns false when the promo is disabled or isHidden() reports true. With cashAdsGotten, only
     * every getShowInterval()-th call shows it; with an interval of 3, calls 3, 6 and 9 show.
     * showCounter is not persisted, so it restarts with each instance. getShowInterval() must be
     * nonzero.
     */
    public boolean tryShow(boolean cashAdsGotten) {
        if(!this.enabled || this.isHidden()) {
            return false;
        }

        if(cashAdsGotten) {
            ++this.showCounter;
            if(this.showCounter % this.getShowInterval() != 0) {
                return false;
            }
        }

        // Only queued here; the effect restarts and state becomes 0 on the next update call.
        this.pendingState = 0;
        this.onShow();
        // Each successful show commits immediately, so the counters survive a process kill even
        // mid-transition.
        if(cashAdsGotten) {
            ++this.shownCount;
            this.prefsEditor.putInt("cAG", this.shownCount).commit();
            return true;
        }

        ++this.missedCount;
        this.prefsEditor.putInt("cFM", this.missedCount).commit();
        return true;
    }

    /**
     * Valid only from the fully shown state 1; in any other state the call does nothing. It queues
     * the closing state and calls the subclass onOpen hook, which in SwirlPromoScreen dismisses
     * its buttons as the close begins.
     */
    public void activate() {
        if(this.state == 1) {
            this.pendingState = 2;
            this.onOpen();
        }
    }

    public boolean isActive() {
        return this.state != -1 ? true : false;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Returns false while inactive or while the effect reports a phase that needs no content
     * update (1 when opening, 3 when closing), true otherwise. Must run once per frame before draw
     * so queued states take effect.
     */
    public boolean update(int elapsedMs) {
        if(this.pendingState != -1) {
            // States 0 and 2 restart the transition from time 0; a queued 1 just switches state
            // without touching the effect.
            switch(this.pendingState) {
                case 0: {
                    this.gesture.start(0);
                    break;
                }
                case 2: {
                    this.gesture.start(0);
                    break;
                }
            }

            this.state = this.pendingState;
            this.pendingState = -1;
        }
        if(this.state == -1) {
            return false;
        }
        switch(this.state) {
            // Opening: the effect's own state picks the step. At 0 content keeps animating and
            // state 1 is queued for the next frame; at 2 the effect colour is set to opaque black,
            // ads are hidden and the subclass lays out its content before animating.
            case 0: {
                this.gesture.update(elapsedMs);
                switch(this.gesture.getState()) {
                    case 0: {
                        this.animate(elapsedMs);
                        this.pendingState = 1;
                        break;
                    }
                    case 1: {
                        return false;
                    }
                    case 2: {
                        this.gesture.setColor(0xFF000000);
                        AppSession.instance.showAds(false);
                        // Subclass content used by animate and render (buttons, card, sprites) is
                        // created here, so those hooks depend on this step having run.
                        this.onLayout();
                        this.animate(elapsedMs);
                        break;
                    }
                    case 3: {
                        this.animate(elapsedMs);
                        break;
                    }
                }

                break;
            }
            case 1: {
                this.animate(elapsedMs);
                break;
            }
            case 2: {
                // Closing: at effect state 0 the promo goes inactive immediately, with no queued
                // state left, and the owner advances to its next card; at 2 ads are shown again
                // and the subclass releases its content.
                this.gesture.update(elapsedMs);
                switch(this.gesture.getState()) {
                    case 0: {
                        this.pendingState = -1;
                        this.state = -1;
                        this.owner.nextCard();
                        break;
                    }
                    case 1: {
                        this.animate(elapsedMs);
                        break;
                    }
                    case 2: {
                        this.gesture.setColor(0xFF000000);
                        AppSession.instance.showAds(true);
                        this.onClose();
                        break;
                    }
                    case 3: {
                        return false;
                    }
                }

                break;
            }
        }

        return true;
    }

    /**
     * Reports whether the transition is at a resting point: always true when inactive, never in
     * state 1. In state 0 only effect state 1 counts; in state 2 effect states 0 and 3 count.
     * applyClip is called before each read of the effect state.
     */
    public boolean isDone() {
        if(this.state == -1) {
            return true;
        }

        switch(this.state) {
            case 0: {
                this.gesture.applyClip();
                switch(this.gesture.getState()) {
                    case 1: {
                        return true;
                    }
                }

                return false;
            }
            case 2: {
                this.gesture.applyClip();
                switch(this.gesture.getState()) {
                    case 0:
                    case 3: {
                        return true;
                    }
                }

                return false;
            }
        }
        return false;
    }

    /**
     * Paints nothing when inactive. While opening, content is painted only at effect states 0 and
     * 3 and the effect is drawn over it; while closing, content is painted only at effect state 1;
     * when fully shown, only the content is painted, flagged as not in transition.
     */
    public void draw() {
        if(this.state != -1) {
            switch(this.state) {
                case 0: {
                    switch(this.gesture.getState()) {
                        case 0:
                        case 3: {
                            this.render(true);
                            break;
                        }
                    }

                    this.gesture.draw();
                    break;
                }
                case 1: {
                    this.render(false);
                    break;
                }
                case 2: {
                    switch(this.gesture.getState()) {
                        case 1: {
                            this.render(true);
                            break;
                        }
                    }

                    this.gesture.draw();
                    break;
                }
            }
        }
    }
}
