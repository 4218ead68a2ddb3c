/*
 * Queues state changes for a window behaviour: requestState stores a target unless it equals the
 * current state, and the next update reports it through onTransition, commits it, then always
 * calls onUpdate.
 */
package mobi.teldebex.gamelib.GUI;

public abstract class Behavior {
  private int pendingState;
  private int currentState;

  public void requestState(int state) {
    if (state != currentState) {
      pendingState = state;
    }
  }

  public void update(int dt) {
    if (pendingState != -1) {
      onTransition(currentState, pendingState);
      currentState = pendingState;
      pendingState = -1;
    }
    onUpdate(dt);
  }

  public abstract void onShow();

  public abstract void onLayout(float centerX, float centerY);

  public abstract void onTransition(int fromState, int toState);

  public abstract void onUpdate(int dt);
}
