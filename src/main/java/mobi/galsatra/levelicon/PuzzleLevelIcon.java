/*
 * A level icon drawn from the "Gui/puzzle/level_icon" atlas, whose rect 3 fixes its size. The
 * background is tinted per column from a palette. Every icon shows a "column.row" label. A locked
 * icon draws the grey shadow and a lock image instead. A level with at least one star adds a title
 * strip, a star image, the percent text and a clipped progress bar. update decides among these
 * three looks, and setProgress fades the title text as progress rises.
 */
package mobi.galsatra.levelicon;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.SequenceTween;

public class PuzzleLevelIcon extends LevelIcon {
    /**
     * Indexed by column modulo 8, so column 8 uses white again.
     */
    private static final int[] colorPalette = {
            0xffffffff, 0xffc0ffc0, 0xffffffc0, 0xffc0c0ff, 0xffffc0c0, 0xffc0ffff, 0xffffc0ff, 0xffc0c0c0
    };
    /**
     * Cached atlas id. The constructor reads it directly, so instances must come from create.
     */
    private static int iconTexture = -1;
    /**
     * A clip rectangle that every instance shares and resets on each draw.
     */
    private static final IntRect hitArea2 = new IntRect();
    private final BaseSprite titleIcon;
    private TextLayout titleText;
    private float titleHeight;

    public static PuzzleLevelIcon create(WidgetListener parent, float width) {
        if (iconTexture == -1) {
            iconTexture = TextureAtlasManager.loadJpegAtlas("Gui/puzzle/level_icon");
        }
        float tW = TextureAtlasManager.getAtlas(iconTexture).getRectWidth(3);
        // Keeps the aspect ratio of rect 3. For example, a 160x120 rect at width 80 gives a height
        // of 60.
        float height = TextureAtlasManager.getAtlas(iconTexture).getRectHeight(3) * width / tW;
        return new PuzzleLevelIcon(parent, width, height);
    }

    private PuzzleLevelIcon(WidgetListener parent, float width, float height) {
        super(parent, width, height);
        baseColor = 0x00FF0000;
        baseScale = width / TextureAtlasManager.getAtlas(iconTexture).getRectWidth(3);
        background = BaseSprite.createDefault().setTexture(iconTexture, 3);
        background.setScale(baseScale);
        // The same rect as the background, tinted grey; moveTo draws it in place of the background
        // when locked.
        shadow = BaseSprite.createDefault().setTexture(iconTexture, 3);
        shadow.setScale(baseScale);
        shadow.setColor(0xFF808080);

        titleIcon = BaseSprite.create(0.5f, 1f).setTexture(iconTexture, 2);
        titleIcon.setScale(baseScale);
        lockIcon = BaseSprite.createDefault().setTexture(iconTexture, 4);
        lockIcon.setScale(baseScale);
        starIcons = new BaseSprite[3];
        for (int s = 0; s < starIcons.length; s++) {
            // Rects 5, 6 and 7 are the star images; moveTo picks one with stars - 1.
            starIcons[s] = BaseSprite.create(0.5f, 0f).setTexture(iconTexture, 5 + s);
            starIcons[s].setScale(baseScale);
        }
        // The frame, the bar and the overlay are built with the same create arguments and drawn at
        // the same point, so they line up.
        frame = BaseSprite.create(1f, 0f).setTexture(iconTexture, 0);
        frame.setScale(baseScale);
        if (PlayTimer.isPaused()) {
            frame.setColor(0xFFC0C0FF);
        }
        progressBar = BaseSprite.create(1f, 0f).setTexture(iconTexture, 1);
        progressBar.setScale(baseScale);
        overlay = BaseSprite.create(1f, 0f).setTexture(iconTexture, 8);
        overlay.setScale(baseScale);
        barWidth = progressBar.getScaledWidth();
        // The clip width at 0 percent is 41 texels of the bar, scaled. For example, a 164-texel
        // bar scaled to 82 gives 20.5.
        barMinWidth = barWidth * ((float) 41 / (float) progressBar.getWidth());
        // Starts as opaque red, the color used for progress under 10 percent.
        progressBar.setColor(0xFF000000 | 0xFF0000);
    }

    @Override
    public void setupIcon(int column, int row, float margin, String title, int normalColor, int highlightColor) {
        this.column = column;
        this.row = row;
        // Converted from dp to pixels here, and later used when fitting the label and title.
        this.margin = GameUtils.dpToPx(margin);
        // Shown one-based. For example, column 0 and row 2 give "1.3".
        this.label = (this.column + 1) + "." + (this.row + 1);
        background.setColor(colorPalette[this.column % colorPalette.length]);
        // Fitted inside the scaled background with the margin removed on each side, in black.
        labelText = TextLayout.fitText(label, 0,
                background.getWidth() * baseScale - this.margin * 2,
                background.getHeight() * baseScale - this.margin * 2, 1)
                .setColor(0xFF000000);
        // Keeps the unscaled fitted scale, so setScale can reapply labelHeight * scale.
        labelHeight = labelText.getScale();
        // The title must fit the widget width less both margins and the height of the title strip.
        titleText = TextLayout.fitText(title, 1, width -
                        this.margin * 2, titleIcon.getScaledHeight(),
                1);
        titleHeight = titleText.getScale();
        this.normalTextColor = normalColor;
        this.highlightTextColor = highlightColor;
    }

