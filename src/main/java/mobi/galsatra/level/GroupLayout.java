/*
 * Maps each level cell, by column and row, to the MarkGroup objects it uses, read once from the
 * "nmlevels" array. Up to four groups are kept in activeGroups with their textures loaded.
 * loadLayout builds the groups from Mark.allMarks, so it runs after the marks are parsed, as at
 * the end of Mark.load.
 */
package mobi.galsatra.level;

import java.util.ArrayList;
import java.util.Arrays;

import mobi.teldebex.gamelib.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupLayout {

    private static MarkGroup[][][] levelGroups;
    /**
     * The first activeCount slots belong to the last requested level, and later slots hold groups
     * still loaded from earlier requests.
     */
    private static final MarkGroup[] activeGroups = new MarkGroup[4];
    private static int activeCount = 0;

    public static void loadLayout(JSONObject root) {
        JSONArray array = null;
        try {
            array = root.getJSONArray("nmlevels");
        } catch (JSONException jExc) {
            Logger2.errorWithThrowable("NmsGr","Error JSON/2", jExc);
            throw new ArithmeticException("/ by zero");
        }

        int length = array.length();
        int[][] groups = new int[length][];
        int[] cols = new int[length];
        int[] rows = new int[length];

        int c, cMax = 0;
        int r, rMax = 0;
        int gMax = 0;
        
        for (int i = 0; i < length; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                rows[i] = obj.getInt("level_row");
                cols[i] = obj.getInt("level_col");
                if (cMax < cols[i]) {
                    cMax = cols[i];
                }
                if (rMax < rows[i]) {
                    rMax = rows[i];
                }
                JSONArray gArr = obj.getJSONArray("groups");
                int ll = gArr.length();
                groups[i] = new int[ll];
                for (int j = 0; j < ll; j++) {
                    groups[i][j] = gArr.getInt(j);
                    if (gMax < groups[i][j]) {
                        gMax = groups[i][j];
                    }
                }
            } catch (Exception exc) {

                throw new ArithmeticException("/ by zero");
            }
        }

        // There is one shared instance per id, from 0 to the highest listed. A group listed by
        // several levels is therefore the same object, and activateGroups can match it by
        // identity.
        MarkGroup[] allGroups = new MarkGroup[gMax + 1];

        for (int i = 0; i < allGroups.length; i++) {
            allGroups[i] = new MarkGroup(i);
        }
        // Cells that no entry names stay null.
        levelGroups = new MarkGroup[cMax + 1][rMax + 1][];
      
        for (int i = 0; i < length; i++) {
            c = cols[i];
            r = rows[i];
            int ll = groups[i].length;
            levelGroups[c][r] = new MarkGroup[ll];
            for (int j = 0; j < ll; j++) {
                int z = groups[i][j];
                levelGroups[c][r][j] = allGroups[z];
            }
        }
    }

    /**
     * загрузка текстур групп уровня и освобождение лишних
     */
    public static void activateGroups(int column, int row, float scale) {
        MarkGroup.scale = scale;
        ArrayList aList = new ArrayList();
        for (int j = 0; j < 4; j++) {
            if (activeGroups[j] != null) {
                aList.add(activeGroups[j]);
                activeGroups[j] = null;
            }
        }
        activeCount = 0;
        ArrayList bList = new ArrayList();
        bList.addAll(Arrays.asList(levelGroups[column][row]));
        ArrayList cList = new ArrayList();
        if (aList.size() > 0) {
            // Groups already loaded and needed again are kept without reloading.
            for (int j = aList.size() - 1; j >= 0; j--) {
                Object elm = aList.get(j);
                if (bList.contains(elm)) {
                    cList.add(elm);
                    bList.remove(elm);
                    aList.remove(j);
                }
            }
        }
        // The surplus over four is released from the front of aList, which keeps the previous slot
        // order. Example: active A, B, C, D and wanted B, E keep B and give d = 1 + 1 + 3 - 4 = 1,
        // which releases A; E is then loaded, leaving B, E, C, D with activeCount 2. A level
        // listing more than four groups cannot fit the four slots.
        int d = cList.size() + bList.size() + aList.size() - 4;
        if (d > 0) {
            for (int j = 0; j < d; j++) {
                MarkGroup mg = (MarkGroup) aList.get(0);
                mg.releaseResource();
                aList.remove(0);
            }
        }
        MarkGroup mgr;
        for (Object x : bList) {
            mgr = (MarkGroup) x;
            mgr.loadResource();
            cList.add(mgr);
        }
        // Counts only the kept and new groups of this level. The leftovers appended next stay
        // loaded but fall outside that count.
        activeCount = cList.size();
        for (Object x : aList) {
            cList.add(x);
        }
        for (int j = 0; j < cList.size(); j++) {
            activeGroups[j] = (MarkGroup) cList.get(j);
        }
    }

    public static int getActiveCount() {
        return activeCount;
    }

    public static MarkGroup getActiveGroup(int index) {
        return activeGroups[index];
    }

    public static MarkGroup[] getGroups(int c, int r) {
        return levelGroups[c][r];
    }

}
