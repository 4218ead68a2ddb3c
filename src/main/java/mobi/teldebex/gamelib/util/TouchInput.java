/*
 * Records the latest single touch position and draws the handler sprite there on request;
 * handleTouch updates the state and sendPoints reads it to draw.
 */
package mobi.teldebex.gamelib.util;

import android.graphics.PointF;
import android.view.MotionEvent;

import mobi.teldebex.gamelib.atlas.BaseSprite;

public class TouchInput {
	private static PointF[] points = new PointF[2];
	/**
	 * 0 means no touch, 1 one point in points[0], 2 both points.
	 */
	private static int state = 0;
	private static boolean active = false;
	private static BaseSprite handler;

	static {
		points[0] = new PointF();
		points[1] = new PointF();
	}

	public static void sendPoints() {
		if (state != 0 && handler != null) {
			handler.drawRotated(points[0].x, points[0].y, 0);
			if (state == 2)
				handler.drawRotated(points[1].x, points[1].y, 0);
		}
	}

	public static void handleTouch(int what, float x, float y) {
		switch (what) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			state = 1;
			points[0] = new PointF(x, y);
			break;
		case MotionEvent.ACTION_UP:
			state = 0;
			break;
		}
	}
}
