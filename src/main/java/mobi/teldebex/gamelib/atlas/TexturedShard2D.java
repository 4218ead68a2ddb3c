/*
 * Draws one textured, coloured quad directly through GLES20 instead of GLView. A region's corners
 * become a vertex buffer centred on an anchor point, UVs normalised by atlas size, and one RGBA
 * colour per corner. Each draw puts translation times rotation into ShaderProgram's shared static
 * scratch matrices, applies the stored view-projection matrix, binds attributes at the locations
 * held in ShaderProgram's static fields, and issues a four-vertex triangle strip.
 * setTextureRegion, or setColorsVerts with points, must run before drawing or scaling, because
 * they create the corners that setScale reads. The scratch matrices are shared, so two draws must
 * not overlap.
 */
package mobi.teldebex.gamelib.atlas;

import static android.opengl.GLES20.*;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import mobi.teldebex.gamelib.GameUtils;

public class TexturedShard2D extends Shard2D {
	
	@Override
	public BaseSprite setColor(int argb) { return setColorOne(argb); }
	@Override
	public BaseSprite setTexture(int atlasId, int regionId) { return setTextureRegion(atlasId, regionId); }
	@Override
	public BaseSprite setTextureFlipped(int atlasId, int regionId, boolean flipX, boolean flipY) { return setTextureRegionFlipped(atlasId, regionId, flipX, flipY); }
	
	/**
	 * Three floats per corner with z always 0: the anchor-relative corners times scale.
	 */
	protected FloatBuffer vertexBuffer;
	protected FloatBuffer texCoordBuffer;
	protected FloatBuffer colorBuffer;
	
	protected int regionIndex; // region of the current texture coordinates
	protected int textureId2; // atlas of the current texture coordinates
	
	protected boolean flipX, flipY, noFlip;
	
	protected boolean hasTexture;
	protected boolean hasColors;
	
	/**
	 * Rotation about z for the angle stored in rotation; it is rebuilt only when a different
	 * non-zero angle is drawn.
	 */
	protected float[] rotationMatrix = new float[16];
	protected float rotation;
	/**
	 * Set by setTextureRegionFlipped so the next setTextureRegion rebuilds UVs even for the same
	 * atlas and region.
	 */
	private boolean flipChanged;
	
	
	protected float scale;
	private float width, height;
	private float originX, originY;
	protected float anchorX, anchorY;
	/**
	 * localCorners holds four points in atlas pixels; corners holds them relative to the anchor
	 * point and is what setScale scales.
	 */
	private float[] corners, localCorners;
	
	@Override
	public void drawRotated(float centerX, float centerY, float rotationDeg){
		
		if (hasTexture) ShaderProgram.bindTexture(textureId2);
		
		Matrix.setIdentityM(ShaderProgram.transformMatrix, 0);
		if (rotationDeg != 0f){
			if (rotation != rotationDeg) {
				Matrix.setIdentityM(rotationMatrix, 0);
				Matrix.rotateM(rotationMatrix, 0, rotationDeg, 0, 0, 1);
				rotation = rotationDeg;
			}
			// transformMatrix becomes the rotation. draw() then places the translation in front,
			// so corners turn about the anchor before moving to the centre point.
			Matrix.multiplyMM(ShaderProgram.transformMatrix, 0, rotationMatrix, 0, ShaderProgram.transformMatrix, 0);
		}

		Matrix.setIdentityM(ShaderProgram.translateMatrix, 0);
		Matrix.translateM(ShaderProgram.translateMatrix, 0, centerX, centerY, 0);
		
		draw();
	}
	@Override
	public void draw(float centerX, float centerY){
		if (hasTexture) ShaderProgram.bindTexture(textureId2);
		Matrix.setIdentityM(ShaderProgram.transformMatrix, 0);
		Matrix.setIdentityM(ShaderProgram.translateMatrix, 0);
		Matrix.translateM(ShaderProgram.translateMatrix, 0, centerX, centerY, 0);
		draw();
	}
	
