/*
 * Window item that lays out a text block and draws it at its laid-out y plus the window's current
 * content y. A maxWidth of -1 fits the text to the width Window passes to layout; otherwise
 * TextLayout also receives the stored width as a bound. Both constructors set fontId to -1, so the
 * theme font size is always used.
 */
package mobi.teldebex.gamelib.GUI;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.f.TextLayout;

class TextItem implements Item {
    private final Window window;
    private final String text;
    private final float maxWidth;
    private final int color;
    private final int fontId;
    private float layoutY;
    private TextLayout textLabel;

    public TextItem(Window window, String text, int color) {
        this.window = window;
        this.text = text;
        maxWidth = -1f;
        this.color = color;
        fontId = -1;
    }

    public TextItem(Window window, String text, float maxWidth, int color) {
        this.window = window;
        this.text = text;
        // Here maxWidth is a percentage: 50 on an 800-wide view gives 400 before pxToDp.
        this.maxWidth = GameUtils.pxToDp(GLView.viewWidth * maxWidth / 100);
        this.color = color;
        fontId = -1;
    }

    public float layout(float y, float maxWidth) {
        layoutY = y;
        int fontId = ((this.fontId == -1) ? window.theme.fontSize : this.fontId);
        if (this.maxWidth == -1) {
            textLabel = TextLayout.fitText(text, fontId, (int) maxWidth, GLView.viewHeight, 1);
        } else {
            textLabel = new TextLayout(text, fontId, (int) maxWidth, 0, this.maxWidth);
        }
        textLabel.setColor(color);
        // Window adds this height to its running content height.
        return textLabel.getTotalHeight();
    }

    public boolean isDone(int dt) {
        return true;
    }

    public void reposition(float centerX, float y) {
        textLabel.drawAll(centerX, layoutY + y, 1);
    }

    public boolean onTouch(int pointerId, float x, float y) {
        return false;
    }

    public void release() {

    }
}
