/*
 * Tracks progress over a grid of LevelState objects indexed by one of four columns and a level
 * slot. Slots are grouped four to a row, and a row opens once the star total reaches starsNeeded
 * for it. The constructor takes the slot count from Mark.columns, which Mark.load sets, and then
 * calls initLevels. initLevels builds default states, replays the records stored in
 * SharedPreferences and calls unlockAvailable. unlock, spend and collectCharge may change one
 * state and then call saveRecords, which rewrites every unlocked state as a numbered record.
 */
package mobi.galsatra.level;

import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.ads.PlayTimer;

/**
 * Прогресс игры: сетка уровней по столбцам и рядам, открытие уровней по числу звёзд
 * и сохранение записей в настройках.
 */
public final class BoardGame extends ProgressBase {

    /**
     * Число столбцов (длина slotCounts).
     */
    public static final int columnCount;

    public static final int[] slotCounts;

    public static final int thresholdCount;

    /**
     * После инициализации — доли весов нарастающим итогом, начиная с 0.
     */
    public static final float[] thresholds;

    static {
        slotCounts = new int[]{4, 6, 6, 4};
        columnCount = slotCounts.length;
        thresholds = new float[]{25f, 35f, 40f};
        thresholdCount = thresholds.length;

        // Rewrites the weights in place as running fractions. 25, 35 and 40 sum to 100, so q is
        // 0.01 and the array becomes 0, 0.25, 0.6, because each entry receives the sum of the
        // weights before it.
        float sum = 0;
        for (float s : thresholds) {
            sum += s;
        }
        float q = 1 / sum, curSum = 0;
        for (int i = 0; i < thresholdCount; i++) {
            float s = thresholds[i];
            thresholds[i] = curSum;
            curSum += s * q;
        }
    }

    /**
     * Set by the constructor. rows is the slot count divided into rows of columnCount, so 10 slots
     * give levelOf(9) + 1 = 3. Being static, both fields follow the last instance built.
     */
    public static int columns, rows;
    private int stars;

    public static int levelOf(int slotIndex) {
        return slotIndex / columnCount;
    }

    public static int slotOf(int slotIndex) {
        return slotIndex % columnCount;
    }

    /**
     * Число звёзд, необходимых для открытия уровня
     */
    public static int starsNeeded(int level) {
        // Equals 48 * level - 12. Row 0 needs -12, so it is open at any non-negative total; row 1
        // needs 36 and row 2 needs 84.
        return level * maxStars() - thresholdCount * columnCount;
    }

    /**
     * Найти уровень, который доступен при заданном числе звёзд
     */
    public static int levelForStars(int stars) {
        // Keeps the last row from 1 to rows - 1 whose threshold is met, which is the highest
        // because thresholds grow with the row. 40 stars give 1; fewer than 36 stars, or a single
        // row, give 0.
        int res = 0;
        for (int i = 1; i < rows; i++) {
            if (stars >= starsNeeded(i)) {
                res = i;
            }
        }
        return res;
    }

    /**
     * Шаг числа звёзд между соседними рядами уровней
     */
    private static int maxStars() {
        return columnCount * columnCount * thresholdCount;
    }

    public BoardGame() {
        columns = Mark.columns;
        rows = levelOf(columns - 1) + 1;
        levels = new LevelState[columnCount][columns];
        prefs = AppSession.activity.getSharedPreferences("qz_prg18", 0);
        editor = prefs.edit();
        initLevels();
    }

    @Override
    protected void initLevels() {
        int i, j;
        for (i = 0; i < rows; i++) {
            for (j = 0; j < columnCount; j++) {
                int x = j + i * columnCount;
                if (x >= columns) {
                    break;
                }
                for (int k = 0; k < columnCount; k++) {
                    // Only column 0 of slot 0 starts unlocked, and every state starts with no
                    // stars and the same default charge time used when a record has none.
                    LevelState lvl = new LevelState(this, k, x);
                    boolean unlocked = false;
                    if (k == 0 && x == 0) {
                        unlocked = true;
                    }
                    lvl.set(unlocked, 0, -10800000L);
                    lvl.busy = k < columnCount - 1;
                    // Inside a row, failed is true. It is false when the next slot starts a new
                    // row, e.g. slot 3, since slotOf(4) is 0.
                    if (x < columns - 1) {
                        lvl.failed = slotOf(x + 1) != 0;
                    }
                    levels[k][x] = lvl;
                }
            }
        }
        loadProgress();
        stars = 0;
        solved = recordCount <= 1;

        for (i = 0; i < recordCount; i++) {
            String keyPrefix = "rec" + i + "_";
            int lX = prefs.getInt(keyPrefix + "lX", -1);
            int lY = prefs.getInt(keyPrefix + "lY", -1);
            int n = prefs.getInt(keyPrefix + "star", -1);
            long tC = prefs.getLong(keyPrefix + "timeCharge", -10800000L);
            // Reading stops at the first record lacking a coordinate or a star count, while a
            // missing charge time falls back to the default. lX is the column and lY the slot, as
            // saveRecords writes them.
            if (lY == -1 || lX == -1 || n == -1) {
                break;
            }
            levels[lX][lY].set(true, n, tC);
            stars += n;
        }
        unlockAvailable();
    }

