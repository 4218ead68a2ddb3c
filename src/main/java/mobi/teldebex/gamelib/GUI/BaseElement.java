/*
 * Abstract base for drawable elements: subclasses supply drawing, width, scale, alpha, tint and
 * fit-to-size, while the overlay, colour and base-sprite hooks default to doing nothing. The
 * constructor starts every element unscaled, white and opaque.
 */
package mobi.teldebex.gamelib.GUI;

/**
 * Minimal common contract for rendered elements.
 */
public abstract class BaseElement {

    public abstract void draw(float x, float y);
    public abstract float getWidth();
    public abstract void setScale(float scale);
    public abstract void setAlpha(int alpha);
    public abstract void setRgb(int rgb);
    public abstract float fitSize(float width, float height);

    public void setColor(int color) {}
    public void addOverlay(int frame, int state) {}
    public boolean hasOverlay() { return false; }
    public void useBaseSprite(boolean useBase) {}
    public boolean usesBaseSprite() { return false; }

    /** Atlas of the element's sprites */
    protected final int atlasId;

    protected float scaleX;
    protected float scaleY;
    protected int color;
    protected int alpha;

    public BaseElement(int atlasId) {
        this.atlasId = atlasId;
        this.scaleX = 1;
        this.scaleY = 1;
        // Colour lives in the low 24 bits; alpha is kept apart in its own field.
        this.color = 0x00ffffff;
        this.alpha = 0xff;
    }
}
