/*
 * Stores one atlas region as parallel x and y vertex arrays: either a four-corner rectangle from
 * left, top, width and height, or a point list copied from int arrays, which leaves isRect false
 * and width and height at zero.
 */
package mobi.teldebex.gamelib.atlas;

import mobi.teldebex.gamelib.ads.PlaceException;

class AtlasRegion {
	public final float[] xs;
	public final float[] ys;
	public final int count;
	public float width;
	public float height;
	boolean isRect;

	public AtlasRegion(float left, float top, float width, float height) {
		isRect = true;
		count = 4;
		xs = new float[count];
		ys = new float[count];
		setRect(left, top, width, height);
	}

	/**
	 * Corners go top-left, bottom-left, top-right, bottom-right: left 10, top 20, 5 by 8 gives xs
	 * 10,10,15,15 and ys 20,28,20,28.
	 */
	public final void setRect(float left, float top, float wd, float hi) {
		xs[0] = left;
		ys[0] = top;
		xs[1] = left;
		ys[1] = top + hi;
		xs[2] = left + wd;
		ys[2] = top;
		xs[3] = left + wd;
		ys[3] = top + hi;
		width = wd;
		height = hi;
	}

	@Deprecated
	public AtlasRegion(int[] xs, int[] ys) {
		count = xs.length;
		if (count != ys.length) {
			throw new PlaceException(18, 1);
		}

		this.xs = new float[count];
		this.ys = new float[count];

		for (int i = 0; i < count; i++) {
			this.xs[i] = xs[i];
			this.ys[i] = ys[i];
		}
	}
}
