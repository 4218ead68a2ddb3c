/*
 * Called by QuizHud whenever its time value reaches maxTime.
 */
package mobi.galsatra.hud.quiz;

public interface TimeUpListener {
    void onTimeUp();
}
