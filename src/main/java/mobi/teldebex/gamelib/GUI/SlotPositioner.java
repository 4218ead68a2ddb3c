/*
 * Hook SlotPanel calls to adjust each slot after positioning it.
 */
package mobi.teldebex.gamelib.GUI;

public interface SlotPositioner {
    Button2 place(Button2 slot, float x, float y);
}
