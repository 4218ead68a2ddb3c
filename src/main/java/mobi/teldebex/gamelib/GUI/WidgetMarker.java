package mobi.teldebex.gamelib.GUI;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class WidgetMarker {
}
