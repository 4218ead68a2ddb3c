/*
 * A button widget that draws a background shape, an optional atlas icon and a fitted text label,
 * all placed relative to its centre. The flag bits that the static factories pass to the private
 * constructor decide which parts may be added: bit 1 allows the label, bit 2 the icon, and 0x10
 * splits the content area vertically. Setup goes through chained setters. setStyledColors() or
 * setFillColors() must create the shape before any colour call, and setLabelLayout() must run
 * before setText(). At runtime the widget's state numbers drive fades: collapse() and expand()
 * queue states 51 and 52, whose tweens onIdle() runs toward the dim or the normal alpha.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public class Button2 extends Widget {
    /**
     * Padding in pixels, converted from the dp size given to the factory, applied on every side of
     * the content area.
     */
    private final float padding;
    /**
     * Bitmask. 1 permits a label, 2 an icon, 4 reserves a second side slot in computeBounds(), and
     * 0x10 splits the content vertically at progress.
     */
    private final int flags;
    /**
     * When true and only one side slot is reserved, the label area moves right past that slot, and
     * setIcon()'s default alignment places the icon on the left.
     */
    private final boolean alignRight;
    private BaseSprite shape;
    private Rect clipRect;
    private Tween iconAnimator;
    private AnimatedSprite leftPart;
    private AnimatedSprite rightPart;
    private BaseElement iconSprite;
    private TextLayout label;
    private TextLayout subLabel;
    private Object userData;
    /**
     * normalAlpha and dimAlpha stay 0 until applyColors() sets them, so the tweens built in the
     * constructor fade from 0 to 0 until then.
     */
    private int normalAlpha;
    private int dimAlpha;
    /**
     * Horizontal distance of the icon's centre from the button's centre, before scaling.
     */
    private float iconOffset;
    private int normalColor;
    private int hoverColor;
    private int textFlags;
    private float progress;

    // Text params
    private int activeColor;
    private int idleColor;
    private int selectedColor;
    private int labelStyle;
    private RectF labelBounds;
    private PointF labelPos;
    private PointF leftPartPos;
    private PointF rightPartPos;
    /**
     * The label's fitted scale from fitText(); setScale() multiplies it by the show/hide scale.
     */
    private float labelWidth;
    private float labelHeight;
    private float subLabelOffset;
    private PointF subLabelPos;
    /**
     * Icon alphas that refreshColors() applies while no iconAnimator is set.
     */
    private int enabledAlpha;
    private int disabledAlpha;
    private boolean useClip;
    /**
     * Show/hide scale from channel 0 of activeTween; moveTo() also multiplies content offsets by
     * it, so the content shrinks toward the centre.
     */
    private float scale;
    private ColorMatrixAnimator openTween;
    private ColorMatrixAnimator closeTween;
    private int activeSubColor;
    private int idleSubColor;
    private int selectedSubColor;
    private boolean secondaryState;
    private boolean enabled;
    /**
     * alpha and color mirror the last values pushed to shape, so applyAlphaColor() can skip
     * unchanged updates.
     */
    private int alpha;
    private int color;
    private boolean pressed;

    /**
     * Static, so one setting chooses the atlas loader for every button's icons.
     */
    private static boolean jpegIcons = true;

    /**
     * um is the split ratio, checked only when flag 0x10 is set: for example 0.5 passes, while
     * 0.05 or 0.95 throws.
     */
    private Button2(WidgetListener listener, float x, float y, float size, int styleFlags, boolean flashFromRight,
            float um) {
        super(x, y, true, false, listener);
        scale = 1;
        clipRect = null;
        useClip = false;
        textFlags = 1;
        enabled = true;
        progress = 0;
        alpha = 0;
        color = 0;
        pressed = false;
        secondaryState = false;
        enabledAlpha = 255;
        disabledAlpha = 128;
        padding = GameUtils.dpToPx(size);
        flags = styleFlags;
        alignRight = flashFromRight;
        // flag 0x10 splits the content area vertically at the given ratio
        if ((flags & 0x10) != 0) {
            if (um <= 0.1f || um >= 0.9f) {
                throw new PlaceException(12, 0);
            }
        }
        progress = um;
        // Builds tweens from the still-zero alphas; applyColors() rebuilds them with real values.
        createTweens();
    }

    public static void setJpegIcons(boolean jpeg) {
        jpegIcons = jpeg;
    }

    public static Button2 createFilled(WidgetListener listener, float x, float y, float size) {
        return new Button2(listener, x, y, size, 1, false, 0.0F);
    }

    public static Button2 createOutlined(WidgetListener listener, float x, float y, float size) {
        return new Button2(listener, x, y, size, 2, false, 0.0F);
    }

    public static Button2 createSelectable(WidgetListener listener, float x, float y, float size, boolean align) {
        return new Button2(listener, x, y, size, 3, align, 0.0F);
    }

    /**
     * Queues state 50, the settled state that onIdle() neither fades in nor out of.
     */
    public static Button2 createWithOffset(WidgetListener listener, float x, float y, PointF offset) {
        Button2 b = new Button2(listener, x, y, 0, 0, false, 0);
        b.setPendingState(50);
        if (offset != null) {
            b.setPosition(offset.x, offset.y);
        }
        return b;
    }

    public static Button2 createEmpty(WidgetListener listener, float x, float y) {
        return new Button2(listener, x, y, 0, 0, false, 0);
    }

    /**
     * Channel 4 of each animator carries the shape alpha, over 400 units of delta. EasedTween
     * takes its end values when it is built, so these are rebuilt whenever the alphas change.
     */
    private void createTweens() {
        closeTween = new ColorMatrixAnimator().setTween(4,
            new EasedTween(normalAlpha, dimAlpha, 400, 0));
        openTween = new ColorMatrixAnimator().setTween(4,
            new EasedTween(dimAlpha, normalAlpha, 400, 0));
    }

    /**
     * Ignored until an icon exists. Once set, onSettling() drives the icon alpha and
     * refreshColors() no longer touches it.
     */
    public void setIconAnimator(Tween anim) {
        if (iconSprite != null) {
            iconAnimator = anim;
        }
    }

    /**
     * Needs the label made by setLabelLayout(), or it throws. The text is not fitted again: it
     * reuses the stored style and bounds and the earlier fitted scale labelWidth.
     */
    public Button2 setText(String text) {
        if (label == null) {
            throw new PlaceException(12, 1);
        }

        label = new TextLayout(text, labelStyle, (int) labelBounds.width(), 1,
            labelBounds.height());
        label.setScale(labelWidth);
        refreshColors(enabled);
        return this;
    }

    public Button2 setColor(int resId) {
        // White while normal and light grey while pressed, at full and half alpha.
        return setStyledColors(resId, 0xffffff, 0xcccccc, 255, 128);
    }

    public Button2 setColorScheme(int clipRes, int normalState, int pressedState) {
        return setStyledColors(clipRes, normalState, pressedState, 255, 128);
    }

    public Button2 setStyledColors(int clipRes, int normalState, int pressedState, int alpha1,
            int alpha2) {
        shape = BaseSprite.createDefault();
        // The nine-patch is sized to the widget; the returned rect holds the edge insets that
        // computeBounds() uses when useClip is set.
        clipRect = shape.loadNinePatch(clipRes, (int) width, (int) height);
        applyColors(normalState, pressedState, alpha1, alpha2);
        // applyAlphaColor() skips calls whose alpha and colour equal the cached ones, so a repeat
        // setup would leave this new shape untinted; this line paints it regardless.
        shape.setColor((alpha << 24) + (color & 0x00ffffff));
        return this;
    }

    public Button2 setFillColors(int normalState, int pressedState, int alpha1, int alpha2) {
        // A plain rectangle, tinted at creation with alpha1 and the normal colour's low 24 bits.
        shape = BaseSprite.createDefault().setColorRect(width, height,
            (alpha1 << 24) + (normalState & 0x00ffffff));
        return applyColors(normalState, pressedState, alpha1, alpha2);
    }

    public Button2 setStateColors(int normalState, int pressedState) {
        return applyColors(normalState, pressedState, 255, 128);
    }

    public Button2 applyColors(int normalState, int pressedState, int alpha1, int alpha2) {
        if (alpha1 < 0 || alpha1 > 255) {
            throw new PlaceException(12, 3, "val= " + alpha1);
        }

        if (alpha2 < 0 || alpha2 > 255) {
            throw new PlaceException(12, 4, "val= " + alpha2);
        }

        // setStyledColors() or setFillColors() must run first. On a fresh button, setStateColors()
        // throws here.
        if (shape == null) {
            throw new PlaceException(12, 5);
        }

        normalColor = normalState & 0x00ffffff;
        hoverColor = pressedState;
        // The range check above makes the byte cast and mask keep the value: 200 becomes (byte)
        // -56, and & 0xff gives 200 again.
        normalAlpha = ((byte) alpha1) & 0x000000ff;
        dimAlpha = ((byte) alpha2) & 0x000000ff;

        createTweens();
        // A button that is pressed at this moment shows the pressed colour at once.
        applyAlphaColor(normalAlpha, pressed ? hoverColor : normalColor);
        return this;
    }

    /**
     * Returns the content rect relative to the button's centre. vertical picks the top part (0) or
     * the bottom part (1), but only when flag 0x10 is set. Example: width 200, height 60, padding
     * 10, flags 3, alignRight false gives left 10, width 180, iconSize 40, width 130, top 10,
     * height 40, and after centring RectF(-90, -20, 40, 20).
     */
    public RectF computeBounds(int vertical) {
        float left = padding;
        float width = this.width - padding * 2;
        if (useClip && clipRect != null) {
            // The clip rect's edges act as insets from each side in place of the padding.
            left = clipRect.left;
            width = this.width - left - Math.abs(clipRect.right);
        }

        boolean hasIcon = (flags & 2) != 0;
        boolean hasSub = (flags & 4) != 0;

        float iconSize = height - padding * 2;
        // With both slots reserved, one icon-sized slot sits on each side and the label starts
        // after the left one.
        if (hasIcon && hasSub) {
            width -= (iconSize + padding) * 2;
            left += iconSize + padding;
        } else if (hasIcon || hasSub) {
            width -= iconSize + padding;
            // With one slot, the label moves right only when alignRight is set, so the slot sits
            // on the left; otherwise it sits on the right.
            if (alignRight) {
                left += padding + iconSize;
            }
        }

        float top =  padding;
        float height = this.height - padding * 2;
        if (useClip && clipRect != null) {
            top = clipRect.top;
            height = this.height - top - Math.abs(clipRect.bottom);
        }

        // Example with progress 0.3, top 10 and height 40: part 0 keeps top 10 with height 12, and
        // part 1 gets top 22 with height 28.
        if ((flags & 0x10) != 0) {
            if (vertical == 0) {
                height = this.progress * height;
            } else if (vertical == 1) {
                top += this.progress * height;
                height = (1.0F - this.progress) * height;
            } else {
                throw new PlaceException(12, 6);
            }
        }
        // Drawing uses the centre point, so the rect moves from top-left to centre-relative
        // coordinates.
        left -= this.width / 2;
        top -= this.height / 2;
        return new RectF(left, top, left + width, top + height);
    }

    public Button2 setLabelAt(String text, int style, int gravity, int color, int hoverColor) {
        return setLabelLayout(text, style, 0.0f, gravity, color, hoverColor, color);
    }

    public Button2 setLabelScaled(String text, int style, float textScale, int gravity, int color,
            int hoverColor) {
        return setLabelLayout(text, style, textScale, gravity, color, hoverColor, color);
    }

    /**
     * Throws unless flag 1 is set. The text is fitted into the top part of the content area. A
     * positive textScale, converted from px to dp, overrides the fitted width scale.
     */
    public Button2 setLabelLayout(String text, int style, float textScale, int gravity, int normalColor,
            int hoverColor, int secondColor) {
        if ((flags & 1) == 0) {
            throw new PlaceException(12, 8);
        }

        labelStyle = style;
        activeColor = normalColor;
        idleColor = hoverColor;
        selectedColor = secondColor;

        labelBounds = computeBounds(0);
        label = TextLayout.fitText(text, style, labelBounds.width(), labelBounds.height(), textFlags);
         if (textScale > 0) {
            label.setWidthScale(GameUtils.pxToDp(textScale));
        }
        labelWidth = label.getScale();
        labelHeight = label.getFontHeight();
        refreshColors(enabled);

        // The label draws around its centre point, so half its width is added to left-align it.
        // Gravity bit 1 centres it, and bit 8 aligns it right.
        float labelLeft = labelBounds.left + label.getMaxWidth() / 2;
        if ((gravity & 1) != 0) {
            labelLeft = labelBounds.centerX();
        } else if ((gravity & 8) != 0) {
            labelLeft = labelBounds.right - label.getMaxWidth() / 2;
        }

        labelPos = new PointF(labelLeft, labelBounds.centerY());
        return this;
    }

    public Button2 setIcon(String atlasName, int page) {
        return setIcon(atlasName, page, 0xffffff);
    }

    public Button2 setIcon(String atlasName, int page, int rgb) {
        // Without the label flag, the icon fills the width inside the padding and is centred. With
        // a label, it takes a square slot on the left or the right.
        return ((flags & 1) == 0)
            ? setIcon(atlasName, page, rgb, width - padding * 2, 1)
            : setIcon(atlasName, page, rgb, getIconSize(), alignRight ? 4 : 8);
    }

    /**
     * Throws when flag 2 is missing, the name is null, page is -1, or the atlas fails to load.
     */
    public Button2 setIcon(String atlasName, int page, int rgb, float iconSize, int alignment) {
        if ((flags & 2) == 0) {
            throw new PlaceException(12, 11);
        }

        if (atlasName == null || page == -1) {
            throw new PlaceException(12, 12);
        }

        int atlas = jpegIcons ? TextureAtlasManager.loadJpegAtlas(atlasName) : TextureAtlasManager.loadAtlas(atlasName);
        if (atlas == -1) {
            throw new PlaceException(12, 13);
        }

        iconSprite = new AnimatedIcon(atlas, page);
        // Without a label, the box is the inner height of the button; with one, it is the square
        // iconSize.
        float iconHeight = ((this.flags & 1) == 0) ? height - padding * 2 : iconSize;
        iconSprite.fitSize(iconSize, iconHeight);
        float size = iconSprite.getWidth();
        iconSprite.setRgb(rgb);

        float left = 0;
        // Example: width 200, padding 10, icon 40 and alignment 8 give left 170, so the offset is
        // 70. An unknown alignment leaves left at 0, which puts the icon's centre on the button's
        // left edge.
        switch (alignment) {
            case 1:
                left = width / 2; break;
            case 4:
                left = padding + size / 2; break;
            case 8:
                left = width - padding - size / 2; break;
            default: break;
        }
        left -= width / 2;
        iconOffset = left;
        return this;
    }

    /**
     * Requires setIcon() first; it adds the icon's overlay frame.
     */
    public Button2 setIconFrame(int frame, int state) {
        if ((this.flags & 2) == 0) {
            throw new PlaceException(12, 14);
        } else if (frame == -1) {
            throw new PlaceException(12, 15);
        } else if (iconSprite == null) {
            throw new PlaceException(12, 16);
        }

        // The overlay frame is drawn in place of the base frame until setIconEnabled(true)
        // switches back.
        iconSprite.addOverlay(frame, state);
        return this;
    }

    public void setIconEnabled(boolean enable) {
        if (iconSprite != null && iconSprite.hasOverlay()) {
            // true draws the base frame and false the overlay. Without an overlay the call has no
            // effect.
            iconSprite.useBaseSprite(enable);
        }
    }

    public float getIconSize() {
        // Side of the largest square that fits inside the padding on both axes.
        return Math.min(this.width, this.height) - 2 * padding;
    }

    public float getLabelHeightDp() {
        return GameUtils.pxToDp(labelHeight);
    }

    /**
     * Puts alpha in the top byte over the colour's low 24 bits: alpha 128 and colour 0x33AA44 give
     * 0x8033AA44. shape must already exist.
     */
    private void applyAlphaColor(int alpha, int color) {
        if (this.alpha != alpha || this.color != color) {
            this.alpha = alpha;
            this.color = color;
            shape.setColor((this.alpha << 24) + (this.color & 0x00ffffff));
        }
    }

    public Button2 setUserData(Object data) {
        userData = data;
        return this;
    }

    public Object getUserData() {
        return userData;
    }

    private void setScale(float s) {
        if (scale != s) {
            scale = s;
            if (iconSprite != null) {
                iconSprite.setScale(scale);
            }
            if (label != null) {
                // The fitted base scale is kept apart so that repeated calls do not compound.
                label.setScale(labelWidth * scale);
            }
            if (subLabel != null) {
                subLabel.setScale(subLabelOffset * scale);
            }
            if (shape != null) {
                shape.setScale(scale);
            }
        }
    }

    private void setPressed(boolean press) {
        boolean st = press;
        // A disabled button never enters the pressed state.
        if (!enabled) {
            st = false;
        }

        if (pressed != st) {
            pressed = st;
            applyAlphaColor(alpha, pressed ? hoverColor : normalColor);
        }
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected void onSettling(int delta) {
        if (iconAnimator != null && iconSprite != null) {
            // advance(0) gives the value before this step, so the icon alpha is pushed only when
            // its integer value changes.
            int prev = (int) iconAnimator.advance(0);
            int alpha = (int) iconAnimator.advance(delta);
            if (prev != alpha) {
                iconSprite.setAlpha(alpha);
            }
        }
    }

    @Override
    protected void onHiding(int delta, boolean first) {
        if (first) {
            // On the first hide frame the shape returns to the normal alpha and keeps its current
            // colour.
            applyAlphaColor(normalAlpha, color);
        }
        setScale(activeTween.getValue(0));
    }

    @Override
    protected void onShowing(int delta, boolean first) {
        setScale(activeTween.getValue(0));
    }

    // state 51 fades to the disabled alpha, state 52 fades back to the enabled one
    @Override
    protected void onIdle(int delta) {
        switch (state) {
            case 51:
                // While no tween is running, the close tween is chosen and the label and icon take
                // their disabled colours at once, before the shape fades.
                if (activeTween == null) {
                    activeTween = closeTween;
                    refreshColors(false);
                }

                // A true result ends the fade by queuing state 50. The alpha below is still
                // applied, so the final value lands on this frame.
                final boolean active = activeTween.update(delta);
                if (active) {
                    setPendingState(50);
                }

                applyAlphaColor((int) activeTween.getValue(4), color);
                break;
            case 52:
                // Mirrors state 51, with the open tween and the enabled colours.
                if (activeTween == null) {
                    activeTween = openTween;
                    refreshColors(true);
                }

                final boolean active2 = activeTween.update(delta);
                if (active2) {
                    setPendingState(50);
                }

                applyAlphaColor((int) activeTween.getValue(4), color);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onAnimate(int delta) {
        if (leftPart != null) {
            leftPart.setFrame(delta);
            if (rightPart != null) {
                rightPart.setFrame(delta);
            }
        }

        if (iconSprite != null) {
            iconSprite.setColor(delta);
        }

        // Once this widget is no longer the one recorded as pressed, it drops its pressed look.
        if (pressedWidget != this) {
            setPressed(false);
        }
    }

    @Override
    protected void onHideStart() {
        if (leftPart != null) {
            leftPart.setTarget(leftPart.neutralVector);
            if (rightPart != null) {
                rightPart.setTarget(rightPart.neutralVector);
            }
        }
    }

    @Override
    protected void onShowStart() {
        if (leftPart != null) {
            leftPart.setTarget(leftPart.xVector);
            if (rightPart != null) {
                rightPart.setTarget(rightPart.xVector);
            }
        }
    }

    public void collapse() {
        // Allowed only while shown, enabled, and settled or fading in. enabled turns false at once
        // so presses stop, and the fade follows in onIdle().
        if (isShown() && enabled && (state == 50 || state == 52)) {
            setPendingState(51);
            closeTween.restartAll();
            enabled = false;
        }
    }

    public void expand() {
        // Mirrors collapse(): allowed only while disabled and settled or fading out.
        if (isShown() && !enabled && (state == 50 || state == 51)) {
            setPendingState(52);
            openTween.restartAll();
            enabled = true;
        }
    }

    /**
     * Applies the alpha at once, with no fade tween.
     */
    public Button2 setEnabled(boolean enable) {
        enabled = enable;
        if (enabled) {
            applyAlphaColor(normalAlpha, color);
        } else {
            applyAlphaColor(dimAlpha, color);
        }

        refreshColors(enabled);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Button2 setSecondaryState(boolean secondary) {
        secondaryState = secondary;
        refreshColors(enabled);
        return this;
    }

    private void refreshColors(boolean active) {
        if (iconSprite != null && iconAnimator == null) {
            iconSprite.setAlpha(active ? enabledAlpha : disabledAlpha);
        }

        // Inactive buttons use the idle colours; active ones use the selected colours when
        // secondaryState is set, else the active colours.
        int labelColor = idleColor;
        int subLabelColor = idleSubColor;
        if (active) {
            if (secondaryState) {
                labelColor = selectedColor;
                subLabelColor = selectedSubColor;
            } else {
                labelColor = activeColor;
                subLabelColor = activeSubColor;
            }
        }
        if (label != null) {
            label.setColor(labelColor);
        }
        if (subLabel != null) {
            subLabel.setColor(subLabelColor);
        }
    }

    public final float getLabelX() {
        float dX = getX();
        // States 0 and 40 add the hide tween's x offset (channel 2), and state 20 adds the show
        // tween's.
        switch (state) {
            case 0:
            case 40:
                dX += hideTween.getValue(2);
                break;
            case 20:
                dX += showTween.getValue(2);
                break;
            default:
                break;
        }
        return dX;
    }

    public final float getLabelY() {
        float dY = getY();
        // Unlike getLabelX(), state 0 adds no y offset.
        switch (state) {
            case 20:
                dY += showTween.getValue(3);
                break;
            case 40:
                dY += hideTween.getValue(3);
                break;
            default:
                break;
        }
        return dY;
    }

    @Override
    public void moveTo(float x1, float y1) {
        // Converts the top-left position to the centre and adds any running show or hide offset.
        // Parts are drawn in order, so each later part covers the earlier ones.
        float x = x1 + width / 2;
        float y = y1 + height / 2;

        switch (state) {
            case 20:
                x += showTween.getValue(2);
                y += showTween.getValue(3);
                break;
            case 40:
                x += hideTween.getValue(2);
                y += hideTween.getValue(3);
                break;
            default:
                break;
        }

        if (shape != null) {
            shape.draw(x, y);
        }
        if (iconSprite != null) {
            iconSprite.draw(x + iconOffset * scale, y);
        }
        if (label != null) {
            label.drawAll(x + labelPos.x * scale, y + labelPos.y * scale, 3);
        }
        if (subLabel != null) {
            subLabel.drawAll(x + subLabelPos.x * scale, y + subLabelPos.y * scale, 3);
        }

        if (leftPart != null) {
            leftPart.drawAt(x + leftPartPos.x * scale, y);
            if (rightPart != null) {
                rightPart.drawAt(x + rightPartPos.x * scale, y);
            }
        }
    }

    @Override
    protected boolean hitTest(float x, float y) {
        // Any hit presses the button, with no position check here; a disabled button stays
        // unpressed in setPressed().
        setPressed(true);
        return true;
    }

    @Override
    protected boolean canDragOutside(float x, float y) {
        // Counts as handled only while the button is enabled and the release is inside it.
        boolean handled = false;
        // Coordinates are relative to the button's top-left corner.
        if (enabled && x >= 0 && x < width && y >= 0 && y < height) {
            if (iconSprite != null && iconSprite.hasOverlay()) {
                iconSprite.useBaseSprite(iconSprite.usesBaseSprite());
            }

            setPressed(false);
            handled = true;
        }
        return handled;
    }

    // smallest font height among the given texts when fitted into the button's label bounds
    public static float measureMinHeight(Button2 b, String textPacks[], int textStyle, int vert) {
        RectF rect = b.computeBounds(vert);
        // An empty array returns Float.MAX_VALUE.
        float height = Float.MAX_VALUE;
        for  (int i = 0; i < textPacks.length; ++i) {
            // Uses the button's textFlags so the sizes match what setLabelLayout() would fit.
            TextLayout tlout = TextLayout.fitText(textPacks[i], textStyle, rect.width(), rect.height(), b.textFlags);
            float fontH = tlout.getFontHeight();
            if (height > fontH) {
                height = fontH;
            }
        }
        return height;
    }
}
