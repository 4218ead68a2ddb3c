package mobi.teldebex.gamelib.GUI;

import mobi.teldebex.gamelib.atlas.BaseSprite;

/**
 * Base sprite plus an optional overlay that addOverlay() adds. After that, useBaseSprite() chooses which
 * one draws: true selects the base, false the overlay.
 */
public class AnimatedIcon extends BaseElement {
    private final BaseSprite baseSprite;
    private BaseSprite overlaySprite;
    private boolean hasOverlay;
    private boolean usesBaseSprite;
    // The overlay keeps its own untinted white under setAlpha.
    private int overlayColor = 0xFFFFFF;

    public AnimatedIcon(int texId, int frame) {
        super(texId);
        baseSprite = BaseSprite.createDefault().setTexture(texId, frame);
        hasOverlay = false;
        usesBaseSprite = true;
    }

    @Override
    public float fitSize(float width, float height) {
        baseSprite.fitSize(width, height);
        // scaleX holds the fit scale, while scaleY holds the outside multiplier from setScale();
        // the sprites use their product.
        scaleX = baseSprite.getScale();
        return scaleX;
    }

    @Override
    public float getWidth() {
        return baseSprite.getScaledWidth();
    }

    @Override
    public void setScale(float newScale) {
        if (scaleY != newScale) {
            scaleY = newScale;
            baseSprite.setScale(scaleX * newScale);
            if (hasOverlay && overlaySprite != null) {
                overlaySprite.setScale(scaleX * newScale);
            }
        }
    }

    @Override
    public void setAlpha(int _alpha) {
        if (alpha != _alpha) {
            alpha = _alpha;
            // color holds the 24-bit RGB from setRgb(), and alpha fills the top byte.
            baseSprite.setColor((alpha << 24) | color);
            if (hasOverlay && overlaySprite != null) {
                overlaySprite.setColor((alpha << 24) | overlayColor);
            }
        }
    }

    @Override
    public void setRgb(int rgb) {
        color = rgb;
        // Stores the RGB and draws it fully opaque.
        baseSprite.setColor(0xff000000 + color);
    }

    @Override
    public void draw(float dX, float dY) {
        if (hasOverlay) {
            if (usesBaseSprite) {
                baseSprite.draw(dX, dY);
            } else {
                overlaySprite.draw(dX, dY);
            }
        } else {
            baseSprite.draw(dX, dY);
        }
    }

    @Override
    public void addOverlay(int frame, int state) {
        // The overlay uses the same texture as the base, at the given frame. Until
        // useBaseSprite(true) is called, it is the sprite drawn.
        overlaySprite = BaseSprite.createDefault().setTexture(atlasId, frame);
        overlaySprite.setScale(scaleX * scaleY);
        hasOverlay = true;
        usesBaseSprite = false;
    }

    @Override
    public boolean hasOverlay() {
        return hasOverlay;
    }

    @Override
    public void useBaseSprite(boolean useBase) {
        usesBaseSprite = useBase;
    }

    @Override
    public boolean usesBaseSprite() {
        return usesBaseSprite;
    }
}
