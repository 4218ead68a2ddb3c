/*
 * Pluggable frame decoration that Window colours, updates and draws around its bounds; when set,
 * its margins replace Window's default padding.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.RectF;

public interface Decor {
  Decor setColor(int color);

  void update(int dt);

  void draw(RectF bounds, float dx, float dy);

  float getSideMargin();

  float getTopMargin();

  float getBottomMargin();

  boolean reservesSpace();
}
