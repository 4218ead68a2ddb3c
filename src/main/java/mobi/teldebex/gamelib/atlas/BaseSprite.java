package mobi.teldebex.gamelib.atlas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import mobi.teldebex.gamelib.GLView;

/**
 * Sprite
 *
 * Simple sprite class backed by a native sprite (or a native shard for Shard2D). It can be
 * textured from a texture atlas region, colored, scaled and drawn in 2D or rotated in 3D.
 *
 * Textures for sprite can be created via TextureAtlasManager and TextureAtlas classes. Each atlas
 * can have many regions. To specify texture region you should use setTexture method which will
 * set used atlas and used region for this atlas.
 */
public class BaseSprite {
    /**
     * Native sprite or shard handle. It is 0 for QuadSprite and TexturedShard2D, which draw in
     * Java; every native call here passes it unchanged.
     */
    protected final long handle;

    /**
     * Id of the atlas last set as texture; -1 until one of the setTexture methods or loadNinePatch
     * runs.
     */
    protected int textureId = -1;

    public static BaseSprite createDefault() {
        return create(0.5f, 0.5f);
    }

    public static BaseSprite create(float width, float height) {
        return new BaseSprite(width, height);
    }

    /**
     * The instanceof tests see the runtime subclass even from this superclass constructor, so each
     * subclass gets the right kind of handle before its own constructor runs.
     */
    protected BaseSprite(float width, float height) {
        // Java-drawn subclasses have no native handle
        if (!(this instanceof QuadSprite) && !(this instanceof TexturedShard2D)) {
            // This test runs only after the Java-drawn exclusions, so a class matching an
            // exclusion never gets a native shard.
            if (this instanceof Shard2D) {
                handle = GLView.Shard2DNew(width, height);
            } else {
                handle = GLView.Sprite2DNew(width, height);
            }
        } else {
            handle = 0L;
        }
    }

    /**
     * Using this method you can get native handle of this instance of sprite
     */
    public long getHandle() {
        return handle;
    }

    /**
     * Draw this sprite at the given position with its quad rotated about the X, Y and Z axes.
     *
     * @param x x-position of quad on projection matrix
     * @param y y-position of quad on projection matrix
     * @param z z-position of quad on projection matrix
     * @param rotX rotation angle for quad about X-axis
     * @param rotY rotation angle for quad about Y-axis
     * @param rotZ rotation angle for quad about Z-axis
     */
    public void draw3D(float x, float y, float z, float rotX, float rotY, float rotZ) {
        GLView.Sprite2DDraw3D(handle, x, y, z, rotX, rotY, rotZ);
    }

    /**
     * Draw this sprite one time at the given position with specified angle of rotation
     *
     * @param x x-position of quad on projection matrix
     * @param y y-position of quad on projection matrix
     * @param angle angle of rotation for quad about Z-axis
     */
    public void drawRotated(float x, float y, float angle) {
        GLView.Sprite2DDrawRot(handle, x, y, angle);
    }

    /**
     * Draw this sprite one time at the given position without rotation.
     *
     * @param x x-position of quad on projection matrix
     * @param y y-position of quad on projection matrix
     */
    public void draw(float x, float y) {
        GLView.Sprite2DDraw(handle, x, y);
    }

    /**
     * Get scale of this sprite
     *
     * @return scale of this sprite
     */
    public float getScale() {
        return GLView.Sprite2DGetScale(handle);
    }

    /**
     * Set scale of this sprite (sprite and quad width/height will be scaled by this value)
     *
     * @param scale new scale
     */
    public void setScale(float scale) {
        GLView.Sprite2DSetScale(handle, scale);
    }

    /**
     * Set width of this sprite (quad width scale value will be corrected)
     *
     * @param width new width
     */
    public void setWidth(float width) {
        // One scale applies to both axes, so height changes in proportion: a 2x1 quad set to width
        // 1 gets scale 0.5 and becomes 1x0.5. A zero base width gives an infinite or NaN scale,
        // not an exception.
        float scale = width / getWidth();
        GLView.Sprite2DSetScale(handle, scale);
    }

    /**
     * Set height of this sprite (quad height scale value will be corrected)
     *
     * @param height new height
     */
    public void setHeight(float height) {
        // Width follows in proportion, as in setWidth; a zero base height gives an infinite or NaN
        // scale.
        float scale = height / getHeight();
        GLView.Sprite2DSetScale(handle, scale);
    }

