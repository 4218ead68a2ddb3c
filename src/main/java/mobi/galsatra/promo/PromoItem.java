/*
 * Parses one tab-separated record of at least 31 trimmed fields into sizes, shadow and layout
 * data, text, and two categories looked up through SwirlPromoScreen. Every item also raises the
 * shared maxScale, which PromoCard divides by, so cards are sized relative to the largest item
 * parsed so far.
 */
package mobi.galsatra.promo;

import android.graphics.PointF;

public class PromoItem {
    /**
     * The constructor overwrites each of these defaults from the record.
     */
    public float borderWidth = 233;
    public float borderPercent = 53;
    public float sizeInches = 17;
    public float totalHeight = 678;

    //shadow data
    public final PointF shadowOffset = new PointF(-29.88f, 172.31f);
    public float shadowRadius = 22.39f;
    /**
     * PromoShadow uses this as a size multiplier for its sprites, and its setShadowAlpha changes
     * it in place.
     */
    public float shadowAlpha = 1.33f;

    public final PointF uvStart = new PointF(300.51f, -5.58f);
    public final PointF uvEnd = new PointF(236.34f, 50.46f);

    public final PointF cardOffset = new PointF(-46.68f, 83.46f);

    public float textSize = 17.92f;
    public final int id, group, number, sortOrder, width, height, slot;
    public float layoutWidth = 196.6f;
    public final String title, description, imagePath;

    public final PromoCategory rarity;
    public final PromoCategory extraCategory;

    /**
     * Largest totalHeight/referenceScale over all items parsed; it starts at 0 and is never
     * lowered.
     */
    public static float maxScale = 0;
    public final PointF pivot = new PointF(0, 0);
    public float startDelay = 0;
    public float referenceScale = 100;

    //Parses one tab-separated record; every field is trimmed first
    public PromoItem(String data){
        String fields[] = data.split("\t");
        for(int i = 0; i < fields.length; i++)
                fields[i] = fields[i].trim();

        this.id    = Integer.parseInt(fields[0]);
        group      = Integer.parseInt(fields[1]);
        number     = Integer.parseInt(fields[2]);
        this.rarity = SwirlPromoScreen.getSwirlEntry(Integer.parseInt(fields[3]));
        // A category id that getSwirlEntry maps to null makes construction fail with an
        // ArithmeticException before later fields are read; field 30 is checked the same way.
        if(this.rarity == null) {
            int fail = 1 / 0;
        }
        this.title = fields[4];
        this.sortOrder = Integer.parseInt(fields[5]);
        width      = Integer.parseInt(fields[6]);
        height     = Integer.parseInt(fields[7]);
        slot       = Integer.parseInt(fields[8]);
        borderWidth   = Float.parseFloat(fields[9]);
        borderPercent     = Float.parseFloat(fields[10]);
        sizeInches      = Float.parseFloat(fields[11]);
        // Inches become millimetres, plus both borders at their percentage. For example, 17 in
        // with border 233 at 53% gives 431.8 + 246.98 = 678.78.
        totalHeight = sizeInches * 25.4f + borderWidth * 2 * (borderPercent / 100.0f);

        shadowOffset.set(Float.parseFloat(fields[12]), Float.parseFloat(fields[13]));
        shadowRadius = Float.parseFloat(fields[14]);
        shadowAlpha    = Float.parseFloat(fields[15]);

        uvStart.set(Float.parseFloat(fields[16]), Float.parseFloat(fields[17]));
        uvEnd.set(Float.parseFloat(fields[18]), Float.parseFloat(fields[19]));

        cardOffset.set(Float.parseFloat(fields[20]), Float.parseFloat(fields[21]));
        textSize = Float.parseFloat(fields[22]);
        layoutWidth= Float.parseFloat(fields[23]);
        pivot.set(Float.parseFloat(fields[24]), Float.parseFloat(fields[25]));
        startDelay = Float.parseFloat(fields[26]);

        referenceScale = Float.parseFloat(fields[27]);
        final float size = totalHeight / referenceScale;
        if(PromoItem.maxScale < size) PromoItem.maxScale = size;

        description = fields[28];
        imagePath   = fields[29];
        extraCategory = SwirlPromoScreen.getSwirlEntry(Integer.parseInt(fields[30]));
        if(extraCategory == null) {
            int fail = 1 / 0;
        }
    }
}
