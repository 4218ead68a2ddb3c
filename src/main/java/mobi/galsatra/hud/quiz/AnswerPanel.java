/*
 * Lays out a strip holding three answer-slot icons between the screen's reveal-hint and timer-hint
 * buttons. It fades the strip and icons in and out, and it plays a blink on the selected slot's
 * icon that grows, fades and moves vertically. setOffset must run before the other calls, because
 * it places both buttons and creates buttonTween, which updateBlink and updateSlotBlink read. Once
 * per frame, updateFade advances every tween, and then showSlots and updateSlotBlink draw.
 * handleClick routes presses on the two buttons to their hint actions.
 */
package mobi.galsatra.hud.quiz;

import mobi.galsatra.logogame.LogoGameScreen;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;

public class AnswerPanel {
    public final float slotWidth;
    public final float slotMargin;
    private final LogoGameScreen2 screen;
    private final LogoGameScreen game;
    private final BaseSprite dimIcon;
    private final BaseSprite litIcon;
    private final BaseSprite blinkIcon;
    private final BaseSprite frame;
    private final float[] slotX;
    private final EasedTween fadeInTween;
    private float offsetY;
    private float centerX;
    private final EasedTween fadeTween;
    private int lastTint;
    private float lastAlpha;
    private ColorMatrixAnimator buttonTween;
    private int selectedSlot;

    public static final float getCellSize() {
        // For example, with a viewWidth of 1000 this gives 365 × 7.4 / 29.2 ≈ 92.5.
        return 0.365f * GLView.viewWidth * 7.4f / 29.2f;
    }

    public AnswerPanel(LogoGameScreen2 screen, LogoGameScreen game) {
        this.screen = screen;
        this.game = game;

        final float buttonWidth = screen.hintRevealAction.getPanelWidth(true);
        final float buttonHeight = screen.hintRevealAction.getPanelHeight(true);
        // The slot is taller than the button, and the margin is half of the excess. For example, a
        // buttonHeight of 74 gives a slotWidth of 100 and a slotMargin of 13.
        slotWidth = 1.3513514f * buttonHeight;
        slotMargin = (slotWidth - buttonHeight) / 2;

        final int atlasId = TextureAtlasManager.loadAtlas("Gui/quiz/hud2");
        this.dimIcon = BaseSprite.createDefault().setTexture(atlasId, 4).setColor(0xff808080);
        this.litIcon = BaseSprite.createDefault().setTexture(atlasId, 3);
        this.blinkIcon = BaseSprite.createDefault().setTexture(atlasId, 3);
        final float icon_height = buttonHeight * 0.8108108f;
        this.dimIcon.setHeight(icon_height);
        this.blinkIcon.setHeight(icon_height);

        final float icon_width = dimIcon.getScaledWidth();
        // Takes the width left after two buttons and three icons, and divides it by six to get the
        // spacing added to each icon width. For example, viewWidth 1000, buttonWidth 200 and
        // icon_width 60 give an offset of 70 and an increment of 130, so the slots sit at x 370,
        // 500 and 630.
        final float offset = (GLView.viewWidth - 2f * buttonWidth - 3f * icon_width) / 6f;
        final float increment = icon_width + offset;
        slotX = new float[3];
        slotX[0] = GLView.viewWidth / 2 - increment;
        slotX[1] = GLView.viewWidth / 2;
        slotX[2] = GLView.viewWidth / 2 + increment;

        final float icon_scale = dimIcon.getScale();
        // fadeInTween grows the icons from 0 up to the scale that setHeight produced, and
        // lastAlpha caches that scale rather than an alpha.
        fadeInTween = new EasedTween(0, icon_scale, 400, 4);
        lastAlpha = 0;
        dimIcon.setScale(lastAlpha);
        litIcon.setScale(lastAlpha);
        // The frame starts with zero alpha; updateFade later ORs in an alpha from 0 to 255 taken
        // from fadeTween.
        frame = BaseSprite.create(0, 0).setColorRect(GLView.viewWidth, slotWidth, 0x00000033);
        fadeTween = new EasedTween(0, 255, 400, 0);
        lastTint = 0;
        selectedSlot = -1;
    }

    public void setSelectedSlot(int slot) {
        // The first selection is only stored. After that, moving to a lower slot restarts the
        // blink and resets the reveal hint, while moving higher or staying put does nothing more;
        // for example, going from 2 to 1 calls resetBlink.
        if (selectedSlot == -1) {
            selectedSlot = slot;
        } else {
            final boolean resetTween = selectedSlot > slot;
            selectedSlot = slot;
            if (resetTween) {
                resetBlink();
            }
        }
    }

    private void resetBlink() {
        buttonTween.restartAll();
        // Updating with 0 applies the restarted tween's starting scale and alpha to blinkIcon
        // straight away.
        updateBlink(0);
        screen.hintRevealAction.reset();
    }

    private void updateBlink(int dt) {
        // Once the tween is done, blinkIcon keeps its last scale and color.
        if (!buttonTween.isDone()) {
            buttonTween.update(dt);
            final float scale = buttonTween.getValue(0);
            blinkIcon.setScale(scale);
            final int alpha = (int) buttonTween.getValue(4);
            blinkIcon.setColor((alpha << 24) | 0x00ffffff);
        }
    }

