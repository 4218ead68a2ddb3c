/*
 * Pairs one character with its measured width; the natural order puts wider glyphs first, and
 * BitmapFont's ttf packing depends on that.
 */
package mobi.teldebex.gamelib.f;

class Glyph implements Comparable {
    final BitmapFont owner;
    char[] chars;
    float width;

    public Glyph(BitmapFont bitmapfont, char c, float width) {
        owner = bitmapfont;
        chars = new char[1];
        chars[0] = c;
        this.width = width;
    }

    @Override
    public int compareTo(Object obj) {
        Glyph glyph = (Glyph) obj;
        // Equal widths compare as 0, so the stable sort keeps them in input order.
        return width > glyph.width ? -1 : width < glyph.width ? 1 : 0;
    }
}
