/*
 * A list card for one game, built from a levelData row of type, subtitle and then level names.
 * initLayout must run before any card is built: it stores the screen size and rows, and finds the
 * smallest fitted text scale over every title and level name so all cards share one text size. A
 * card shows a background coloured by type, an animated icon, a play or lock button, the title,
 * and one level name at a time that fades in and out and then moves to the next. onShowStart
 * checks whether the app named by gameName is installed, and the show and hide tweens scale the
 * whole card through setScale.
 */
package mobi.galsatra.levelicon;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.promo.PromoStatsScene;
import mobi.galsatra.promo.ReversedNameA;
import mobi.galsatra.promo.ReversedNameB;
import mobi.galsatra.promo.SwirlPromoScreen;
import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.GameConfig;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.AnimatedSprite;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public class GameCard extends Widget
{
  private static TextLayout adText;
  public static float screenWidth;
  public static float screenHeight;
  /**
   * Despite the name, this holds the smallest fitted title scale across all rows.
   */
  private static float maxTitleWidth;
  private static float maxLevelWidth;
  /**
   * Each row holds the numeric game type as a string at index 0, the subtitle at index 1, and
   * level names after that.
   */
  public static String[][] levelData;
  /**
   * Index of the level name currently shown; it advances each time pulseAnim finishes.
   */
  private int selectedIndex;
  private boolean unlocked;
  private int lastProgress;
  /**
   * Starts at 1, so setScale does nothing until the show tween reports another value.
   */
  private float scale = 1.0f;
  private final LogoGameScreen2 parentScreen;
  private final float margin;
  private final float buttonSize;

  private final BaseSprite topBackground;
  private final BaseSprite bottomBackground;
  private final AnimatedSprite icon;
  private final float iconX;
  private final BaseSprite playIcon;
  private final BaseSprite lockIcon;
  private final float buttonX;
  private final TextLayout titleText;
  private final float titleX;
  private final float titleY;
  private final TextLayout[] levelLabels;
  private final float levelX;
  private final float levelY;
  private final Tween pulseAnim;
  private final Tween glowAnim;

  private boolean highlighted;
  private boolean pressed;

  public final int gameType;
  public final String gameName;
  public final String subtitle;
  private final int levelCount;

  /**
   * index selects the levelData row. gameInfo[0] must parse as an int, otherwise Integer.parseInt
   * throws NumberFormatException.
   */
  private GameCard(LogoGameScreen2 parentScreen, int index)
  {
    super(screenWidth, screenHeight, true, false, parentScreen);
    this.parentScreen = parentScreen;
    String[] gameInfo = levelData[index];
    gameType = Integer.parseInt(gameInfo[0]);
    setCallbackId(gameType);
    gameName = getGameName();
    subtitle = gameInfo[1];
    // Layout follows initLayout's arithmetic. For an 800×100 card, margin = 5 and buttonSize = 90.
    margin = Math.min(width, height) * 0.05f;
    buttonSize = height - margin * 2;
    topBackground = BaseSprite.createDefault();
    bottomBackground = BaseSprite.createDefault();
    setBackgroundColors();
    pressed = false;
    icon = buildIcon();
    iconX = margin + icon.getHeight() / 2.0f;
    int iconAtlasId = TextureAtlasManager.loadJpegAtlas("Gui/btnsIcons");
    playIcon = BaseSprite.createDefault().setTexture(iconAtlasId, 3);
    lockIcon = BaseSprite.createDefault().setTexture(iconAtlasId, 6);
    playIcon.fitSize(buttonSize, buttonSize);
    lockIcon.fitSize(buttonSize, buttonSize);
    buttonX = width - margin - buttonSize / 2;
    // Alpha loop for the play icon while the app is not installed: it holds at 255, dips to 64
    // over 250 ms, and returns over 250 ms.
    glowAnim = new SequenceTween(new float[] {255.0f, 255.0f, 64.0f, 255.0f}, new int[] {0, 250, 250}, true);
    // The text column is what remains after three margins, the icon and the button: 800 − 5 − 90 −
    // 5 − 90 − 5 = 605. textHeight45 = 0.45 × 85 = 38.25, leaving 51.75 for the level line.
    float textWidth = width - margin - buttonSize - margin - buttonSize - margin;
    float textHeight45 = 0.45f * (buttonSize - margin);
    titleText = TextLayout.fitText(subtitle, 1, textWidth, textHeight45, 1)
      .setColor(getTitleColor());
    // Replaces the row's own fitted scale with the shared minimum so titles on all cards match.
    titleText.setScale(maxTitleWidth);
    titleX = margin + buttonSize + margin + titleText.getLineWidth(0) / 2.0f;
    titleY = margin + textHeight45 / 2;
    float remainHeight = buttonSize - textHeight45;
    // Entries after type and subtitle are level names. A row needs at least one, since
    // levelLabels[selectedIndex] and the modulo in onSettling use this count.
    levelCount = gameInfo.length - 2;
    levelLabels = new TextLayout[levelCount];
    int textColor = getLevelTextColor();
    for (int i = 0; i < levelCount; i++)
    {
      // The bullet prefix must match the one initLayout measured, or the shared scale would not
      // fit.
      String levelName = '\u25CF' + " " + gameInfo[i + 2];
      levelLabels[i] = TextLayout.fitText(levelName, 1, textWidth, remainHeight, 2)
        .setColor(textColor);
      levelLabels[i].setScale(maxLevelWidth);
    }
    levelX = margin + buttonSize + margin;
    levelY = height - margin - remainHeight / 2;
    // Fades in over 1000 ms, holds for 2500 ms, then fades out over 1000 ms. It does not loop:
    // onSettling restarts it after moving to the next name. The random 1000–1999 ms delay staggers
    // the pulses of different cards.
    pulseAnim = new SequenceTween(new float[]{0.0f, 1.0f, 1.0f, 0.0f}, new int[]{1000, 2500, 1000}, false);
    pulseAnim.setDelay(GLView.random.nextInt(1000) + 1000);
    this.highlighted = false;
  }

  public static void initLayout(float screenWidth, float screenHeight, String[][] levelData)
  {
    GameCard.screenWidth = screenWidth;
    GameCard.screenHeight = screenHeight;
    GameCard.levelData = levelData;
    float margin = Math.min(screenWidth, screenHeight) * 0.05f;
    float buttonSize = screenHeight - 2 * margin;
    float textWidth = screenWidth - margin - buttonSize - margin - buttonSize - margin;
    float textHeight45 = 0.45f * (buttonSize - margin);
    float remainHeight = buttonSize - textHeight45;
    // Starting at MAX_VALUE lets the first measured scale win, and the loops keep the minimum.
    maxTitleWidth = Float.MAX_VALUE;
    maxLevelWidth = Float.MAX_VALUE;
    int count = levelData.length;
    for (int i = 0; i < count; i++)
    {
      TextLayout titleText = TextLayout.fitText(levelData[i][1], 1, textWidth, textHeight45, 1);
      float titleWidth = titleText.getScale();
      if (maxTitleWidth > titleWidth) maxTitleWidth = titleWidth;
      for (int j = 2; j < levelData[i].length; j++)
      {
        TextLayout levelText = TextLayout.fitText('\u25CF' + " " + levelData[i][j], 1, textWidth, remainHeight, 2);
        float levelWidth = levelText.getScale();
        if (maxLevelWidth > levelWidth) maxLevelWidth = levelWidth;
      }
    }
    // Shared "ad" label, drawn only on highlighted cards.
    adText = TextLayout.fitText("ad", 1, GameCard.screenHeight, 0.25f * GameCard.screenHeight, 1)
      .setColor(0xFFFFFFFF);
  }

  /**
   * Linear search by type that returns null when no row matches. Each call builds a new card.
   */
  public static GameCard find(LogoGameScreen2 parentScreen, int gameType)
  {
    GameCard card = null;
    for (int i = 0; i < levelData.length; i++)
    {
      if (gameType == Integer.parseInt(levelData[i][0]))
      {
        card = new GameCard(parentScreen, i);
        break;
      }
    }
    return card;
  }

  public static GameCard create(LogoGameScreen2 parentScreen, int index)
  {
    return new GameCard(parentScreen, index);
  }

  public GameCard setHighlighted(boolean highlighted)
  {
    this.highlighted = highlighted;
    return this;
  }

  /**
   * Types 0–3 all give opaque white, and any other type gives opaque black.
   */
  private int getTitleColor()
  {
    int rgb = 0;
    switch (gameType)
    {
    case 0: rgb = 0x00FFFFFF; break;
    case 1: rgb = 0x00FFFFFF; break;
    case 2: rgb = 0x00FFFFFF; break;
    case 3: rgb = 0x00FFFFFF; break;
    }
    return 0xFF000000 | rgb;
  }

  private int getLevelTextColor()
  {
    int rgb = 0;
    switch (gameType)
    {
    case 0: rgb = 0x00FFFF00; break;
    case 1: rgb = 0x0000FF80; break;
    case 2: rgb = 0x000000A0; break;
    case 3: rgb = 0x000000A0; break;
    }
    return 0xFF000000 | rgb;
  }

  /**
   * The normal background uses the base colour at 0x99 alpha. The pressed background halves the
   * HSV value to get a darker shade of the same hue.
   */
  private void setBackgroundColors()
  {
    int rgb = 0;
    switch (gameType)
    {
    case 0: rgb = 0x002121DB; break;
    case 1: rgb = 0x00DB5B00; break;
    case 2: rgb = 0x00B3B300; break;
    case 3: rgb = 0x00B3B300; break;
    }
    topBackground.setColorRect(width, height, 0x99000000 | rgb);
    float[] hsv = GameUtils.rgbToHsv(rgb);
    hsv[2] = hsv[2] / 2.0f;
    rgb = GameUtils.hsvToColor(hsv);
    bottomBackground.setColorRect(width, height, 0x99000000 | rgb);
  }

  /**
   * Returns null for types outside 0–3.
   */
  private AnimatedSprite buildIcon()
  {
    AnimatedSprite sprite = null;
    switch (gameType)
    {
    case 0: sprite = new AnimatedSprite("Promo_E3D/ic", 0, 15, 2000); break;
    // Frame indices played over 7000 ms.
    case 1: sprite = new AnimatedSprite("Promo_CQ/ic", new int[] {
      0, 0, 0, 0, 0, 0, 1, 2, 3,
      3, 3, 2, 1, 0, 0, 0, 4, 5,
      6, 6, 6, 5, 4, 0, 0, 0, 7,
      8, 9, 9, 9, 8, 7, 0, 0, 0,
      10, 11, 12, 12, 12, 11, 10, 0, 0,
      0, 13, 14, 15, 15, 15, 15, 15, 15,
      15, 14, 13, 0, 0, 0}, 7000); break;
    case 2: // fall through
    case 3:
      int frameId = gameType == 2 ? GameConfig.filterModes[2] : GameConfig.filterModes[3];
      sprite = new AnimatedSprite("Gui/btnsGames", frameId);
      // Looping idle motion: a 5000 ms rest, then a short ±10 wiggle on one offset track and a
      // bump to 1.1 on the other.
      float[] xPos = new float[] { 0.0f, 0.0f, -10.0f, 10.0f, -10.0f, 10.0f, 0.0f, 0.0f };
      sprite.offsetVector.addTween(1, new SequenceTween(xPos, new int[] {5000, 100, 200, 200, 200, 100, 0}, true));
      float[] scalePos = new float[] { 1.0f, 1.0f, 1.1f, 1.0f, 1.0f };
      sprite.offsetVector.addTween(0, new SequenceTween(scalePos, new int[] {5000, 400, 400, 0}, true));
      break;
    }
    if (sprite == null) return null;
    sprite.fitToWidth(buttonSize).reset();
    // xVector eases 0→1 over 400 ms for showing, and neutralVector eases 1→0 for hiding.
    // onShowStart and onHideStart choose which one the icon follows.
    Tween xVector = new EasedTween(0.0f, 1.0f, 400, 0);
    sprite.xVector.addTween(0, xVector);
    Tween colorizeVector = new EasedTween(1.0f, 0.0f, 400, 0);
    sprite.neutralVector.addTween(0, colorizeVector);
    return sprite;
  }

  /**
   * Each name comes from a builder whose result is reversed back. Other types give null.
   */
  private String getGameName()
  {
    String gameName = null;
    switch (gameType)
    {
    case 0: gameName = PromoStatsScene.reversedPackageName().reverse().toString(); break;
    case 1: gameName = SwirlPromoScreen.buildCheckKey().reverse().toString(); break;
    case 2: gameName = ReversedNameB.buildReversedNameB().reverse().toString(); break;
    case 3: gameName = ReversedNameA.buildReversedNameA().reverse().toString(); break;
    }
    return gameName;
  }

  @Override
  protected void onShowStart()
  {
    icon.setTarget(icon.xVector);
    // When the app is not installed, the glow restarts and its first alpha is cached, so
    // onSettling only recolours the play icon on change.
    unlocked = GameUtils.isInstalled(AppSession.activity, gameName);
    if (!unlocked)
    {
      glowAnim.restart();
      lastProgress = (int) glowAnim.advance(0);
    }
    pulseAnim.restart();
  }

  @Override
  protected void onHideStart()
  {
    icon.setTarget(icon.neutralVector);
  }

  @Override
  protected void onShowing(int elapsed, boolean started)
  {
    // Once the show starts, the card returns to the first level name and restarts the pulse.
    icon.setFrame(elapsed);
    // activeTween.getValue(0) reads the current scale without stepping the tween.
    setScale(activeTween.getValue(0));
    if (started)
    {
      this.selectedIndex = 0;
      pulseAnim.restart();
    }
  }

  @Override
  protected void onHiding(int elapsed, boolean started)
  {
    icon.setFrame(elapsed);
    setScale(activeTween.getValue(0));
  }

  @Override
  protected void onSettling(int elapsed)
  {
    // Clears the pressed look once another widget holds the press.
    if (pressedWidget != this) setPressed(false);
    icon.setFrame(elapsed);
    if (!unlocked)
    {
      int c = (int) glowAnim.advance(elapsed);
      if (lastProgress != c)
      {
        lastProgress = c;
        int color = 0xFFFFFF | (lastProgress << 24);
        playIcon.setColor(color);
      }
    }
    pulseAnim.advance(elapsed);
    if (pulseAnim.isFinished())
    {
      // Cycles through the level names: with 3 levels, 0→1→2→0.
      selectedIndex = (selectedIndex + 1) % levelCount;
      pulseAnim.restart();
    }
  }

  /**
   * Skips work when the scale is unchanged. Sizes derive from base values, and text derives from
   * the shared minimum scales.
   */
  private void setScale(float scale)
  {
    if (this.scale != scale)
    {
      this.scale = scale;
      topBackground.setScale(this.scale);
      bottomBackground.setScale(this.scale);
      lockIcon.setHeight(this.scale * buttonSize);
      playIcon.setHeight(this.scale * buttonSize);
      titleText.setScale(this.scale * maxTitleWidth);
      for (int i = 0; i < levelCount; i++)
        levelLabels[i].setScale(this.scale * maxLevelWidth);
    }
  }

  private void setPressed(boolean pressed)
  {
    if (this.pressed != pressed) this.pressed = pressed;
  }

  @Override
  protected void moveTo(float screenX, float screenY)
  {
    // All positions are multiplied by scale so the layout shrinks with the card during show and
    // hide. The darker background marks the pressed state.
    float centerY = screenY + scale * height / 2;
    float centerX = screenX + scale * width / 2;
    if (this.pressed) bottomBackground.draw(centerX, centerY);
    else topBackground.draw(centerX, centerY);
    icon.drawAt(screenX + iconX * scale, centerY);
    if (unlocked) lockIcon.draw(screenX + buttonX * scale, centerY);
    else playIcon.draw(screenX + buttonX * scale, centerY);
    titleText.drawAll(screenX + titleX * scale, screenY + titleY * scale, 3);
    float alpha = pulseAnim.getValue();
    // The current level name is drawn at the pulse's alpha, so it fades in and out.
    levelLabels[selectedIndex].drawPartial(screenX + levelX * scale, screenY + levelY * scale, 6, alpha);
    // Places the "ad" label half a margin in from the top-right corner.
    if (highlighted) adText.drawAll(screenX + scale * (width - margin / 2), screenY + scale * (margin / 2),
      24);
  }

  @Override
  protected boolean hitTest(float x, float y)
  {
    // Every touch counts as a hit and marks the card pressed.
    setPressed(true);
    return true;
  }

  @Override
  protected boolean canDragOutside(float screenX, float screenY)
  {
    // Dragging outside clears the pressed look but keeps the gesture going.
    setPressed(false);
    return true;
  }
}