    @Override
    public int getScore() {
        return stars;
    }

    /**
     * Changes the total in memory only, without saving or unlocking, and returns the row newly
     * reached or -1. With 30 stars, adding 10 moves levelForStars from 0 to 1 and returns 1;
     * adding 2 more then returns -1.
     */
    public int addStars(int amount) {
        int newLevel = -1;
        if (amount > 0) {
            int oldLevel = levelForStars(stars);
            stars += amount;
            newLevel = levelForStars(stars);
            if ((newLevel >= rows) || (newLevel <= oldLevel)) {
                newLevel = -1;
            }
        }
        return newLevel;
    }

    /**
     * Visits rows in order and stops at the first row whose threshold the total misses. A state
     * opens through unlock when two neighbours are both unlocked with at least one star: the
     * previous column of the same slot, and, unless the slot begins its row, the previous slot of
     * the same column. Column 0 of a row's first slot has neither check.
     */
    private void unlockAvailable() {
        for (int k = 0; k < rows; k++) {
            if (stars < starsNeeded(k)) {
                break;
            }
            for (int i = 0; i < columnCount; i++) {
                int idx = i + k * columnCount;
                if (idx >= columns) {
                    break;
                }
                for (int j = 0; j < columnCount; j++) {
                    LevelState lvl = new LevelState(this, j, idx);
                    if (!lvl.unlocked) {
                        boolean unlocked_01 = true;
                        if (j > 0) {
                            lvl = getLevel(j - 1, idx);
                            unlocked_01 = lvl.unlocked && (lvl.stars > 0);
                        }
                        boolean unlocked_02 = true;
                        if (i > 0) {
                            lvl = getLevel(j, idx - 1);
                            unlocked_02 = lvl.unlocked && (lvl.stars > 0);
                        }
                        if (unlocked_01 && unlocked_02) {
                            unlock(j, idx);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resetRecords() {
        // Leaves a single record for column 0, slot 0 with no stars, so initLevels rebuilds the
        // starting layout.
        recordCount = 1;
        editor.putInt("recs_num", recordCount);
        editor.putInt("rec0_" + "lX", 0);
        editor.putInt("rec0_" + "lY", 0);
        editor.putInt("rec0_" + "star", 0);
        editor.putLong("rec0_" + "timeCharge", -10800000L);

        editor.commit();
        initLevels();
    }

    @Override
    public LevelState getLevel(int colIndex, int levelIndex) {
        return levels[colIndex][levelIndex];
    }

    @Override
    public void unlock(int colIndex, int levelIndex) {
        LevelState lvl = levels[colIndex][levelIndex];
        if (!lvl.unlocked) {
            lvl.set(true, lvl.stars, lvl.timeCharge);
            saveRecords();
        }
    }

    /**
     * Записать результат открытого уровня
     *
     * @return разница между новым и прежним числом звёзд уровня
     */
    @Override
    public int spend(int colIndex, int levelIndex, int amount) {
        LevelState lvl = levels[colIndex][levelIndex];
        if (!lvl.unlocked) {
            throw new ArithmeticException("/ by zero");
        }
        // The stored stars only grow, yet the returned difference may be negative. With 2 stored,
        // amount 3 returns 1 and stores 3, while amount 1 returns -1 and keeps 2. The charge time
        // is reset either way, and the running total is not changed here.
        int difference = amount - lvl.stars;
        lvl.set(true, Math.max(amount, lvl.stars), PlayTimer.getGlobalTime());
        saveRecords();
        return difference;
    }

    /**
     * Записать текущее время заряда уровня, если у него есть звёзды
     *
     * @return время заряда или 0
     */
    @Override
    public long collectCharge(int colIndex, int levelIndex) {
        long time = 0;
        if (levels[colIndex][levelIndex].stars > 0) {
            time = PlayTimer.getGlobalTime();
            levels[colIndex][levelIndex].setTimeCharge(time);
            saveRecords();
        }
        return time;
    }

    @Override
    protected void saveRecords() {
        int r = 0;
        for (int i = 0; i < columnCount; i++) {
            for (int k = 0; k < columns; k++) {
                if (levels[i][k].unlocked) {
                    r++;
                }
            }

        }
        // With only the starting state open and no stars earned, nothing is written, so a fresh
        // game does not overwrite the stored records.
        if ((r <= 1) && (levels[0][0].stars == 0)) {
            this.solved = true;
            return;
        }
        this.solved = false;
        this.save(false);
        // Records are numbered 0 to r - 1 in column order, column 0 first, in the key layout
        // initLevels reads. Keys with higher numbers are not cleared.
        editor.putInt("recs_num", r);
        r = 0;
        for (int i = 0; i < columnCount; i++) {
            String keyPrefix;
            for (int k = 0; k < columns; k++) {
                LevelState lvl = levels[i][k];
                if (levels[i][k].unlocked) {
                    keyPrefix = "rec" + r + "_";
                    editor.putInt(keyPrefix + "lX", i);
                    editor.putInt(keyPrefix + "lY", k);
                    editor.putInt(keyPrefix + "star", lvl.stars);
                    editor.putLong(keyPrefix + "timeCharge", lvl.timeCharge);
                    r++;
                }
            }
        }
        editor.commit();
    }
}
