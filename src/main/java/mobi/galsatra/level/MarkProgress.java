/*
 * Tracks progress for a 3-by-12 grid of mark-based levels, stored in the nm_progress
 * SharedPreferences. Each level maps mark ids to times, which start at -10800000. Only positive
 * times count as marked, so a level's fill ratio is its share of positive entries. Loading builds
 * default levels, applies the saved records, then unlocks levels whose left and lower neighbours
 * are open and at least half filled. Marking, claiming and unlocking can save at once through
 * saveRecords.
 */
package mobi.galsatra.level;

import android.util.SparseArray;

import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.ads.PlayTimer;

public final class MarkProgress extends ProgressBase
{
    /** Создаёт экземпляр объекта. */
    public MarkProgress()
    {
        prefs = AppSession.activity.getSharedPreferences(
                "nm_progress", 0
        );
        editor = prefs.edit();

        // Множество уровней.
        levels = new LevelState[3][12];

        // Заполняет множество.
        initLevels();
    }


    /** Загружает уровни. */
    @Override
    protected void initLevels()
    {
        // Локально заполнеет множество уровней.
        for (int i = 0; i < 3; ++i)
        {
            for (int j = 0; j < 12; ++j)
            {
                levels[i][j] = new LevelState(this, i, j);
                // Only level (0,0) starts unlocked, but every level gets an entry for each id of
                // its group.
                boolean unlock = (i == 0 && j == 0);

                SparseArray marks = new SparseArray();
                int[] ids = Mark.groupAtlasIds(i, j);
                for (int k = ids.length - 1; k >= 0; --k)
                {
                    // Сбрасывает все метки.
                    marks.put(ids[k], -10800000L);

                }


                levels[i][j].setMarks(unlock, marks);
            }
        }


        // Загрузка сохраненений списка записей игры.
        loadProgress();


        // Загрузка значений уровней.
        for (int i = 0; i < recordCount; ++i)
        {
            // Records are read from rec0_ upward; the first one missing a column, row or marks
            // string stops loading, and any after it are ignored.
            String prefix = "rec" + i + "_";
            int col = prefs.getInt(prefix + "levCol", -1);
            int lin = prefs.getInt(prefix + "levRow", -1);
            String rawMarks = prefs.getString(prefix + "levMarks", null);

            // Проверка достоверности данных.
            if (lin == -1 || col == -1 || rawMarks == null) {
                break;
            }

            SparseArray marks = parseMarks(rawMarks);

            // A saved record replaces its cell's defaults and unlocks it; a column outside 0..2 or
            // a row outside 0..11 throws ArrayIndexOutOfBoundsException.
            levels[col][lin].setMarks(true, marks);


        }


        // Прогресс не начат, если открыт не более одного уровня и на первом нет отметок.
        solved = false;
        // With at most one record, progress is not started while level (0,0) has no positive mark;
        // a level with no ids gives 0/0 = NaN, and the test is false.
        if (recordCount <= 1) {
            solved = getFillRatio(0, 0) <= 0;
        }


        unlockReachable();
    }


    /** Открывает уровни, у которых соседние уровни слева и снизу открыты и заполнены хотя бы наполовину. */
    private void unlockReachable() {
        // Cells are visited column by column. A level opened here gets reset marks from unlock, so
        // its ratio is 0 and it cannot open another level in the same pass.
        for (int col = 0; col < 3; ++col) {
            for (int lin = 0; lin < 12; ++lin) {
                LevelState lev = levels[col][lin];
                if (!lev.unlocked) {

                    boolean givLevLigh = true;
                    if (col > 0) {
                        LevelState levLeft = levels[col - 1][lin];
                        givLevLigh = levLeft.unlocked;
                        if (givLevLigh) {
                            // Half means at least 0.5: a neighbour with 4 ids needs 2 marked, and
                            // one with 5 ids needs 3, since 2/5 is 0.4.
                            givLevLigh = getFillRatio(col - 1, lin) >= 0.5f;
                        }
                    }

                    boolean givLevDown = true;
                    if (lin > 0) {
                        LevelState levDown = levels[col][lin - 1];
                        givLevDown = levDown.unlocked;
                        if (givLevDown) {
                            givLevDown = getFillRatio(col, lin - 1) >= 0.5f;
                        }
                    }

                    if (givLevLigh && givLevDown) {
                        unlock(col, lin);
                    }

                }
            }
        }
    }


