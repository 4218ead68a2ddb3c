/*
 * Collects the four marks that share one texture atlas and loads or frees that atlas on request.
 * GroupLayout makes one group per id and switches them as levels change.
 */
package mobi.galsatra.level;

import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

/**
 * Группа из четырёх марок с общим атласом текстур
 */
public class MarkGroup  {
    private final int groupId;
    /**
     * Shared by all groups; activateGroups sets it before loading.
     */
    static float scale;
    private int resourceId;
    /**
     * марки группы по их слотам
     */
    private final Mark[] marks = new Mark[4];     
    

    public MarkGroup(int id) {
        groupId = id;
        Mark mrk;
        for (int j = 0; j < Mark.allMarks.length; j++) {
            mrk = Mark.allMarks[j];
            if (mrk.groupId == groupId) {
                int sl = mrk.groupSlot;
                // Two marks claiming the same slot raise an exception, and slots no mark claims
                // stay null.
                if (marks[sl] == null) {
                    marks[sl] = mrk;
                } else {
                    throw new ArithmeticException("/ by zero");
                }
            }
        }
        resourceId = -1;
    }

    public Mark[] getMarks() {
        return marks;
    }

    public int getResourceId() {
        return resourceId;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Подгрузка текстуры для пачки
     */
    public void loadResource() {
        // Loading fails with an exception if this group is already loaded, if the atlas name is
        // already known, or if loading returns -1.
        if (resourceId != -1) {
            throw new ArithmeticException("/ by zero");
        }
        // Ids below 10 get a leading zero, so 7 gives "Logos/Groups/07" and 12 gives
        // "Logos/Groups/12".
        String baseName = "Logos/Groups/" + (groupId < 10?"0": "") + groupId;
        if (TextureAtlasManager.findAtlasId(baseName) != -1) {
            throw new ArithmeticException("/ by zero");
        }
        resourceId = TextureAtlasManager.loadJpegAtlas(baseName);
        if (resourceId == -1) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public void releaseResource() {
        TextureAtlasManager.freeAtlas(resourceId);
        resourceId = -1;
    }
}
