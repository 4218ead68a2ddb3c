/*
 * A level-grid icon drawn from the level_icon atlas. Rect 0 is the background, also used as a
 * grey-tinted shadow when locked, rect 1 is a check mark and rect 2 is a lock. setupIcon builds
 * the "column.row" label and update sets the locked or current state. setShowTween reads mark
 * counts from MarkProgress and builds a "got/total" score and an "Nx" text. moveTo draws the label
 * in the top band, and below it the grade with a lock, a check, or the score. setShowTween must
 * run before setScale, because scoreText and gradeText are created only there.
 */
package mobi.galsatra.levelicon;

import mobi.galsatra.level.MarkProgress;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.SequenceTween;

public class LevelBadge extends LevelIcon
{
  /**
   * The atlas is loaded once, and -1 means not yet loaded. The constructor reads this id, so
   * create must run before direct construction.
   */
  private static int levelIconId = -1;

  private TextLayout scoreText;
  private float scoreTextWidth;
  private float scoreTextY;
  private float numberX;
  private TextLayout gradeText;
  private float gradeTextWidth;
  private float gradeX;
  private final BaseSprite checkIcon;
  private float iconScale;
  private boolean complete;

  public static LevelBadge create(WidgetListener listener, float width)
  {
    if (levelIconId == -1)
      levelIconId = TextureAtlasManager.loadJpegAtlas("Gui/names/level_icon");
    float w = TextureAtlasManager.getAtlas(levelIconId).getRectWidth(0);
    // Height keeps the atlas aspect ratio: width 200 with a 400×300 rect gives 150.
    float h = TextureAtlasManager.getAtlas(levelIconId).getRectHeight(0) * width / w;
    return new LevelBadge(listener, width, h);
  }

  public LevelBadge(WidgetListener parent, float width, float height)
  {
    super(parent, width, height);
    this.baseColor = 0x00FF0000;
    this.baseScale = width / TextureAtlasManager.getAtlas(levelIconId).getRectWidth(0);
    this.background = BaseSprite.createDefault().setTexture(levelIconId, 0);
    this.background.setScale(baseScale);
    shadow = BaseSprite.createDefault().setTexture(levelIconId, 0);
    shadow.setScale(baseScale);
    shadow.setColor(0xFF808080);
    this.lockIcon = BaseSprite.create(0.0f, 0.5f).setTexture(levelIconId, 2);
    this.lockIcon.setScale(baseScale);
    this.checkIcon = BaseSprite.createDefault().setTexture(levelIconId, 1);
    this.checkIcon.setScale(baseScale);
    this.iconScale = baseScale;
    this.complete = false;
  }

  @Override
  public void setupIcon(int column, int row, float textScale, String starName, int gameType, int colorScheme)
  {
    this.column = column;
    this.row = row;
    // margin is a fraction of the icon height, used as the text indent.
    this.margin = height * textScale; // text indent
    // Shown one-based: column 0, row 2 becomes "1.3".
    this.label = (column + 1) + "." + (row + 1);
    // The label band is the top 0.60546875 of the scaled background minus both margins; the score
    // band uses the remaining 0.39453125.
    float iconHeight = this.background.getHeight() * this.baseScale * 0.60546875f - margin * 2;
    this.labelText = TextLayout.fitText(label, 0, width - margin * 2, iconHeight, 1)
      .setColor(0xFF000000);
    this.numberX = iconHeight / 2 + margin;
    this.labelHeight = labelText.getScale();
  }

