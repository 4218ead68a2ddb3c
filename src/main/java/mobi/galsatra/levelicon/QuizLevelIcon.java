/*
 * A square level icon drawn from the "Gui/quiz/level_icon" atlas, with optional arrow sprites on
 * either side. It shows a "column.row" label in a circle. Unlocked icons with fewer than
 * BoardGame.thresholdCount stars draw their background through shader program 5. Starred icons add
 * a ring, a grey circle and a star. The right arrow sprite pulses in updateAnim. update never
 * calls updateProgress and placeContent is empty, so no percent text or bar is drawn.
 */
package mobi.galsatra.levelicon;

import mobi.galsatra.board.BoardScene2;
import mobi.galsatra.level.BoardGame;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;

public class QuizLevelIcon extends LevelIcon {
    /**
     * Cached atlas id. The public constructor reads it, so create must have run first.
     */
    protected static int textureId = -1;

    public static QuizLevelIcon create(WidgetListener parent, float width, float arrowSize, boolean hasLeft,
                                       boolean hasRight) {
        if (textureId == -1) {
            textureId = TextureAtlasManager.loadAtlas("Gui/quiz/level_icon");
        }
        return new QuizLevelIcon(parent, width, arrowSize, hasLeft, hasRight);
    }

    private float labelOffset;
    private final BaseSprite circleIcon;
    private final BaseSprite selectedIcon;
    private final float circleOffset;  // up the center of icon
    private final float starSpacing;   // down the center of icon
    private final BaseSprite ringIcon;
    private final BaseSprite leftArrow;
    private final BaseSprite rightArrow;
    private final float arrowWidth;
    private final boolean hasLeftArrow;
    private final boolean hasRightArrow;
    private boolean leftArrowVisible;
    private boolean rightArrowVisible;
    private boolean leftArrowHighlighted;
    private boolean rightArrowHighlighted;
    private float labelHalfWidth;
    private final Tween pulseAnim;

    public QuizLevelIcon(WidgetListener parent, float width, float arrowSize, boolean hasLeft, boolean hasRight) {
        // Height equals width, so the icon is square.
        super(parent, width, width);

        hasLeftArrow = hasLeft;
        hasRightArrow = hasRight;
        baseColor = 0x00FF0000;
        background = BaseSprite.createDefault().setTexture(textureId, 0);
        background.fitSize(width, width);
        // fitSize sets the scale that fits rect 0 into width by width, and every other atlas
        // sprite reuses that scale.
        baseScale = background.getScale();
        shadow = BaseSprite.createDefault().setTexture(textureId, 0).setColor(0xB0000000);
        shadow.setScale(baseScale);
        lockIcon = BaseSprite.createDefault().setTexture(textureId, 2).setColor(0xFFA0A0A0);
        lockIcon.setScale(baseScale);
        // Rect 1 is loaded twice: grey for starred levels, and white (selectedIcon) for unlocked
        // levels without stars.
        circleIcon = BaseSprite.createDefault().setTexture(textureId, 1).setColor(0xFF666666);
        circleIcon.setScale(baseScale);
        selectedIcon = BaseSprite.createDefault().setTexture(textureId, 1).setColor(0xFFFFFFFF);
        selectedIcon.setScale(baseScale);
        circleOffset = width * 0.16700001f;
        starIcons = new BaseSprite[3];
        starSpacing = height * 0.15f;
        for (int s = 0; s < starIcons.length; s++) {
            starIcons[s] = BaseSprite.create(0.5f, 0f).setTexture(textureId, 3 + s);
            starIcons[s].setScale(baseScale);
        }
        // A solid black rect as wide as the scaled circle and 0.46 of the height. Its size is
        // already in pixels, so setScale scales it by scale alone.
        ringIcon = BaseSprite.create(0.5f, 0f).setColorRect(circleIcon.getScaledWidth(),
                height * 0.46f, 0xFF000000);
        {
            // For example, width 100 and arrowSize 20 give 0.5 - 120 * 0.5 / 20 = -2.5. Both
            // arrows share this value and differ only in tint, and in how moveTo draws them.
            float overRun = 0.5f - (width + arrowSize) * 0.5f / arrowSize;
            leftArrow = BaseSprite.create(overRun, 0.5f).setTexture(textureId, 6);
            rightArrow = BaseSprite.create(overRun, 0.5f).setTexture(textureId, 6);
            int color = 0xFFE0E0E0;
            leftArrow.setColor(color);
            color = 0xFFA0A0FF;
            rightArrow.setColor(color);
            leftArrow.setWidth(arrowSize);
            rightArrow.setWidth(arrowSize);
            // The scale left by setWidth(arrowSize) becomes the base for all later arrow
            // rescaling.
            arrowWidth = leftArrow.getScale();
        }
        {
            // The scale holds at 1 and then dips to 0.75 once in each 800 ms cycle; updateAnim
            // applies it to rightArrow.
            pulseAnim = new SequenceTween(new float[]{1f, 1f, 1f, 0.75f, 1f}, 800, true);
        }
    }

    @Override
    public void setupIcon(int column, int row, float margin, String title, int normalColor, int highlightColor) {
        this.column = column;
        this.row = row;
        this.margin = GameUtils.dpToPx(margin);
        this.label = "" + (this.column + 1) + "." + (this.row + 1);
        // LIGHT_COLORS is indexed without a modulo, so column must be a valid index. The alpha is
        // forced to 0xFF.
        background.setColor(0xFF000000 | BoardScene2.LIGHT_COLORS[this.column]);
        createLabel();

    }

