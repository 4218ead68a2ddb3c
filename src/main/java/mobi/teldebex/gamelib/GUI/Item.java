/*
 * Window content: layout returns its height, reposition draws it each frame, isDone reports
 * readiness, onTouch consumes touches, and release frees resources.
 */
package mobi.teldebex.gamelib.GUI;

public interface Item {
  float layout(float y, float width);

  void release();

  boolean isDone(int dt);

  void reposition(float x, float y);

  boolean onTouch(int pointerId, float x, float y);
}
