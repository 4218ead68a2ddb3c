package mobi.teldebex.gamelib.GUI;

/**
 * Receives the source widget and its callback id when a widget fires a touch event.
 */
public interface WidgetListener {
	void onWidgetEvent(Widget source, int eventId);
}