    /** Разбирает запись меток. */
    private SparseArray parseMarks(String recMarks) {
        SparseArray marks = new SparseArray();
        // Expects the id:time;id:time format that serializeMarks writes, so "5:-10800000;7:1200"
        // maps 5 to -10800000 and 7 to 1200. A piece without exactly two parts throws
        // ArithmeticException, and this includes an empty string, which splits into one empty
        // piece.
        String[] arrMarks = recMarks.split(";");
        for (String rawMark : arrMarks) {
            String[] pair = rawMark.split(":");
            if (pair.length != 2) throw new ArithmeticException("/ by zero");
            int atlasId = Integer.parseInt(pair[0]);
            long time = Long.parseLong(pair[1]);

            marks.put(atlasId, time);
        }

        return marks;
    }


    /** Возвращает строку, содержащую времена разгадывания меток. */
    private String serializeMarks(SparseArray marks) {
        StringBuilder sb = new StringBuilder();
        // Entries come out in ascending key order with no trailing ';': ids 3 and 9 with times 0
        // and 1500 give "3:0;9:1500", and an empty array gives "".
        int len = marks.size();
        for (int i = 0; i < len; ++i) {
            int atlasId = marks.keyAt(i);
            long time = (Long) marks.get(atlasId);
            sb.append(atlasId).append(':').append(time);
            if (i < len - 1) sb.append(';');
        }
        return sb.toString();
    }


    /** Возвращает количество очков игры. */
    @Override
    public int getScore()
    {

        return 0;
    }


    /** Удаляет существующие записи и формирует заново. */
    @Override
    public void resetRecords()
    {
        // Stores one reset record for level (0,0), commits, then rebuilds memory from storage.
        // Keys from older, higher-numbered records remain, but recs_num 1 keeps them from being
        // read.
        recordCount = 1;
        editor.putInt("recs_num", recordCount);
        editor.putInt("rec0_levCol", 0);
        editor.putInt("rec0_levRow", 0);

        SparseArray tmp = new SparseArray<>();
        int[] ids = Mark.groupAtlasIds(0, 0);
        for (int id : ids) {
            // Сбрасывает метку.
            tmp.put(id, -10800000L);
        }
        String marks = serializeMarks(tmp);
        editor.putString("rec0_levMarks", marks);

        editor.commit();
        initLevels();
    }


    /** Предоставляет уровень. */
    @Override
    public LevelState getLevel(int levIndex, int levWin)
    {
        return levels[levIndex][levWin];
    }


    /** Отмечает метку уровня; возвращает true, если уровень впервые заполнен наполовину. */
    public boolean tryMark(int aColumn, int aLinja, int localIdx, int edit) {
        boolean firstOpen;

        LevelState lev = levels[aColumn][aLinja];


        long globTime = PlayTimer.getGlobalTime();
        // If the level has no entry for this id, get returns null and unboxing it throws
        // NullPointerException.
        long lastTime = (Long) lev.marks.get(localIdx);
        // A non-zero edit always marks. Otherwise only an entry with a non-negative stored time is
        // marked, so a still-reset entry at -10800000 is left alone.
        boolean canDraw = edit != 0 || lastTime >= 0;
        if (canDraw) {
            // Reading the half-filled state before the write lets the result report only the
            // crossing: with 4 ids and 1 marked, the ratio goes from 0.25 to 0.5 and true is
            // returned, while marking a third returns false.
            boolean openBefor = getFillRatio(aColumn, aLinja) >= 0.5f;
            lev.marks.put(localIdx, globTime);
            // setMarks copies the map into a fresh array, unlocks the level and zeroes its stars
            // and charge time.
            lev.setMarks(true, lev.marks);

            saveRecords();

            boolean openNow = getFillRatio(aColumn, aLinja) >= 0.5f;
            firstOpen = !openBefor && openNow;
        }
        else {
            firstOpen = false;
        }

        return firstOpen;
    }


    /** Возвращает время метки. */
    public long getMarkTime(int aColumn, int aLinja, int atlasId) {
        LevelState lev = levels[aColumn][aLinja];
        return (Long) lev.marks.get(atlasId);
    }


    /** Возвращает время метки; если оно не отрицательно, задаёт и сохраняет текущее время. */
    public long claimCharge(int col, int lin, int atlasId) {
        LevelState lev = levels[col][lin];
        long timeStart;
        // A negative stored time is returned unchanged and nothing is saved. Otherwise the current
        // global time replaces it, is saved and is returned.
        if ((Long) lev.marks.get(atlasId) < 0) {
            timeStart = (Long) lev.marks.get(atlasId);
        }
        else {
            timeStart = PlayTimer.getGlobalTime();
            lev.setMark(atlasId, timeStart);
            saveRecords();
        }

        return timeStart;
    }