  @Override
  public void update(boolean current, int notUsed, long startTime)
  {
    super.startTime = startTime;
    // After these two lines locked and current are always opposites, so the refit below runs for
    // either value.
    locked = !current;
    this.current = !locked;
    if (this.current || locked)
    {
      float iconHeight = this.background.getHeight() * this.baseScale * 0.60546875f - margin * 2;
      labelText = TextLayout.fitText(label, 0, width - margin * 2, iconHeight, 1);
      labelHeight = labelText.getScale();
      this.numberX = iconHeight / 2 + margin;
    }
    if (this.current)
    {
      // Looping alpha, 255→64→255 over 800 ms, for the current level.
      animation = new SequenceTween(new float[] {255.0f, 64.0f, 255.0f}, 800, true);
    }
    else if (locked)
    {
      labelText.setColor(0xFF000000);
    }
    else
    {
      float labelSize = GameUtils.pxToDp(this.background.getHeight()) * this.baseScale;
      labelText = new TextLayout(label, 0, (int) width, 1, labelSize)
        .setColor(0xFF00FF00);
      labelHeight = labelText.getScale();
      this.numberX = this.background.getHeight() * this.baseScale / 2;
    }
  }

  public void setShowTween(MarkProgress markProgress)
  {
    int markCount = markProgress.getMarkCount(column, row);
    int gotCount = markProgress.countMarked(column, row);
    int starCount = markProgress.countNeeded(column, row);
    // All marks collected, for example 3/3, shows the check and a green label instead of the
    // score.
    complete = (gotCount == markCount);
    if (complete)
    {
      current = false;
      labelText.setColor(0xFF00FF00);
    }
    String score = (gotCount + "/" + markCount);
    float textMax = this.background.getHeight() * this.baseScale * 0.39453125f;
    scoreText = TextLayout.fitText(score, 1, (int) (width - margin * 2), textMax, 1);
    scoreTextWidth = scoreText.getScale();
    // Offset from the centre to the middle of the bottom band: half the background height, minus
    // the margin, minus half a line.
    scoreTextY = this.background.getHeight() / 2.0f * this.baseScale - margin - scoreText.getLineHeight() / 2.0f;
    gradeText = TextLayout.fitText("" + starCount + "x", 1, (int) (width - margin * 2), textMax, 1);
    gradeTextWidth = gradeText.getScale();
    float gradeHeight = gradeText.getLineHeight();
    // Sizes the lock and check icons to 65% of the grade text's line height.
    this.iconScale = 0.65f * gradeHeight / lockIcon.getHeight();
    lockIcon.setScale(iconScale);
    checkIcon.setScale(iconScale);
    gradeX = this.background.getHeight() / 2.0f * this.baseScale - margin - gradeHeight / 2;
  }

  @Override
  void setScale(float scale)
  {
    // Each part keeps its own base scale times the widget scale. Only labelText is null-checked.
    super.scale = scale;
    shadow.setScale(super.scale * this.baseScale);
    background.setScale(super.scale * this.baseScale);
    lockIcon.setScale(super.scale * this.iconScale);
    checkIcon.setScale(super.scale * this.iconScale);
    if (labelText != null) labelText.setScale(super.scale * labelHeight);
    scoreText.setScale(super.scale * this.scoreTextWidth);
    gradeText.setScale(super.scale * this.gradeTextWidth);
  }

  @Override
  public void moveTo(float screenX, float screenY)
  {
    float centerX = screenX + width / 2;
    float centerY = screenY + height / 2;
    if (locked) shadow.draw(centerX, centerY);
    else background.draw(centerX, centerY);
    // numberX is measured down from the top, so the label sits (height/2 − numberX) × scale above
    // the centre.
    if (labelText != null)
      labelText.drawAll(centerX, centerY - (height / 2 - numberX) * scale,
        3);
    if (locked)
    {
      gradeText.drawAll(centerX, centerY + gradeX * scale, 10);
      lockIcon.draw(centerX, centerY + gradeX * scale);
    }
    else if (complete)
    {
      checkIcon.draw(centerX, centerY + gradeX * scale);
    }
    else
    {
      scoreText.drawAll(centerX, centerY + scoreTextY * scale, 3);
    }
  }

  /**
   * Draw positions are computed in moveTo, so nothing is placed here.
   */
  @Override
  protected void placeContent(float x, float y) {}
}
