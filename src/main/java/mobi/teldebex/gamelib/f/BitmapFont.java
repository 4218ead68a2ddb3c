/*
 * Builds a drawable glyph set in one of two ways, chosen per font id from the static table that
 * init fills: it loads a prebuilt texture atlas with a .cs metrics file, or it renders a .ttf
 * asset into a bitmap at run time and loads that bitmap as an atlas. The ttf path sorts characters
 * widest first and binary-searches the largest text size whose glyphs pack into the configured
 * texture, using canFit as a dry run. It then draws the glyphs with the same row packing. Both
 * paths end in buildGlyphs, which makes one sprite per atlas rect and registers the sprites with a
 * native font; TextLayout uses that font's handle, and finalize frees it.
 */
package mobi.teldebex.gamelib.f;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.util.Logger2;

class BitmapFont {

    public int fontId;
    /**
     * One sprite per charset character after the leading space; sprite n uses atlas rect n.
     */
    private BaseSprite[] glyphs;
    /**
     * Characters in glyph order with a space prepended, so index 0 is the space and each other
     * character's index is the one the native font and TextLayout use.
     */
    public String charset;
    private FontSlot[] slots;
    private int glyphCount;
    private int spaceWidth;
    /**
     * Read from the .cs file for atlas fonts; left at 0 for ttf fonts.
     */
    private float fontHeight;
    private float lineHeight;
    private final int textureId;
    private long nativeHandle;
    static int[] fontTypes; //0- atlas/textured, 1-ttf 
    /**
     * Static per-font-id tables filled by init and read by both constructors.
     */
    private static String[] fontNames;
    private static boolean[] boldFlags;
    private static int[] textureWidths;
    private static int[] textureHeights;
    /**
     * When set, atlas fonts load through loadJpegAtlas instead of loadAtlas.
     */
    private static boolean packed = false;
    /**
     * Shared by every font, created by the first ttf font built, and orders glyphs widest first.
     */
    private static Comparator glyphSorter;

    // (font_name, type, bold, tex_w, tex_h)
    public static void init(Object[][] fontTable, boolean pp) {
    	// Rows shorter than 3 columns keep bold false, and rows shorter than 5 get a 512 by 512
    	// texture for type 1 or 0 by 0 otherwise, so a 4-column row ignores its width.
    	packed = pp;
        int count = fontTable.length;
        fontNames = new String[count];
        fontTypes = new int[count];
        boldFlags = new boolean[count];
        textureWidths = new int[count];
        textureHeights = new int[count];
        for (int i = 0; i < count; i++) {
            int columns = fontTable[i].length;
            // A value of the wrong type in a row fails with ClassCastException at these casts.
            fontNames[i] = (String) fontTable[i][0];
            int type = (Integer) fontTable[i][1];
            fontTypes[i] = type;
            if (columns >= 3) {
                boldFlags[i] = (Boolean) fontTable[i][2];
            }
            if (columns >= 5) {
                textureWidths[i] = (Integer) fontTable[i][3];
                textureHeights[i] = (Integer) fontTable[i][4];
            } 
            else {
            	if(type != 1){
            		textureWidths[i] = textureHeights[i] = 0;
            	}
            	else{
            		// ttf fonts get a default texture size
            		textureWidths[i] = textureHeights[i] = 512;
            	}
            }
        }
    }

    /**
     * Type 0 loads a prebuilt atlas and type 1 renders the ttf asset using ttf_file as its list of
     * characters; an unknown type is logged and yields null, init must run first or PlaceException
     * is thrown, and an id outside the table fails on the array index.
     */
    public static BitmapFont create(int fontId, String ttf_file) {
        if (fontNames == null) {
            String s = "FONTS_NAMES is Null: id= " + fontId;
            Logger2.error("fnt", "iFont[2]: " + s);
            throw new PlaceException(10, 2);
        }

        switch (fontTypes[fontId]) {
            case 0: return new BitmapFont(fontId);
            case 1: return new BitmapFont(fontId, ttf_file);
            default:
                String msg = "Unknw type: id= " + fontId + "; type= " + fontTypes[fontId];
                Logger2.error("fnt", "iFont[3]: " + msg);
        }
        return null;
    }

