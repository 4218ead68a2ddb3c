/*
 * Builds the combined drawing matrix as projection times scale times rotation times translation,
 * keeping each part in its own array. setScreenSize, which the size constructor calls, rebuilds
 * the projection and resets all transforms. translate, rotateZ, rotateXY and scale rewrite only
 * their own part, so updateMatrix must run before getMatrix reflects them. The viewport rectangle
 * is kept separately and reaches GL only through applyViewport.
 */
package mobi.teldebex.gamelib.atlas;

import android.opengl.GLES20;
import android.opengl.Matrix;

import mobi.teldebex.gamelib.IntRect;

public class ViewMatrix {
	/** итоговая матрица */
	private final float[] mvp = new float[16];
	/** проекция */
	private final float[] projection = new float[16];
	/** масштабируемая часть */
	private final float[] scaleMatrix = new float[16];
	private final float[] rotation = new float[16];
	/** смещаемая часть полной матрицы */
	private final float[] translation = new float[16];
	/**
	 * Holds projection times scale times rotation, the step before translation is applied.
	 */
	private final float[] combined = new float[16];

	private final IntRect viewport;
	private float screenWidth;
	private float screenHeight;
	private final boolean perspective;
	private final float rotationY;

	private float scaleFactor;
	private float baseX;
	private float baseY;
	private float baseZ;
	private float offsetX, offsetY, offsetZ;
	private float rotX, rotY, rotZ;

	/** установка видимой части - этого окна, обнуление трансформаций, пересчёт матрицы */
	public ViewMatrix(int width, int height) {
		this.perspective = false;
		this.rotationY = 0f;
		viewport = new IntRect(0, 0, width, height);
		setScreenSize(width, height);
	}

	/**
	 * Copies every array and makes a new viewport, so the copy and the source change independently
	 * afterwards.
	 */
	public ViewMatrix(ViewMatrix src){
		System.arraycopy(src.mvp, 0, mvp, 0, mvp.length);
		System.arraycopy(src.projection, 0, projection, 0, projection.length);
		System.arraycopy(src.scaleMatrix, 0, scaleMatrix, 0, scaleMatrix.length);
		System.arraycopy(src.rotation, 0, rotation, 0, rotation.length);
		System.arraycopy(src.translation, 0, translation, 0, translation.length);
		System.arraycopy(src.combined, 0, combined, 0, combined.length);
		viewport = new IntRect(src.viewport);
		screenWidth = src.screenWidth;
		screenHeight = src.screenHeight;
		perspective = src.perspective;
		scaleFactor = src.scaleFactor;
		baseX = src.baseX;
		baseY = src.baseY;
		baseZ = src.baseZ;
		offsetX = src.offsetX;
		offsetY = src.offsetY;
		offsetZ = src.offsetZ;
		rotX = src.rotX;
		rotY = src.rotY;
		rotZ = src.rotZ;
		rotationY = src.rotationY;
	}

	/** возвращает итоговую матрицу */
	public final float[] setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;

		Matrix.setIdentityM(projection, 0);
		if (perspective) {
			setPerspective(projection, 0, -30f, -screenWidth / screenHeight, 0f, 2000.0f);
		} else {
			// The orthographic box spans the screen centred on zero with bottom and top swapped,
			// so y grows downwards; depth runs from minus to plus the larger side.
			final float maxSize = Math.max(screenHeight, screenWidth);
			Matrix.orthoM(projection, 0, -screenWidth / 2f, screenWidth / 2f,
					screenHeight / 2f, -screenHeight / 2f, -maxSize, maxSize);
		}

		//scale
		Matrix.setIdentityM(scaleMatrix, 0);
		scaleFactor = 1f;

		//rotation
		Matrix.setIdentityM(rotation, 0);
		if (perspective) {
			Matrix.setRotateM(rotation, 0, rotationY, 0f, 1f, 0f);
		}
		rotX = rotY = rotZ = 0;

		//translation
		Matrix.setIdentityM(translation, 0);
		// The base translation moves the origin to the top-left corner: on 800 by 600, point 0,0
		// goes to -400,-300, the left and top edge of the box, and 800,600 goes to its right and
		// bottom edge.
		baseX = -screenWidth / 2f;
		baseY = -screenHeight / 2f;
		baseZ = 0f;
		Matrix.translateM(translation, 0, baseX, baseY, baseZ);
		offsetX = offsetY = offsetZ = 0;

