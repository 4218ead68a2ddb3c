/*
 * Declares an empty type; BitmapFont keeps an array of it that finalize sets to null.
 */
package mobi.teldebex.gamelib.f;

class FontSlot {}
