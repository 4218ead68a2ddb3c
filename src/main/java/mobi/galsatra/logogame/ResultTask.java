/*
 * Runs a quiz result outcome after refreshing the quiz screen. On a pass it marks the current mode
 * finished, shows a completion dialog and plays one sound; otherwise it plays a different sound
 * only.
 */
package mobi.galsatra.logogame;

import mobi.galsatra.hud.quiz.QuizHud;
import mobi.galsatra.level.BoardGame;
import mobi.galsatra.strings.GameConfig;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.audio.SoundManager;

class ResultTask implements Runnable {
    final LogoGameScreen2 screen;
    final boolean passed;

    ResultTask(LogoGameScreen2 screen, boolean passed) {
        this.screen = screen;
        this.passed = passed;
    }

    @Override
    public void run() {
        screen.quizMode.refreshScreen(false);
        if (passed) {
            // On a pass, pending ticks are zeroed, the mode state becomes 1, the board stage is
            // set to the threshold count and the set index moves past the last answer set.
            screen.pendingTicks = 0;
            screen.currentMode.stateId = 1;
            ((QuizHud) screen.currentMode.board).setStage(BoardGame.thresholdCount);
            ((LogoGameScreen) screen.currentMode).currentSet = ((LogoGameScreen) screen.currentMode).answerSets.length;
            Window d = new Window(13).setTheme(GameConfig.accentButton).addText(ResourceStrings.skipCompleteTitle, 5.0f, -12517568).addText(ResourceStrings.skipCompleteMsg, 3.5f, -1).addImage("Gui/quiz/level_icon", 5, 0.5f, 0.2f, false).setPrimaryText(ResourceStrings.okLabel);
            screen.uiManager.addWindow(d);
            SoundManager.play(1);
            return;
        }
        SoundManager.play(8);
    }
}
