/*
 * A level icon drawn from the "Gui/names/logo_icon" atlas, whose rect 2 fixes its aspect ratio.
 * setupIcon ties it to one Mark of the active group and loads that level's image and badge color.
 * As progress rises, setProgress fades the name image in and the level image out. moveTo draws the
 * whole icon on each call. When startTime is not positive it shows the lock image and skips the
 * progress bar.
 */
package mobi.galsatra.levelicon;

import mobi.galsatra.level.GroupLayout;
import mobi.galsatra.level.Mark;
import mobi.galsatra.level.MarkGroup;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public class NameLogoIcon extends LevelIcon {
    /**
     * The atlas id, cached across instances; it stays -1 until the first create loads it.
     */
    private static int textureId = -1;
    /**
     * A single clip rectangle that every instance shares and resets on each draw.
     */
    private static final IntRect hitArea3 = new IntRect();
    private BaseSprite levelIcon;
    private float iconScale;
    private BaseSprite badgeIcon;
    private final BaseSprite nameIcon;
    private final float nameScale;
    private final BaseSprite lockedIcon;
    private final float lockScale;

    public static NameLogoIcon create(WidgetListener parent, float width) {
        if (textureId == -1) {
            textureId = TextureAtlasManager.loadJpegAtlas("Gui/names/logo_icon");
        }
        float tW = TextureAtlasManager.getAtlas(textureId).getRectWidth(2);
        // Keeps the aspect ratio of rect 2. For example, a 200x100 rect at width 300 gives a
        // height of 150.
        float height = TextureAtlasManager.getAtlas(textureId).getRectHeight(2) * width / tW;
        return new NameLogoIcon(parent, width, height);
    }

    private NameLogoIcon(WidgetListener parent, float width, float height) {
        super(parent, width, height);
        baseColor = 0x00FF0000;
        int id = TextureAtlasManager.loadJpegAtlas("Gui/names/logo_icon");
        baseScale = width / TextureAtlasManager.getAtlas(id).getRectWidth(2);
        background = BaseSprite.createDefault().setTexture(id, 2);
        background.setScale(baseScale);
        frame = BaseSprite.create(0f, 0f).setTexture(id, 0);
        frame.setScale(baseScale);
        if (PlayTimer.isPaused()) {
            frame.setColor(0xFFC0C0FF);
        }
        progressBar = BaseSprite.create(0f, 0f).setTexture(id, 1);
        progressBar.setScale(baseScale);
        overlay = BaseSprite.create(0f, 0f).setTexture(id, 5);
        overlay.setScale(baseScale);
        float fullWidth = progressBar.getScaledWidth();
        // barWidth is 29 texels of the bar, scaled, and marks where the clip starts. barMinWidth
        // is the full scaled bar width. For example, 290 texels scaled to 145 gives 14.5.
        barWidth = 29f / progressBar.getWidth() * fullWidth;
        barMinWidth = fullWidth;
        // Starts as opaque red, the color used for progress under 10 percent.
        progressBar.setColor(0xFF000000 | 0xFF0000);
        // The name image and the lock image are both scaled so their height is this fraction of
        // the background height.
        float h = background.getScaledHeight() * 0.70508474f;
        nameIcon = BaseSprite.createDefault().setTexture(id, 3);
        nameScale = h / nameIcon.getHeight();
        nameIcon.setScale(nameScale);
        lockedIcon = BaseSprite.createDefault().setTexture(id, 4);
        lockScale = h / lockedIcon.getHeight();
        lockedIcon.setScale(lockScale);
        levelData = null;
    }

    private Mark levelData;

    @Override
    public void setupIcon(int column, int row, float margin, String title, int normalColor,
                          int highlightColor) {
        this.column = column;
        this.row = row;
        MarkGroup group = GroupLayout.getActiveGroup(column);
        // Requires row to be smaller than the number of marks in the group for this column; row
        // also selects the level image's texture rect.
        levelData = group.getMarks()[this.row];
        float scale = group.getScale();
        levelIcon = BaseSprite
                .createDefault()
                .setTexture(group.getResourceId(), this.row);
        float iconWidth = Math.max(levelIcon.getWidth(), levelIcon.getHeight());
        // Scales the longer side of the level image to group.getScale() pixels. For example, a
        // 128x64 image with scale 96 gets 0.75.
        iconScale = group.getScale() / iconWidth;
        levelIcon.setScale(iconScale);
        // A square of group.getScale() pixels per side, filled with the level's backColor.
        badgeIcon = BaseSprite.createDefault().setColorRect(scale, scale, levelData.backColor);
        this.margin = margin;
        this.normalTextColor = normalColor;
        this.highlightTextColor = highlightColor;
    }

    public Mark getLevelData() {
        return levelData;
    }

    @Override
    public void update(boolean available, int stars, long startTime) {
        // The available flag is ignored; moveTo derives the locked look from startTime instead.
        this.startTime = startTime;
        this.stars = stars;
        // These become the bounds that fitText uses for the percent text, and they must be set
        // before updateProgress.
        textX = (background.getWidth() - progressBar.getWidth())
                * baseScale;
        textY = 1.25f * progressBar.getHeight() * baseScale;
        updateProgress(PlayTimer.getGlobalTime());
    }

    @Override
    void setScale(float scale) {
        this.scale = scale;
        background.setScale(baseScale * scale);
        frame.setScale(baseScale * scale);
        progressBar.setScale(baseScale * scale);
        overlay.setScale(baseScale * scale);
        // The percent text may not exist yet; it is created by the first setProgress.
        if (percentText != null) {
            percentText.setScale(textHeight * scale);
        }
        levelIcon.setScale(iconScale * this.scale);
        badgeIcon.setScale(this.scale);
        nameIcon.setScale(nameScale * scale);
        lockedIcon.setScale(lockScale * scale);
    }

    @Override
    protected void setProgress(int new_progress) {
        super.setProgress(new_progress);
        // The two alphas are complementary. At 40 percent the name image gets alpha 102 and the
        // level image gets alpha 153.
        int b_alpha = (int) (new_progress / 100f * 255);
        int b_color = (b_alpha << 24) + 0xFFFFFF;
        nameIcon.setColor(b_color);
        b_alpha = (int) ((100 - new_progress) / 100f * 255);
        b_color = (b_alpha << 24) + 0xFFFFFF;
        levelIcon.setColor(b_color);
    }

    @Override
    public void moveTo(float x, float y) {
        float centerX = x + width / 2;
        // This local hides the inherited locked field; here only a non-positive startTime counts
        // as locked.
        boolean locked = startTime <= 0L;
        // The badge, the lock image and the level images are centred this fraction of the height
        // below the top, not on the middle.
        float shift = height * 0.57457626f;
        float centerY = y + height / 2;
        // Drawn under the badge and images, and centred, unlike them, on the widget's middle.
        background.draw(centerX, centerY);
        badgeIcon.draw(centerX, y + shift);
        if (locked) {
            lockedIcon.draw(centerX, y + shift);
        } else {
            levelIcon.draw(centerX, y + shift);
            nameIcon.draw(centerX, y + shift);
        }
        if (!locked) {
            // The percent text, frame and bar are drawn only for unlocked icons.
            placeContent(centerX, centerY);
        }
    }

    @Override
    protected void placeContent(float x, float y) {
        // Turns the centre back into the scaled top-left corner where the frame is drawn.
        y -= height * scale / 2;
        x -= width * scale / 2;
        if (percentText != null) {
            // Centred half a frame width to the right of the widget's horizontal middle, at half
            // the frame height.
            percentText.drawAll(x
                            + (scale * width + frame
                            .getScaledWidth()) / 2, y
                            + frame.getScaledHeight() / 2,
                    3);
        }
        frame.draw(x, y);
        // The clip begins barWidth in from the left and widens with progress. For example, at 50
        // percent with barMinWidth 145, barWidth 14.5 and scale 1, the width is (int)(0.5 * 130.5)
        // + 1 = 66.
        hitArea3.set(x + barWidth * scale, y,
                (int) (progress / 100f * (barMinWidth - barWidth) * scale) + 1, height);
        if (GLView.pushClip(hitArea3)) {
            progressBar.draw(x, y);
            GLView.popClip();
        }
        // The overlay shows only while paused; its alpha is pulsed in onSettling.
        if (PlayTimer.isPaused()) {
            overlay.draw(x, y);
        }
    }
}
