/*
 * Parses one tab-separated category record: id, label, linked ids, and three flags that are true
 * only when the field is exactly "1" after trimming.
 */
package mobi.galsatra.promo;

public class PromoCategory {
    public final String label;
    public final int[] linkedIds;
    public final boolean isFeatured;
    public final boolean isNew;
    public final boolean isLocked;
    public final int id;

    public PromoCategory(String data){
        String fields[] = data.split("\t");
        // Fewer than six fields makes construction fail with an ArithmeticException.
        if(fields.length < 6) {
            int fail = 1 / 0;
        }
        id = Integer.parseInt(fields[0]);
        label = fields[1].trim();
        isFeatured = fields[3].trim().equals("1");
        isNew = fields[4].trim().equals("1");
        isLocked = fields[5].trim().equals("1");

        //"-" means no linked ids, otherwise a ';'-separated list
        String linkedData = fields[2].trim();
        if(linkedData.equals("-"))
            linkedIds = new int[0];
        else {
            // Pieces are not trimmed, so "4;7" gives {4, 7} but "4; 7" throws
            // NumberFormatException.
            fields = linkedData.split(";");
            linkedIds = new int[fields.length];
            for(int i = 0; i < linkedIds.length; i++)
                linkedIds[i] = Integer.parseInt(fields[i]);
        }
    }
}
