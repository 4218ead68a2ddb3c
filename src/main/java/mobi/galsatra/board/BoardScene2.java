/*
 * Builds and runs a scrolling grid of quiz level cells, grouped into chapters, with a caption and
 * a coloured backdrop for each column and a footer card below the grid. init lays everything out
 * once. enter plays the opening animation and, when returning from a quiz, records an attempt or
 * awards stars through revealCell, which unlocks neighbouring cells. select advances fades, tweens
 * and the hud each frame, and layout draws. finish reverses the animations and requests state 22,
 * and onDrop routes taps on cells, hud buttons and the footer card.
 */
package mobi.galsatra.board;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import mobi.galsatra.hud.LevelButton;
import mobi.galsatra.hud.ScrollPanel;
import mobi.galsatra.levelicon.GameCard;
import mobi.galsatra.levelicon.LevelIcon;
import mobi.galsatra.levelicon.QuizLevelIcon;
import mobi.galsatra.hud.quiz.QuizHud;
import mobi.galsatra.level.BoardGame;
import mobi.galsatra.level.LevelState;
import mobi.galsatra.logogame.LogoGameScreen;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.GameConfig;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.Window;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public final class BoardScene2 extends BoardScene {
    /**
     * One colour per column, indexed by column in setBackdropColors, which adds the alpha byte on
     * top: the same value and saturation for every column, with only the hue differing.
     */
    public static final int[] DARK_COLORS = {
            GameUtils.hsvToRgb(150, 100, 25),
            GameUtils.hsvToRgb(48, 100, 25),
            GameUtils.hsvToRgb(240, 100, 25),
            GameUtils.hsvToRgb(330, 100, 25),
    };
    /**
     * Pale versions of the same four hues: saturation drops from 100 to 25 and value rises from 25
     * to 85.
     */
    public static final int[] LIGHT_COLORS = {
            GameUtils.hsvToRgb(150, 25, 85),
            GameUtils.hsvToRgb(48, 25, 85),
            GameUtils.hsvToRgb(240, 25, 85),
            GameUtils.hsvToRgb(330, 25, 85),
    };
    /**
     * Grows by dt/2000 on each select and drops its integer part once it passes 1, so it cycles
     * through one unit every 2000 dt. It is static, so every instance shares it.
     */
    public static float phase = 0f;
    public final GameHud hud;

    private Tween[] hideAnims, showAnims;
    private Tween[] activeAnims;
    private BaseSprite[] backdrops;
    private BaseSprite[] captions;
    private float headerHeight;
    private float boardTop;
    private float padding;
    private ArrayList cards;
    private GameCard footer;

    public BoardScene2(LogoGameScreen2 game, LogoGameScreen screen, BoardGame levelData) {
        super(game, screen, levelData);
        hud = new GameHud(game, this);
    }

    @Override
    public void init() {
        // Loading grid headers
        int jpegAtlas = TextureAtlasManager.loadJpegAtlas("Gui/quiz/cols_titles");
        TextureAtlas atlas = TextureAtlasManager.getAtlas(jpegAtlas);
        float captionWidth = atlas.getRectWidth(0);
        float captionHeight = atlas.getRectHeight(0);
        // r is the screen width given to one column, and r2 scales the caption texture to fit it.
        // For example, viewWidth 1080 with 4 columns gives r 270; a 540-wide caption gives r2 0.5,
        // and a 200-tall caption then gives a header 90 high.
        float r = (float) GLView.viewWidth / BoardGame.columnCount;
        float r2 = r / captionWidth;
        headerHeight = captionHeight * 0.9f * r2;
        boardTop = LogoGameScreen2.top + hud.getHudTop() + headerHeight;

        // Panel initialisation
        RectF neededRect = new RectF(LogoGameScreen2.left, (int) boardTop, LogoGameScreen2.right, LogoGameScreen2.bottom);

        hitGrid = new ScrollPanel(neededRect);

        // Cells
        cellWidth = cellHeight = (LogoGameScreen2.right - LogoGameScreen2.left) / BoardGame.columnCount - GameUtils.scaledSize(1);
        cellGap = ((LogoGameScreen2.right - LogoGameScreen2.left) - BoardGame.columnCount * cellWidth) / (BoardGame.columnCount - 1f);
        padding = cellHeight / 4;
        // The first index is the column; the second, sized by BoardGame.columns, is walked as the
        // row in every loop of this class.
        cells = new QuizLevelIcon[BoardGame.columnCount][BoardGame.columns];
        cards = new ArrayList();
        float yPos = 0;
        int starsCollected = ((BoardGame) levelData).getScore();
        for (int row = 0; row < BoardGame.columns; ++row) {
            int chapterNum = BoardGame.levelOf(row);
            // Chapter 0 gets no divider, which is why revealCell reads cards at chapterRes-1. A
            // divider is active while the score is still below the stars that chapter needs.
            if (BoardGame.slotOf(row) == 0 && chapterNum > 0) {
                float heightTmp = 2 * padding;
                LevelButton card = new LevelButton(game, GLView.viewWidth, heightTmp, chapterNum);
                card.setActive(starsCollected < BoardGame.starsNeeded(chapterNum));
                // Each chapter adds 2*padding of extra vertical space, and the divider fills that
                // space, ending half a gap above its row. For example, cellHeight 100, gap 4,
                // padding 25, row 4 in chapter 1: the row sits at 416+25+50=491, so the card sits
                // at 491-50-2=439.
                float yPos3 = (cellHeight + cellGap) * row + padding + chapterNum * 2 * padding - heightTmp - cellGap / 2;
                hitGrid.addChild(card, 0, yPos3, null, yPos3);
                cards.add(card);
            }
            yPos = (cellHeight + cellGap) * row + padding + chapterNum * 2 * padding;

            for (int col = 0; col < BoardGame.columnCount; col += 1) {
                LevelState level = levelData.getLevel(col, row);
                QuizLevelIcon cell = QuizLevelIcon.create(game, cellWidth, cellGap, level.busy, level.failed);
                cell.setupIcon(col, row, 0.1f, null, 0, 0);
                cell.update(level.unlocked, level.stars, level.timeCharge);
                updateCellBorders(cell, col, row, chapterNum);

                float xPos = (cellWidth + cellGap) * col;
                cells[col][row] = cell;

                hitGrid.addChild(cell, xPos, yPos, null, yPos - cellGap / 2);
            }
        }

        // After the loop yPos holds the top of the last row, so one row step moves it below the
        // grid.
        yPos += (cellHeight + cellGap);

        footer = GameCard.find(game, 1).setHighlighted(true);
        hitGrid.addChild(footer, 0, yPos, null, yPos);
        yPos += footer.height + cellGap + padding;

        // The accumulated yPos, footer and trailing padding included, becomes the scrollable
        // content height.
        hitGrid.setContentSize(LogoGameScreen2.right, yPos, cellWidth, cellHeight);

        backdrops = new BaseSprite[BoardGame.columnCount];
        captions = new BaseSprite[BoardGame.columnCount];
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            backdrops[col] = BaseSprite.create(0.5f, 0);
            // Column col uses frame col of the caption atlas, scaled by the same 0.9*r2 used for
            // headerHeight so that captions fill the header band.
            captions[col] = BaseSprite.create(0.5f, 1).setTexture(jpegAtlas, 0 + col);
            captions[col].setScale(r2 * 0.9f);
        }

        game.background.setBounds((int) boardTop, LogoGameScreen2.bottom, (int) padding, 255, 255);

        // Sliding animations
        hideAnims = new Tween[BoardGame.columnCount];
        showAnims = new Tween[BoardGame.columnCount];
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            float xPos = (cellWidth + cellGap) * col;
            float destPos = xPos + cellWidth / 2;
            // Captions in the left half start off the left edge and those in the right half start
            // off the right edge. hideAnims slides them in to the column centre (it runs in
            // enter), and showAnims slides them back out (it runs in finish), each over 400 of the
            // dt units passed to advance.
            float startPos = col < (BoardGame.columnCount / 2) ? -r / 2 : GLView.viewWidth + r / 2;
            hideAnims[col] = new EasedTween(startPos, destPos, 400, 3);
            showAnims[col] = new EasedTween(destPos, startPos, 400, 1);
        }

    }

    @Override
    public void refresh() {
        // Re-reads every cell from levelData and recomputes its arrows, leaving layout untouched.
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            for (int row = 0; row < BoardGame.columns; row += 1) {
                LevelState level = levelData.getLevel(col, row);
                QuizLevelIcon cell = (QuizLevelIcon) cells[col][row];
                cell.update(level.unlocked, level.stars, level.timeCharge);
                updateCellBorders(cell, col, row, BoardGame.levelOf(row));
            }
        }
    }

    /**
     * The arrow set with the true flag reflects the cell at col+1 and the one set with false
     * reflects row+1. Each is shown only while that neighbour exists and is locked; the row+1
     * arrow also requires that neighbour to be in the same chapter, so the last column and a
     * chapter's last row show none.
     */
    private void updateCellBorders(QuizLevelIcon cell, int col, int row, int chapterNum) {
        boolean hide = col < BoardGame.columnCount - 1 ? levelData.getLevel(col + 1, row).unlocked : true;
        cell.setArrowHighlight(true, !hide);
        hide = true;
        if (row < BoardGame.columns - 1 && chapterNum == BoardGame.levelOf(row + 1)) {
            hide = levelData.getLevel(col, row + 1).unlocked;
        }
        cell.setArrowHighlight(false, !hide);
    }

    private void revealCell(int col, int row, int reward) {
        // spend decides how many stars the reward yields; with zero, nothing is unlocked and no
        // tweens spawn, though the next state is still applied.
        int starsNum = levelData.spend(col, row, reward);

        game.applyNextState();
        if (starsNum > 0) {

            QuizLevelIcon cell = (QuizLevelIcon) cells[col][row];
            cell.update(true, reward, PlayTimer.getGlobalTime());

            int chapterNum = BoardGame.levelOf(row);
            if (col < BoardGame.columnCount - 1) {
                LevelState right = levelData.getLevel(col + 1, row);
                if (!right.unlocked) {
                    boolean unlockRight = true;
                    // The right neighbour opens only if its previous-row cell in the same chapter
                    // is already unlocked with stars. When it opens, that previous-row cell's
                    // arrow toward it must be refreshed.
                    int rightChapterNum = BoardGame.levelOf(row - 1);
                    if (row > 0 && chapterNum == rightChapterNum) {
                        LevelState rightUp = levelData.getLevel(col + 1, row - 1);
                        unlockRight = rightUp.unlocked && rightUp.stars > 0;
                    }

                    if (unlockRight) {
                        levelData.unlock(col + 1, row);
                        cells[col + 1][row].update(true, 0, right.timeCharge);
                        if (row > 0 && chapterNum == rightChapterNum) {
                            updateCellBorders((QuizLevelIcon) cells[col + 1][row - 1], col + 1, row - 1, rightChapterNum);
                        }
                    }
                }
            }
            if (row < BoardGame.columns - 1) {
                LevelState up = levelData.getLevel(col, row + 1);
                int upChapterNum = BoardGame.levelOf(row + 1);
                // Upward unlocking never crosses a chapter boundary, and for col>0 it also needs
                // the row+1 cell on the left to be unlocked with stars, so a cell opens only after
                // both of its feeding neighbours are cleared.
                if (!up.unlocked && chapterNum == upChapterNum) {
                    boolean unlockUp = true;
                    if (col > 0) {
                        LevelState leftUp = levelData.getLevel(col - 1, row + 1);
                        unlockUp = leftUp.unlocked && leftUp.stars > 0;
                    }
                    if (unlockUp) {
                        levelData.unlock(col, row + 1);
                        cells[col][row + 1].update(true, 0, up.timeCharge);
                        if (col > 0) {
                            updateCellBorders((QuizLevelIcon) cells[col - 1][row + 1], col - 1, row + 1, upChapterNum);
                        }
                    }
                }
            }
            updateCellBorders(cell, col, row, chapterNum);

            // A positive result is the chapter just opened. Its divider is switched off, a
            // congratulation window is queued, and column 0 of row chapterRes*4 is unlocked and
            // made the screen's current cell; for example, chapter 2 opens row 8.
            int chapterRes = ((BoardGame) levelData).addStars(starsNum);
            if (chapterRes > 0) {
                LevelButton card = (LevelButton) cards.get(chapterRes - 1);
                card.setActive(false);
                game.pendingPanel = new Window(9)
                        .setTheme(GameConfig.accentButton)
                        .addText(ResourceStrings.quizPackOpenTitle, 7f, 0xff20ff20)
                        .addText(ResourceStrings.quizPackOpenMsg1 + " " + (chapterRes + 1), 7f, 0xffff8000)
                        .addText(ResourceStrings.quizPackOpenMsg2, 5f, 0xffff8000)
                        .setPrimaryText(ResourceStrings.okLabel)
                        .setParticles(game.particles, 0.075f);

                int firstId = chapterRes * 4;
                LevelState firstLevel = levelData.getLevel(0, firstId);
                levelData.unlock(0, firstId);
                cells[0][firstId].update(true, 0, firstLevel.timeCharge);

                screen.hud = cells[0][firstId];
            } else {
                game.pendingPanel = null;
            }

            // Star tweens start from the cell centre in grid coordinates, so they follow the
            // current scroll.
            PointF cellPos = hitGrid.getChildPosition(cell);
            hud.spawnTweens(starsNum, cellPos.x + cell.width / 2, cellPos.y + cell.height / 2);
        }
    }

    @Override
    public void enter() {
        hud.show();

        int maxRedRow = 0;
        // The backdrop starts as a rectangle one column step wide, reaching from the board top to
        // the screen bottom plus padding, at alpha 0; select then raises the alpha as the fade
        // progresses.
        setBackdropColors(cellWidth + cellGap, GLView.viewHeight - boardTop + padding, headerHeight, 0);
        // A non-null answerSets means a quiz just ended. Finishing every set with pendingTicks
        // under 3 reveals the cell with the quiz stage as the reward; finishing with more ticks
        // changes nothing; an unfinished quiz counts as one more attempt.
        if (((LogoGameScreen) screen).answerSets != null) {
            int col = screen.hud.column;
            int row = screen.hud.row;

            boolean isComplete = ((LogoGameScreen) screen).currentSet == ((LogoGameScreen) screen).answerSets.length;
            boolean testPassed = game.pendingTicks < 3;
            if (!isComplete) {
                levelData.getLevel(col, row).addAttempt();
            } else if (isComplete && testPassed) {
                revealCell(col, row, ((QuizHud) screen.board).getStage());
            }
            maxRedRow = screen.hud.row;
        } else {
            // With no quiz to return from, the target row is the highest one holding an unlocked
            // cell without stars.
            for (int col = 0; col < BoardGame.columnCount; col += 1) {
                for (int row = 0; row < BoardGame.columns; row += 1) {
                    if (maxRedRow < row) {
                        LevelState level = levelData.getLevel(col, row);
                        if (level.unlocked && level.stars == 0) {
                            maxRedRow = row;
                        }
                    }
                }
            }
        }
        startFade(true);

        // The row is turned into a scroll target as slot plus five per chapter; for example, slot
        // 1 of chapter 2 gives 11.
        int scrollY = BoardGame.slotOf(maxRedRow) + 5 * BoardGame.levelOf(maxRedRow);
        hitGrid.scrollTo(0, scrollY);

        int startRow = -1;
        // Fade animation
        for (int row = 0; row < BoardGame.columns; row += 1) {
            boolean showCell = hitGrid.isChildVisible(row * BoardGame.columnCount + 0);
            if (showCell && startRow == -1) {
                startRow = row;
            }
            for (int col = 0; col < BoardGame.columnCount; col += 1) {
                // Cells on visible rows animate in a diagonal wave that starts at the first
                // visible row: with startRow 3, the cell at row 4, column 2 waits 50*(1+2)=150.
                // Cells on rows that are not visible animate at once.
                int timeDelta = 50 * (row - startRow + col);
                if (showCell) {
                    cells[col][row].animateOut(timeDelta);
                } else {
                    cells[col][row].animateOut(0);
                }
            }
        }
        for (LevelButton blueButton : (ArrayList<LevelButton>) cards) {
            blueButton.present();
        }
        footer.present();

        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            hideAnims[col].restart();
        }
        activeAnims = hideAnims;
    }

    /**
     * A zero x switches to a plain colour fill, as select does during fades. a is shifted into the
     * top byte, so it must stay within 0..255.
     */
    private void setBackdropColors(float x, float y, float h, int a) {
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            if (x == 0) {
                backdrops[col].setColor(DARK_COLORS[col] + (a << 24));
            } else {
                backdrops[col].setColorRect(x, y, DARK_COLORS[col] + (a << 24));
            }
        }
    }

    @Override
    public boolean select(int dt, boolean forceFinish) {
        if (phase > 1) {
            phase -= (int) phase;
        }
        phase += dt / 2000f;

        // A return of -1 means no fade is running; any other value is used as the backdrop alpha.
        int progress = tickFade(dt);
        if (progress != -1) {
            setBackdropColors(0, 0, 0, progress);
        }

        hitGrid.update(dt);
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            activeAnims[col].advance(dt);
        }

        hud.update(dt);
        // True only when a finish was requested and every cell has stopped animating.
        return forceFinish && isComplete(false);
    }

    @Override
    public void layout() {
        // Draw order matters: backdrops go under the grid, and captions, the hud and then its
        // overlay go on top. The background offset follows the grid bounds so it scrolls with the
        // cells.
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            float xPos = (cellWidth + cellGap) * col;
            backdrops[col].draw(xPos + cellWidth / 2, boardTop - headerHeight);
        }

        hitGrid.draw();
        RectF bounds = hitGrid.getBounds();
        game.background.setOffset(bounds.top, bounds.bottom);

        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            captions[col].draw(activeAnims[col].getValue(), boardTop);
        }
        hud.draw();

        hud.drawOverlay();

    }

    @Override
    boolean hitCell(int pointerId, float x, float y) {
        return hud.hitTest(pointerId, x, y);
    }

    @Override
    public void onTap(int dt) {
        // Once every cell is idle, control either resumes the game or enters the quiz screen.
        if (select(dt, true)) {
            if (game.pendingRestart) {
                game.resumeGame();
            } else {
                screen.onEnter();
            }
        }
    }

    @Override
    public void finish() {
        hud.hide();

        // Mirrors the wave in enter, with animateIn in place of animateOut.
        int startRow = -1;
        for (int row = 0; row < BoardGame.columns; row += 1) {
            boolean showCell = hitGrid.isChildVisible(row * BoardGame.columnCount + 0);
            if (showCell && startRow == -1) {
                startRow = row;
            }
            for (int col = 0; col < BoardGame.columnCount; col += 1) {
                int timeDelta = 50 * (row - startRow + col);
                if (showCell) {
                    cells[col][row].animateIn(timeDelta);
                } else {
                    cells[col][row].animateIn(0);
                }
            }
        }
        for (LevelButton blueButton : (ArrayList<LevelButton>) cards) {
            blueButton.dismiss();
        }
        footer.dismiss();
        startFade(false);
        game.background.fadeOut();
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            showAnims[col].restart();
        }
        activeAnims = showAnims;
        // The requested state is applied by the applyNextState call in revealCell on the next
        // return.
        game.setNextState(22);
    }

    @Override
    public boolean isComplete(boolean opening) {
        for (int col = 0; col < BoardGame.columnCount; col += 1) {
            for (int row = 0; row < BoardGame.columns; row += 1) {
                // An opening check waits until every cell is shown; otherwise it waits until every
                // cell is idle.
                if (opening ? !cells[col][row].isShown() : !cells[col][row].isIdle()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDrop(Widget widget, int pointerId) {
        if (widget instanceof QuizLevelIcon) {
            // A cell starts its level only after the opening animation has finished and the screen
            // accepts it; otherwise the rejection sound plays.
            if (isComplete(true) && screen.isSelectable((LevelIcon) widget)) {
                finish();
                SoundManager.play(0);
            } else {
                SoundManager.play(12);
            }
        } else if (widget instanceof Button2) {
            hud.onTouch((Button2) widget);
        } else if (widget instanceof GameCard) {

            GameCard card = (GameCard) widget;
            boolean launchGame = false;
            switch (pointerId) {
                case 1:
                    // For pointer 1, the card at cardIndexD is shown when possible. If no index is
                    // set or tryShow fails, control falls through to launching the card's game
                    // package.
                    if (LogoGameScreen2.cardIndexD != -1 && game.cards[LogoGameScreen2.cardIndexD].tryShow(false)) {
                        game.cardPos = LogoGameScreen2.cardIndexD;
                        break;
                    }
                    // falls through: launch the game when the card can't animate
                default:
                    launchGame = true;
                    break;
            }
            if (launchGame) {
                SoundManager.play(4);

                Intent intent = GLView.activity
                        .getPackageManager().getLaunchIntentForPackage(card.gameName);
                // A package with no launch intent is skipped silently. A launched game receives
                // the install id and a "1" or "0" sound flag.
                if (intent != null) {
                    intent.putExtra("instId2", AppSession.installId);
                    intent.putExtra("sndOk", AppSession.instance.isSoundOn() ? "1" : "0");
                    AppSession.activity.startActivity(intent);
                }
            }
        }
    }

}
