/*
 * Wraps a line object created through GLView and referred to by a long handle. Setters forward to
 * GLView and return this for chaining, and draw passes the scroll values along.
 */
package mobi.teldebex.gamelib.atlas;

import mobi.teldebex.gamelib.GLView;

public class Line2D {
	private final long handle;

	public static Line2D create() {
		return new Line2D(0);
	}

	private Line2D(float lineWidth) {
		this.handle = GLView.Line2DNew(lineWidth);
	}

	public Line2D setLine(float x1, float y1, float x2, float y2) {
		GLView.Line2DSetLine(this.handle, x1, y1, x2, y2);
		return this;
	}

	public Line2D setColor(int color) {
		GLView.Line2DSetColorOne(this.handle, color);
		return this;
	}

	public Line2D setLineWidth(float lineWidth) {
		GLView.Line2DSetLineWidth(this.handle, lineWidth);
		return this;
	}

	public void draw(float scrollX, float scrollY) {
		GLView.Line2DDraw(this.handle, scrollX, scrollY);
	}
}
