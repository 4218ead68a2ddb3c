package mobi.teldebex.gamelib;

import android.graphics.Rect;

/**
 * Integer rectangle given by its left, top, width and height.
 */
public final class IntRect {
	/**
	 * The right and bottom edges are left + width and top + height.
	 */
	public int left, top, width, height;

	public IntRect() {
		set(0, 0, 0, 0);
	}

	/**
	 * The float values are truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
	 */
	public IntRect(float left, float top, float width, float height) {
		set((int)left, (int)top, (int) width, (int) height);
	}

	public IntRect(int left, int top, int width, int height) {
		set(left, top, width, height);
	}

	public IntRect(IntRect clipRect) {
		set(clipRect.left, clipRect.top, clipRect.width, clipRect.height);
	}

	public void set(float left, float top, float width, float height) {
		this.left = (int) left;
		this.top = (int) top;
		this.width = (int) width;
		this.height = (int) height;		
	}

	public void set(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;		
	}

	public IntRect setPosition(int x, int y) {
		left = x;
		top = y;
		return this;
	}

	/**
	 * Test the intersection between two rectangles
	 * 
	 * @param rectangle
	 *            Rectangle to test
	 * @return True if rectangles overlap, false otherwise
	 */
	public boolean intersects(IntRect rectangle) {
        // This is the overlap width, then the overlap height, and both must be positive.
        // Rectangles that only touch, like [0,10) and [10,20), and rectangles of zero size never
        // intersect.
        int right1 = left+width;
        int right2 = rectangle.left+rectangle.width;        
        right1 = right1 < right2 ? right1 : right2;
        
        int left1 = (left < rectangle.left) ? rectangle.left : left;
        int width1 = right1-left1;
        
        if (width1 > 0) {
            int bottom1 = top+height;
            int bottom2 = rectangle.top+rectangle.height;        
            bottom1 = bottom1 < bottom2 ? bottom1 : bottom2;
            
            int top1 = (top < rectangle.top) ? rectangle.top : top;
            int height1 = bottom1-top1;
            if (height1 > 0) {            	
            	return true;
            }
        }
        
        return false;
    }

	/**
	 * Test if a point is contained in the rectangle
	 * 
	 * @param x
	 *            X coordinate of the point to test
	 * @param y
	 *            Y coordinate of the point to test
	 * @return True if rectangle contains the point
	 */
	public boolean contains2(float x, float y) {		
		Rect r1 = new Rect();
		r1.contains(0, 0);
		
		// A point on the left or top edge is outside, and one on the right or bottom edge is
		// inside. With left 0 and width 10, x 0 fails and x 10 passes.
		return !(left >= x || (left + width) < x || top >= y || (top + height) < y);
	}

}