    /** Возвращает количество меток уровня. */
    public int getMarkCount(int col, int lin)
    {
        return levels[col][lin].marks.size();
    }


    /** Возвращает количество отмеченных меток уровня. */
    public int countMarked(int col, int lin) {
        LevelState lev = levels[col][lin];

        int markCounter = 0;
        int alen = lev.marks.size();
        for (int i = 0; i < alen; ++i) {
            markCounter += (Long) lev.marks.valueAt(i) > 0 ? 1 : 0;

        }

        return markCounter;
    }


    /**
     * Divides countMarked by getMarkCount, so 3 marked out of 6 ids gives 0.5.
     */
    public float getFillRatio(int col, int lin) {
        float ratio = (float) countMarked(col, lin);
        return ratio / getMarkCount(col, lin);
    }


    /** Возвращает, сколько меток не хватает соседним уровням слева и снизу до половины. */
    public int countNeeded(int col, int lin) {
        // For the left neighbour when col > 0 and the lower one when lin > 0, adds how many more
        // marks reach half, rounded up, and adds 0 for a neighbour already there; whether the
        // neighbour is unlocked is not checked. For 5 ids with 1 marked: ceil(2.5) - 1 = 2.
        int count = 0;

        if (col > 0) {
            int left = getMarkCount(col - 1, lin);
            int btm = countMarked(col - 1, lin);
            double half = Math.ceil(left * 0.5f);
            int cnt = Double.valueOf(half).intValue() - btm;
            count += cnt > 0 ? cnt : 0;
        }

        if (lin > 0) {
            int up = getMarkCount(col, lin - 1);
            int btm = countMarked(col, lin - 1);
            double half = Math.ceil(up * 0.5f);
            int cnt = Double.valueOf(half).intValue() - btm;

            count += cnt > 0 ? cnt : 0;
        }

        return count;
    }


    /** Открывает уровень.
     * @param col Номер колонки или главы.
     * @param lin Номер линии или уровня. */
    @Override
    public void unlock(int col, int lin)
    {
        // An unlocked level keeps its marks; otherwise every id in its group is reset, the level
        // is unlocked and the records are saved.
        LevelState lev = levels[col][lin];
        if (!lev.unlocked) {
            int[] ids = Mark.groupAtlasIds(col, lin);
            SparseArray marks = new SparseArray<>();
            for (int id : ids) {
                marks.put(id, -10800000L);
            }

            boolean unlock = true;
            lev.setMarks(unlock, marks);

            saveRecords();
        }
    }


    /** Не поддерживается: всегда завершается исключением.
     * @param col Номер колонки или главы.
     * @param lin Номер линии или уровня.
     * @param amount Требуемое количество. */
    @Override
    public int spend(int col, int lin, int amount)
    {
        throw new ArithmeticException("/ by zero");
    }


    /** Не поддерживается: всегда завершается исключением.
     *
     * @param col Номер колонки или главы
     * @param lin Номер линии или уровня */
    @Override
    public long collectCharge(int col, int lin) {
        throw new ArithmeticException("/ by zero");
    }


    /** Сохраняет уровни в виде отдельных записей. */
    @Override
    protected void saveRecords()
    {
        // Подсчёт количества записей.
        int uncount = 0;
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 12; ++j)
            {
                boolean isOpen = levels[i][j].unlocked;
                if (isOpen)
                {
                    ++uncount;
                }

            }
        }

        // Проверка, что прогресс ещё не начат.
        solved = false;
        // With at most one unlocked level and no positive mark on (0,0), the method returns before
        // touching the editor, so neither counters nor records are written.
        if (uncount <= 1) {
            solved = getFillRatio(0, 0) <= 0;
        }

        if (solved) return;


        // save(false) only stages the counters; the commit below writes them together with the
        // records.
        save(false);
        editor.putInt("recs_num", uncount);

        int recNum = 0;
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 12; ++j) {
                LevelState lev = levels[i][j];
                boolean isOpen = levels[i][j].unlocked;
                if (isOpen) {
                    // Records are numbered in column-then-row order, which is the order initLevels
                    // reads them back in; records left over from a save with more unlocked levels
                    // lie past recs_num.
                    String prefix = "rec" + recNum + "_";
                    editor.putInt(prefix + "levCol", i);

                    editor.putInt(prefix + "levRow", j);

                    String marks = serializeMarks(lev.marks);
                    editor.putString(prefix + "levMarks", marks);

                    ++recNum;
                }

            }
        }
        editor.commit();

    }

}
