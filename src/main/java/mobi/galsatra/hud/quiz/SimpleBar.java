/*
 * Timer widget that draws a single bar sprite with the time text at its left padding. finish,
 * setProgress, setSpeed and advanceFrame are empty, so progress and speed changes have no visible
 * effect.
 */
package mobi.galsatra.hud.quiz;

import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public class SimpleBar extends TimerWidget
{
  private final BaseSprite barSprite;
  private final int leftPad;
  private final int rightEdge;

  public static SimpleBar create(String atlasName, float displayWidth, float display)
  {
    int atlasId = TextureAtlasManager.loadJpegAtlas(atlasName);
    TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
    float naturalWidth = atlas.getRectWidth(0);
    float naturalHeight = atlas.getRectHeight(0);
    // The bar spans 51/256 of displayWidth. For example, displayWidth 1024 with an atlas width of
    // 204 gives 204 / 204 = scale 1.0.
    float scale = 51.0f / 256.0f * displayWidth / naturalWidth;
    return new SimpleBar(displayWidth, naturalHeight * scale, display, atlasId, scale);
  }

  private SimpleBar(float displayWidth, float displayHeight, float display, int atlasId, float scale)
  {
    super(displayWidth, displayHeight, display);
    this.barSprite = BaseSprite.create(0.0f, 0.0f).setTexture(atlasId, 0);
    this.barSprite.setScale(scale);
    // Atlas offsets are scaled to screen pixels. leftPad also sets the time text's x offset in
    // moveTo.
    this.leftPad = (int)(20 * scale);
    rightEdge = (int)(197 * scale);
    setup(leftPad, rightEdge);
  }

  @Override
  public void finish()
  {
  }

  @Override
  public void setProgress(float percent)
  {
  }

  @Override
  public void setSpeed(int percent)
  {
  }

  @Override
  protected void advanceFrame(int elapsed)
  {
  }

  @Override
  public void moveTo(float screenX, float screenY)
  {
    barSprite.draw(screenX, slideOffset + screenY);
    if (timeText != null)
    {
      timeText.drawAll(screenX + leftPad, screenY + height / 2.0f + slideOffset - scale,
        6);
    }
  }
}
