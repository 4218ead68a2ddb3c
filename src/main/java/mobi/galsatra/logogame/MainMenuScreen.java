/*
 * Builds and runs a three-page sliding main menu, drawn over an animated title, a logo and a
 * particle background. The constructor prepares the sprites and tweens. initParticles must run
 * before buildMenu, because buildMenu first calls setPage, which passes the page to the particle
 * scene. Each frame the owner calls onAction to advance tweens and widgets for a given state, then
 * updateFrame to draw. Touches go through handleTouch, and clicks return to onButtonClicked, which
 * turns callback ids into page changes, settings, dialogs, app launches or the corner-button code
 * sequence. One slideOffset shifts every page sideways for both drawing and touch mapping.
 */
package mobi.galsatra.logogame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

import mobi.galsatra.levelicon.GameCard;
import mobi.galsatra.hud.effects.FloatingTexts;
import mobi.galsatra.hud.effects.FlyEffect;
import mobi.galsatra.hud.effects.PuzzleBoard;
import mobi.galsatra.hud.effects.Scene;
import mobi.galsatra.promo.PromoBase;
import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.GameConfig;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public class MainMenuScreen {

    // Order in which the corner buttons must be tapped to open the hidden menu
    private static final int[] secretCode = {1, 0, 2, 0, 3};
    /**
     * Corner-button indices entered so far. The list is static, so all instances share it. It is
     * emptied by the constructor, by any menu or other button press, and after every fifth corner
     * press.
     */
    private static final ArrayList pressedCodes = new ArrayList();
    /**
     * Y of the top edge of the footer rectangle on the games page, set by buildBottomArea; the
     * footer slide tweens also start or end at this value.
     */
    private float menuY;
    /**
     * Half the spacing between card rows, used to place the hint text just below the footer's top
     * edge.
     */
    private float gapHalf;
    /**
     * Index 0 animates the title's y and index 1 animates the logo's x.
     */
    private final Tween[] slideAnims;
    /**
     * Channel 3 animates the footer's y for pauseAll and resumeAll, and channel 4 holds the footer
     * alpha used during the win effect.
     */
    private final ColorMatrixAnimator effects;
    public final Window easterEggMenu;
    /**
     * Y just below the logo, derived from title height in the constructor; buildBottomArea lays
     * out the games page below it.
     */
    public static float contentTop;
    private TextLayout versionLabel;
    private TextLayout hintLabel;
    /**
     * Non-null only while a page transition runs; during that time handleTouch ignores input and
     * updateFrame draws every page.
     */
    private Tween slideAnim;
    /**
     * Horizontal shift of the whole menu: 0 for page 0, -right for page 1 and right for page 2. It
     * is subtracted when drawing and added to touch x.
     */
    private float slideOffset;
    private static ColorMatrixAnimator animator;
    /**
     * Last pulse value applied to the logo, so the logo is rescaled only when the animator's value
     * changes.
     */
    private static float animScale;
    private static BaseSprite titleSprite;
    private static BaseSprite logoSprite;
    private BaseSprite footerSprite;
    private static float logoScale;
    private static float logoOffset;
    private int currentPage;
    /**
     * Row 0 holds the main page, row 1 the settings page and row 2 the games page, indexed by
     * currentPage.
     */
    Widget[][] buttonGrid;
    Scene particles;
    /**
     * Four corner buttons that exist only on page 1 and feed the code sequence.
     */
    Button2[] sideButtons;
    private final Activity activity;
    private final LogoGameScreen2 game;

    public MainMenuScreen(Activity activity, LogoGameScreen2 game) {
        this.activity = activity;
        this.game = game;
        int atlas = TextureAtlasManager.loadJpegAtlas("Gui/game_title");
        titleSprite = BaseSprite.create(0.5f, 0.0f).setTexture(atlas, 0);
        // Scales the title so that its width equals the screen's right edge.
        titleSprite.setScale(LogoGameScreen2.right / titleSprite.getWidth());
        logoSprite = BaseSprite.create(1.0f, 0.0f).setTexture(atlas, 1);
        // Worked example: with a title scaled to 170 high, the logo becomes 60 high, logoOffset is
        // 120 and contentTop is 180.
        logoScale = 0.3529412f * titleSprite.getScaledHeight() / logoSprite.getHeight();
        logoSprite.setScale(logoScale);
        logoOffset = 0.7058824f * titleSprite.getScaledHeight();
        contentTop = logoOffset + logoSprite.getScaledHeight();
        slideAnims = new Tween[2];
        // The title slides from one title height above y 0 down to 0. The logo slides from one
        // logo width past the right edge to x = right. Both take 400.
        slideAnims[0] = new EasedTween(-titleSprite.getScaledHeight(), 0.0f, 400, 3);
        slideAnims[1] = new EasedTween(LogoGameScreen2.right + logoSprite.getScaledWidth(), LogoGameScreen2.right, 400, 1);
        animator = new ColorMatrixAnimator();
        // Logo pulse: holds scale 1 for 5000, grows to 1.25 over 400, returns over 400, then
        // repeats.
        animator.setTween(0, new SequenceTween(new float[]{1.0f, 1.0f, 1.25f, 1.0f, 1.0f}, new int[]{5000, 400, 400, 0}, true));
        animScale = 1.0f;
        // Because the sequence list is static, a new screen starts with no corner presses
        // recorded.
        pressedCodes.clear();
        // The hidden menu carries buttons 3, 4 and 5, labelled None, One and All.
        easterEggMenu = new Window(8).addButton(3, 0.5f, 0.1f).addButton(4, 0.5f, 0.1f).addButton(5, 0.5f, 0.1f).setPrimaryText(ResourceStrings.okLabel);
        easterEggMenu.findButton(3).setText("None", -16777216, -8355712);
        easterEggMenu.findButton(4).setText("One", -16777216, -8355712);
        easterEggMenu.findButton(5).setText("All", -16777216, -8355712);
        effects = new ColorMatrixAnimator();
    }

    /**
     * Chooses the background scene by game mode. For any mode other than 1 to 3, particles keeps
     * its previous value, and setPage, updateSlides and updateFrame all call into it.
     */
    public void initParticles() {
        switch (game.gameMode) {
            case 1:
                particles = new FlyEffect(GLView.viewWidth, GLView.viewHeight, 30, 0.05f, 0.15f);
                break;
            case 2:
                particles = new PuzzleBoard(GLView.viewWidth, GLView.viewHeight, 4);
                break;
            case 3:
                // The text scene's height is reduced by the session's ad flag value.
                particles = new FloatingTexts(GLView.viewWidth, GLView.viewHeight - AppSession.instance.getAdFlag(), 10);
                break;
            default:
                break;
        }
    }

    /**
     * Shows every menu widget and corner button, and slides the footer up from the view's bottom
     * to menuY on effects channel 3.
     */
    public void pauseAll() {
        for (int row = 0; row < buttonGrid.length; row++) {
            for (int col = 0; col < buttonGrid[row].length; col++) {
                // Button [0][0] is presented only when AppSession.newVersion is set; updateSlides
                // then keeps re-presenting it.
                if (row != 0 || col != 0 || AppSession.newVersion) {
                    buttonGrid[row][col].present();
                }
            }
        }
        for (Button2 sideButton : sideButtons) {
            sideButton.present();
        }
        effects.setTween(3, new EasedTween(GLView.viewHeight, menuY, 400, false));
        footerSprite.setColor(553648127);
    }

    /**
     * Mirror of pauseAll: dismisses all widgets, plays both title tweens backwards and slides the
     * footer from menuY down to the view height.
     */
    public void resumeAll() {
        for (Widget[] row : buttonGrid) {
            for (Widget widget : row) {
                widget.dismiss();
            }
        }
        for (Button2 sideButton : sideButtons) {
            sideButton.dismiss();
        }
        slideAnims[0].setReversed(true).restart();
        slideAnims[1].setReversed(true).restart();
        effects.setTween(3, new EasedTween(menuY, GLView.viewHeight, 400, false));
        footerSprite.setColor(553648127);
    }

    /**
     * Collapses the widget in slot [1][2], the third settings-page button.
     */
    public void refreshSoundButton() {
        ((Button2) buttonGrid[1][2]).collapse();
    }

    /**
     * Loops the footer alpha on channel 4: holds 32 for 2000, rises to 64 over 400, falls back to
     * 32, holds 400, and so on. State 5 of onAction reads this value.
     */
    public void playWinEffect() {
        effects.setTween(4, new SequenceTween(new float[]{32.0f, 32.0f, 64.0f, 32.0f, 32.0f, 64.0f, 32.0f}, new int[]{2000, 400, 400, 400, 400, 400}, true));
    }

    /**
     * Runs one frame of dt and returns true only in state 6. State 4 rewinds both title tweens on
     * every call without advancing them. State 5 advances them and fades the footer. State 6
     * advances them and waits for isAllDone. Any other value runs only the shared updates.
     */
    public boolean onAction(int dt, int allDoneWhen) {
        boolean done = false;
        effects.update(dt);
        updateSlides(dt);
        switch (allDoneWhen) {
            case 4:
                hideSlides();
                break;
            case 5:
                slideAnims[0].advance(dt);
                slideAnims[1].advance(dt);
                int alpha = (int) effects.getValue(4);
                // The channel value is truncated to int, so 64.7 gives 64, and placed in the top
                // byte as alpha, with the low 24 bits all set.
                footerSprite.setColor(alpha << 24 | 16777215);
                break;
            case 6:
                slideAnims[0].advance(dt);
                slideAnims[1].advance(dt);
                done = isAllDone();
                break;
        }
        return done;
    }

    /**
     * State 4 skips the title and logo. State 6 takes the footer's y from channel 3, so the footer
     * follows the pauseAll or resumeAll slide.
     */
    public void updateFrame(int allDoneWhen) {
        particles.render(LogoGameScreen2.left, LogoGameScreen2.top);
        if (allDoneWhen != 4) {
            float slideTop = slideAnims[0].getValue();
            float slideBottom = slideAnims[1].getValue();
            titleSprite.draw(LogoGameScreen2.halfWidth, slideTop);
            logoSprite.draw(slideBottom, logoOffset);
        }
        float footerY = menuY;
        if (allDoneWhen == 6) {
            footerY = effects.getValue(3);
        }
        // With offset = right (page 2), the footer lands at x 0 and the hint is centred at
        // right/2. The version label is centred only at offset 0.
        footerSprite.draw(LogoGameScreen2.right - slideOffset, footerY);
        hintLabel.drawLine((LogoGameScreen2.right + LogoGameScreen2.right / 2) - slideOffset, footerY + gapHalf, 0, 1);
        for (int page = 0; page < 3; page++) {
            // During a slide, all three pages are drawn so that the outgoing and incoming rows
            // both appear; otherwise only the current page is drawn.
            if (slideAnim != null || page == currentPage) {
                for (Widget widget : buttonGrid[page]) {
                    widget.move(-slideOffset, 0.0f);
                }
            }
        }
        // Corner buttons disappear as soon as currentPage changes, even while the slide tween is
        // still running.
        if (currentPage == 1) {
            for (Button2 sideButton : sideButtons) {
                sideButton.move(-slideOffset, 0.0f);
            }
        }
        versionLabel.drawAll(LogoGameScreen2.halfWidth - slideOffset, LogoGameScreen2.bottom, 33);
    }

    public float getSlideOffset() {
        return slideOffset;
    }

    /**
     * Enables the third settings button only when the mode is not solved, then jumps to the games
     * page without a slide.
     */
    void showLevelPage(boolean solved) {
        ((Button2) buttonGrid[1][2]).setEnabled(!solved);
        setPage(2, false);
    }

    /**
     * Restarts both title tweens in the forward direction, from their off-screen start values.
     */
    private void hideSlides() {
        slideAnims[0].setReversed(false).restart();
        slideAnims[1].setReversed(false).restart();
    }

    /**
     * Per-frame work shared by every onAction state: corner buttons, logo pulse, page slide, grid
     * widgets and particles.
     */
    private void updateSlides(int dt) {
        for (Button2 sideButton : sideButtons) {
            sideButton.update(dt);
        }
        animator.update(dt);
        if (animScale != animator.getValue(0)) {
            animScale = animator.getValue(0);
            logoSprite.setScale(logoScale * animScale);
        }
        if (slideAnim != null) {
            slideOffset = slideAnim.advance(dt);
            // Dropping the finished tween re-enables touch and limits drawing to the current page
            // again.
            if (slideAnim.isFinished()) {
                slideAnim = null;
            }
        }
        for (Widget[] row : buttonGrid) {
            for (Widget widget : row) {
                widget.update(dt);
            }
        }
        particles.update(dt);
        // With newVersion set, button [0][0] is presented again whenever isIdle reports true, so
        // its show animation keeps replaying.
        if (AppSession.newVersion) {
            Widget w = buttonGrid[0][0];
            if (w.isIdle()) {
                w.present();
            }
        }
    }

    /**
     * Returns false at the first grid widget or corner button that is not idle; otherwise the
     * result depends on both title tweens having finished.
     */
    private boolean isAllDone() {
        for (Widget[] row : buttonGrid) {
            for (Widget widget : row) {
                if (!widget.isIdle()) {
                    return false;
                }
            }
        }
        Button2[] allButtons = sideButtons;
        for (Button2 button2 : allButtons) {
            if (!button2.isIdle()) {
                return false;
            }
        }
        return slideAnims[0].isFinished() && slideAnims[1].isFinished();
    }

    /**
     * Builds pages 0 and 1 from string arrays, then the corner buttons and the games page. Buttons
     * on a page share one width, one height and one label size, and are stacked with a gap and
     * centred as a block on halfHeight.
     */
    public void buildMenu() {
        String[] labels;
        setPage(0, false);
        buildVersionLabel();
        int btnTexture = DrawableResIds.btn13;
        buttonGrid = new Widget[3][];
        float separatorWidth = GameUtils.scaledSize(1.5f);
        // Width is 0.65 of the screen minus a small scaled margin.
        float fixedBtnWidth = (0.65f * LogoGameScreen2.right) - GameUtils.scaledSize(0.75f);
        float fixedBtnHeight = GameUtils.scaledSize(6.0f);
        // This button is never placed; it serves only as the template for measuring the shared
        // label height.
        Button2 pooledButton = Button2.createSelectable(game, fixedBtnWidth, fixedBtnHeight, 0.5f, true);
        for (int page = 0; page <= 1; page++) {
            switch (page) {
                case 0:
                    labels = ResourceStrings._copyStrings(ResourceStrings.mainMenuButtons);
                    break;
                case 1:
                    labels = ResourceStrings._copyStrings(ResourceStrings.settingsMenuButtons);
                    break;
                default:
                    labels = null;
                    break;
            }
            int count = labels != null ? labels.length : 0;
            // Example: with 4 buttons of height 60 and a gap of 15, the block is 300 tall and
            // starts at halfHeight - 150; each next button sits 75 lower.
            float startY = LogoGameScreen2.halfHeight - (fixedBtnHeight + separatorWidth) * count / 2.0f;
            buttonGrid[page] = new Widget[count];
            // On page 1, the label size is measured before the sound suffix is added to the first
            // label.
            float autoSize = Button2.measureMinHeight(pooledButton, labels, 1, 0);
            float offsetX = 0.0f;
            switch (page) {
                case 0:
                    offsetX = 0.0f;
                    break;
                case 1:
                    // The first settings label gets the on or off text for the current sound
                    // state.
                    labels[0] = labels[0] + (AppSession.instance.isSoundOn() ? ResourceStrings.onLabel : ResourceStrings.offLabel);
                    // Page 1 is built one screen width to the left, which matches its slideOffset
                    // of -right.
                    offsetX = -LogoGameScreen2.right;
                    break;
            }
            for (int i = 0; i < count; i++) {
                Button2 btn = Button2.createSelectable(game, fixedBtnWidth, fixedBtnHeight, 0.5f, true).setColor(btnTexture);
                btn.setPosition((LogoGameScreen2.halfWidth + offsetX) - (fixedBtnWidth / 2.0f), startY);
                switch (page) {
                    case 0:
                        btn = styleMenuButton(btn, i, labels[i], autoSize);
                        break;
                    case 1:
                        btn = styleLevelButton(btn, i, labels[i], autoSize);
                        break;
                }
                startY += fixedBtnHeight + separatorWidth;
                // The callback id is 100 + 10*page + index, so page 1 index 2 gives 112;
                // onButtonClicked decodes it back.
                btn.setCallbackId((page * 10) + 100 + i);
                buttonGrid[page][i] = btn;
            }
        }
        buildSideButtons();
        buildBottomArea();
    }

    /**
     * i % 2 selects the left or right column and i / 2 selects the row at y 0 or at bottom minus
     * size. x is shifted by -right so the buttons sit on page 1. Ids 200 to 203 make id % 100 the
     * corner index.
     */
    private void buildSideButtons() {
        sideButtons = new Button2[4];
        float btnSize = GameUtils.scaledSize(6.0f);
        for (int i = 0; i < 4; i++) {
            sideButtons[i] = Button2.createEmpty(game, btnSize, btnSize);
            Button2 btn = sideButtons[i];
            btn.setCallbackId(i + 200);
            float offsetX = (i % 2) * (LogoGameScreen2.right - btnSize);
            float offsetY = (i / 2) * (LogoGameScreen2.bottom - btnSize);
            btn.setPosition(offsetX - LogoGameScreen2.right, offsetY);
        }
    }

    /**
     * Picks a label colour and an icon for each main-page index; any index outside 0 to 3 keeps -1
     * for both.
     */
    private Button2 styleMenuButton(Button2 btn, int i, String btnLabel, float minH) {
        int tintColor = -1;
        int iconIndex = -1;
        switch (i) {
            case 0:
                tintColor = -15720432;
                iconIndex = 3;
                break;
            case 1:
                tintColor = -16372474;
                iconIndex = 0;
                break;
            case 2:
                tintColor = -15136216;
                iconIndex = 1;
                break;
            case 3:
                tintColor = -12777978;
                iconIndex = 8;
                break;
        }
        btn.setLabelLayout(btnLabel, 1, minH, 1, tintColor, -8388608, -14618592).setIcon("Gui/btnsIcons", iconIndex);
        // Only index 0 gets icon 3, so only that button gets the extra fill colours and the
        // looping icon-alpha blink.
        if (iconIndex == 3) {
            btn.applyColors(4259648, 2138144, 255, 128);
            btn.setIconAnimator(new SequenceTween(new float[]{255.0f, 255.0f, 64.0f, 255.0f}, new int[]{0, 300, 300}, true));
        }
        return btn;
    }

    /**
     * Styles the settings-page buttons; the third is disabled while the current mode's stats
     * report it solved.
     */
    private Button2 styleLevelButton(Button2 btn, int i, String btnLabel, float minH) {
        switch (i) {
            case 0:
                btn.setLabelLayout(btnLabel, 1, minH, 1, -16771789, -8388608, -14618592).setIcon("Gui/btnsIcons", 4);
                break;
            case 1:
                btn.setLabelLayout(btnLabel, 1, minH, 1, -16771789, -8388608, -14618592).setIcon("Gui/btnsIcons", 9);
                break;
            case 2:
                btn.setLabelLayout(btnLabel, 1, minH, 1, -6291456, -8388608, -14618592).setIcon("Gui/btnsIcons", 5);
                btn.setEnabled(!game.currentMode.stats.isSolved());
                break;
        }
        return btn;
    }

    /**
     * Lays out the games page (row 2) one screen width to the right. Rows stack upward from the
     * bottom: the game cards, then the hint text, then the footer top at menuY. The own-game
     * button is centred between contentTop and menuY.
     */
    private void buildBottomArea() {
        int screenWidth = LogoGameScreen2.right;
        float top = contentTop;
        float bottom = LogoGameScreen2.bottom;
        int gameCount = game.stringArrays.length;
        float btnX = LogoGameScreen2.right;
        int rowCount = gameCount + 1;
        // Divides the space below contentTop into rowCount + 3 equal rows.
        float availableHeight = (bottom - top) / (rowCount + 3);
        // Caps the row height so that width is at least four times height. For example, width 480
        // with rows of 150 gives 3.2, so the height becomes 120; rows of 88 give 5.4 and are kept.
        if (btnX / availableHeight < 4.0f) {
            availableHeight = btnX / 4.0f;
        }
        // 90% of each row is the card and the remaining 10% is spacing.
        float cardHeight = availableHeight * 0.9f;
        float spacing = availableHeight - cardHeight;
        // Example: a bottom of 800 with three rows of 88 and spacing 8.8 puts the first card at
        // 800 - 264 + 4.4 = 540.4.
        float adCardTopY = bottom - gameCount * availableHeight + spacing / 2.0f;
        float hintHeight = availableHeight / 3.0f;
        hintLabel = TextLayout.fitText(ResourceStrings.otherGameLabel, 1, 0.75f * GLView.viewWidth, hintHeight * 0.9f, 1).setColor(-1);
        float lastClassicBtnY = adCardTopY - spacing;
        float adCardBottomY = lastClassicBtnY - hintLabel.getLineHeight();
        gapHalf = spacing / 2.0f;
        // The hint's line height sits above the cards, and menuY is a further half gap above that;
        // the footer rectangle fills from menuY to the view's bottom.
        menuY = adCardBottomY - gapHalf;
        footerSprite = BaseSprite.create(0.0f, 0.0f).setColorRect(GLView.viewWidth, GLView.viewHeight - menuY, 16777215);
        float[] btnYPositions = new float[rowCount];
        btnYPositions[0] = top + (menuY - top) / 2.0f - availableHeight / 2.0f;
        for (int i = 0; i < rowCount - 1; i++) {
            btnYPositions[i + 1] = (i * availableHeight) + adCardTopY;
        }
        // Slot 0 is the own-game button, with id 120. The loop always places three cards, at
        // btnYPositions 1 to 3, so game.stringArrays needs at least three entries, and any slot
        // past 3 stays null.
        buttonGrid[2] = new Widget[rowCount];
        Button2 btn = Button2.createSelectable(game, btnX, cardHeight, GameUtils.pxToDp(0.05f * cardHeight), false).setFillColors(2162464, 2121760, 224, 128);
        btn.setLabelAt(ResourceStrings._copyStrings(ResourceStrings.mainMenuButtons)[1], 1, 1, -16777216, -16777216).setIcon("Gui/btnsIcons", 0);
        btn.setPosition(screenWidth + LogoGameScreen2.halfWidth - btnX / 2.0f, btnYPositions[0]);
        btn.setCallbackId(120);
        // User data pairs this app's package name with an empty string.
        btn.setUserData(new String[]{AppSession.instance.packageName, ""});
        buttonGrid[2][0] = btn;
        GameCard.initLayout(btnX, cardHeight, game.stringArrays);
        for (int i = 1; i <= 3; i++) {
            GameCard card = GameCard.create(game, i - 1);
            card.setPosition(screenWidth + LogoGameScreen2.halfWidth - btnX / 2.0f, btnYPositions[i]);
            buttonGrid[2][i] = card;
        }
    }

    /**
     * Label is the mode's title plus the installed versionName. If the package lookup throws
     * NameNotFoundException, the version code from GameUtils is used instead.
     */
    private void buildVersionLabel() {
        String label = GameConfig.gameTitles[game.gameMode] + " v. ";
        try {
            label = label + activity.getPackageManager().getPackageInfo(AppSession.instance.packageName, PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            label = label + GameUtils.getVersionCode(activity, AppSession.instance.packageName);
        }
        versionLabel = new TextLayout(label, 1, LogoGameScreen2.right, 1, 3.0f).setColor(-3092272);
    }

    /**
     * Records the page and tells the particle scene. It then either jumps straight to the page's
     * offset or starts a 400 eased tween from the current offset, so a change made mid-slide
     * continues from wherever the slide had reached.
     */
    private void setPage(int page, boolean animate) {
        int targetOffset;
        currentPage = page;
        particles.setState(page);
        switch (page) {
            case 0:
                targetOffset = 0;
                break;
            case 1:
                targetOffset = -LogoGameScreen2.right;
                break;
            case 2:
                targetOffset = LogoGameScreen2.right;
                break;
            default:
                targetOffset = 0;
                break;
        }
        if (animate) {
            slideAnim = new EasedTween(slideOffset, targetOffset, 400, 3);
            return;
        }
        slideOffset = targetOffset;
        slideAnim = null;
    }

    void showLogoDialog() {
        // The window is handed to uiManager, which owns it from then on; this method keeps no
        // reference.
        Window w = new Window(11).addText(ResourceStrings.toMarketTitle, 7.0f, -256).addImage("Gui/logo_glow", 1, 0.3f, 0.2f, false).addText(ResourceStrings.toMarketMsg1, 5.0f, -1).addText(ResourceStrings.toMarketMsg2, 5.0f, -256).setSecondaryText(ResourceStrings.cancelButton).setPrimaryText(ResourceStrings.openButton);
        game.uiManager.addWindow(w);
    }

    void showExitDialog() {
        // No is the primary choice and Yes the secondary, and the dialog closes on cancel.
        Window w = new Window(5).addText(ResourceStrings.exitTitle, 8.0f, -1842837).addText(ResourceStrings.exitMsgs[0], 5.0f, -1).setPrimaryText(ResourceStrings.noLabel).setSecondaryText(ResourceStrings.yesLabel).setDismissOnCancel();
        game.uiManager.addWindow(w);
    }

    /**
     * Game cards are checked before Button2, so a card click never reaches the id decoding below.
     */
    void onButtonClicked(Widget clicked, int id) {
        int filterMode = -1;
        boolean promptForInstall = true;
        if (clicked instanceof GameCard) {
            GameCard card = (GameCard) clicked;
            switch (id) {
                case 0:
                    filterMode = 0;
                    // For card ids 0 and 1: if the matching static card index is set and that card
                    // shows, its index goes into game.cardPos and no launch or install prompt
                    // follows.
                    if (LogoGameScreen2.cardIndexI != -1 && game.cards[LogoGameScreen2.cardIndexI].tryShow(false)) {
                        game.cardPos = LogoGameScreen2.cardIndexI;
                        promptForInstall = false;
                        break;
                    }
                    break;
                case 1:
                    filterMode = 1;
                    if (LogoGameScreen2.cardIndexD != -1 && game.cards[LogoGameScreen2.cardIndexD].tryShow(false)) {
                        game.cardPos = LogoGameScreen2.cardIndexD;
                        promptForInstall = false;
                        break;
                    }
                    break;
                case 2:
                    filterMode = 2;
                    break;
                case 3:
                    filterMode = 3;
                    break;
            }
            if (promptForInstall) {
                SoundManager.play(4);
                // An installed game is launched with the install id and sound state as extras.
                // Otherwise a dialog opens with the store URL as its tag and an image chosen by
                // filterMode from GameConfig.filterModes.
                Intent gameIntent = activity.getPackageManager().getLaunchIntentForPackage(card.gameName);
                if (gameIntent != null) {
                    gameIntent.putExtra("instId2", AppSession.installId);
                    gameIntent.putExtra("sndOk", AppSession.instance.isSoundOn() ? "1" : "0");
                    AppSession.activity.startActivity(gameIntent);
                    return;
                }
                String pkgUrl = "market://details?id=" + card.gameName;
                Window dialogW = new Window(10).addText(card.subtitle, 6.0f, -256).addImage("Gui/btnsGames", GameConfig.filterModes[filterMode], 0.4f, 0.5f, false).setPrimaryIcon(PromoBase.gpPromoPath(), 0, false).setSecondaryIcon(PromoBase.closePromoPath(), 0, false).addText(ResourceStrings.gameNotInstalled, 4.0f, -16711936).setTag(pkgUrl);
                game.uiManager.addWindow(dialogW);
            }
        } else if (clicked instanceof Button2) {
            Button2 btn = (Button2) clicked;
            // Disabled buttons are ignored completely, and corner presses do not count while
            // disabled.
            if (btn.isEnabled()) {
                // ids: 1PI = menu page P, button I; 2xx = corner buttons
                int group = id - id % 100;
                switch (group) {
                    case 100:
                        // Any menu press breaks a partly entered corner sequence.
                        pressedCodes.clear();
                        int page = (id - group) / 10;
                        int index = id % 10;
                        switch (page) {
                            case 0:
                                SoundManager.play(4);
                                switch (index) {
                                    case 0:
                                        // Opens this app's store page, then pauses the GL view.
                                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + AppSession.instance.packageName)));
                                        AppSession.instance.pauseGl();
                                        return;
                                    case 1:
                                        setPage(2, true);
                                        return;
                                    case 2:
                                        setPage(1, true);
                                        return;
                                    case 3:
                                        // When launched with extras, the GL view is paused instead
                                        // of asking to exit.
                                        if (AppSession.hasLaunchExtras) {
                                            AppSession.instance.pauseGl();
                                            return;
                                        } else {
                                            showExitDialog();
                                            return;
                                        }
                                    default:
                                        return;
                                }
                            case 1:
                                switch (index) {
                                    case 0:
                                        // Flips the sound setting, plays a sound only when turning
                                        // it on, and relabels the button, measuring against [1][0]
                                        // with the settingsButtons array.
                                        boolean isOn = !AppSession.instance.isSoundOn();
                                        AppSession.instance.setSoundOn(isOn);
                                        if (isOn) {
                                            SoundManager.play(0);
                                        }
                                        String[] strings = ResourceStrings._copyStrings(ResourceStrings.settingsButtons);
                                        strings[0] = strings[0] + (isOn ? ResourceStrings.onLabel : ResourceStrings.offLabel);
                                        btn.setLabelLayout(strings[0], 1, Button2.measureMinHeight((Button2) buttonGrid[1][0], strings, 1, 0), 1, -16771789, -8388608, -14618592).setIcon("Gui/btnsIcons", 4);
                                        return;
                                    case 1:
                                        SoundManager.play(4);
                                        AppSession.instance.languageDialog.showLanguageDialog(activity);
                                        return;
                                    case 2:
                                        SoundManager.play(4);
                                        // Reset confirmation, with No as the primary choice; the
                                        // result is handled wherever window 1 is answered.
                                        Window w = new Window(1).addText(ResourceStrings.resetTitle, 8.0f, -57312).addText(ResourceStrings.resetMsgs[0], 6.0f, -1).addText(ResourceStrings.resetMsgs[1], 6.0f, -57312).setPrimaryText(ResourceStrings.noLabel).setSecondaryText(ResourceStrings.yesLabel);
                                        game.uiManager.addWindow(w);
                                        return;
                                    default:
                                        return;
                                }
                            case 2:
                                // On page 2, only id 120, the own-game button, acts: it asks the
                                // game to move to state 6.
                                if (index == 0) {
                                    SoundManager.play(4);
                                    game.setNextState(6);
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    case 200:
                        // Presses append the corner index. At the fifth press, the list is
                        // compared with secretCode and cleared whatever the result. So 1,0,2,0,3
                        // opens the hidden menu, while 1,0,2,0,2 only resets. Because clearing
                        // happens at five, the sound plays on every fifth press.
                        int squarePos = id % 100;
                        pressedCodes.add(Integer.valueOf(squarePos));
                        if (pressedCodes.size() >= secretCode.length) {
                            if (pressedCodes.size() == secretCode.length) {
                                SoundManager.play(0);
                            }
                            boolean match = true;
                            for (int i = 0; i < secretCode.length; i++) {
                                if (secretCode[i] != ((Integer) pressedCodes.get(i)).intValue()) {
                                    match = false;
                                }
                            }
                            if (match) {
                                game.uiManager.addWindow(easterEggMenu);
                            }
                            pressedCodes.clear();
                            return;
                        }
                        return;
                    default:
                        // Any other id clears the sequence and plays a click; only 300 opens the
                        // logo dialog.
                        pressedCodes.clear();
                        SoundManager.play(4);
                        switch (id) {
                            case 300:
                                showLogoDialog();
                                return;
                            default:
                                return;
                        }
                }
            }
        }
    }

    /**
     * Returns false while a slide runs. Otherwise touch x is shifted by slideOffset into layout
     * coordinates: on page 2, a tap at x 100 becomes right + 100, where that page was built. The
     * first widget that accepts ends the search, and corner buttons are tried last, only on page
     * 1.
     */
    boolean handleTouch(int evt, float touchX, float touchY) {
        if (slideAnim != null) {
            return false;
        }
        for (Widget widget : buttonGrid[currentPage]) {
            if (widget.onTouch(evt, slideOffset + touchX, touchY)) {
                return true;
            }
        }
        if (currentPage == 1) {
            for (Button2 sideButton : sideButtons) {
                if (sideButton.onTouch(evt, slideOffset + touchX, touchY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On page 0, returns true so the caller handles back, unless the app was launched with extras,
     * in which case it pauses GL and returns false. Any other page plays a sound and slides back
     * to page 0.
     */
    boolean onBackPressed() {
        if (currentPage == 0) {
            if (AppSession.hasLaunchExtras) {
                AppSession.instance.pauseGl();
                return false;
            }
            return true;
        }
        SoundManager.play(5);
        setPage(0, true);
        return false;
    }
}