    public void setOffset(float offsetY) {
        this.offsetY = offsetY;
        // centerX is used as the vertical centre of the slot icons (see showSlots), half a slot
        // below offsetY.
        this.centerX = slotWidth / 2 + offsetY;
        screen.hintTimerAction.setPanelOffset(true, 0, slotMargin + offsetY);
        screen.hintRevealAction.setPanelOffset(true, GLView.viewWidth - screen.hintTimerAction.getPanelWidth(true), slotMargin + offsetY);
        final float iconScale = blinkIcon.getScale();
        final float iconHeight = blinkIcon.getScaledHeight();
        // The blink tween is rebuilt on every offset change, because its vertical channel 3 starts
        // at centerX. Scale goes to 3×, alpha goes from 255 to 128, and y heads past viewHeight.
        buttonTween = new ColorMatrixAnimator()
                .setTween(0, new EasedTween(iconScale, iconScale * 3f, 800, 0))
                .setTween(4, new EasedTween(255f, 128f, 800, 1))
                .setTween(3, new EasedTween(centerX, iconHeight / 2 + GLView.viewHeight, 800, 2).setEaseFactor(4f));
        // Advancing past the 800 duration leaves the tween done, so no blink shows until
        // resetBlink restarts it.
        buttonTween.update(801);
    }

    public void setButtonVisible(int slot, boolean visible) {
        ((slot == 0) ? screen.hintRevealAction : screen.hintTimerAction).setPanelFlag(true, visible);
    }

    public void fadeIn() {
        screen.hintRevealAction.animatePanelIn(true);
        screen.hintTimerAction.animatePanelIn(true);
        // The timer-hint button starts hidden each time the strip fades in.
        setButtonVisible(1, false);
        screen.hintRevealAction.applyState(true);
        screen.hintTimerAction.applyState(true);
        // Plays both fades forward from the start; fadeOut plays the same tweens reversed.
        fadeTween.applyReversed(false).rewind();
        fadeInTween.applyReversed(false).rewind();
    }

    public void fadeOut() {
        screen.hintRevealAction.animatePanelOut(true);
        screen.hintTimerAction.animatePanelOut(true);
        screen.hintRevealAction.stopPulse();
        screen.hintTimerAction.stopPulse();
        fadeTween.applyReversed(true).rewind();
        fadeInTween.applyReversed(true).rewind();
    }

    public void updateFade(int dt) {
        screen.hintRevealAction.update(true, dt);
        screen.hintTimerAction.update(true, dt);
        // The frame is recolored only when the integer alpha changes.
        final int newAlpha = (int) fadeTween.advance(dt);
        if (lastTint != newAlpha) {
            lastTint = newAlpha;
            frame.setColor((lastTint << 24) | 0x00000033);
        }
        final float newScale = fadeInTween.advance(dt);
        if (lastAlpha != newScale) {
            lastAlpha = newScale;
            dimIcon.setScale(lastAlpha);
            litIcon.setScale(lastAlpha);
        }
        updateBlink(dt);
    }

    public void showSlots() {
        frame.draw(0, offsetY);
        screen.hintRevealAction.drawPanel(true);
        screen.hintTimerAction.drawPanel(true);
        // selectedSlot acts as a count of lit slots. With 2, the first two icons are lit and the
        // third is dim; with -1 or 0, all three are dim.
        final BaseSprite slot1 = (selectedSlot > 0) ? litIcon : dimIcon;
        final BaseSprite slot2 = (selectedSlot > 1) ? litIcon : dimIcon;
        final BaseSprite slot3 = (selectedSlot > 2) ? litIcon : dimIcon;
        slot1.draw(slotX[0], centerX);
        slot2.draw(slotX[1], centerX);
        slot3.draw(slotX[2], centerX);
    }

    public void updateSlotBlink() {
        screen.hintRevealAction.layoutText(true);
        screen.hintTimerAction.layoutText(true);
        if (!buttonTween.isDone()) {
            // Indexes slotX with selectedSlot, so that value must be 0 to 2 while the blink is
            // running.
            final float x = slotX[selectedSlot];
            final float y = buttonTween.getValue(3);
            // Draws the icon once with mask blending and again additively, then goes back to alpha
            // blending for later draws.
            TextureAtlasManager.setMaskBlend();
            blinkIcon.draw(x, y);
            TextureAtlasManager.setAdditiveBlend();
            blinkIcon.draw(x, y);
            TextureAtlasManager.setAlphaBlend();
        }
    }

    public boolean handleClick(Button2 sender) {
        if (screen.hintRevealAction.isPanelOf(true, sender)) {
            if (screen.hintRevealAction.tryAction(true)) {
                final Button2 correctOption = game.findCorrectOption();
                if (correctOption != null) {
                    // The reveal hint answers with the correct option when one exists.
                    screen.onWidgetEvent(correctOption, correctOption.getCallbackId());
                }
            }
            // Any press on the reveal button counts as handled, even when tryAction refuses it.
            return true;
        } else if (screen.hintTimerAction.isPanelOf(true, sender)) {
            if (screen.hintTimerAction.tryAction(true)) {
                // A successful timer hint resets the board, stops the button's pulse and disables
                // the pressed button.
                game.board.reset();
                screen.hintTimerAction.stopPulse();
                sender.setEnabled(false);
            }
            return true;
        }
        return false;
    }

    public boolean hitTest(int pid, float pointerX, float pointerY) {
        return screen.hintRevealAction.hitTest(true, pid, pointerX, pointerY) ||
                screen.hintTimerAction.hitTest(true, pid, pointerX, pointerY);
    }
}
