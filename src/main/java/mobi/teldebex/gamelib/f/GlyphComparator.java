/*
 * Wraps Glyph's widest-first natural ordering in a raw Comparator so BitmapFont's glyph lists can
 * be sorted with Collections.sort.
 */
package mobi.teldebex.gamelib.f;

import java.util.Comparator;

class GlyphComparator implements Comparator {
    final BitmapFont owner;

    GlyphComparator(BitmapFont bitmapfont) {
        owner = bitmapfont;
    }

    public int compareGlyphs(Glyph first, Glyph second) {
        return first.compareTo(second);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareGlyphs((Glyph) first, (Glyph) second);
    }
}
