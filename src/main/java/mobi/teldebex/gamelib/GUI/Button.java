/*
 * Window item that turns a button description into a Button2 widget during layout, then forwards
 * per-frame updates, moves and touches to it. layout picks the widget kind from the content type,
 * applies theme colours, label or icon, tweens and the callback id, and centres the widget
 * horizontally. Every other method uses the widget, so layout must run first, and Window.attach
 * does that before any draw or touch.
 */
package mobi.teldebex.gamelib.GUI;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;

public class Button implements Item {
    private final Window window;
    final int buttonId;
    final float width;
    final float height;
    String text;
    /**
     * Stays -1 until Window.layoutButtonLabels gives every text button one shared scale, which it
     * does before layout.
     */
    float textScale = -1;
    private int offsetX;
    private int offsetY;
    private int textOffsetX;
    private int textOffsetY;
    private String iconName;
    private int highlightColor;
    private int highlightAlpha;
    private boolean highlightEnabled = true;
    private boolean focusable = true;
    private boolean shadowEnabled = true;
    /**
     * 0 means not yet computed; the first layout derives it from height, and later layouts reuse
     * it.
     */
    private float cachedScale;
    private Button2 widget;
    private int textStyle = 1;
    private int textGravity = 1;
    private int iconPage;
    private int iconRgb;

    Button(Window window, int id, float width, float height) {
        this.window = window;
        buttonId = id;
        // The arguments are fractions of the view: 0.5 on an 800-wide view gives 400.
        this.width = GLView.viewWidth * width;
        this.height = GLView.viewHeight * height;
        cachedScale = 0.0f;
        offsetX = 0;
        highlightColor = 0xffffffff;
    }

    Button setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    public Button setText(String text, int offsetX, int offsetY) {
        this.text = text;
        this.textOffsetX = offsetX;
        this.textOffsetY = offsetY;
        return this;
    }

    // 0 = text only, 1 = icon only, 2 = icon and text
    final int getContentType() {
        return iconName == null ? 0 : (text == null ? 1 : 2);
    }

    public float layout(float y, float width) {
        int type = getContentType();
        if (cachedScale == 0) {
            cachedScale = Window.scaleSize(height);
        }

        switch (type) {
            case 0:
                widget = Button2.createFilled(window, this.width, height, cachedScale);
                break;
            case 1:
                widget = Button2.createOutlined(window, this.width, height, cachedScale);
                break;
            case 2:
                widget = Button2.createSelectable(window, this.width, height, cachedScale, shadowEnabled);
                break;
        }
        // An all-white tint counts as no tint, so offsetX and offsetY become the two fill colours;
        // otherwise a zero offsetX applies the tint alone, and a nonzero one builds a scheme from
        // the tint and both offsets.
        if (window.theme.tintColor == 0xffffffff) {
            widget.setFillColors(offsetX, offsetY, 0, 0);
        } else if (offsetX == 0) {
            widget.setColor(window.theme.tintColor);
        } else {
            widget.setColorScheme(window.theme.tintColor, offsetX, offsetY);
        }
        switch (type) {
            case 0:
                widget.setLabelScaled(text, window.theme.fontSize, textScale, textStyle, textOffsetX, textOffsetY);
                break;
            case 1:
                widget.setIcon(iconName, iconPage, iconRgb);
                break;
            case 2:
                widget.setLabelScaled(text, window.theme.fontSize, textScale, textStyle, textOffsetX, textOffsetY);
                widget.setIcon(iconName, iconPage, iconRgb);
                break;
        }
        // Runs only when a non-white highlight colour was set, so the constructor's white default
        // skips the frame.
        if (highlightColor != 0xffffffff) {
            widget.setIconFrame(highlightColor, highlightAlpha);
            widget.setIconEnabled(highlightEnabled);
        }
        widget.setShowTween(new ColorMatrixAnimator().setValue(0, 1.0f));
        widget.setHideTween(new ColorMatrixAnimator().setValue(0, 1.0f));
        widget.setEnabled(focusable);
        widget.setCallbackId(buttonId);
        widget.present();
        // Centres the button across the full view width and ignores the width argument: a view of
        // 800 and a button of 400 give x = 200.
        widget.setPosition((GLView.viewWidth - this.width) / 2, y);
        return height;
    }

    public void release() {

    }

    public boolean isDone(int dt) {
        // Advances the widget and always reports done, so a button never holds back Window's
        // items-ready step.
        widget.update(dt);
        return true;
    }

    public void reposition(float centerX, float y) {
        // Only the vertical shift is passed on; centerX is not used.
        widget.move(0.0f, y);
    }

    public boolean onTouch(int pointerId, float x, float y) {
        return widget.onTouch(pointerId, x, y);
    }
}