    private void createLabel() {
        // The label fits the scaled circle less both margins, at 85 percent of the height.
        float size = circleIcon.getWidth()
                * baseScale - this.margin * 2;
        float hightLabel = circleIcon.getHeight()
                * baseScale - this.margin * 2;
        labelText = TextLayout.fitText(label, 0, size,
                hightLabel * 0.85f,
                1);
        labelHeight = labelText.getScale();
        // labelOffset lifts the label to the circle's centre above the middle. labelHalfWidth is
        // half a line height and centres the label on the middle.
        labelOffset = circleOffset + labelText.getLineHeight() / 2;
        labelHalfWidth = labelText.getLineHeight() / 2;
    }

    public void setArrowHighlight(boolean left, boolean highlight) {
        // Once a level has stars, highlighting is always turned off.
        boolean hl = (stars > 0) ? false : highlight;
        if (left) {
            leftArrowHighlighted = hl;
        } else {
            rightArrowHighlighted = hl;
        }
    }

    @Override
    public void update(boolean available, int stars, long startTime) {
        this.startTime = startTime;
        this.stars = stars;
        locked = !available;

        // Arrows appear only on unlocked icons, and only on the sides given at construction.
        leftArrowVisible = hasLeftArrow && !locked;
        rightArrowVisible = hasRightArrow && !locked;
        current = !locked && (this.stars == 0);
        // Recreated on every update, which resets the color. Current icons get an alpha ping-pong
        // between 255 and 64 that onSettling applies, starred icons turn green, and locked icons
        // keep the label as created.
        createLabel();
        if (current) {
            animation = new EasedTween(255, 64, 800, false).setPingPong(true);
        } else {
            if (!locked) {
                labelText.setColor(0xFF00FF00);
            }
        }
    }

    @Override
    void updateAnim(int msDelta) {
        // Runs on every settle tick and overrides the arrow scales set by setScale: the right
        // sprite pulses and the left one is reset to its plain scale.
        rightArrow.setScale(arrowWidth * scale * pulseAnim.advance(msDelta));
        leftArrow.setScale(arrowWidth * scale);
    }

    @Override
    void setScale(float scale) {
        this.scale = scale;
        background.setScale(baseScale * scale);
        shadow.setScale(baseScale * scale);
        lockIcon.setScale(baseScale * scale);
        circleIcon.setScale(baseScale * scale);
        selectedIcon.setScale(baseScale * scale);
        for (BaseSprite s : starIcons) {
            s.setScale(baseScale * scale);
        }
        ringIcon.setScale(scale);
        if (labelText != null) {
            labelText.setScale(labelHeight * scale);
        }
        leftArrow.setScale(arrowWidth * scale);
        rightArrow.setScale(arrowWidth * scale);
    }

    @Override
    public void moveTo(float x, float y) {
        float centerX = x + width / 2;
        float centerY = y + height / 2;
        // Each arrow slot draws the pulsing blue rightArrow sprite when highlighted and the grey
        // leftArrow sprite otherwise. The rightArrowVisible slot draws it rotated by 90 degrees.
        if (leftArrowVisible) {
            if (leftArrowHighlighted) {
                rightArrow.draw(centerX, centerY);
            } else {
                leftArrow.draw(centerX, centerY);
            }
        }
        if (rightArrowVisible) {
            if (rightArrowHighlighted) {
                rightArrow.drawRotated(centerX, centerY, 90f);
            } else {
                leftArrow
                        .drawRotated(centerX, centerY, 90f);
            }
        }
        if (locked) {
            shadow.draw(centerX, centerY);
            lockIcon.draw(centerX, centerY);
        } else {
            // Below the threshold, the background goes through shader program 5 with the phase
            // time, offset by the icon centre.
            if (stars < BoardGame.thresholdCount) {
                ShaderProgram.useProgram(5);
                ShaderProgram.setTime(BoardScene2.phase);
                ShaderProgram.setParam1(-centerX);
                ShaderProgram.setParam2(-centerY);
            }
            background.draw(centerX, centerY);
            // A starred icon draws the ring, the grey circle lifted by circleOffset, the label and
            // the star. An unstarred icon draws the white circle with the label centred.
            if (stars > 0) {
                ringIcon.draw(centerX, centerY);
                circleIcon.draw(centerX, centerY - circleOffset * scale);
                if (labelText != null) {
                    labelText.drawLine(centerX, centerY - labelOffset * scale, 0, 1);
                }
                // Requires stars to be 3 or fewer, since only three star sprites exist.
                starIcons[stars - 1].draw(centerX, centerY + starSpacing * scale);
            } else {
                selectedIcon.draw(centerX, centerY);
                if (labelText != null) {
                    labelText.drawLine(centerX, centerY - labelHalfWidth * scale, 0, 1);
                }
            }
        }
        // Reset on every draw, so shader 5 does not carry over into whatever is drawn next.
        ShaderProgram.useDefaultProgram();
    }


    /**
     * Intentionally empty: this icon draws no percent text, frame or bar.
     */
    @Override
    protected void placeContent(float x, float y) {

    }

}
