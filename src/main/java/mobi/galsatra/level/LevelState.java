/*
 * Holds one level's progress: unlock flag, stars, charge time, a map from id to mark time and an
 * attempt counter, plus its grid position and owning progress object. Star-scored progress fills
 * it through set, and mark-based progress through setMarks, which also zeroes stars and charge
 * time. setMark changes only an id already present in marks.
 */
package mobi.galsatra.level;

import android.util.SparseArray;

public class LevelState {
    /** Время заряда уровня. */
    public long timeCharge;
    /** Признак, что уровень доступен. */
    public boolean unlocked;
    /** Количество набранных звёзд. */
    public int stars;

    /** Хранилище времени меток. */
    public SparseArray marks;

    /** Счётчик попыток. */
    public int attempts;

    public boolean busy;
    public boolean failed;

    final ProgressBase owner;


    private final int column;
    private final int row;

    /** Конструктор. */
    public LevelState(ProgressBase owner, int aCol, int aLin) {
        this.owner = owner;
        attempts = 0;
        busy = false;
        failed = false;
        column = aCol;
        row = aLin;
    }


    /** Увеличивает счётчик попыток. */
    public void addAttempt() {attempts += 1;}


    /** Возвращает значение счётчика попыток. */
    public int getAttempts() { return attempts; }


    public void set(boolean unlocked, int stars, long timeCharge) {
        this.unlocked = unlocked;
        this.stars = stars;
        this.timeCharge = timeCharge;
    }


    /** Задаёт время заряда. */
    public void setTimeCharge(long time) {
        timeCharge = time;
    }


    /** Задаёт состояние меток. */
    public void setMarks(boolean unlocked, SparseArray marks) {
        this.unlocked = unlocked;
        stars = 0;
        timeCharge = 0;
        // A null marks array throws ArithmeticException; an empty one leaves an empty copy.
        if (marks == null) throw new ArithmeticException("/ by zero");
        int len = marks.size();
        // The level keeps its own copy, and each value must unbox as a Long.
        this.marks = new SparseArray(len);
        for (int i = 0; i < len; ++i) {
            int key = marks.keyAt(i);
            long time = (Long) marks.get(key);
            this.marks.append(key, time);
        }
    }


    /** Задаёт время обозначения. */
    public void setMark(int atlasId, long date)
    {
        // An id not yet present throws ArithmeticException, so the id set stays as setMarks left
        // it.
        if (marks.indexOfKey(atlasId) < 0) throw new ArithmeticException("/ by zero");
        marks.put(atlasId, date);
    }
}
