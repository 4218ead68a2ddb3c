/*
 * Parses every mark from logos.dat: its atlas name, 0-based level, column and line, land, mask
 * corners with their colours, background colour and zoom square. load runs once and fills
 * allMarks, then indexes the marks two ways: levelBuckets by level for pickLevelMarks, and
 * columnLists by column, ordered by line, for countInColumn and markAt. It finally hands the same
 * JSON to GroupLayout. Parse errors are logged and raised as ArithmeticException.
 */
package mobi.galsatra.level;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.galsatra.strings.GameConfig;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mark  {
    public String name;
    /**
     * уровень марки
     */
    public int level;
    /**
     * колонка (0 - …)
     */
    public int column;
    /**
     * линия (0 - …)
     */
    public int line;
    /**
     * цвета углов масок
     */
    public int[][] colors;
    /**
     * 4 угла каждой маски
     */
    public PointF[][] corners;
    /**
     * цвет подложки
     */
    public int backColor;
    /**
     * имя текстуры атласа
     */
    public String atlas;
    public String hash;
    /**
     * квадрат увеличения
     */
    public Rect zoomRect;
    /**
     * исходный размер: большая из ширины и высоты
     */
    public float origSize;
    /**
     * Taken from the two-element nm_group array, or -1 for both when it is absent. MarkGroup
     * places the mark at marks[groupSlot] of the group with that id.
     */
    public int groupId, groupSlot;
    /**
     * земля; после загрузки заменяется значением из landNames
     */
    public String land;
    /**
     * индекс марки в allMarks
     */
    public int index;
    /**
     * Distinct land names after mapping, in first-seen order; case 3 of pickLevelMarks draws from
     * it.
     */
    private static final ArrayList names = new ArrayList();
    /**
     * таблица всех марок
     */
    public static Mark[] allMarks = null;
    /**
     * списки марок на уровнях
     */
    private static ArrayList[] levelBuckets = null;
    public static ArrayList[] columnLists = null;
    /**
     * число уровней и число колонок
     */
    public static int columns, rowCount;

    private Mark(int mIndex, JSONObject jsonData) {
        index = mIndex;
        String str;
        try {
            str = jsonData.getString("atlas");
            atlas = str;
            // Eight uppercase hex digits of the atlas name's hashCode.
            hash = String.format("%08X", atlas.hashCode());
            if (jsonData.has("name")) {
                name = jsonData.getString("name");
            } else {
                name = atlas;
            }
            // File values start at 1 and are shifted to start at 0. A level_qz of 0 therefore
            // gives level -1, which keeps the mark out of levelBuckets.
            level = jsonData.getInt("level_qz") - 1;
            column = jsonData.getInt("col_pz") - 1;
            line = jsonData.getInt("line_pz") - 1;
            if (jsonData.has("nm_group")) {
                JSONArray jArr;
                jArr = jsonData.getJSONArray("nm_group");
                groupId = jArr.getInt(0);
                groupSlot = jArr.getInt(1);
            } else {
                groupSlot = groupId = -1;
            }
            str = jsonData.getString("land");
            land = str.toUpperCase();
            JSONArray jArr;
            jArr = jsonData.getJSONArray("origsize");
            origSize = Math.max(jArr.getInt(0), jArr.getInt(1));
            str = jsonData.getString("backcolor");
            // The hex text becomes an opaque colour by forcing the alpha byte to FF, e.g. "336699"
            // yields 0xFF336699.
            backColor = 0xFF000000 | Integer.parseInt(str, 0x10);

            JSONArray jArrMasks = jsonData.getJSONArray("masks");
            int n = jArrMasks.length();
            colors = new int[n][4];
            corners = new PointF[n][4];
            for (int i = 0; i < n; i++) {
                JSONObject jObj = jArrMasks.getJSONObject(i);
                jArr = jObj.getJSONArray("pnts");
                for (int j = 0; j < 4; j++) {
                    jObj = jArr.getJSONObject(j);
                    int k = jObj.getInt("ipnt");
                    // Point numbers 2 and 3 trade places: the file's point 2 is stored at index 3
                    // and point 3 at index 2, while 0 and 1 stay.
                    if (k == 2) {
                        k = 3;
                    } else if (k == 3) {
                        k = 2;
                    }
                    corners[i][k] = new PointF(jObj.getInt("x"), jObj.getInt("y"));
                    // A point without its own colour takes the background colour.
                    int clr = backColor;
                    if (jObj.has("color")) {
                        str = jObj.getString("color");
                        clr = 0xFF000000 | Integer.parseInt(str, 0x10);
                    }
                    colors[i][k] = clr;
                }
            }

            jArr = jsonData.getJSONArray("zoomsquare");
            int zX = jArr.getInt(0);
            int zY = jArr.getInt(1);
            int rdl = jArr.getInt(2);
            // A square of side 2 * radius around the centre: 100, 80, 20 gives left 80, top 60,
            // right 120, bottom 100.
            zoomRect = new Rect(zX - rdl, zY - rdl, zX + rdl, zY + rdl);
        } catch (JSONException jExc) {
            Logger2.errorWithThrowable("Marks " + index + " constructor","Error durring parsing params", jExc);
            throw new ArithmeticException("/ by zero");
        }
    }

    /**
     * загрузка всех марок (имена, геометрия)
     */
    public static void load() {
        // The null check makes parsing happen once; later calls do nothing.
        if (allMarks == null) {
            HashMap<String, String> berlin = new HashMap<String, String>();
            String[] splits;
            for (String b : ResourceStrings.landNames) {
                // Each landNames entry is split at ':' into a key and a name, both trimmed.
                splits = b.split(":");
                berlin.put(splits[0].trim(), splits[1].trim());
            }

            JSONObject rawData = readJson();
            JSONArray jArr = null;
            try {
                jArr = rawData.getJSONArray("marks");
            } catch (JSONException jExc) {
                Logger2.errorWithThrowable("Mrs init","Error JSON", jExc);
                throw new ArithmeticException("/ by zero");
            }
            allMarks = new Mark[jArr.length()];
            int maxLevel = 0, maxColumn = 0;
            for (int m = 0; m < jArr.length(); m++) {
                try {
                    Mark mrk = new Mark(m, jArr.getJSONObject(m));
                    allMarks[m] = mrk;
                    if (maxLevel < mrk.level) {
                        maxLevel = mrk.level;
                    }
                    maxColumn = (maxColumn < mrk.column) ? mrk.column : maxColumn;
                    
                    // The uppercased land is looked up as a key, and a land absent from the table
                    // becomes null.
                    mrk.land = berlin.get(mrk.land);
                    if (!names.contains(mrk.land)) {
                        names.add(mrk.land);
                    }
                } catch (JSONException jExc) {
                    Logger2.errorWithThrowable("Mr int","Error: M=" + m, jExc);
                    throw new ArithmeticException("/ by zero");
                }
            }

            buildLevelBuckets(maxLevel);
            
            buildColumnLists(maxColumn);
            
            // Runs last because each MarkGroup scans the filled allMarks.
            GroupLayout.loadLayout(rawData);
        }
    }

    /**
     * Расшифровка марок
     */
    private static JSONObject readJson() {
        JSONObject jObj = null;
        byte[] bytes = GameUtils.loadBytes("Logos/logos.dat", 0);
        try {
            // If decryption throws, only a log entry is written, and the bytes read from the file
            // go on to text decoding and JSON parsing.
            bytes = GameUtils.decryptAes(GameConfig.scrambleBytes, bytes);
        } catch (Exception exc) {
            Logger2.errorWithThrowable("Mr int","Dcrpt err", exc);
        }
        String str = null;
        try {
            str = new String(bytes, "UTF-8");
        } catch (Exception exc) {
            throw new ArithmeticException("/ by zero");
        }
        try {
            jObj = new JSONObject(str);
        } catch (JSONException jExc) {
            Logger2.errorWithThrowable("Mr int","Err pars J", jExc);
            throw new ArithmeticException("/ by zero");
        }
        return jObj;
    }

    /**
     * Проложить марки по уровням в виде списков
     */
    private static void buildLevelBuckets(int maxLevel) {
        // columns holds the number of levels, maxLevel + 1, and BoardGame reads it as its slot
        // count.
        columns = maxLevel + 1;
        levelBuckets = new ArrayList[columns];
        for (int m = 0; m < columns; m++) {
            levelBuckets[m] = new ArrayList();
        }
        // Marks keep their allMarks order in each bucket, and marks with level -1 are skipped.
        for (Mark x : allMarks) {
            if (x.level >= 0) {
                levelBuckets[x.level].add(x);
            }
        }
    }
    
    private static void buildColumnLists(int maxColumn) {
        rowCount = maxColumn + 1;
        columnLists = new ArrayList[rowCount];
        for (int m = 0; m < rowCount; m++) {
            columnLists[m] = new ArrayList();
            int street = 0;
            while (true) {
                Mark mrk = null;
                for (int n = 0; n < allMarks.length; n++) {
                    if ((allMarks[n].column == m) && (allMarks[n].line == street)) {
                        mrk = allMarks[n];
                        break;
                    }
                }
                if (mrk == null) {
                    break;
                } else {
                    columnLists[m].add(mrk);
                    ++street;
                }
            }
        }
    }
    
    /**
     * Returns -1 for a column outside 0 to rowCount - 1.
     */
    public static int countInColumn(int columnIndex) {
        return ((columnIndex >= 0)&&(columnIndex < rowCount))? columnLists[columnIndex].size(): -1;
    }
    
    /**
     * Returns null when either index is out of range.
     */
    public static Mark markAt(int columnIndex, int rowNum) {
        Mark rs = null;
        if ((columnIndex >= 0)&&(columnIndex < rowCount)&&(rowNum >= 0)&&(rowNum < columnLists[columnIndex].size())) {
            rs = (Mark) columnLists[columnIndex].get(rowNum);
        }
        return rs;
    }

    /**
     * Случайная выборка марок с определённого уровня; к каждой подбираются другие варианты
     *
     * @param levelRank режим подбора вариантов (0–3)
     * @param level     уровень, с которого берутся марки
     * @param n         число вариантов в строке, первый из них — сама марка
     */
    public static Mark[][] pickLevelMarks(int levelRank, int level, int n) {
        // Each rank from 0 to 3 starts from the whole bucket of the level. Any other rank leaves
        // the pool empty, so the result has no rows.
        ArrayList hits = new ArrayList();
        ArrayList svrs = new ArrayList();
        switch (levelRank) {
            case 0:
            case 1:
            case 2:
            case 3:
                int rda = levelBuckets[level].size();
                for (int j = 0; j < rda; j++) {
                    svrs.add(levelBuckets[level].get(j));
                }
                break;
            default:
                break;
        }
        // Drawing and removing at random yields the level's marks in random order, one row per
        // mark.
        while (svrs.size() != 0) {
            int a = GLView.random.nextInt(svrs.size());
            hits.add(svrs.get(a));
            svrs.remove(a);
        }
        Mark[][] result = new Mark[hits.size()][n];
        int p;
        for (int j = 0; j < hits.size(); j++) {
            result[j][0] = (Mark) hits.get(j);
        }
        Mark mrk;
        for (int j = 0; j < result.length; j++) {
            mrk = result[j][0];
            ArrayList ary = new ArrayList();
            // Ranks 0 and 1 offer the other marks of the same level, and rank 2 those of every
            // level up to it. Rank 3 offers one mark per randomly drawn other land, always the
            // first mark of that land in allMarks, which needs at least n - 1 other lands.
            switch (levelRank) {
                case 0:
                case 1:
                    int rda = levelBuckets[level].size();
                    for (int r = 0; r < rda; r++) {
                        Mark x = (Mark) levelBuckets[level].get(r);
                        if (x != mrk) {
                            ary.add(x);
                        }
                    }
                    break;
                case 2:
                    for (int h = 0; h <= level; h++) {
                        rda = levelBuckets[h].size();
                        for (int r = 0; r < rda; r++) {
                            Mark x = (Mark) levelBuckets[h].get(r);
                            if (x != mrk) {
                                ary.add(x);
                            }
                        }
                    }
                    break;
                case 3:
                    ArrayList pkc = (ArrayList) names.clone();
                    pkc.remove(mrk.land);
                    Mark x;
                    for (int q = 1; q < n; q++) {
                        p = GLView.random.nextInt(pkc.size());
                        String tgtNm = (String) pkc.get(p);
                        for (int r = 0; r < allMarks.length; r++) {
                            if (allMarks[r].land.equals(tgtNm)) {
                                x = allMarks[r];
                                ary.add(x);
                                break;
                            }
                        }
                        pkc.remove(p);
                    }
                    break;
                default:
                    break;
            }
            // The remaining n - 1 places are drawn from the pool without repeats, so the pool must
            // hold at least n - 1 marks and n must be at least 1. Example: a level of 5 marks with
            // rank 0 and n = 4 gives 5 rows, each holding a mark and 3 of the other 4.
            for (int k = 1; k < n; k++) {
                p = GLView.random.nextInt(ary.size());
                result[j][k] = (Mark) ary.get(p);
                ary.remove(p);
            }
        }
        return result;
    }

    /**
     * Индексы марок всех групп уровня, по 4 на группу
     */
    public static int[] groupAtlasIds(int column, int row) {
        // Every group of the cell must have all four slots filled. Two groups give 8 ids, with the
        // second group's slot 2 at ids[6].
        MarkGroup[] groups=GroupLayout.getGroups(column,row);
        int[] ids = new int[groups.length * 4];
        for (int j = 0; j < groups.length; j++) {
            Mark[] marks = groups[j].getMarks();
            for (int k = 0; k < 4; k++) {
                ids[j * 4 + k] = marks[k].index;
            }
        }
        return ids;
    }

}
