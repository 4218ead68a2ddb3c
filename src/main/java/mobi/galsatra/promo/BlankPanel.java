/*
 * A promo panel that does nothing: it reports itself hidden, ignores touches and widget events,
 * draws nothing and does not store the game passed in.
 */
package mobi.galsatra.promo;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GUI.Widget;

/**
 * Placeholder panel: isHidden always returns true, every hook is empty, and the show interval is
 * the largest int.
 */
public class BlankPanel extends PromoBase {
    public BlankPanel(LogoGameScreen2 game) {
    }

    @Override
    protected void onShow() {

    }

    @Override
    protected boolean isHidden() {
        return true;
    }

    @Override
    protected void onOpen() {

    }

    @Override
    protected void onLayout() {

    }

    @Override
    protected void onClose() {

    }

    @Override
    protected int getShowInterval() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected void animate(int timeDelta) {

    }

    @Override
    protected void render(boolean inTransition) {

    }

    @Override
    public void onTouch(int touchType, float x, float y) {

    }

    @Override
    public void onWidgetEvent(Widget button, int eventType) {

    }
}
