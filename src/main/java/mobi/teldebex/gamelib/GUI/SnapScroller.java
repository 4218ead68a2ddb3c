/*
 * Maps drag gestures onto a one-axis scroll offset that settles on fixed stops. The offset is 0 or
 * negative: 0 shows the top or left of the content, and minPos, the content size minus the
 * viewport size, negated, shows its end. The constructor turns the sorted stop points into negated
 * offsets, adds 0 when it is missing, drops points at or past the end and adds the end as the last
 * stop, so stops decreases from index 0. onTouch() follows a drag and, on release, starts a
 * 400-unit eased tween to the nearest stop. updatePosition() advances that tween each frame and
 * returns the offset to apply. moveToStop() jumps straight to a stop.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;

import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

import org.acra.ACRA;

public class SnapScroller {
    private final boolean horizontal;
    private final boolean hasZeroStop;
    private final float minPos;
    private final float maxPos;
    private final int stopCount;
    private final float[] stops;
    private final RectF viewport;

    private float dragStart;
    private float positionAtDrag;
    private float position;
    private boolean dragging;
    private boolean snapping;
    private boolean bounded;
    private Tween flingAnim;
    private int nearestIndex;

    /**
     * @param s Measured size of content
     * @param sPoints List of stop points in range (0, measuredContentSize) with respect top or left parts of content
     * @param vR Viewport bounds. Note that height or width of Viewport must be smaller than measured size
     * of content.
     * @param horiz Is the scroller horizontal or vertical?
     */
    @Deprecated
    public SnapScroller(float s, ArrayList sPoints, RectF vR, boolean horiz) {
        // Sorts the caller's list in place. Elements must be Float, and the list must not be
        // empty.
        Collections.sort(sPoints);
        viewport = new RectF(vR);
        horizontal = horiz;

        float sMax;
        if (horiz) {
            sMax = s - viewport.width();
        } else {
            sMax = s - viewport.height();
        }

        ArrayList <Float> scrollPoints = new ArrayList<>();
        // Example: content 1000, viewport height 400 and points [0, 300, 700] give sMax 600. 0 and
        // 300 become stops 0 and -300, 700 stops the loop, and -600 closes the list, so stops is
        // [0, -300, -600].
        hasZeroStop = (((Float)sPoints.get(0)).floatValue() == 0);
        if (!hasZeroStop) {
            scrollPoints.add(Float.valueOf(0));
        }

        for (Object p: sPoints) {
            float val = ((Float) p).floatValue();
            if (val >= sMax) {
                break;
            }
            scrollPoints.add(Float.valueOf(-val));
        }
        scrollPoints.add(Float.valueOf(-sMax));

        stopCount = scrollPoints.size();
        stops =  new float[stopCount];
        for (int i = 0; i < stopCount; ++i) {
            stops[i] = scrollPoints.get(i).floatValue();
        }

        dragging = false;
        bounded = false;
        snapping = false;
        maxPos = 0;
        minPos = -sMax;
        nearestIndex = 0;
    }

    public SnapScroller moveToStop(int index) {
        // The caller's indices count only their own points, so they shift by one when a 0 stop was
        // added. Indices past the end clamp to the last stop.
        if (!hasZeroStop) {
            index += 1;
        }
        flingAnim = null;
        if (index >= stopCount) {
            position = stops[stopCount - 1];
        } else {
            position = stops[index];
            if (index < stopCount - 1) {
                float delta = position - stops[index + 1];
                float d = horizontal ? viewport.width() : viewport.height();
                // When the gap to the next stop is under half the viewport, the position moves
                // half a viewport toward 0 before snapping. Example: stops [0, -100, -600],
                // viewport 400 and index 1 give -100 + 200 = 100, which snaps to 0.
                if (delta < d / 2.0f) {
                    position += d / 2.0f;
                }
            }
        }
        position += nearestStopOffset(position);
        return this;
    }

    public float updatePosition(int delta) {
        if (flingAnim != null) {
            // Any tween failure is reported silently through ACRA, and the position keeps its last
            // value.
            try {
                position = flingAnim.advance(delta);

                if (flingAnim.isFinished()) {
                    flingAnim = null;
                }
            } catch (Exception e){
                ACRA.getErrorReporter().handleSilentException(new Exception("CATCHED: ", e));
            }
        }
        return position;
    }

    public boolean onTouch(int aC, float x, float y) {
        boolean acquired = false;
        // Once dragging, events outside the viewport are still followed. On a vertical scroller y
        // is used as the drag coordinate.
        if (dragging || viewport.contains(x, y)) {
            if (!horizontal) {
                x = y;
            }

            // Action codes follow Android MotionEvent: 0 down, 1 up, 2 move.
            switch (aC) {
                case 0:
                    dragging = true;
                    flingAnim = null; // reset fling animation
                    dragStart = x;
                    positionAtDrag = position;
                    acquired = true;
                    break;
                case 1:
                    if (dragging) {
                        dragging = false;
                        position = positionAtDrag + x - dragStart;
                        if (bounded) {
                            if (position > maxPos)  {
                                position = maxPos;
                            }
                            else if (position < minPos) {
                                position = minPos;
                            }
                        }

                        float dist = nearestStopOffset(position);
                        // Under one pixel from a stop, no tween starts and the position stays
                        // where it was released.
                        if (Math.abs(dist) >= 1.0f) {
                            flingAnim = new EasedTween(position, position + dist, 400, 1);
                        }

                        acquired = true;
                    }
                    break;
                case 2:
                    if (dragging) {
                        float newPos = positionAtDrag + x - dragStart;
                        // When bounded, moves beyond the range are consumed but ignored, so the
                        // content holds its last valid position.
                        if (bounded && (newPos > maxPos || newPos < minPos)) {
                            acquired = true;
                            break;
                        }
                        position = newPos;
                        if (snapping) {
                            nearestStopOffset(position);
                        }
                        acquired = true;
                    }
                    break;
                default:
                    break;
            }
        }

        return acquired;
    }

    /**
     * Returns the signed distance to the nearest stop and records that stop's index. Ties keep the
     * earlier stop. Example: position -180 with stops [0, -300, -600] gives distances 180 and 120,
     * so the result is -120 and the index is 1.
     */
    private float nearestStopOffset(float position) {
        float nearestOffset = Float.MAX_VALUE;
        float nearestDistance = nearestOffset;
        int nearestIndex_ = -1;

        for (int i = 0; i < stopCount; ++i) {
            float p = stops[i];
            if (nearestDistance > Math.abs(p - position)) {
                nearestDistance = Math.abs(p - position);
                nearestOffset = p - position;
                nearestIndex_ = i;
            }
        }
        nearestIndex = nearestIndex_;
        return nearestOffset;
    }
}
