/*
 * Window item that loads a texture atlas at layout time, scales its sprite uniformly to fit a box
 * given as fractions of the view, and draws it at its laid-out y plus the window's current content
 * y. Window.useTextureCache selects the JPEG loader, and release frees the atlas only for items
 * created with releaseAfterDraw.
 */
package mobi.teldebex.gamelib.GUI;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

class ImageItem implements Item {
    private final int tint;
    private final float maxWidth;
    private final float maxHeight;
    private final boolean unloadOnRelease;
    private final String textureName;
    private final int textureMode;
    private float layoutY;
    private BaseSprite sprite;
    /**
     * Holds -1 before layout loads an atlas and again after release frees it.
     */
    private int textureId = -1;

    public ImageItem(String atlasName, int textureMode, int tint, float maxWidth, float maxHeight, boolean releaseAfterDraw) {
        this.textureName = atlasName;
        this.textureMode = textureMode;
        this.tint = tint;
        this.maxWidth = GLView.viewWidth * maxWidth;
        this.maxHeight = GLView.viewHeight * maxHeight;
        unloadOnRelease = releaseAfterDraw;
    }

    public float layout(float y, float maxWidth) {
        layoutY = y;
        if (Window.useTextureCache) {
            textureId = TextureAtlasManager.loadJpegAtlas(textureName);
        } else {
            textureId = TextureAtlasManager.loadAtlas(textureName);
        }
        sprite = BaseSprite.create(0.5f, 0).setTexture(textureId, textureMode);
        sprite.setColor(tint);
        // One factor fits both limits: a 200×100 sprite in a 400×400 box gets min(2, 4) = 2 and
        // ends up 400×200.
        float scale = Math.min(this.maxWidth / sprite.getWidth(), this.maxHeight / sprite.getHeight());
        sprite.setScale(scale);
        return sprite.getScaledHeight();
    }

    public boolean isDone(int dt) {
        return true;
    }

    public void reposition(float centerX, float y) {
        sprite.draw(centerX, layoutY + y);
    }

    public boolean onTouch(int pointerId, float x, float y) {
        return false;
    }

    public void release() {
        if (unloadOnRelease) {
            TextureAtlasManager.freeAtlas(textureId);
            textureId = -1;
        }
    }
}
