/*
 * Lays out text for a BitmapFont as rows of charset indices and hands them to a native string
 * object that measures and draws them. Fonts come from a static cache keyed by id, so setFontTable
 * must run before any layout is built. The constructor splits on newlines and wraps or cuts each
 * paragraph by mode while scale is held at 1, then stores the real scale derived from a target
 * height; fitText repeats this to search for a scale that fits a box. Drawing, measuring, color
 * and scale changes go through native calls on the handle that finalize frees.
 */
package mobi.teldebex.gamelib.f;

import java.lang.reflect.Array;
import java.util.ArrayList;

import mobi.teldebex.gamelib.CharMap;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.util.Logger2;

public class TextLayout {

    private final long nativeHandle;
    public int id;
    private BitmapFont font;
    private float scale;
    private int charCount;
    private int align;
    private int splitMode;
    private int wrapWidth;
    private int lineCount;
    /**
     * One array of charset indices per laid-out line, as passed to the native string.
     */
    private int[][] lines;
    private float spacing;
    private float[] lineWidths;
    /**
     * List of fonts indexed by id, filled on demand and shared by every layout.
     */
    private static ArrayList fontCache;
    private static int fontCount;
    /**
     * Passed to BitmapFont.create, where ttf fonts use it as the characters to render.
     */
    private static String fontPrefix;

