package mobi.teldebex.gamelib.atlas;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import mobi.teldebex.gamelib.GameUtils;

// Java implementation of BaseSprite that draws its quad directly with GLES20 instead of using
// the native sprite.
public class QuadSprite extends BaseSprite {
    /**
     * Reused by drawRotated while the Z angle equals rotation, so an unchanged angle skips
     * rebuilding it.
     */
    protected float[] rotationMatrix;
    protected float rotation;
    /**
     * Four vertices of x, y, z: 12 floats, 48 bytes. Built in setScale.
     */
    protected FloatBuffer vertexBuffer;
    /**
     * Four u, v pairs: 8 floats, 32 bytes, in the same vertex order as vertexBuffer.
     */
    protected FloatBuffer texCoordBuffer;
    /**
     * setScale skips work when the value is unchanged, so callers set this to 0 first to force the
     * vertices to be rebuilt.
     */
    protected float scale;
    protected boolean flipX;
    protected boolean flipY;
    protected boolean textured;
    protected boolean hasColors;
    protected boolean rotated;
    /**
     * With cachedRegionIndex, lets setTexture skip rebuilding texture coordinates when atlas and
     * region are unchanged.
     */
    protected int cachedTextureId;
    protected int cachedRegionIndex;
    /**
     * Four RGBA float colors: 16 floats, 64 bytes.
     */
    protected FloatBuffer colorBuffer;
    /**
     * With anchorY, the fraction of the scaled size that sits left of and below the draw position:
     * anchor 0.5 on width 10 puts x from -5 to 5.
     */
    protected float anchorX;
    protected float anchorY;
    private RectF region;
    private int[] mOneColors;
    private float[] mColorData;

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
    @Override
    public void draw3D(float x, float y, float z, float rotX, float rotY, float rotZ) {
        // rotateM post-multiplies, so the matrix is Rx*Ry*Rz and a vertex is turned about Z first,
        // then Y, then X. Rotation happens about the anchor before translation.
        if (textured) {
            ShaderProgram.bindTexture(cachedTextureId);
        }

        // The shared transform is multiplied in place by drawQuad, so it must start as identity on
        // every draw.
        Matrix.setIdentityM(ShaderProgram.transformMatrix, 0);

        Matrix.setIdentityM(rotationMatrix, 0);
        if (rotX != 0) {
            Matrix.rotateM(rotationMatrix, 0, rotX, 1, 0, 0);
        }
        if (rotY != 0) {
            Matrix.rotateM(rotationMatrix, 0, rotY, 0, 1, 0);
        }
        if (rotZ != 0) {
            Matrix.rotateM(rotationMatrix, 0, rotZ, 0, 0, 1);
        }
        rotation = (rotX == 0 && rotY == 0) ? rotZ : Float.NaN;
        Matrix.multiplyMM(ShaderProgram.transformMatrix, 0,
                rotationMatrix, 0,
                ShaderProgram.transformMatrix, 0);

        Matrix.setIdentityM(ShaderProgram.translateMatrix, 0);
        Matrix.translateM(ShaderProgram.translateMatrix, 0, x, y, z);

        drawQuad();
    }

    /**
     * Draw this sprite one time at the given position with specified angle of rotation
     *
     * @param x x-position of quad on projection matrix
     * @param y y-position of quad on projection matrix
     * @param angleRot angle of rotation for quad about Z-axis
     */
    @Override
    public void drawRotated(float x, float y, float angleRot) {
        if (textured) {
            ShaderProgram.bindTexture(cachedTextureId);
        }

        Matrix.setIdentityM(ShaderProgram.transformMatrix, 0);

        // A zero angle leaves out the rotation entirely and leaves rotationMatrix untouched.
        if (angleRot != 0) {
            if (rotation != angleRot) {
                Matrix.setIdentityM(rotationMatrix, 0);
                Matrix.rotateM(rotationMatrix, 0, angleRot, 0, 0, 1);
                rotation = angleRot;
            }
            Matrix.multiplyMM(ShaderProgram.transformMatrix, 0,
                    rotationMatrix, 0,
                    ShaderProgram.transformMatrix, 0);
        }

        Matrix.setIdentityM(ShaderProgram.translateMatrix, 0);
        Matrix.translateM(ShaderProgram.translateMatrix, 0, x, y, 0);

        drawQuad();
    }