    /**
     * Scale this sprite uniformly so that it fits into the given width and height
     */
    public void fitSize(float width, float height) {
        // The smaller ratio keeps both sides inside the box: a 2x1 quad fitted to 1x1 gets
        // min(0.5, 1) = 0.5 and ends up 1x0.5.
        float scale = Math.min(width / getWidth(), height / getHeight());
        GLView.Sprite2DSetScale(handle, scale);
    }

    /**
     * Get width of quad of this sprite
     *
     * @return width of quad of this sprite
     */
    public float getWidth() {
        return GLView.Sprite2DWidth(handle);
    }

    /**
     * Get height of quad of this sprite
     *
     * @return height of quad of this sprite
     */
    public float getHeight() {
        return GLView.Sprite2DHeight(handle);
    }

    /**
     * Get width of quad of this sprite scaled by current scale value
     *
     * @return width of quad of this sprite scaled by current scale value
     */
    public float getScaledWidth() {
        return GLView.Sprite2DGetWidthScaled(handle);
    }

    /**
     * Get height of quad of this sprite scaled by current scale value
     *
     * @return height of quad of this sprite scaled by current scale value
     */
    public float getScaledHeight() {
        return GLView.Sprite2DGetHeightScaled(handle);
    }

    /**
     * Render a nine-patch drawable resource at the given size into an atlas (reusing an already
     * loaded one) and use it as texture of this sprite.
     *
     * @return padding of the nine-patch, or null if the atlas was reused or there is no padding
     */
    public Rect loadNinePatch(int ninePatchRes, int width, int height) {
        // The key holds the resource and the size, so each size of a nine-patch is rendered and
        // uploaded once, e.g. "NinePatch_<res>_64x32".
        String key = "NinePatch_" + ninePatchRes + "_" + width + "x" + height;
        int ninePatchAtlasId;

        // On reuse the padding is not computed, so callers get it only from the first load of a
        // given key.
        if ((ninePatchAtlasId = TextureAtlasManager.findAtlasId(key)) != -1) {
            textureId = ninePatchAtlasId;
            setTexture(textureId, 0);
            return null;
        }

        // ARGB_8888 keeps the alpha channel of transparent nine-patch areas.
        Bitmap ninePatchBitmap =
                Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888);
        NinePatchDrawable lvp = (NinePatchDrawable)GLView.activity.getResources().getDrawable(ninePatchRes);
        lvp.setBounds(0, 0, width, height);
        lvp.draw(new Canvas(ninePatchBitmap));
        textureId = TextureAtlasManager.loadAtlasFromBitmap(key, ninePatchBitmap, false, true);
        setTexture(textureId, 0);
        Rect padding = new Rect();
        // The bitmap is no longer needed once loaded into the atlas; the check keeps recycle from
        // running on a bitmap already recycled during loading.
        if (!ninePatchBitmap.isRecycled()) {
            ninePatchBitmap.recycle();
        }
        // Padding comes from the drawable, not the bitmap, so reading it after recycle is fine.
        return lvp.getPadding(padding) ? padding : null;
    }

    /**
     * Set sprite texture as texture atlas of flipped sprite (for more information see TextureAtlasManager
     * and TextureAtlas classes)
     *
     * @param atlasId id of texture atlas
     * @param regionIndex index of texture atlas region
     * @param flipX flip on x axis (horizontal mirror)
     * @param flipY flip on y axis (vertical mirror)
     *
     * @return reference to this sprite (method chaining)
     */
    public BaseSprite setTextureFlipped(int atlasId, int regionIndex, boolean flipX, boolean flipY) {
        this.textureId = atlasId;
        TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
        RectF rect = atlas.getRect(regionIndex);
        // Native side takes the region as left, top, right, bottom.
        float[] rectArray  = new float[] {rect.left, rect.top, rect.right, rect.bottom};
        int atlasWidth = atlas.getWidth();
        int atlasHeight = atlas.getHeight();
        int atlasTexId = TextureAtlasManager.getAtlasTexture(atlasId);
        GLView.Sprite2DSetTextureAtlasFlip(handle, atlasTexId, regionIndex,
                flipX, flipY, rectArray, atlasWidth, atlasHeight);
        return this;
    }

    /**
     * Set sprite texture as texture atlas region (for more information see TextureAtlasManager and
     * TextureAtlas classes)
     *
     * @param atlasId id of texture atlas
     * @param regionIndex index of texture atlas region
     *
     * @return reference to this sprite (method chaining)
     */
    public BaseSprite setTexture(int atlasId, int regionIndex) {
        this.textureId = atlasId;
        TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
        RectF rect = atlas.getRect(regionIndex);
        float[] rectArray  = new float[] {rect.left, rect.top, rect.right, rect.bottom};
        int atlasWidth = atlas.getWidth();
        int atlasHeight = atlas.getHeight();
        int atlasTexId = TextureAtlasManager.getAtlasTexture(atlasId);
        GLView.Sprite2DSetTextureAtlas(handle, atlasTexId, regionIndex,
                rectArray, atlasWidth, atlasHeight);
        return this;
    }

    /**
     * This method sets one color to all vertices of this sprite
     *
     * @param grayColor color to set to all vertices of this sprite
     *
     * @return reference to this sprite (method chaining)
     */
    public BaseSprite setColor(int grayColor) {
        GLView.Sprite2DSetColorOne(handle, grayColor);
        return this;
    }

    /**
     * Set one color to all vertices, optionally with the rectangle of the quad.
     *
     * @param rect rectangle of the quad, or null
     * @param grayColor color to set to all vertices of quad
     */
    @Deprecated
    public void setVertexColor(RectF rect, int grayColor) {
        // A null rect reaches the native call as a null array.
        float[] rectArray  = null;
        if (rect != null) {
            rectArray  = new float[] {rect.left, rect.top, rect.right, rect.bottom};
        }
        GLView.Sprite2DSetColorOneVerts(handle, rectArray, grayColor);
    }

    /**
     * Set one color to all vertices of a quad of the given size.
     *
     * @param width width of the rectangle
     * @param height height of the rectangle
     * @param grayColor color to set
     *
     * @return reference to this sprite (method chaining)
     */
    public BaseSprite setColorRect(float width, float height, int grayColor) {
        // The rectangle always starts at the origin; only its size is given.
        float[] rectArray  = {0f, 0f, width, height};
        GLView.Sprite2DSetColorOneVerts(handle, rectArray, grayColor);
        return this;
    }

    /**
     * Set different color for each vertex of a quad of the given size.
     *
     * @param width width of gradient rectangle
     * @param height height of gradient rectangle
     * @param colors ARGB colors, one for each vertex
     *
     * @return reference to this sprite (method chaining)
     */
    public BaseSprite setColorsRect(float width, float height, int[] colors) {
        float[] rectArray  = {0f, 0f, width, height};
        GLView.Sprite2DSetColors(handle, rectArray, colors, 1.0f);
        return this;
    }

    /**
     * Set different color for each vertex separately.
     *
     * @param colors ARGB colors, one for each vertex
     *
     * @return reference to this sprite (method chaining)
     */
    public BaseSprite setColors(int[] colors) {
        // Null rect leaves the quad rectangle to the native side.
        GLView.Sprite2DSetColors(handle, null, colors, 1.0f);
        return this;
    }

    /**
     * Set different color for each vertex separately.
     *
     * @param rect rectangle of the quad, or null
     * @param colors ARGB colors, one for each vertex
     * @param scale scale of the quad
     */
    @Deprecated
    public void setRectColors(RectF rect, int[] colors, float scale) {
        float[] rectArray  = null;
        if (rect != null) {
            rectArray  = new float[] {rect.left, rect.top, rect.right, rect.bottom};
        }
        GLView.Sprite2DSetColors(handle, rectArray, colors, scale);
    }

    @Override
    protected void finalize() throws Throwable {
        // A zero handle means there is no native object to free. This runs on the finalizer thread
        // at a time chosen by the garbage collector.
        if (handle != 0) {
            if (Shard2D.class.isInstance(this)) {
                GLView.Shard2DFree(handle);
            } else
            if (BaseSprite.class.isInstance(this)) {
                GLView.Sprite2DFree(handle);
            }
        }
        super.finalize();
    }
}
