/*
 * Clips a set of child widgets to a fixed rectangle and scrolls them with up to two snap
 * scrollers. Children and their snap stops come from addChild, and the content size from
 * setContentSize. The scrollers are built once, on the first update or scrollTo, and only for axes
 * where the content is larger than the bounds, so both must be set before then. update copies the
 * scroller positions into offsetX/offsetY, which draw, the visibility checks and touch dispatch
 * all read. Culling applies only on axes that have a scroller.
 */
package mobi.galsatra.hud;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.SnapScroller;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.IntRect;

public class ScrollPanel {

	private static final IntRect clipTemp = new IntRect();
	private final float boundsLeft;
	private final float boundsTop;
	private final float boundsWidth;
	private final float boundsHeight;
	private final ArrayList children;
	private final ArrayList childPositions;
	private final RectF bounds;
	private float offsetX;
	private float offsetY;
	private SnapScroller horizontalScroll;
	private SnapScroller verticalScroll;
	private float contentWidth;
	private float contentHeight;
	private float leftSlack;
	private float topSlack;
	int childCount;
	private ArrayList xStops;
	private ArrayList yStops;

	public PointF getChildPosition(Widget widget) {
		int index = indexOfChild(widget);
		if (index == -1)
			index = 1 / 0; // deliberately fails for a widget that is not a child
		// Panel origin plus the widget's own position plus the current scroll offset.
		float relativeX = boundsLeft + widget.getX();
		float relativeY = boundsTop + widget.getY();
		return new PointF(relativeX + offsetX, relativeY + offsetY);
	}

	public void scrollTo(int x, int y) {
		// Builds the scrollers first, so a scroll requested before the first update still applies;
		// an axis without a scroller ignores its index.
		createScrollbars();
		if (horizontalScroll != null)
			horizontalScroll.moveToStop(x);
		if (verticalScroll != null)
			verticalScroll.moveToStop(y);
	}

	public ScrollPanel(RectF rect) {
		bounds = rect;
		boundsLeft = bounds.left;
		boundsTop = bounds.top;
		boundsWidth = bounds.width();
		boundsHeight = bounds.height();
		offsetY = offsetX = 0;
		children = new ArrayList();
		childPositions = new ArrayList();
		contentHeight = contentWidth = 0;
		scrollbarsReady = false;
	}

	public void setContentSize(float contentW, float contentH, float leftSlackValue, float topSlackValue) {
		contentWidth = contentW;
		contentHeight = contentH;
		leftSlack = leftSlackValue;
		topSlack = topSlackValue;
	}

	public void addChild(Widget widget, float positionX, float positionY, Float xSnap, Float ySnap) {
		children.add(widget);
		widget.setPosition(positionX, positionY);
		childPositions.add(new PointF(positionX, positionY));
		childCount = children.size();
		// Children can share a stop, so each distinct value is kept once, compared by Float value.
		if (xSnap != null) {
			if (xStops == null)
				xStops = new ArrayList();
			if (!xStops.contains(xSnap))
				xStops.add(xSnap);
		}
		if (ySnap != null) {
			if (yStops == null)
				yStops = new ArrayList();
			if (!yStops.contains(ySnap))
				yStops.add(ySnap);
		}
	}

	private void createScrollbars() {
		// Runs once; content size or stops changed after this point are not seen by the scrollers.
		if (!scrollbarsReady) {
			if (contentWidth > bounds.width())
				horizontalScroll = new SnapScroller(contentWidth, this.xStops, bounds, true);
			if (contentHeight > bounds.height())
				verticalScroll = new SnapScroller(contentHeight, this.yStops, bounds, false);
			scrollbarsReady = true;
		}
	}

	public boolean update(int timeElapsed) {
		createScrollbars();
		if (horizontalScroll != null) {
			offsetX = horizontalScroll.updatePosition(timeElapsed);
		}
		if (verticalScroll != null)
			offsetY = verticalScroll.updatePosition(timeElapsed);
		// Every child is updated, whether or not it is in view.
		for (Widget widget : (ArrayList<Widget>)children) {
			widget.update(timeElapsed);
		}
		return true;
	}

	public RectF getBounds() {
		return bounds;
	}

	public void draw() {
		ScrollPanel.clipTemp.set(boundsLeft, boundsTop, boundsWidth, boundsHeight);
		// Children draw only when the clip was pushed, and the clip is popped only in that case.
		if (GLView.pushClip(clipTemp)) {
			for (int i = 0; i < childCount; ++i) {
				PointF pos = (PointF)childPositions.get(i);
				// Children outside the visible range on a scrolled axis are skipped.
				if (isVisible(pos))
					((Widget)children.get(i)).move(boundsLeft + offsetX, boundsTop + offsetY);
			}
			GLView.popClip();
		}
	}

	private int indexOfChild(Widget widget) {
		return children.indexOf(widget);
	}

	/**
	 * Same test as isVisible, looked up by child index.
	 */
	public boolean isChildVisible(int index) {
		PointF pos = (PointF)childPositions.get(index);
		float currentX = pos.x;
		float currentY = pos.y;
		currentX += offsetX;
		currentY += offsetY;
		boolean inView = true;
		if (horizontalScroll != null) {
			if (currentX < boundsWidth && currentX >= -leftSlack)
				inView &= true;
			else
				inView &= false;
		}
		if (verticalScroll != null) {
			if (currentY < boundsHeight && currentY >= -topSlack)
				inView &= true;
			else
				inView &= false;
		}
		return inView;
	}

	/**
	 * Example with boundsWidth 300 and leftSlack 50: x 320 with offsetX -40 lands at 280 and is
	 * visible, but with offsetX 0 it stays at 320 and is not. A position down to -50 still counts,
	 * so partly scrolled-off children still draw.
	 */
	private boolean isVisible(PointF pos) {
		float currentX = pos.x;
		float currentY = pos.y;
		currentX += offsetX;
		currentY += offsetY;
		boolean isVisible = true;
		if (horizontalScroll != null) {
			if (currentX < boundsWidth && currentX >= -leftSlack)
				isVisible &= true;
			else
				isVisible &= false;
		}
		if (verticalScroll != null)
			if (currentY < boundsHeight && currentY >= -topSlack)
				isVisible &= true;
			else
				isVisible &= false;
		return isVisible;
	}

	public boolean dispatchTouch(int action, float x, float y) {
		int i;
		boolean clickDispatched = false;
		for (i = 0; i < childCount; ++i) {
			PointF pos = (PointF)childPositions.get(i);
			// The first visible child that handles the touch ends the search. The negated origin
			// and offsets are passed so the child can map the touch into its own coordinates.
			if (isVisible(pos) && ((Widget)children.get(i)).onTouchOffset(action, x, y, -offsetX - boundsLeft, -offsetY - boundsTop)) {
				clickDispatched = true;
				break;
			}
		}
		// The scrollers see every touch, even one a child consumed, and their results are OR-ed
		// in.
		if (horizontalScroll != null)
			clickDispatched |= horizontalScroll.onTouch(action, x, y);
		if (verticalScroll != null)
			clickDispatched |= verticalScroll.onTouch(action, x, y);
		return clickDispatched;
	}

	private boolean scrollbarsReady;
}
