/*
 * Callback run when a PageTransition's flight ends, with its direction.
 */
package mobi.teldebex.gamelib.GUI;

public interface TransitionListener
{
    void onTransitionEnd(PageTransition transition, boolean isReverse);
}