		updateMatrix();

		return mvp;
	}

	/**
	 * Shared by all instances; it holds projection times scale only while updateMatrix runs.
	 */
	static float scratch[] = new float[16];

	public ViewMatrix updateMatrix() {
		// Combine the rotation matrix with the projection and camera view
		// Note that the mvpMatrix factor *must be first* in order
		// for the matrix multiplication product to be correct.
		//scale+proj
		Matrix.multiplyMM(scratch, 0, projection, 0, scaleMatrix, 0);
		//*rot
		Matrix.multiplyMM(combined, 0, scratch, 0, rotation, 0);
		//*trans
		Matrix.multiplyMM(mvp, 0, combined, 0, translation, 0);
		return this;
	}

	/** задаёт смещение относительно базового положения */
	public ViewMatrix translate(float x, float y, float z) {

		// Offsets replace the previous ones instead of adding to them and are measured from the
		// base position; unchanged values skip the rebuild.
		if (x != offsetX || y != offsetY || z != offsetZ) {
			offsetX = x;
			offsetY = y;
			offsetZ = z;
			//translation
			Matrix.setIdentityM(translation, 0);
			Matrix.translateM(translation, 0,
					baseX + x, baseY + y, baseZ + z);
		}

		return this;
	}

	public ViewMatrix rotateZ(float angle) {
		// Replaces the whole rotation with one about the z axis, in degrees, which drops any x and
		// y rotation.
		if (angle != rotZ) {
			rotZ = angle;
			Matrix.setRotateM(rotation, 0, angle, 0f, 0f, 1f);
		}
		return this;
	}

	public ViewMatrix rotateXY(float angleX, float angleY) {
		if (angleX != rotX || angleY != rotY) {
			rotX = angleX;
			rotY = angleY;
		}
		// NaN never equals any angle, so the next rotateZ always rebuilds, even for the previous
		// angle. The rotation below is rebuilt on every call.
		rotZ = Float.NaN;
		Matrix.setRotateM(rotation, 0, angleX, 1f, 0f, 0f);
		Matrix.rotateM(rotation, 0, angleY + rotationY, 0f, 1f, 0f);
		return this;
	}

	/**
	 * @param k - множитель
	 */
	public ViewMatrix scale(float k) {
		// Scales x and y only; setScreenSize resets the factor to 1.
		if (k != scaleFactor) {
			scaleFactor = k;
			Matrix.setIdentityM(scaleMatrix, 0);
			Matrix.scaleM(scaleMatrix, 0, k, k, 1f);
		}
		return this;
	}

	public float[] getMatrix() {
		// Returns the internal array, so its contents change on each later updateMatrix.
		return mvp;
	}

	/** устанавливает видимость с такой точки */
	public ViewMatrix setViewport(int left, int top) {
		// Moves the viewport origin and keeps its size; nothing reaches GL until applyViewport.
		viewport.setPosition(left, top);
		return this;
	}

	/** вызов этого метода применяет viewport */
	public ViewMatrix applyViewport() {
		GLES20.glViewport(viewport.left, viewport.top, viewport.width, viewport.height);
		return this;
	}

	/** перспективная проекция */
	private void setPerspective(float[] dst, int offset, float fovy, float aspect, float zNear, float zFar) {
		// f is the cotangent of half the field of view: 90 degrees gives f = 1, so the x term
		// becomes 1 over aspect.
		final float f = 1.0f / (float) Math.tan(Math.toRadians(fovy / 2.0f));
		dst[offset + 0] = f / aspect;
		dst[offset + 1] = 0f;
		dst[offset + 2] = 0f;
		dst[offset + 3] = 0f;

		dst[offset + 4] = 0f;
		dst[offset + 5] = f;
		dst[offset + 6] = 0f;
		dst[offset + 7] = 0f;

		dst[offset + 8] = 0f;
		dst[offset + 9] = 0f;
		dst[offset + 10] = (zFar + zNear) / (zNear - zFar);
		dst[offset + 11] = -1f;

		dst[offset + 12] = 0f;
		dst[offset + 13] = 0f;
		dst[offset + 14] = 2.0f * zFar / (zNear - zFar);
		dst[offset + 15] = 0f;
	}
}
