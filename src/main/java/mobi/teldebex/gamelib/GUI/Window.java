/*
 * Modal window made of stacked items and up to two bottom labels, run by WindowManager through a
 * small state machine. Builder calls collect content, attach measures and places everything once,
 * and open and close start slide tweens. update moves the state from -1 hidden to 0 laid out, 1
 * opening, 2 open, 3 closing and back to 0, where the manager drops the window. draw and onTouch
 * act only in states 1 to 3. Results reach the host through manager.dispatchResult: 1 for primary,
 * 2 for secondary, 0 for cancel when enabled, or a button's id.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public final class Window implements WidgetListener {
  public static float defaultRadius = 7;
  public static float defaultBorder = 7;
  /**
   * attach multiplies these ratios by view height or width. They are shared mutable statics, so a
   * change affects every window attached later.
   */
  public static float rowHeightRatio = 0.08f;
  public static float sidePaddingRatio = 0.01f;
  public static float topPaddingRatio = 0.005f;
  public static float bottomPaddingRatio = 0.005f;
  public static float itemGapRatio = 0.01f;
  public static float itemSpacingRatio = 0.005f;
  public static float fontScaleRatio = 0.05f;
  public static float minGapRatio = 0.01f;
  /**
   * Marker theme: WindowManager.addWindow swaps any theme equal to it for the manager's default.
   */
  static final Theme defaultTheme = new Theme(0xe0202020, 0xff808080, 0xffffffff, 0);
  /**
   * When true, ImageItem loads atlases through the JPEG loader.
   */
  static boolean useTextureCache = true;
  private final int windowId;
  private final ArrayList items;
  private boolean hasParticles;
  private float particleSize;
  private ParticlesNew particles;
  private BaseSprite frame;
  private Decor decor;
  Theme theme;
  private StyleBuilder primaryStyle;
  private StyleBuilder secondaryStyle;
  private Button2 primaryLabel;
  private Button2 secondaryLabel;
  private Object tag = null;
  /**
   * Set by any button or label call; attach rejects a window that has none unless it auto-closes.
   */
  private boolean needsLayout;
  private int itemCount;
  /**
   * Becomes true on the first update after open in which every item reports done; it gates label
   * presentation and the auto-close timer.
   */
  private boolean itemsReady = false;
  private WindowManager manager;
  private Tween animation;
  private RectF bounds;
  /**
   * Half of top padding minus bottom padding, added to the y at which items are drawn and touched.
   */
  private float contentOffset;
  private Behavior behavior;
  private boolean dismissOnCancel = false;
  private boolean autoDismiss = false;
  private int elapsedTime;
  private int autoCloseDelay;
  /**
   * Buffers a state change so it takes effect at the start of the next update rather than
   * mid-frame.
   */
  private int nextState = -1;
  private int state = -1;

  public Window(int id) {
    windowId = id;
    items = new ArrayList();
    hasParticles = false;
    needsLayout = false;
    itemCount = 0;
    decor = null;
    theme = defaultTheme;
  }

  /**
   * Computes size × fontScaleRatio, then applies pxToDp: a height of 100 gives 5 before
   * conversion.
   */
  static float scaleSize(float size) {
    return GameUtils.pxToDp(size * fontScaleRatio);
  }

  public Window setDecor(Decor decor) {
    this.decor = decor;
    return this;
  }

  Decor getDecor() {
    return decor;
  }

  public int getWindowId() {
    return windowId;
  }

  public Window setTag(Object tag) {
    this.tag = tag;
    return this;
  }

  public Object getTag() {
    return tag;
  }

  public Window setTheme(Theme theme) {
    this.theme = theme;
    return this;
  }

  Theme getTheme() {
    return theme;
  }

  public Window addText(String text, int color) {
    TextItem item = new TextItem(this, text, color);
    items.add(item);
    return this;
  }

  public Window addText(String text, float maxWidth, int color) {
    TextItem textItem = new TextItem(this, text, maxWidth, color);
    items.add(textItem);
    return this;
  }

  public Window addImage(String atlasName, int textureFlags, float maxWidth, float maxHeight, boolean releaseAfterDraw) {
    ImageItem item = new ImageItem(atlasName, textureFlags, -1, maxWidth, maxHeight, releaseAfterDraw);
    items.add(item);
    return this;
  }

  public Window addButton(int id, float width, float height) {
    return addButton(id, 0, 0, width, height);
  }

  /**
   * x and y go to Button.setOffset, and Button.layout passes those values as colour arguments.
   */
  public Window addButton(int id, int x, int y, float width, float height) {
    Button button = new Button(this, id, width, height);
    button.setOffset(x, y);
    items.add(button);
    needsLayout = true;
    itemCount++;
    return this;
  }

  /**
   * Scans only Button items in order and returns the first with a matching id, or null.
   */
  public Button findButton(int id) {
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      Item item = (Item) iterator.next();
      if ((item instanceof Button) && (((Button) item).buttonId == id)) {
        return (Button) item;
      }
    }
    return null;
  }

  public Window setPrimaryText(String text) {
    // Replaces any earlier primary style rather than adding a second label.
    primaryStyle = new StyleBuilder().setText(text);
    needsLayout = true;
    itemCount++;
    return this;
  }

  public Window setPrimaryIcon(String atlasName, int page, boolean tinted) {
    primaryStyle = new StyleBuilder().setIcon(atlasName, page, tinted);
    needsLayout = true;
    itemCount++;
    return this;
  }

  public Window setSecondaryText(String text) {
    secondaryStyle = new StyleBuilder().setText(text);
    needsLayout = true;
    itemCount++;
    return this;
  }

  public Window setSecondaryIcon(String atlasName, int page, boolean tinted) {
    secondaryStyle = new StyleBuilder().setIcon(atlasName, page, tinted);
    needsLayout = true;
    itemCount++;
    return this;
  }

  public Window setDismissOnCancel() {
    dismissOnCancel = true;
    return this;
  }

  /**
   * An auto-closing window may have no labels; attach throws if either style is set.
   */
  public Window setAutoClose(int afterMillis) {
    autoDismiss = true;
    autoCloseDelay = afterMillis;
    return this;
  }

  public Window setParticles(ParticlesNew particles, float sizeRatio) {
    this.particles = particles;
    // sizeRatio is a fraction of view width.
    particleSize = GLView.viewWidth * sizeRatio;
    hasParticles = true;
    return this;
  }

  /**
   * Lays out the window once and moves it to state 0. Throws PlaceException when manager is null,
   * when an auto-closing window has a label, when a normal window has no button or label, or when
   * there are no items. All of these checks run before any layout.
   */
  protected Window attach(WindowManager manager) {
    if (manager == null) {
      throw new PlaceException(15, 7);
    }
    this.manager = manager;
    if (autoDismiss) {
      if (primaryStyle != null)
        throw new PlaceException(15, 3);
      if (secondaryStyle != null)
        throw new PlaceException(15, 4);

    } else if (!needsLayout) {
      throw new PlaceException(15, 5);
    }
    if (items.isEmpty()) {
      throw new PlaceException(15, 6);
    }
    boolean hasDecor = decor != null;
    // When a decor is set, its margins replace the ratio-based paddings.
    float sidePadding = hasDecor ? decor.getSideMargin() : sidePaddingRatio * GLView.viewWidth;
    float topPadding = hasDecor ? decor.getTopMargin() : topPaddingRatio * GLView.viewHeight;
    float bottomPadding = hasDecor ? decor.getBottomMargin() : bottomPaddingRatio * GLView.viewHeight;
    // Top 20 and bottom 10 give 5, so content shifts by half the imbalance.
    contentOffset = (topPadding - bottomPadding) / 2;
    float labelRowHeight = 0;
    float contentWidth = GLView.viewWidth - (sidePadding * 2);
    float itemGap = itemGapRatio * GLView.viewWidth;
    float itemSpacing = itemSpacingRatio * GLView.viewHeight;
    // Labels span the content width minus one itemGap on each side.
    float labelWidth = (contentWidth) - (2 * itemGap);
    if (autoDismiss || (primaryStyle == null && secondaryStyle == null)) {
      labelRowHeight = 0;
    } else {
      float labelHeight = rowHeightRatio * GLView.viewHeight;
      if (primaryStyle != null && secondaryStyle != null) {
        // Two labels share the row with one more gap between them: width 780 and gap 8 give (764 −
        // 8) / 2 = 378 each.
        labelWidth = (labelWidth - itemGap) / 2;
      }
      labelRowHeight += labelHeight + itemSpacing;
      if (primaryStyle != null && secondaryStyle != null) {
        // Two labels get distinct primary and secondary colour pairs; a lone label gets the
        // neutral label pair.
        primaryLabel = primaryStyle.setTheme(theme).build(this, labelWidth, labelHeight, theme.primaryColorA, theme.primaryColorB);
        secondaryLabel = secondaryStyle.setTheme(theme).build(this, labelWidth, labelHeight, theme.secondaryColorA, theme.secondaryColorB);
      } else {
        if (primaryStyle != null) {
          primaryLabel = primaryStyle.setTheme(theme).build(this, labelWidth, labelHeight, theme.labelColorA, theme.labelColorB);
        }
        if (secondaryStyle != null) {
          secondaryLabel = secondaryStyle.setTheme(theme).build(this, labelWidth, labelHeight, theme.labelColorA, theme.labelColorB);
        }
      }
    }
    // Runs before item layout so that each Button.layout sees the shared text scale.
    layoutButtonLabels();
    float windowHeight = 0;

    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      Item item = (Item) iterator.next();
      // Each item starts one spacing below the running height, which then grows by the item's
      // height plus one spacing. Heights 50 and 30 with spacing 4 place the items at 4 and 58, and
      // the total after the next line is 92.
      float itemHeight = item.layout(windowHeight + itemSpacing, contentWidth - 2 * itemGap);
      windowHeight = itemHeight + itemSpacing + windowHeight;
    }

    windowHeight += itemSpacing;
    if (!autoDismiss) {
      // Labels start one spacing below the items. The height grows by the label row and one more
      // spacing, and the label row is 0 when there are no labels.
      float labelRowY = windowHeight + itemSpacing;
      windowHeight += labelRowHeight;
      windowHeight += itemSpacing;
      if (primaryLabel != null) {
        if (secondaryLabel != null) {
          // With two labels, secondary takes the left slot and primary the right; callback ids 1
          // and 2 equal the results dispatched for them.
          secondaryLabel.setPosition(itemGap, labelRowY).setCallbackId(2);
          primaryLabel.setPosition(labelWidth + itemGap + itemGap, labelRowY).setCallbackId(1);
        } else {
          primaryLabel.setPosition(itemGap, labelRowY).setCallbackId(1);
        }
      } else if (secondaryLabel != null) {
        secondaryLabel.setPosition(itemGap, labelRowY).setCallbackId(2);
      }
    }
    // Centres the window in the view, so the left edge equals the side padding.
    float windowLeft = (GLView.viewWidth - contentWidth) / 2;
    final float windowTop = (GLView.viewHeight - windowHeight) / 2;
    bounds = new RectF(windowLeft, windowTop, windowLeft + contentWidth, windowTop + windowHeight);
    // The frame spans the full view width and includes the paddings unless the decor reports that
    // it reserves no space.
    float frameHeight = !hasDecor || decor.reservesSpace() ? windowHeight + topPadding + bottomPadding : windowHeight;
    frame = BaseSprite.create(0.5f, 0.5f).setColorRect(GLView.viewWidth, frameHeight, theme.frameColor);
    if (hasDecor) {
      decor.setColor(theme.accentColor);
    }
    if (hasParticles) {
      // Particles emit along a strip of content width at the window's bottom edge.
      particles.setScale(particleSize).setPosition(GLView.viewWidth / 2, windowTop + windowHeight).setEmitZoneRect(contentWidth, 0).start();
    }
    if (behavior != null) {
      behavior.onShow();
      behavior.requestState(0);
    }
    state = 0;
    return this;
  }

  /**
   * Gives every text button one shared text scale, measured on a proxy sized to the smallest width
   * and the smallest height among them: widths 300 and 200 with heights 60 and 80 give a 200×60
   * proxy. With no text buttons, or no proxy type, scales stay at -1.
   */
  private void layoutButtonLabels() {
    ArrayList buttons = new ArrayList();
    ArrayList labels = new ArrayList();
    float minWidth = Float.MAX_VALUE;
    float minHeight = Float.MAX_VALUE;
    int maxContentType = 0;
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      Item item = (Item) iterator.next();
      if (item instanceof Button) {
        Button button = (Button) item;
        if (button.text != null) {
          buttons.add(button);
          labels.add(button.text);
          if (minWidth > button.width) {
            minWidth = button.width;
          }
          if (minHeight > button.height) {
            minHeight = button.height;
          }
          if (maxContentType < button.getContentType()) {
            maxContentType = button.getContentType();
          }
        }
      }
    }
    if (buttons.isEmpty()) {
      return;
    }
    String[] labelArray = new String[labels.size()];
    labelArray = (String[]) labels.toArray(labelArray);
    Button2 proxy = null;

    switch (maxContentType) {
      case 0:
        proxy = Button2.createFilled(this, minWidth, minHeight, scaleSize(minHeight));
        break;
      case 2:
        proxy = Button2.createSelectable(this, minWidth, minHeight,
                scaleSize(minHeight), false);
        break;
      default:
        break;
    }


    if (proxy != null) {
      float minimalScale = Button2.measureMinHeight(proxy, labelArray, theme.fontSize, 0);
      iterator = buttons.iterator();
      while (iterator.hasNext()) {
        Button button = (Button) iterator.next();
        button.textScale = minimalScale;
      }
    }
  }

  protected void releaseItems() {
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      Item item = (Item) iterator.next();
      item.release();
    }
  }

  /**
   * Acts only in state 0. The tween runs from viewHeight − bounds.top to 0, so the window's top
   * starts at the view height and slides to rest.
   */
  protected void open() {
    if (state == 0) {
      animation = new EasedTween(GLView.viewHeight - bounds.top, 0, 400, 3);
      elapsedTime = 0;
      if (behavior != null) {
        behavior.requestState(1);
      }
      // Reset so that labels are presented, and the auto-close timer starts, only after the items
      // report done.
      itemsReady = false;
      nextState = 1;
    }
  }

  /**
   * Acts only in state 2. The tween runs from 0 to −bounds.bottom, so at the end the top sits at
   * top − bottom = −height and the bottom at 0.
   */
  protected void close() {
    if (state == 2) {
      animation = new EasedTween(0.0f, -bounds.bottom, 400, 1);
      if (!autoDismiss) {
        if (primaryLabel != null) {
          primaryLabel.dismiss();
        }
        if (secondaryLabel != null) {
          secondaryLabel.dismiss();
        }
      }
      if (behavior != null) {
        behavior.requestState(3);
      }
      nextState = 3;
    }
  }

  protected void update(int dt) {
    // Commits the buffered state first, so open and close take effect in the next update call.
    if (nextState != -1) {
      state = nextState;
      nextState = -1;
    }
    if (isInactive()) {
      return;
    }
    switch (state) {
      case 1:
      case 3:
        animation.advance(dt);
        if (animation.isFinished()) {
          // A finished opening slide makes the window open; a finished closing slide returns it to
          // 0, which WindowManager treats as done.
          if (state == 1) {
            nextState = 2;
          } else if (state == 3) {
            nextState = 0;
          }
        }
        break;
      case 2:
        // Counts only while open and after the items are ready; at the delay it reports result 1
        // and closes.
        if (autoDismiss && itemsReady) {
          elapsedTime += dt;
          if (elapsedTime >= autoCloseDelay) {
            manager.dispatchResult(Window.this, 1);
            close();
          }
        }
        break;
    }
    boolean allDone = true;
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      Item item = (Item) iterator.next();
      // Uses non-short-circuit & so that every item's isDone still runs and receives dt, which
      // Button uses to advance its widget.
      allDone = allDone & item.isDone(dt);
    }
    // Labels are presented once, on the first update in which all items are done.
    if (!itemsReady && allDone) {
      itemsReady = true;
      if (!autoDismiss) {
        if (primaryLabel != null) {
          primaryLabel.present();
        }
        if (secondaryLabel != null) {
          secondaryLabel.present();
        }
      }
    }

    if (!autoDismiss) {
      if (primaryLabel != null) {
        primaryLabel.update(dt);
      }
      if (secondaryLabel != null) {
        secondaryLabel.update(dt);
      }
    }
    if (decor != null) {
      decor.update(dt);
    }
    if (hasParticles) {
      particles.update(dt);
    }
    if (behavior != null) {
      behavior.update(dt);
    }
  }

  void draw() {
    if (isInactive()) {
      return;
    }
    final float barLeft = bounds.left;
    float barTop = bounds.top;
    // The slide offset applies only while opening or closing; in state 2 the stored top is used.
    if ((state == 1) || (state == 3)) {
      barTop = barTop + animation.getValue();
    }
    float centerX = bounds.centerX();
    float centerY = barTop + (bounds.height() / 2);
    if (behavior != null) {
      behavior.onLayout(centerX, centerY);
    }
    if (hasParticles) {
      particles.draw();
    }
    frame.draw(centerX, centerY);
    if (decor != null) {
      // Decor receives the fixed bounds plus the current tween value as a vertical shift.
      decor.draw(bounds, 0, animation.getValue());
    }
    // Items draw relative to the moving top plus contentOffset. Labels also receive the left edge,
    // because their positions from attach are relative to the window.
    float itemY = barTop + contentOffset;
    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      Item item = (Item) iterator.next();
      item.reposition(centerX, itemY);
    }
    if (!autoDismiss) {
      if (primaryLabel != null) {
        primaryLabel.move(barLeft, itemY);
      }
      if (secondaryLabel != null) {
        secondaryLabel.move(barLeft, itemY);
      }
    }
  }

  protected boolean isHidden() {
    return state == -1;
  }

  protected boolean isInactive() {
    return (state == -1) || (state == 0);
  }

  protected boolean isOpen() {
    return state == 2;
  }

  /**
   * Returns true for every touch while the window is visible, so nothing behind it gets input;
   * only states -1 and 0 let touches through.
   */
  protected boolean onTouch(int pointerId, float x, float y) {
    if (isInactive()) {
      return false;
    }
    if (isOpen()) {
      // Any touch on an auto-closing window reports result 1 once and closes it.
      if (autoDismiss) {
        manager.dispatchResult(this, 1);
        close();
        return true;
      }
      // Items get y relative to the drawn content origin but x in screen terms; labels get both
      // relative. bounds matches the drawn window only when open.
      float boundsY = y - bounds.top - contentOffset;
      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        Item item = (Item) iterator.next();
        if (item.onTouch(pointerId, x, boundsY)) {
          return true;
        }
      }
      float boundsX = x - bounds.left;
      if ((primaryLabel != null) && (primaryLabel.onTouch(pointerId, boundsX, boundsY))) {
        return true;
      }
      if ((secondaryLabel != null) && (secondaryLabel.onTouch(pointerId, boundsX, boundsY))) {
        return true;
      }
    }
    return true;
  }

  /**
   * Labels report 1 or 2, and other widgets report their callback id, which for buttons is
   * buttonId. The window closes only when the host returns true, and close acts only while open.
   */
  @Override
  public void onWidgetEvent(Widget widget, int eventType) {
    if (widget instanceof Button2) {
      Button2 button = (Button2) widget;
      boolean removeWindow;
      if (button == primaryLabel) {
        removeWindow = manager.dispatchResult(this, 1);
      } else if (button == secondaryLabel) {
        removeWindow = manager.dispatchResult(this, 2);
      } else {
        removeWindow = manager.dispatchResult(this, button.getCallbackId());
      }
      if (removeWindow) {
        close();
      }
    }
  }

  /**
   * Auto-closing windows report 1 in any state. Other windows report only when open: 0 if
   * setDismissOnCancel was called, else 2. close itself acts only in state 2.
   */
  protected void cancel() {
    if (autoDismiss) {
      manager.dispatchResult(this, 1);
      close();
    } else if (isOpen()) {
      manager.dispatchResult(this, dismissOnCancel ? 0 : 2);
      close();
    }
  }
}