    @Override
    public void update(boolean available, int stars, long startTime) {
        this.startTime = startTime;
        this.stars = stars;
        this.locked = !available;
        // The current level is unlocked and has no stars yet.
        current = !locked && (this.stars == 0);
        // The label is refitted to the whole background here. When the icon is current, the label
        // gets no color at this point, because onSettling recolors it on every tick.
        if (current || locked) {
            labelText = TextLayout.fitText(label, 0,
                    background.getWidth() * baseScale - this.margin * 2,
                    background.getHeight() * baseScale - this.margin * 2,
                    1);
            labelHeight = labelText.getScale();
        }
        if (current) {
            // The label alpha goes 255, 64, 255 over 800 ms, and onSettling adds baseColor to make
            // a pulsing red.
            animation = new SequenceTween(new float[]{0xFF, 0x40, 0xFF}, 800, true);
        } else if (locked) {
            labelText.setColor(0xFF000000);
        } else {
            // A starred level refits the label into the left part, beside the star and above the
            // title strip, and colors it green.
            float titleRemainder = starIcons[0].getWidth() * baseScale;
            labelText = TextLayout.fitText(label, 0,
                    (width - titleRemainder) / 2 - this.margin * 2,
                    (background.getHeight() - titleIcon.getHeight()) * baseScale - this.margin * 2,
                    1).setColor(0xFF00FF00);
            labelHeight = labelText.getScale();
        }
        // The bounds for the percent text, which fitText uses in setProgress: half the background
        // width left over beside a star, and a height of 1.25 * 35/77 of the bar height.
        textX = (background.getWidth() - starIcons[0].getWidth()) * baseScale / 2f;
        textY = 1.25f * progressBar.getHeight() * baseScale * 35f / 77f;
        updateProgress(PlayTimer.getGlobalTime());
    }

    @Override
    void setScale(float scale) {
        this.scale = scale;
        background.setScale(baseScale * scale);
        shadow.setScale(baseScale * scale);
        titleIcon.setScale(baseScale * scale);
        lockIcon.setScale(baseScale * scale);
        for (BaseSprite s : starIcons) {
            s.setScale(baseScale * scale);
        }
        if (labelText != null) {
            labelText.setScale(labelHeight * scale);
        }
        if (titleText != null) {
            titleText.setScale(titleHeight * scale);
        }
        if (titleText != null) {
            titleText.setScale(titleHeight * scale);
        }
        frame.setScale(baseScale * scale);
        progressBar.setScale(baseScale * scale);
        overlay.setScale(baseScale * scale);
        if (percentText != null) {
            percentText.setScale(textHeight * scale);
        }
    }

    @Override
    protected void setProgress(int new_progress) {
        super.setProgress(new_progress);
        // All four bytes become the same value a. At 40 percent a = 153, giving 0x99999999. The
        // title goes from opaque white at 0 percent to fully transparent at 100. Requires
        // titleText, which setupIcon creates.
        int text_alpha = (int) ((100 - new_progress) / 100f * 255);
        int text_color = (text_alpha << 24) + (text_alpha << 16) + (text_alpha << 8);
        titleText.setColor(text_alpha + text_color);
    }

    @Override
    public void moveTo(float x, float y) {
        float centerX = x + width / 2;
        float centerY = y + height / 2;
        if (locked) {
            shadow.draw(centerX, centerY);
        } else {
            background.draw(centerX, centerY);
        }
        // Only unlocked levels with stars get the full layout. A current or locked icon shows just
        // the centred label, plus the lock when locked.
        if (!locked && stars >= 1) {
            // titleShift is half the scaled height, so the title strip and the star sit at the
            // bottom and top edges around the centre.
            float titleShift = scale * height / 2;
            float titleLittleShift = titleIcon.getScaledHeight() / 2;
            float titleRemainder = scale * width - starIcons[0].getScaledWidth();
            float labelShift = titleRemainder / 2 - margin;
            if (labelText != null) {
                labelText.drawAll(centerX - labelShift, centerY - titleLittleShift, 3);
            }
            titleIcon.draw(centerX, centerY + titleShift);
            if (titleText != null) {
                titleText.drawAll(centerX, centerY + titleShift - titleLittleShift, 3);
            }
            // Requires stars to be 3 or fewer, since only three star sprites exist.
            starIcons[stars - 1].draw(centerX, centerY - titleShift);
            placeContent(centerX, centerY);
        } else {
            if (labelText != null) {
                labelText.drawAll(centerX, centerY, 3);
            }
            if (locked) {
                lockIcon.draw(centerX, centerY);
            }
        }
    }

    @Override
    protected void placeContent(float x, float y) {
        // Moves the centre to the scaled top-right corner, where the frame, the bar and the
        // overlay are drawn.
        y -= height * scale / 2;
        x += width * scale / 2;
        if (percentText != null) {
            // The percent text is drawn at the top edge, half a frame width left of the right
            // edge.
            percentText.drawLine(x - frame.getScaledWidth() / 2, y, 0, 1);
        }
        frame.draw(x, y);
        // The clip starts at the bar's full left edge and widens with progress, from barMinWidth at
        // 0% to the full bar at 100%. The + 1 covers the pixel lost when truncating to int.
        hitArea2.set(x - barWidth * scale, y, (int) ((barMinWidth + progress / 100f * (barWidth - barMinWidth)) * scale) + 1, height);
        if (GLView.pushClip(hitArea2)) {
            progressBar.draw(x, y);
            GLView.popClip();
        }
        // The overlay shows only while paused; its alpha is pulsed in onSettling.
        if (PlayTimer.isPaused()) {
            overlay.draw(x, y);
        }
    }

}