    /**
     * Nulls every element and returns null, so a caller can clear and drop a reference in one
     * assignment; null input is ignored.
     */
    @Deprecated
    public static Object[] clearArray(Object[] items) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
        }
        return null;
    }
    
    public static void setFontTable(String prefix, Object[][] table, boolean packed) {
        // fontCache is not cleared here, so fonts already loaded stay cached under their ids.
        fontPrefix = prefix;
        fontCount = table.length;
        BitmapFont.init(table, packed);
    }

    public TextLayout(String text, int fontId, int maxWidth, int genMode, float textHeight) {
        this.align = 0;
        this.splitMode = 0;
        this.wrapWidth = 0;
        this.id = fontId;
        // A PlaceException from loading is logged and construction continues.
        try {
            this.font = loadFont(fontId);
        } catch (PlaceException ex) {
            Logger2.error("fnt", "iFont[0]: id= " + fontId + "; Ex: '" + ex.getMessage() + "'");
        }
        // Wrapping runs with scale held at 1, so widths are in unscaled font units, and the limit
        // is divided by the final scale to match; for example, maxWidth 300 at scale 1.5 wraps at
        // 200. With Integer.MAX_VALUE and a scale below 1, the int cast saturates at
        // Integer.MAX_VALUE.
        float f = toFontScale(textHeight);
        this.scale = 1.0F;
        this.wrapWidth = ((int)(maxWidth / f));
        this.splitMode = genMode;
        // Explicit newlines always start new lines; each paragraph is then laid out by genMode,
        // and the rows are flattened in order.
        String[] textLines = text.split("\n");
        ArrayList<Object> arrayList = new ArrayList<Object>();
        for (int i = 0; i < textLines.length; i++) {
            int[][] split = layoutLines(textLines[i], wrapWidth, genMode);
            for (int m = 0; m < split.length; m++) {
                arrayList.add(split[m]);
            }
        }
        this.lines = new int[arrayList.size()][];
        // charCount sums the indices across all rows after trimming, and drawPartial counts
        // against it.
        this.charCount = 0;
        for (int j = 0; j < arrayList.size(); j++) {
            this.lines[j] = (int[])arrayList.get(j);
            this.charCount += this.lines[j].length;
        }
        lineCount = lines.length;
        this.spacing = 0.0F;
        this.scale = f;
        // The real scale is set only after measuring; align -1 is what the native string receives.
        this.align = -1;
        nativeHandle = GLView.MyStringNew(this.lines, this.font.getNativeHandle(), this.align, this.scale, this.spacing, genMode);
    }

    /**
     * Starts from the height one line may take and shrinks the scale until the unwrapped text is
     * no longer than lineCount widths. It then rewraps and shrinks until at most lineCount lines
     * remain, and finally scales to the tighter of the width fit and the height fit.
     */
    public static TextLayout fitText(String text, int fontId, float width, float height, int lineCount) {
        int maxWidth = (int) width;
        // The per-line share of the height, converted to dp, is the text height that toFontScale
        // expects.
        float scale = GameUtils.pxToDp(height / lineCount);
        TextLayout layout = new TextLayout(text, fontId, Integer.MAX_VALUE, 1, scale);
        float maxTotal = maxWidth * lineCount;
        float firstW = layout.getLineWidth(0);
        // For example, width 200, 2 lines and a first line of 500 give 400 / 500 = 0.8. A
        // single-line request is answered here by rescaling the unwrapped layout.
        if (firstW > maxTotal) {
            float ratio = maxTotal / firstW;
        	scale *= ratio;
        	if(lineCount == 1){
                layout.setScale(ratio * layout.getScale());
                return layout;
        	}
        }
        float spaceW = layout.font.getSpaceWidth();
        // Each pass rewraps at the current scale. While extra lines remain, the ratio compares the
        // width with the first overflow line plus the last allowed line and two scaled spaces.
        for(int i = 0; ; i++){
        	layout = new TextLayout(text, fontId, maxWidth, 0, scale);
            if(layout.getLineCount() <= lineCount){
            	break;
            }
            float overflowWidth = layout.getLineWidth(lineCount);
            float lastWidth = layout.getLineWidth(lineCount - 1);
            float ratio = (float) (maxWidth / (overflowWidth + lastWidth + 2 * spaceW * layout.getScale()));
            // keep shrinking even when the ratio is close to 1
            if(ratio > 0.98f && ratio < 1.02f){
            	// Ratios of 1.02 or more are applied unchanged and enlarge the scale.
            	ratio = 0.98f;
            }
            scale *= ratio;
        }

        // For example, width 200 with a widest line of 180 and height 100 with a total height of
        // 110 give min(1.11, 0.91) = 0.91, which multiplies the current scale; a factor above 1
        // enlarges the text.
        layout.setScale(Math.min(maxWidth / layout.getMaxWidth(), height / layout.getTotalHeight()) * layout.getScale());
        return layout;
    }

    /**
     * Converts a dp text height to pixels and divides by the font height at scale 1; for example,
     * 40 px over 32 gives 1.25.
     */
    private float toFontScale(float textHeight) {
        return GameUtils.dpToPx(textHeight) / font.getHeightFor(1.0F);
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native string before the Java fields are cleared.
        GLView.MyStringFree(nativeHandle);
        lines = (int[][]) clearArray(lines);
        lines = (int[][])null;
        lineWidths = (float[])null;
        lineCount = 0;
        charCount = 0;
        super.finalize();
    }

    /**
     * genMode chooses the layout: normal wrapping, one unwrapped line, the first wrapped row only,
     * that row ending in three dots, or head and tail joined by three dots; any other value
     * returns null.
     */
    private int[][] layoutLines(String text, int maxWidth, int mode) {
        int[][] result = (int[][])null;
        switch (mode) {
            case LAYOUT_MODE_NORMAL:
                result = splitLines(text, maxWidth);
                break;
            case LAYOUT_MODE_SINGLELINE:
                result = splitLines(text, Integer.MAX_VALUE);
                break;
            case LAYOUT_MODE_CUT:
                // Only the first wrapped row is kept, and the rest is dropped without a marker.
                result = new int[][] {splitLines(text, maxWidth)[0]};
                break;
            case LAYOUT_MODE_CUT_POINTS:
                int[][] single = new int[1][];
                result = splitLines(text, maxWidth);
                // Text that fits in one row is kept as is; otherwise it is rewrapped with room for
                // three dots, and three dot indices are appended to the first row.
                if (result.length < 2) {
                    single[0] = result[0];
                } else {
                    float dotsWidth = 3.0F * charWidth('.', this.font, this.scale);
                    int dot = charIndex('.', this.font);
                    int[][] cut = splitLines(text, maxWidth - dotsWidth);
                    single[0] = new int[cut[0].length + 3];
                    System.arraycopy(cut[0], 0, single[0], 0, cut[0].length);
                    single[0][cut[0].length] = dot;
                    single[0][(cut[0].length + 1)] = dot;
                    single[0][(cut[0].length + 2)] = dot;
                }
                result = single;
                break;
            case LAYOUT_MODE_POINTS4DOT:
                // Applies only when the text needs more than one row; it keeps the start and end
                // of the unwrapped line.
                result = new int[1][];
                int[][] wrapped = splitLines(text, maxWidth);
                if (wrapped.length < 2) {
                    result[0] = wrapped[0];
                } else {
                    float dotsWidth = 3.0F * charWidth('.', this.font, this.scale);
                    int dot = charIndex('.', this.font);
                    int[][] full = splitLines(text, Integer.MAX_VALUE);
                    float headLimit = (maxWidth - dotsWidth) / 2.0F;
                    // take characters from the end until half of the width is used
                    int tailWidth = 0;
                    int tailStart = -1;
                    int n = full[0].length;
                    // Example with 10-unit characters, maxWidth 100 and dots 12: headLimit starts
                    // at 44, and the fifth tail character brings tailWidth to 50, so the tail
                    // keeps four characters (40). The head then gets 100 - 12 - 40 = 48, its fifth
                    // character reaches 50, and headEnd backs up to 3, giving a row of 4 + 3 + 4 =
                    // 11 indices.
                    while (n > 0) {
                        n--;
                        // Widths are truncated to int after each addition.
                        tailWidth = (int) (tailWidth + glyphWidth(full[0][n], this.font, this.scale));
                        if (tailWidth > headLimit) {
                            headLimit = maxWidth - dotsWidth - (tailWidth - glyphWidth(full[0][n], this.font, this.scale));
                            // The character that crossed the limit is left out of the tail, and
                            // its width goes back to the head budget.
                            tailStart = n + 1;
                            break;
                        }
                    }
                    if (tailStart == -1) {
                        // the trimmed line fits within half of the width, so it is kept whole
                        result[0] = full[0];
                        break;
                    }
                    // then characters from the start into the remaining width
                    int headWidth = 0;
                    int headEnd = 0;
                    while (headEnd < full[0].length) {
                        headWidth = (int) (headWidth + glyphWidth(full[0][headEnd], this.font, this.scale));
                        if (headWidth > headLimit) {
                            // headEnd ends as the last head index that fits, inclusive.
                            headEnd--;
                            break;
                        }
                        headEnd++;
                    }
                    // The length is headEnd + 1 head indices, three dots, and the tail from
                    // tailStart to the end.
                    result[0] = new int[headEnd + 1 + 3 + full[0].length - tailStart];
                    int i = 0;
                    n = 0;
                    while (n <= headEnd) {
                        result[0][i] = full[0][n];
                        n++;
                        i++;
                    }
                    result[0][(i++)] = dot;
                    result[0][(i++)] = dot;
                    result[0][(i++)] = dot;
                    n = tailStart;
                    while (n < full[0].length) {
                        result[0][i] = full[0][n];
                        n++;
                        i++;
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Values of genMode read by layoutLines.
     */
    private static final int LAYOUT_MODE_NORMAL = 0;
    private static final int LAYOUT_MODE_SINGLELINE = 1;
    private static final int LAYOUT_MODE_CUT = 2;
    private static final int LAYOUT_MODE_CUT_POINTS = 3;
    private static final int LAYOUT_MODE_POINTS4DOT = 4;

    /**
     * Returns the cached font for an id or creates it. The cache starts as fontCount nulls, so
     * setFontTable must run first. An id outside 0 to fontCount - 1 is logged and yields null. A
     * null from create is stored, so the next request tries to create the font again.
     */
    private static BitmapFont loadFont(int fontId) {
        BitmapFont font0;
        int len = TextLayout.fontCount;
        if (fontId >= 0 && fontId < len) {
            if (TextLayout.fontCache == null) {
                TextLayout.fontCache = new ArrayList(TextLayout.fontCount);
                for (int i = 0; i < TextLayout.fontCount; i++) {
                    TextLayout.fontCache.add(null);
                }
            } else if (TextLayout.fontCache.get(fontId) != null) {
                font0 = ((BitmapFont) fontCache.get(fontId));
                return font0;
            }
            font0 = BitmapFont.create(fontId, fontPrefix);
            TextLayout.fontCache.set(fontId, font0);
            return font0;
        }
        Logger2.warn("fnt", "iFont[1]: id= " + fontId + "; all= " + len);
        return null;
    }

    public float getLineHeight() {
        return GLView.MyStringGetHeightLine(this.nativeHandle);
    }

    public float getTotalHeight() {
        return GLView.MyStringGetHeightAll(this.nativeHandle);
    }

    /**
     * Maps the character to its charset index first; charIndex handles substitution.
     */
    private static float charWidth(char c, BitmapFont font, float scale) {
        return glyphWidth(charIndex(c, font), font, scale);
    }

    private static float glyphWidth(int glyphIndex, BitmapFont font, float scale) {
        return font.symbolWidth(glyphIndex, scale);
    }

    public float getMaxWidth() {
        return GLView.MyStringGetWidthMax(this.nativeHandle);
    }

    public float getLineWidth(int line) {
        return GLView.MyStringGetWidthLine(this.nativeHandle, line);
    }

    /**
     * Greedy wrapping: null gives no rows, empty text gives one row of length 0, and text
     * containing a newline gives no rows.
     */
    private int[][] splitLines(String text, float maxWidth) {
        int[][] spl = (int[][]) null;
        if (text == null) {
            spl = (int[][]) new int[0][];
        } else if (text.equals("")) {
            float wdh = 0.0F + text.length() * font.symbolWidth('\0', this.scale);
            wdh = (wdh > maxWidth) ? (float) (int) (wdh % maxWidth) : wdh;
            int[] dims={1,text.length()};
            spl=(int[][])Array.newInstance(int.class, dims);
        } else {
            int cutable = -1; // last position where the line may be broken
            if (text.indexOf('\n') != -1) {
                spl = (int[][]) new int[0][];
            } else {
                float wdh = 0.0F;
                ArrayList<String> part = new ArrayList<String>();
                int i = 0;
                int j = 0;
                // A row breaks before the character that would bring its width to maxWidth or
                // beyond, so a row stays under maxWidth unless its first character alone is wider.
                while (i < text.length()) {
                    char symb = text.charAt(i);
                    float cwdh = charWidth(symb, font, this.scale);
                    if (maxWidth <= wdh + cwdh) {
                        // With no break character after the row's start, the row is cut hard
                        // before i, and i opens the next row with its width counted; a character
                        // wider than maxWidth therefore gets a row of its own.
                        if (cutable <= j) {
                            String str = text.substring(j, i);
                            if (!str.equals("")) {
                                part.add(trimText(str));
                            }
                            j = cutable = i;
                            wdh = cwdh;
                            i++;
                            continue;
                        }
                        // Otherwise the row ends at the last break character and scanning restarts
                        // just after it with width 0. For example, with width 10 per character and
                        // maxWidth 50, "ab cdef" reaches 50 at d, so "ab " is cut and trimmed to
                        // "ab", and "cdef" follows.
                        String str = text.substring(j, cutable + 1);
                        if (!str.equals("")) {
                            part.add(trimText(str));
                        }
                        j = cutable + 1;
                        i = cutable;
                        wdh = 0.0F;
                        i++;
                        continue;
                    }
                    wdh += cwdh;
                    // A row may break after any of these characters.
                    switch (symb) {
                        case ' ':
                        case '+':
                        case '-':
                        case '?':
                        case '!':
                        case '.':
                        case ',':
                        case ':':
                        case ';':
                            cutable = i;
                            break;
                        default:
                    }
                    i++;
                }
                String str = text.substring(j);
                if (!str.equals("")) {
                    part.add(trimText(str));
                }
                spl = (int[][]) new int[part.size()][];
                for (int k = 0; k < spl.length; k++) {
                    str = (String) part.get(k);
                    spl[k] = new int[str.length()];
                    for (i = 0; i < str.length(); i++) {
                        char symb = str.charAt(i);
                        j = charIndex(symb, this.font);
                        // Characters the font lacks become index 0, the charset's leading space.
                        if (j == -1) {
                            j = 0;
                        }
                        spl[k][i] = j;
                    }
                }
            }
        }
        return spl;
    }

    private String trimText(String text){
    	return text.trim();
    }

    public void drawAll(float x, float y, int fontAlign) {
    	GLView.MyStringDrawLinesAll(this.nativeHandle, x, y, fontAlign);
    }

    public void drawLine(float x, float y, int line, int fontAlign) {
        GLView.MyStringDrawLine(nativeHandle, x, y, line, fontAlign);
    }

    /**
     * Draws only the first chars indices of the given line.
     */
    public void drawLineChars(float x, float y, int line, int fontAlign, int chars) {
        GLView.MyStringDrawLineNChars(nativeHandle, x, y, line, fontAlign, chars);
    }

    /**
     * Reveals text in stages by turning progress into a count of characters over charCount. Lines
     * are drawn whole up to the one holding the cutoff, which is drawn in part. For example, 40
     * characters at progress 0.3 give 12, and with rows of 10 and 15, row 0 is drawn whole and 2
     * characters of row 1 follow; a count of 0 draws nothing.
     */
    public void drawPartial(float x, float y, int fontAlign, float progress) {
        if (progress >= 1.0F) {
            drawAll(x, y, fontAlign);
            return;
        }
        int visibleChars = Math.round(charCount * progress);
        if (visibleChars > 0) {
            float h = getLineHeight();
            // Lines are placed by hand here, so the vertical alignment shift is added to y first,
            // and each row moves down by one line height.
            y += alignOffset(fontAlign);
            int charAcc = 0;
            for (int i = 0; i < lineCount; i++) {
                int charlen = lines[i].length;
                if (charAcc + charlen > visibleChars) {
                    drawLineChars(x, y, i, fontAlign, visibleChars - charAcc);
                    return;
                }
                drawLine(x, y, i, fontAlign);
                y += h;
                charAcc += charlen;
            }
        }
    }

    /**
     * Masking with 0x32 keeps bits 32, 16 and 2. Exactly 32 shifts up by the whole text height and
     * exactly 2 by half of it, while any other result, such as 34 or 16, leaves 0.
     */
    private float alignOffset(int align) {
        float offset = 0.0F;
        switch (align & 0x32) {
            case 32:
                offset = -getTotalHeight();
                break;
            case 2:
                offset = -getTotalHeight() / 2.0F;
                break;
        }
        return offset;
    }

    public int getLineCount() {
        return this.lineCount;
    }

    /**
     * Keeps the Java copy in step with the native string, since layoutLines and getFontHeight read
     * this.scale.
     */
    public void setScale(float scale) {
        GLView.MyStringSetScale(nativeHandle, scale);
        this.scale = scale;
    }

    /**
     * Takes a text height in dp and applies the scale that toFontScale derives from it.
     */
    public void setWidthScale(float textHeight) {
        setScale(toFontScale(textHeight));
    }

    public float getScale() {
        return this.scale;
    }

    public float getFontHeight() {
        return this.font.getHeightFor(this.scale);
    }

    /**
     * Returns this so calls can be chained.
     */
    public TextLayout setColor(int color) {
        GLView.MyStringSetColor(nativeHandle, color);
        return this;
    }

    /**
     * Looks the character up in the charset, where a space always gives 0. If it is absent,
     * CharMap.pairs acts as a two-way table: a character found in one string is swapped for the
     * one at the same position in the other, and that character's charset index, or -1, is
     * returned.
     */
    private static int charIndex(char c, BitmapFont font) {
        int result = font.charset.indexOf(c);
        if (result == -1) {
            result = CharMap.pairs[0].indexOf(c);
            if (result != -1) {
                c = CharMap.pairs[1].charAt(result);
                return font.charset.indexOf(c);
            }
            result = CharMap.pairs[1].indexOf(c);
            if (result != -1) {
                c = CharMap.pairs[0].charAt(result);
                return font.charset.indexOf(c);
            }
            result = -1;
        }
        return result;
    }
}
