/*
 * Draws a timer bar with two tracks from one atlas. The base sprite goes down first. Clipped
 * copies of the fill sprites then show a left track (startX to endX), sized by the progress
 * fraction, and a right track (midX to trackRight), sized by the speed fraction. setProgress and
 * setSpeed keep the old fraction and restart a blink tween, and while the blink runs moveTo draws
 * both the old and the new extent so the change stands out. advanceFrame steps both tweens and
 * copies the flash tween's value into the flash sprite's alpha.
 */
package mobi.galsatra.hud.quiz;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public final class DualBar extends TimerWidget
{
  /**
   * Static, so every DualBar shares one blink state, and a setProgress on any instance restarts it
   * for all of them. The values are alpha bytes, 255 opaque and 0 clear, stepped in six stages
   * over 500 ms.
   */
  private static final Tween flashAnim = new SequenceTween(new float[] {255, 0.0f, 255, 0.0f, 255, 0.0f}, 500, false);
  /**
   * The values 1 and 0 are read in moveTo against 0.5, so the old right-track extent is drawn only
   * while this value is 1.
   */
  private static final Tween hitAnim = new SequenceTween(new float[] {1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f}, 500, false);

  /**
   * Shared scratch rectangle. It is reset before each pushClip, so nothing carries over between
   * draws.
   */
  private static final IntRect clipRect = new IntRect();

  private float frontFraction;
  private float nextFraction;
  private float backFraction;
  private float prevFraction;
  private final BaseSprite leftCap;
  private final BaseSprite barBase;
  private final BaseSprite barFlash;
  private int lastAlpha;
  private final int startX;
  private final int endX;
  private final int midX;
  private final int trackRight;
  private final int padding;
  private final int barHeight;

  /**
   * scale fits atlas rect 1's natural width to displayWidth, and the height keeps the aspect
   * ratio. For example, natural 1024×300 with displayWidth 256 gives scale 0.25 and height 75.
   */
  public static DualBar create(String atlasName, float displayWidth, float display)
  {
    int atlasId = TextureAtlasManager.loadJpegAtlas(atlasName);
    TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
    float naturalWidth = atlas.getRectWidth(1);
    float naturalHeight = atlas.getRectHeight(1);
    float scale = displayWidth / naturalWidth;
    return new DualBar(displayWidth, naturalHeight * scale, display, atlasId, scale);
  }

  private DualBar(float displayWidth, float displayHeight, float display, int atlasId, float scale)
  {
    super(displayWidth, displayHeight, display);
    this.leftCap = BaseSprite.create(0.0f, 0.0f).setTexture(atlasId, 1);
    this.leftCap.setScale(scale);
    this.barBase = BaseSprite.create(0.0f, 0.0f).setTexture(atlasId, 0);
    this.barBase.setScale(scale);
    this.barFlash = BaseSprite.create(0.0f, 0.0f).setTexture(atlasId, 1);
    this.barFlash.setScale(scale);
    this.lastAlpha = 0;
    // Offsets in atlas pixels are scaled and truncated to screen pixels. At scale 0.25, startX =
    // 51 and endX = 204, so the left track is 153 px wide.
    this.startX = (int)(206 * scale);
    this.endX = (int)(817 * scale);
    this.midX = (int)(822 * scale);
    this.trackRight = (int)(1010 * scale);
    this.padding = (int)(20 * scale);
    this.barHeight = (int)(197 * scale);
    setup(padding, barHeight);
  }

  @Override
  public void finish()
  {
    // A full right track and an empty left track. prevFraction is zeroed so a running flash adds
    // no old left extent.
    this.backFraction = this.nextFraction = 1.0f;
    this.prevFraction = this.frontFraction = 0.0f;
  }

  @Override
  public void setProgress(float percent)
  {
    // The old value is saved before it is overwritten, so moveTo can blink the span between the
    // old and new extents while flashAnim runs.
    this.prevFraction = this.frontFraction;
    flashAnim.restart();
    this.frontFraction = percent;
  }

  @Override
  public void setSpeed(int percent)
  {
    this.backFraction = this.nextFraction;
    hitAnim.restart();
    // The integer is divided by 3 to give the right-track fraction: 300 maps to 1.0 (full) and 150
    // to 0.5.
    this.nextFraction = percent / 3.0f;
  }

  @Override
  protected void onFrame(int elapsed)
  {
    advanceFrame(elapsed);
  }

  @Override
  protected void advanceFrame(int elapsed)
  {
    // The tween value is truncated to an alpha byte, and the colour is rebuilt only when it
    // changes. For example, 255 gives 0xFFFFFFFF, opaque white.
    int w = (int) flashAnim.advance(elapsed);
    if (this.lastAlpha != w)
    {
      this.lastAlpha = w;
      this.barFlash.setColor((this.lastAlpha << 24) + 0x00FFFFFF);
    }
    hitAnim.advance(elapsed);
  }

  @Override
  public void moveTo(float screenX, float screenY)
  {
    this.barBase.draw(screenX, slideOffset + screenY);
    int clipWidth;
    if (flashAnim.isRunning())
    {
      float front = this.frontFraction;
      float back = this.prevFraction;
      // Orders the two values so the flash sprite covers the larger extent and leftCap is drawn
      // over the smaller one. With prev 0.4 and new 0.7, only the 0.4–0.7 span blinks.
      if (this.frontFraction < this.prevFraction)
      {
        front = this.prevFraction;
        back = this.frontFraction;
      }
      if (front > 0.0f)
      {
        // Clip width is the fraction times the track width, so 0.7 × 153 gives 107 px.
        clipWidth = (int)(front * (endX - startX));
        clipRect.set(screenX + startX, screenY, clipWidth, height);
        // popClip runs only when pushClip returned true, which keeps pushes and pops paired.
        if (GLView.pushClip(clipRect))
        {
          barFlash.draw(screenX, slideOffset + screenY);
          GLView.popClip();
        }
      }
      if (back > 0.0f)
      {
        clipWidth = (int)(back * (endX - startX));
        clipRect.set(screenX + startX, screenY, clipWidth, height);
        if (GLView.pushClip(clipRect))
        {
          leftCap.draw(screenX, slideOffset + screenY);
          GLView.popClip();
        }
      }
    }
    else if (this.frontFraction > 0.0f)
    {
      clipWidth = (int)((endX - startX) * this.frontFraction);
      clipRect.set(screenX + startX, screenY, clipWidth, height);
      if (GLView.pushClip(clipRect))
      {
        leftCap.draw(screenX, slideOffset + screenY);
        GLView.popClip();
      }
    }

    // advance(0) reads hitAnim's current value without stepping it. The old extent (backFraction)
    // flashes here, and nextFraction is then drawn over it.
    if (hitAnim.isRunning() && hitAnim.advance(0) >= 0.5f && this.backFraction > 0.0f)
    {
      clipWidth = (int)((trackRight - midX) * this.backFraction);
      clipRect.set(screenX + midX, screenY, clipWidth, height);
      if (GLView.pushClip(clipRect))
      {
        this.barFlash.draw(screenX, slideOffset + screenY);
        GLView.popClip();
      }
    }
    if (this.nextFraction > 0.0f)
    {
      clipWidth = (int)((trackRight - midX) * this.nextFraction);
      clipRect.set(screenX + midX, screenY, clipWidth, height);
      if (GLView.pushClip(clipRect))
      {
        this.leftCap.draw(screenX, slideOffset + screenY);
        GLView.popClip();
      }
    }

    if (timeText != null)
    {
      timeText.drawAll(screenX + padding, screenY + height / 2.0f + slideOffset - scale, 6);
    }
  }
}