    /**
     * Draw this sprite one time at the given position without rotation.
     *
     * @param x x-position of quad on projection matrix
     * @param y y-position of quad on projection matrix
     */
    @Override
    public void draw(float x, float y) {
        if (textured) {
            ShaderProgram.bindTexture(cachedTextureId);
        }

        Matrix.setIdentityM(ShaderProgram.transformMatrix, 0);

        Matrix.setIdentityM(ShaderProgram.translateMatrix, 0);
        Matrix.translateM(ShaderProgram.translateMatrix, 0, x, y, 0);

        drawQuad();
    }

    /**
     * Expects transformMatrix to hold the rotation and translateMatrix the position; builds MVP =
     * viewProj * translate * rotation. vertexBuffer must already exist, which needs setScale to
     * have run with a region set.
     */
    private void drawQuad() {
        // update transformation matrix
        Matrix.multiplyMM(ShaderProgram.transformMatrix, 0,
                ShaderProgram.translateMatrix, 0,
                ShaderProgram.transformMatrix, 0);
        Matrix.multiplyMM(ShaderProgram.transformMatrix, 0,
                ShaderProgram.viewProjMatrix, 0,
                ShaderProgram.transformMatrix, 0);

        // -1 means the current shader has no such uniform, so it is skipped.
        if (ShaderProgram.uniformMvp != -1) {
            GLES20.glUniformMatrix4fv(ShaderProgram.uniformMvp, 1, false,
					ShaderProgram.transformMatrix, 0);
        }

        // bind data of quad
        // position
        GLES20.glVertexAttribPointer(ShaderProgram.attribPosition,
                3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        // Stride 12 bytes is three floats per vertex, matching vertexBuffer.
        GLES20.glEnableVertexAttribArray(ShaderProgram.attribPosition);
        // texture
        if (textured) {
            // Tells the shader whether to sample the bound texture.
            GLES20.glUniform1f(ShaderProgram.uniformUseTex, 1.0f);

            GLES20.glVertexAttribPointer(ShaderProgram.attribTexCoord,
                    2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(ShaderProgram.attribTexCoord);
        } else {
            GLES20.glUniform1f(ShaderProgram.uniformUseTex, 0.0f);
            // Attribute state is shared across sprites; disabling it keeps a previous sprite's
            // pointer from being read.
            GLES20.glDisableVertexAttribArray(ShaderProgram.attribTexCoord);
        }
        // colors
        if (hasColors) {
            GLES20.glVertexAttribPointer(ShaderProgram.attribColor,
                    4, GLES20.GL_FLOAT, false, 16, colorBuffer);
            GLES20.glEnableVertexAttribArray(ShaderProgram.attribColor);
        } else {
            // Same reason as for texture coordinates: stale color pointers from another sprite
            // must not be used.
            GLES20.glDisableVertexAttribArray(ShaderProgram.attribColor);
        }

        // custom uniform values
        if (ShaderProgram.uniformTime != -1) {
            // Static values may change between draws, so they are sent on every draw.
            GLES20.glUniform1f(ShaderProgram.uniformTime, ShaderProgram.timeValue);
        }

        if (ShaderProgram.uniformParam1 != -1) {
            GLES20.glUniform1f(ShaderProgram.uniformParam1, ShaderProgram.param1Value);
        }

        if (ShaderProgram.uniformParam2 != -1) {
            GLES20.glUniform1f(ShaderProgram.uniformParam2, ShaderProgram.param2Value);
        }

        // custom attribute values
        if (ShaderProgram.attribVertId != -1) {
            // One float per vertex from the shared buffer, for each of the four vertices.
            GLES20.glVertexAttribPointer(ShaderProgram.attribVertId,
                    1, GLES20.GL_FLOAT, false, 4, ShaderProgram.vertIdBuffer);
            GLES20.glEnableVertexAttribArray(ShaderProgram.attribVertId);
        }

        if (ShaderProgram.attribVec2XY != -1) {
            GLES20.glVertexAttribPointer(ShaderProgram.attribVec2XY,
                    2, GLES20.GL_FLOAT, false, 8, ShaderProgram.vec2Buffer);
            GLES20.glEnableVertexAttribArray(ShaderProgram.attribVec2XY);
        }

        // paint the quad
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Get scale of this sprite
     *
     * @return scale of this sprite
     */
    @Override
    public float getScale() {
        return scale;
    }

    /**
     * Set scale of this sprite (sprite and quad width/height will be scaled by this value)
     *
     * @param scale new scale
     */
    @Override
    public void setScale(float scale) {
        // Unchanged scale skips the rebuild; a scale of 0 forces it.
        if ( this.scale != scale) {
            this.scale = scale;
            // region must be set by setTexture or by setRectColors with a rect before this runs.
            float width = region.width() * scale;
			float height = region.height() * scale;
            if (vertexBuffer == null) {
                vertexBuffer = ByteBuffer.allocateDirect(48).
                        order(ByteOrder.nativeOrder()).asFloatBuffer();
            }

            // Example: width 10 with anchorX 0.5 gives dx 5, so x runs from -5 to 5.
            float dx = width * anchorX;
            float dy = height * anchorY;

            ((Buffer) vertexBuffer).clear();
            // Order is top-right, top-left, bottom-right, bottom-left, giving two triangles as a
            // strip; the texture coordinates in setTexture follow the same order.
            vertexBuffer.put(width - dx).put(height - dy).put(0.0f);
            vertexBuffer.put(-dx).put(height - dy).put(0.0f);
            vertexBuffer.put(width - dx).put(-dy).put(0.0f);
            vertexBuffer.put(-dx).put(-dy).put(0.0f);
            ((Buffer) vertexBuffer).position(0);
        }
    }

    /**
     * Set width of this sprite (quad width scale value will be corrected)
     *
     * @param width new width
     */
    @Override
    public void setWidth(float width) {
        // Uses the atlas region size, so both axes scale by the same factor.
        float scale = width / region.width();
        setScale(scale);
    }

    /**
     * Set height of this sprite (quad height scale value will be corrected)
     *
     * @param height new height
     */
    @Override
    public void setHeight(float height) {
        float scale = height / region.height();
        setScale(scale);
    }

    /**
     * Get width of quad of this sprite
     *
     * @return width of quad of this sprite
     */
    @Override
    public float getWidth() {
        return region.width();
    }

    /**
     * Get height of quad of this sprite
     *
     * @return height of quad of this sprite
     */
    @Override
    public float getHeight() {
        return region.height();
    }

    /**
     * Get width of quad of this sprite scaled by current scale value
     *
     * @return width of quad of this sprite scaled by current scale value
     */
    @Override
    public float getScaledWidth() {
        return scale * region.width();
    }

    /**
     * Get height of quad of this sprite scaled by current scale value
     *
     * @return height of quad of this sprite scaled by current scale value
     */
    @Override
    public float getScaledHeight() {
        return scale * region.height();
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
    @Override
    public BaseSprite setTextureFlipped(int atlasId, int regionIndex, boolean flipX, boolean flipY) {
        this.textureId = atlasId;
        this.flipX = flipX;
        this.flipY = flipY;
        // With no flip this picks the setTexture branch, which writes the same coordinates as the
        // unflipped case.
        rotated = !(flipX | flipY);
        cachedRegionIndex = ~regionIndex;
        setTexture(atlasId, regionIndex);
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
    @Override
    public BaseSprite setTexture(int atlasId, int regionIndex) {
        this.textureId = atlasId;
        TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
        // The region is in atlas pixels and also sets the quad size: a 64x32 region draws 64x32 at
        // scale 1.
        region = atlas.getRect(regionIndex);

        // Gives every vertex opaque white when no colors were set, so the color attribute is
        // always filled for textured quads.
        if (!hasColors) {
            setColor(0xFFFFFFFF);
        }

        if (cachedTextureId != atlasId ||
                cachedRegionIndex != regionIndex) {
            if (texCoordBuffer == null)
                texCoordBuffer = ByteBuffer.allocateDirect(32).
                    order(ByteOrder.nativeOrder()).asFloatBuffer();

            float aw = atlas.getWidth();
            float ah = atlas.getHeight();
            // Example: left 64 and width 32 in a 256-wide atlas gives tx0 0.25 and tx1 0.375.
            float tx0 = region.left / aw;
            float ty0 = region.top / ah;
            float tx1 = tx0 + (float)region.width() / aw;
            float ty1 = ty0 + (float)region.height() / ah;
            ((Buffer) texCoordBuffer).clear();
            if (rotated) {
                texCoordBuffer.put(tx1).put(ty1);
                texCoordBuffer.put(tx0).put(ty1);
                texCoordBuffer.put(tx1).put(ty0);
                texCoordBuffer.put(tx0).put(ty0);
            } else {
                texCoordBuffer.put(flipX ? tx0 : tx1).put(flipY ? ty0 : ty1);
                texCoordBuffer.put(flipX ? tx1 : tx0).put(flipY ? ty0 : ty1);
                texCoordBuffer.put(flipX ? tx0 : tx1).put(!flipY ? ty0 : ty1);
                texCoordBuffer.put(!flipX ? tx0 : tx1).put(!flipY ? ty0 : ty1);
            }
            ((Buffer) texCoordBuffer).position(0);

            cachedTextureId = atlasId;
            cachedRegionIndex = regionIndex;
        }
        textured = true;
        // Zeroing forces setScale to rebuild vertices for the new region size; every texture
        // change resets scale to 1.
        scale = 0;
        setScale(1.0f);
        return this;
    }

    /**
     * This method sets one color to all vertices of this sprite
     *
     * @param color ARGB color
     *
     * @return reference to this sprite (method chaining)
     */
    @Override
    public BaseSprite setColor(int color) {
        setVertexColor(null, color);
        return this;
    }

    /**
     * Set one color to all vertices, optionally with the rectangle of the quad.
     *
     * @param rect rectangle of the quad, or null
     * @param color ARGB color for all vertices
     */
    @Override
    public void setVertexColor(RectF rect, int color) {
        Arrays.fill(mOneColors, color);
        // Keeps the current scale and zeroes the field, so a rect passed on rebuilds vertices at
        // the same scale.
        float scale = this.scale;
        this.scale = 0.0f;
        setRectColors(rect, mOneColors, scale);
    }

    /**
     * Set different color for each vertex separately. Each color is stored as four float values
     * (red, green, blue, alpha) for its vertex.
     *
     * @param rect rectangle of the quad when not textured, or null
     * @param colors four ARGB colors, one for each vertex
     * @param scale scale of the quad
     */
    @Override
    public void setRectColors(RectF rect, int[] colors, float scale) {
        // With a null rect the scale is stored without rebuilding vertices.
        this.scale = scale;
        if (rect != null) {
            // Textured quads keep the atlas region size; a rect only sizes untextured quads.
            if (!textured) {
                region = rect;
            }
            this.scale = 0.0f;
            setScale(scale);
        }
        if (colorBuffer == null) {
            colorBuffer = ByteBuffer.allocateDirect(64).
                order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        // colors needs at least four entries; extra ones are ignored and fewer throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            mColorData[i * 4 + 0] = GameUtils.redFraction(colors[i]);
            mColorData[i * 4 + 1] = GameUtils.greenFraction(colors[i]);
            mColorData[i * 4 + 2] = GameUtils.blueFraction(colors[i]);
            mColorData[i * 4 + 3] = GameUtils.alphaFraction(colors[i]);
        }
        // Relative put starts at position 0 because the position is reset after every fill.
        colorBuffer.put(mColorData);
        ((Buffer) colorBuffer).position(0);
        hasColors = true;
    }

	/**
	 * Passing through the base constructor leaves handle at 0; quad size comes from region
	 * instead.
	 */
	protected QuadSprite() {
        super(0, 0);
        rotationMatrix = new float[16];
        mOneColors = new int[4];
        mColorData = new float[16];
	}
}
