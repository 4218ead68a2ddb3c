/*
 * Tracks star-scored levels arranged in columns sized by Mark, stored in the pz_progress
 * SharedPreferences. Each unlocked level is saved as a rec<N>_ record of column, row, stars and
 * charge time. Loading restores the records and, when the furthest one has a positive charge time,
 * unlocks the level that follows it. spend and collectCharge change a level and can save at once.
 */
package mobi.galsatra.level;

import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.ads.PlayTimer;

/** Прогресс уровней, оцениваемых звёздами. */
public final class StarProgress extends ProgressBase {
    /** Количество колонок уровней. */
    public static int worldCount;


    /** Создаёт экземпляр объекта. */
    public StarProgress() {
        prefs = AppSession.activity.getSharedPreferences(
                "pz_progress", 0
        );
        editor = prefs.edit();


        // Количество колонок.
        worldCount = Mark.rowCount;


        // Множество уровней.
        levels = new LevelState[worldCount][];
        // Each column's row count comes from Mark.countInColumn, so the grid can be jagged.
        for (int i = 0; i < worldCount; ++i) {
            int liCount = Mark.countInColumn(i);
            levels[i] = new LevelState[liCount];
        }

        // Заполняет множество.
        initLevels();
    }


    /** Загружает уровни. */
    @Override
    protected void initLevels() {
        // Локально заполнеет множество уровней.
        int allCount = 0;
        for (int i = 0; i < worldCount; ++i) {
            int levCount = Mark.countInColumn(i);
            allCount += levCount;

            for (int j = 0; j < levCount; ++j) {
                levels[i][j] = new LevelState(this, i, j);
                boolean unlock = (i == 0 && j == 0);
                // Defaults: only (0,0) is unlocked, with 0 stars and a charge time of -10800000,
                // which is not positive and so not granted.
                levels[i][j].set(unlock, 0, -10800000L);

            }
        }


        // Загрузка сохраненений списка записей игры.
        loadProgress();
        // Загрузка значений уровней.
        solved = (recordCount <= 1);


        int maxCol = -1;
        int maxLin = -1;
        boolean lastGranted = false;
        // An incomplete record is skipped, and later records are still read.
        for (int i = 0; i < recordCount; ++i) {
            String prefix = "rec" + i + "_";
            int lin = prefs.getInt(prefix + "levLin", -1);
            int col = prefs.getInt(prefix + "levCol", -1);
            int stars = prefs.getInt(prefix + "star", -1);
            long timeCharge = prefs.getLong(prefix + "timeCharge", -10800000L);

            // Проверка достоверности данных.
            if (lin == -1 || col == -1 || stars == -1)
                continue;

            levels[col][lin].set(true, stars, timeCharge);

            // Tracks the furthest record, by column first and then row, and whether its charge
            // time is positive; records (0,5) then (1,0) leave (1,0) as the furthest.
            if (maxCol < col) {
                lastGranted = timeCharge > 0;
                maxCol = col;
                maxLin = lin;
            } else if (maxCol == col && maxLin < lin) {
                lastGranted = timeCharge > 0;
                maxLin = lin;
            }
        }


        int finalCol = Mark.rowCount - 1;
        int finalLin = Mark.columnLists[finalCol].size() - 1;
        // A granted furthest level opens row 0 of the next column, or the next row when it is in
        // the last column; at the very last level nothing opens. With no valid record, lastGranted
        // stays false.
        if (lastGranted) {
            if (finalCol > maxCol) {
                unlock(maxCol + 1, 0);
            } else if (finalCol == maxCol) {
                if (finalLin > maxLin) {
                    unlock(maxCol, maxLin + 1);
                }
            }
        }
    }


    /** Возвращает количество очков игры. */
    @Override
    public int getScore() {
        return 0;
    }


    /** Удаляет существующие записи и формирует заново. */
    @Override
    public void resetRecords() {
        // Stores one record for (0,0) with 0 stars and the reset charge time, commits, then
        // reloads; since recordCount is 1, solved becomes true.
        recordCount = 1;
        editor.putInt("recs_num", recordCount);
        editor.putInt("rec0_levLin", 0);
        editor.putInt("rec0_levCol", 0);
        editor.putInt("rec0_star", 0);
        editor.putLong("rec0_timeCharge", -10800000L);

        editor.commit();
        initLevels();
    }


    /** Предоставляет уровень.
     * @param aLevIndex колонка или глава.
     * @param aLevWin линия или уровень (по счёту). */
    @Override
    public LevelState getLevel(int aLevIndex, int aLevWin) {
        return levels[aLevIndex][aLevWin];
    }


    /** Открывает уровень.
     * @param col Номер колонки или главы.
     * @param lin Номер линии или уровня. */
    @Override
    public void unlock(int col, int lin) {
        LevelState lev = levels[col][lin];

        if (!lev.unlocked) {
            // Stars and charge time are kept, and saving happens only when the level actually
            // changes.
            lev.set(true, lev.stars, lev.timeCharge);
            saveRecords();
        }
    }


    /** Записывает набранные звёзды и возвращает разницу с прежним результатом. */
    @Override
    public int spend(int col, int lin, int earned) {
        LevelState lev = levels[col][lin];
        if (!lev.unlocked) {
            throw new ArithmeticException("/ by zero");
        }
        // The stored stars keep the best result, while the return value is the raw difference:
        // with 2 stored, earning 1 keeps 2 and returns -1, and earning 3 stores 3 and returns 1.
        // Either way the charge time becomes the current global time.
        int diff = earned - lev.stars;
        lev.set(true, Math.max(earned, lev.stars), PlayTimer.getGlobalTime());
        saveRecords();

        return diff;
    }


    /** Задаёт уровню со звёздами текущее время и возвращает его; иначе возвращает 0. */
    @Override
    public long collectCharge(int col, int lin) {
        long timeStart;
        // A level with no stars returns 0 and is neither changed nor saved.
        if (levels[col][lin].stars > 0) {
            timeStart = PlayTimer.getGlobalTime();
            levels[col][lin].setTimeCharge(timeStart);
            saveRecords();
        }
        else
            timeStart = 0;

        return timeStart;
    }


    /** Сохраняет уровни в виде отдельных записей. */
    @Override
    protected void saveRecords() {
        // Подсчёт количества записей.
        int uncount = 0;
        for (int i = 0; i < worldCount; ++i) {
            int liCount = Mark.countInColumn(i);
            for (int j = 0; j < liCount; ++j)
                if (levels[i][j].unlocked) uncount += 1;
        }

        // Проверка, что прогресс ещё не начат.
        solved = false;
        // With at most one unlocked level and no stars on (0,0), nothing is written, counters
        // included; otherwise the counters are staged and committed along with the records.
        if (uncount <= 1 && levels[0][0].stars == 0) {
            solved = true;
        } else {
            save(false);
            editor.putInt("recs_num", uncount);

            int recNum = 0;
            for (int i = 0; i < worldCount; ++i) {
                int liCount = Mark.countInColumn(i);
                for (int j = 0; j < liCount; ++j) {
                    LevelState lev = levels[i][j];
                    if (levels[i][j].unlocked) {
                        // Records are numbered in column-then-row order, under the keys levLin,
                        // levCol, star and timeCharge that initLevels reads.
                        String prefix = "rec" + recNum + "_";
                        editor.putInt(prefix + "levLin", j);
                        editor.putInt(prefix + "levCol", i);
                        editor.putInt(prefix + "star", lev.stars);
                        editor.putLong(prefix + "timeCharge", lev.timeCharge);

                        ++recNum;
                    }
                }
            }
            editor.commit();
        }
    }
}