	private void draw(){
		Matrix.multiplyMM(ShaderProgram.transformMatrix, 0, ShaderProgram.translateMatrix, 0, ShaderProgram.transformMatrix, 0);
		Matrix.multiplyMM(ShaderProgram.transformMatrix, 0, ShaderProgram.viewProjMatrix, 0, ShaderProgram.transformMatrix, 0);
		
		if (ShaderProgram.uniformMvp != -1) glUniformMatrix4fv(ShaderProgram.uniformMvp, 1, false, ShaderProgram.transformMatrix, 0);
		// Strides match the buffers: 12 bytes for three position floats, 8 for two UV floats and
		// 16 for four colour floats.
		glVertexAttribPointer(ShaderProgram.attribPosition, 3, GL_FLOAT, false, 12, vertexBuffer);
		glEnableVertexAttribArray(ShaderProgram.attribPosition);
		
		if (hasTexture){
			glUniform1f(ShaderProgram.uniformUseTex, 1f);
			glVertexAttribPointer(ShaderProgram.attribTexCoord, 2, GL_FLOAT, false, 8, texCoordBuffer);
			glEnableVertexAttribArray(ShaderProgram.attribTexCoord);
		}
		else {
			glUniform1f(ShaderProgram.uniformUseTex, 0f);
			// Without a texture, useTex is 0 and the UV array is disabled, so that attribute takes
			// its constant generic value.
			glDisableVertexAttribArray(ShaderProgram.attribTexCoord);
		}
		
		if (hasColors){
			glVertexAttribPointer(ShaderProgram.attribColor, 4, GL_FLOAT, false, 16, colorBuffer);
			glEnableVertexAttribArray(ShaderProgram.attribColor);
		}
		else {
			glDisableVertexAttribArray(ShaderProgram.attribColor);
		}
		
		if (ShaderProgram.uniformTime != -1) GLES20.glUniform1f(ShaderProgram.uniformTime, ShaderProgram.timeValue);
		if (ShaderProgram.uniformParam1 != -1) GLES20.glUniform1f(ShaderProgram.uniformParam1, ShaderProgram.param1Value);
		if (ShaderProgram.uniformParam2 != -1) GLES20.glUniform1f(ShaderProgram.uniformParam2, ShaderProgram.param2Value);
		if (ShaderProgram.attribVertId != -1) {
			GLES20.glVertexAttribPointer(ShaderProgram.attribVertId, 1, GL_FLOAT, false, 4, ShaderProgram.vertIdBuffer);
			GLES20.glEnableVertexAttribArray(ShaderProgram.attribVertId);
		}
		if (ShaderProgram.attribVec2XY != -1) {
			GLES20.glVertexAttribPointer(ShaderProgram.attribVec2XY, 2, GL_FLOAT, false, 8, ShaderProgram.vec2Buffer);
			GLES20.glEnableVertexAttribArray(ShaderProgram.attribVec2XY);
		}
		
		// Four vertices in strip order, so the corners must run as a zig-zag; larger regions were
		// already cut to their first four points.
		glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
		
	}
	
