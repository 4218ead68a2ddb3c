package mobi.galsatra.level;

import android.content.SharedPreferences;

/**
 * Base for level progress kept in SharedPreferences. Subclasses must set prefs and editor before
 * any load or save.
 */
public abstract class ProgressBase {
    /** Количество записей уровней. */
    protected int recordCount;
    /** Хранилище данных этого класса и его подклассов. */
    protected SharedPreferences prefs;
    /**
     * One editor is reused. Values put without a commit stay pending until the next commit on it.
     */
    protected SharedPreferences.Editor editor;
    /** Уровни игры. */
    protected LevelState[][] levels;
    /** Количество побед на уровнях. */
    public int winCount;
    /** Количество проигрышей. */
    public int loseCount;
    /** Количество прерываний игры. */
    public int breakCount;
    /** Признак, что прогресс ещё не начат и записи не сохраняются. */
    protected boolean solved;

    /** Загружает количество записей и счётчики. */
    protected void loadProgress()
    {
        // Missing keys read as 0, so a fresh store has no records and zero counters.
        recordCount = prefs.getInt("recs_num", 0);
        winCount = prefs.getInt("lvlWin", 0);
        loseCount = prefs.getInt("lvlLos", 0);
        breakCount = prefs.getInt("lvlBrk", 0);
    }


    public boolean isSolved() {
        return solved;
    }


    public int getRecordCount() {
        return recordCount;
    }


    /** Удаляет значения счётчиков. */
    public void reset()
    {
        breakCount = loseCount = winCount = 0;
        // Commits at once, including any edits still pending in the editor.
        save(true);
    }


    /** Сохраняет счётчики. */
    public void save(boolean forced)
    {
        editor.putInt("lvlWin", winCount);
        editor.putInt("lvlLos", loseCount);
        editor.putInt("lvlBrk", breakCount);
        // Without forced, the counters are only staged and get written by a later commit.
        if (forced) editor.commit();
    }


    public abstract int spend(int levIndex, int levWin, int levMax);


    public abstract LevelState getLevel(int aLevIndex, int aLevIndex2);


    /** Загружает или формирует записи уровней. */
    protected abstract void initLevels();

    /** Сохраняет записи уровней. */
    protected abstract void saveRecords();


    /** Удаляет существующие записи и формирует заново. */
    public abstract void resetRecords();


    /** Открывает указанный уровень. */
    public abstract void unlock(int levIndex, int levWin);


    /** Возвращает отметку времени уровня. */
    public abstract long collectCharge(int levIndex, int levWin);


    /** Возвращает количество очков игры. */
    public abstract int getScore();

}
