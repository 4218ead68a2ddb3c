/*
 * Callback that takes a Window and an event code and returns a boolean.
 */
package mobi.teldebex.gamelib.GUI;

public interface InputListener {
    boolean onInput(Window sender, int evt);
}
