package mobi.teldebex.gamelib.GUI;

/**
 * Minimal common contract for rendered elements.
 */
public abstract class BaseElement {

    public abstract void setPosition(float x, float y);
    public abstract float getWidth();
    public abstract void setScale(float scale);
    public abstract void setAlpha(int alpha);
    public abstract void setState(int state);
    public abstract float measure(float mode, float size);

    public void setColor(int color) {}
    public void setSize(int width, int height) {}
    public boolean isFocused() { return false; }
    public void setEnabled(boolean isEnabled) {}
    public boolean isPressed() { return false; }

    /** Kind identifier of the element */
    protected final int kind;

    protected float scaleX;
    protected float scaleY;
    protected int color;
    protected int alpha;

    /**
     * Defaults: unscaled, a color whose top byte is zero, and opacity kept separately in alpha at
     * 0xff, fully opaque.
     */
    public BaseElement(int kind) {
        this.kind = kind;
        this.scaleX = 1;
        this.scaleY = 1;
        this.color = 0x00ffffff;
        this.alpha = 0xff;
    }
}