    // Cоздание из ttf
    private BitmapFont(int fontId, String ttf_file) {
        if (glyphSorter == null) {
            glyphSorter = new GlyphComparator(this);
        }
        this.fontId = fontId;
        boolean bold = boldFlags[this.fontId];
        int width = textureWidths[this.fontId];
        int height = textureHeights[this.fontId];
        ArrayList<Rect> rects;
        ArrayList<Character> chars;
        Typeface typeface;
        Typeface font;
        char[] charArray;

        // ttf_file holds the characters to render, not a path; an empty set is rejected because
        // packing reads the first glyph of the list.
        if (ttf_file == null || ttf_file.isEmpty()) {
            throw new PlaceException(10, 0);
        }

        // The typeface comes from the asset named after the font entry plus .ttf, and bold entries
        // derive a bold style from it.
        typeface = Typeface.createFromAsset(GLView.activity.getAssets(), fontNames[this.fontId] + ".ttf");
        font = (bold) ? Typeface.create(typeface, Typeface.BOLD) : typeface;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFFFFFFFF);
        paint.setTypeface(font);
        charArray = new char[ttf_file.length()];
        ttf_file.getChars(0, charArray.length, charArray, 0);

        // Binary search for the largest text size whose glyphs fit into the texture
        float scaleB = 0.0f;
        // The search starts at size 32 and moves up after a fit or down after a miss by 16, 8, 4,
        // 2 and 1, testing six sizes; the p = -1 pass has a step of 0 and only tests. For example,
        // 32 fits, 48 misses, 40 fits, 44 misses, 42 fits and 43 misses, which leaves bestSize at
        // 42.
        int bestSize = 0;
        Paint.FontMetrics metrics = null;
        final double pow = Math.pow(2.0f, 5);
        int textSize = (int) pow;
        ArrayList<Glyph> best_glyphs = null;
        for (int p = 4; p >= -1; p--) {
            int scale = (int) Math.pow(2.0f, p);
            paint.setTextSize(textSize);
            metrics = paint.getFontMetrics();
            // Row height is the rounded-up distance from metrics top to bottom; for example, top
            // -30.2 and bottom 7.5 give 38.
            scaleB = (float) Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top));
            float[] widths = new float[charArray.length];
            paint.getTextWidths(charArray, 0, charArray.length, widths);
            ArrayList<Glyph> glyphsArray = new ArrayList<Glyph>(widths.length);
            for (int j = 0; j < widths.length; j++) {
                glyphsArray.add(new Glyph(this, charArray[j], widths[j]));
            }
            Collections.sort(glyphsArray, glyphSorter);
            // canFit removes glyphs from the list it receives, so an untouched copy is kept as the
            // candidate for drawing.
            ArrayList<Glyph> copy = new ArrayList<Glyph>(glyphsArray);
            boolean fit = canFit(scaleB, width, height, glyphsArray);
            if(fit) {
            	bestSize = textSize;
        		best_glyphs = copy;
            }
            if(p >= 0){
            	textSize = fit ? textSize + scale : textSize - scale;
            }
        }
        
        // Go back to the largest size that fit
        if (bestSize != textSize) {
            // Paint and metrics are still at the last tested size, so they are reset to bestSize
            // unless that was the last size tried.
            paint.setTextSize(bestSize);
            metrics = paint.getFontMetrics();
            scaleB = (float) Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top));
        }

        Bitmap fontMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fontMap);
        int x = 0;
        float y = 0;
        int id = 0;
        rects = new ArrayList<Rect>(charArray.length);
        chars = new ArrayList<Character>(charArray.length);
        Rect viewport = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Mirrors canFit's placement: the widest remaining glyph goes next, or else the widest
        // that fits the rest of the row, or else a new row starts scaleB + 1 pixels lower, with
        // glyphs 1 pixel apart.
        while (true) {
            Glyph glyph = (Glyph) best_glyphs.get(0);
            if (x + glyph.width > width) {
                id = findGlyphIndex(best_glyphs, width - x);
                if (id == -1) {
                    y += (float) (scaleB + 1);
                    if (y + scaleB > height) {
                        throw new PlaceException(10, 1);
                    }
                    x = 0;
                    id = 0;
                } else {
                    glyph = best_glyphs.get(id);
                }
            } else {
                id = 0;
            }
            // The rect spans one row height and the glyph width rounded up; a copy of it becomes
            // the glyph's atlas rect.
            int destW = Double.valueOf(Math.ceil(x + glyph.width)).intValue();
            Rect rect = new Rect(x, (int) y, destW, (int) (y + scaleB));
            // Clipping to the glyph's rect keeps antialiased overflow out of neighbouring cells;
            // on API 26 and up the clip is wrapped in save and restore.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            	canvas.save();
            }
            canvas.clipRect(rect);
            paint.setColor(0xFFFFFFFF);
            // Drawing at y minus metrics.top puts the baseline |top| below the row's top edge, so
            // the ascent starts at that edge.
            canvas.drawText(glyph.chars, 0, 1, (float) x, y - metrics.top, paint);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            	canvas.restore();
            }
            rects.add(new Rect(rect));
            chars.add(Character.valueOf(glyph.chars[0]));
            x = rect.right + 1;
            // id indexes the glyph just drawn, and removing it ensures each character is drawn
            // once.
            best_glyphs.remove(id);

            if (best_glyphs.isEmpty()) {
                break;
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            	canvas.save();
            	canvas.clipRect(viewport);
            	canvas.restore();
            }
            else{
            	// Below API 26 the clip is reset to the whole bitmap with REPLACE before the next
            	// glyph is drawn.
            	canvas.clipRect(viewport, Region.Op.REPLACE);
            }
        }
        // The bitmap can be recycled once uploaded. The atlas's initial rect 0 is dropped and one
        // rect per glyph is appended in drawing order, so rect n matches charset position n + 1.
        textureId = TextureAtlasManager.loadAtlasFromBitmap(fontNames[fontId] + ".ttf", fontMap, false, true);
        fontMap.recycle();
        TextureAtlas atlas = TextureAtlasManager.getAtlas(textureId);
        atlas.removeRect(0);
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < chars.size(); i++) {
            atlas.addRect((Rect) rects.get(i));
            title.append(chars.get(i).charValue());
        }
        this.fontHeight = 0;
        // Space width is measured at the final paint size.
        float[] spaceWidths = new float[1];
        paint.getTextWidths(" ", spaceWidths);
        this.spaceWidth = (int) spaceWidths[0];
        // charset follows packing order, widest first, not the order of ttf_file.
        this.charset = " " + title.toString();
        
        buildGlyphs();
    }

    /**
     * Atlas fonts load their texture by font name and read their height, space width and
     * characters from that name's .cs file.
     */
    private BitmapFont(int fontId) {
        this.fontId = fontId;
        if (packed) {
            textureId = TextureAtlasManager.loadJpegAtlas(fontNames[this.fontId]);
        } 
        else {
            textureId = TextureAtlasManager.loadAtlas(fontNames[this.fontId]);
        }

        loadMetrics(fontNames[this.fontId]);
        buildGlyphs();
    }

    /**
     * Each sprite is bound to the atlas rect of the same index, and the sprites' handles go to a
     * native font along with the full charset length, font height and space width. The charset
     * needs at least one character past the space, because lineHeight reads glyphs[0].
     */
    private void buildGlyphs() {
        this.glyphCount = charset.length();
        BaseSprite source;
        int[] rectsSizes = new int[glyphCount - 1];
        long[] sourceHandles = null;
        glyphs = new BaseSprite[glyphCount - 1];
        sourceHandles = new long[glyphCount - 1];
        for (int n = 0; n < glyphCount - 1; ++n) {
            glyphs[n] = source = BaseSprite.create(0f, 0f).setTexture(textureId, n);
            source.setColor(0xFFFFFFFF);
            rectsSizes[n] = (int) source.getWidth();
            sourceHandles[n] = source.getHandle();
        }

        lineHeight = (this.glyphs[0]).getHeight();
        
        nativeHandle = GLView.MyFontNew(this.glyphCount, sourceHandles, this.fontHeight, 0xFFFFFFFF, this.spaceWidth);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }
    
    /**
     * Releases the native font made in buildGlyphs when this object is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        slots = null;
        GLView.MyFontFree(nativeHandle);
        super.finalize();
    }

    /**
     * Ширина пробела.
     */
    public float getSpaceWidth() {
        return this.spaceWidth;
    }

    /**
     * Both values come from the native font at the given scale; index is a charset position.
     */
    public float symbolWidth(int index, float scale) {
        return GLView.MyFontGetSymbolWidth(nativeHandle, index, scale);
    }

    public float getHeightFor(float scale) {
        return GLView.MyFontGetHeight(nativeHandle, scale);
    }

    /**
     * The .cs file holds the font height on line one, the space width on line two and the
     * characters on line three. Carriage returns are stripped so CRLF files parse. A failed decode
     * leaves str empty, and parsing then throws NumberFormatException.
     */
    private void loadMetrics(String name) {
        byte[] bytes = GameUtils.loadBytes(name + ".cs", 0);
        String str = "";
        try {
            str = new String(bytes, "" + new StringBuilder("FTU").reverse().toString() + "-8");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(BitmapFont.class.getName()).log(Level.SEVERE, null, ex);
        }
        String[] lines = str.replaceAll("\r", "").split("\n");
        this.fontHeight = Float.valueOf(lines[0]).floatValue();
        this.spaceWidth = Integer.valueOf(lines[1]).intValue();
        this.charset = (" " + lines[2]);
    }

    /**
     * Packs a widest-first list as the drawing loop does, removing each glyph as it is placed. It
     * returns true once the list is empty and false when a new row would end below textureHeight.
     * For example, on a 64-wide texture, glyphs of width 30, 30 and 20 end at 31 and 62, and the
     * 20 then opens a second row.
     */
    private boolean canFit(float glyphHeight, int textureWidth, int textureHeight, ArrayList<Glyph> glyphs) {
        float width = 0.0f,
                y = 0.0f;
        int id = 0;
        boolean noShift = false;
        while (true) {
            Glyph glyphly = (Glyph) glyphs.get(0);
            if (width + glyphly.width > textureWidth) {
                id = findGlyphIndex(glyphs, textureWidth - width);
                if (id == -1) {
                    y += (float) (glyphHeight + 1.0f);
                    if (y + glyphHeight > textureHeight) {
                        break;
                    }
                    id = 0;
                    width = 0.0f;
                } else {
                    glyphly = (Glyph) glyphs.get(id);
                }
            } else {
                id = 0;
            }
            width = (float) Math.ceil(width + glyphly.width + 1.0f);
            glyphs.remove(id);
            if (glyphs.isEmpty()) {
                noShift = true;
                break;
            }
        }

        return noShift;
    }

    /**
     * Returns the first, and therefore widest, glyph no wider than the given space, or -1; the
     * parameter hides the spaceWidth field.
     */
    private int findGlyphIndex(ArrayList<Glyph> glyphsArray, float spaceWidth) {
        for (int k = 0; k < glyphsArray.size(); k++) {
            if (((Glyph) glyphsArray.get(k)).width <= spaceWidth) {
                return k;
            }
        }

        return -1;
    }
}