	@Override
	public void setScale(float vertexScale){
		// An unchanged scale rebuilds nothing, which is why callers set scale to 0 first to force
		// a rebuild. Example: corner (-32, -16) at scale 2 is stored as (-64, -32, 0).
		if (scale != vertexScale) {
			scale = vertexScale;
			// update the vertex buffer
			if (vertexBuffer == null) vertexBuffer = ByteBuffer.allocateDirect(4 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			vertexBuffer.clear();
			vertexBuffer.put(corners[0] * scale);
			vertexBuffer.put(corners[1] * scale);
			vertexBuffer.put(0f);
			vertexBuffer.put(corners[2] * scale);
			vertexBuffer.put(corners[3] * scale); 
			vertexBuffer.put(0f);
			vertexBuffer.put(corners[4] * scale);
			vertexBuffer.put(corners[5] * scale);
			vertexBuffer.put(0f);
			vertexBuffer.put(corners[6] * scale);
			vertexBuffer.put(corners[7] * scale);
			vertexBuffer.put(0f);
			vertexBuffer.position(0);
		}
	}
	@Override
	public void setWidth(float newWidth){ //regarding to setHeight(float newHeight)
		// width is the unscaled bounding width, so width 64 with setWidth(32) gives scale 0.5,
		// replacing any scale set by setHeight.
		setScale(newWidth / width);
	}
	@Override
	public void setHeight(float newHeight){ //regarding to setWidth(float newWidth)
		setScale(newHeight / height);
	}
	
	@Override 
	public float getWidth(){
		return width;
	}
	@Override
	public float getHeight(){
		return height;
	}
	@Override
	public float getScaledWidth(){ //regarding to getScaledHeight()
		return scale * width;
	}
	@Override
	public float getScaledHeight(){ //regarding to getScaledWidth()
		return scale * height;
	}
	
	@Override
	public Shard2D setTextureRegionFlipped(int atlasId, int region, boolean flipX, boolean flipY){
		textureId = atlasId;
		this.flipX = flipX;
		this.flipY = flipY;
		noFlip = !(this.flipX | this.flipY);
		flipChanged = true;
		setTextureRegion(atlasId, region);
		return this;
	}
	
	@Override
	public Shard2D setTextureRegion(int atlasId, int region){
		textureId = atlasId;
		TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
		PointF[] points = atlas.getPoints(region);
		// Only the first four points are read; a region with fewer throws
		// ArrayIndexOutOfBoundsException.
		localCorners = new float[8];
		for (int j=0; j<4; j++){
			localCorners[j * 2 + 0] = points[j].x;
			localCorners[j * 2 + 1] = points[j].y;
		}
		computeBounds();
		
		// A sprite with no colours yet gets opaque white, so the colour attribute is enabled at
		// draw time.
		if (!hasColors) setColorOne(0xFFFFFFFF);
		
		// UVs are rebuilt only when the flip flags were set or the atlas or region differs from the last one built.
		if (flipChanged || (this.textureId2 != atlasId) || (this.regionIndex != region)){
			// calculate the UVs
			if (texCoordBuffer == null) texCoordBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			float atlasWidth = atlas.getWidth();
			float atlasHeight = atlas.getHeight();
			// Each UV is the corner's pixel position over the atlas size; x 128 in a 512-wide
			// atlas gives u 0.25.
			float u1 = localCorners[0] / atlasWidth;
			float v1 = localCorners[1] / atlasHeight;
			float u2 = localCorners[2] / atlasWidth;
			float v2 = localCorners[3] / atlasHeight;
			float u3 = localCorners[4] / atlasWidth;
			float v3 = localCorners[5] / atlasHeight;
			float u4 = localCorners[6] / atlasWidth;
			float v4 = localCorners[7] / atlasHeight;
			// update the texture buffer
			texCoordBuffer.clear();
			if (noFlip) { //no flip
				texCoordBuffer.put(u1);
				texCoordBuffer.put(v1);
				texCoordBuffer.put(u2);
				texCoordBuffer.put(v2);
				texCoordBuffer.put(u3);
				texCoordBuffer.put(v3);
				texCoordBuffer.put(u4);
				texCoordBuffer.put(v4);
			} else { //has flip
				// flipX swaps u between corners 0 and 1 and between corners 2 and 3; flipY swaps v
				// between corners 0 and 2 and between corners 1 and 3.
				texCoordBuffer.put((flipX)?u2:u1);
				texCoordBuffer.put((flipY)?v3:v1);
				texCoordBuffer.put((!flipX)?u2:u1);
				texCoordBuffer.put((flipY)?v4:v2);
				texCoordBuffer.put((flipX)?u4:u3);
				texCoordBuffer.put((!flipY)?v3:v1);
				texCoordBuffer.put((!flipX)?u4:u3);
				texCoordBuffer.put((!flipY)?v4:v2);
			}
			texCoordBuffer.position(0);
			this.textureId2 = atlasId;
			this.regionIndex = region;
			flipChanged = false;
		}
		hasTexture = true;
		// Zeroing scale makes setScale(1) rebuild the vertices from the new corners, so a texture
		// change resets the scale to 1.
		scale=0;
		setScale(1);
		return this;
	}
	
	// computes size and origin of the corners and the corners relative to the anchor point
	private void computeBounds(){
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		if (localCorners != null){
			for (int i = 0; i<8; i=i+2){
				float x = localCorners[i];
				minX = (minX > x) ? x : minX;
				maxX = (maxX < x) ? x : maxX;
			}
			for (int i = 1; i<8; i=i+2){
				float y = localCorners[i];
				minY = (minY > y) ? y : minY;
				maxY = (maxY < y) ? y : maxY;
			}
			width = maxX - minX;
			height = maxY - minY;
			originX = minX;
			originY = minY;
			// Example: x from 100 to 164 and y from 200 to 232 with anchor 0.5, 0.5 give centre
			// (132, 216) and corners such as (-32, -16).
			float centerX = originX + width * anchorX;
			float centerY = originY + height * anchorY;
			corners = new float[8];
			for (int k = 0; k<8; k=k+2){
				corners[k + 0] = localCorners[k + 0] - centerX;
				corners[k + 1] = localCorners[k + 1] - centerY;
			}
		}
	}
	
	@Override
	public Shard2D setColorOne(int argb){
		setColorVerts(null, argb);
		return this;
	}
	@Override
	public void setColorVerts(PointF[] verts, int argb){ 
		int[] colors = new int[]{argb,argb,argb,argb};
		// The current scale travels through fract and is restored in setColorsVerts; zeroing it
		// forces a vertex rebuild when points are passed.
		float fract = scale;
		scale=0;
		setColorsVerts(verts, colors, fract);
	}
	
	@Override
	public BaseSprite setColors(int[] colors){
		setColorsVerts(null, colors, scale);
		return this;
	}
	
	@Override
	public void setColorsVerts(PointF[] verts, int[] colors, float fract){ 
		scale=fract;
		// Points redefine the geometry only while no texture is set; with a texture they only
		// trigger a rebuild at scale fract.
		if (verts != null){
			if (!hasTexture) {
				localCorners = new float[8];
				for (int j=0; j<4; j++){
					localCorners[j * 2 + 0] = verts[j].x;
					localCorners[j * 2 + 1] = verts[j].y;
				}
				computeBounds();
			}
			scale=0;
			setScale(fract);
		}
		if (colorBuffer == null) colorBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		
		float[] vertexColors = new float[16];
		
		// Only colors[0..3] are read, so the array needs at least four entries, each stored as
		// red, green, blue and alpha.
		for (int i = 0; i < 4; i++) {
			vertexColors[i * 4 + 0] = GameUtils.redFraction(colors[i]);
			vertexColors[i * 4 + 1] = GameUtils.greenFraction(colors[i]);
			vertexColors[i * 4 + 2] = GameUtils.blueFraction(colors[i]);
			vertexColors[i * 4 + 3] = GameUtils.alphaFraction(colors[i]);
		}
		colorBuffer.put(vertexColors);
		colorBuffer.position(0);
		hasColors = true;
	}
	
	protected TexturedShard2D(){
		super(0, 0);
	}
	
	
}
