/*
 * Cross-promotion quiz screen built on PromoBase. It shows a PromoCard for a randomly chosen stat
 * entry and six answer buttons, one carrying the label of that entry's category and five carrying
 * other category labels. Two XOR-encoded asset tables are parsed once per process into static
 * SparseArrays keyed by category id and item number, and onLayout reads them each time the screen
 * opens. Picking the matching answer or the select button calls owner.selectCard, and the close
 * button starts PromoBase's closing transition. The screen stays hidden while a package whose name
 * is built by reversing a fixed string is installed, and with cashAdsGotten it shows on every
 * third request.
 */
package mobi.galsatra.promo;

import android.graphics.PointF;
import android.util.SparseArray;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import mobi.galsatra.logogame.DrawableResIds;
import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.SlotPanel;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.SequenceTween;

public class SwirlPromoScreen extends PromoBase {
    private final PointF iconPos;
    /**
     * Item numbers looked up in statEntries; onLayout picks one at random for each showing.
     */
    private static final int[] promoIds = new int[]{21, 44, 49, 52, 58, 59, 65, 78};
    private final BaseSprite icon;
    // Placeholder values; the real decryption keys are not included.
    private static final int[] decryptKeys = new int[]{0, 0, 0, 0};
    private final ColorMatrixAnimator animator;
    private PromoCard swirl;
    private float swirlHeight;
    private final BaseSprite titleTop;
    private final BaseSprite titleImage;
    /**
     * Static and reset by every constructor to 2% of view height, so all instances share the last
     * value; the constructor's local margin shadows it for button sizing only.
     */
    private static float margin = 0;
    private BaseSprite leftBeam;
    private BaseSprite rightBeam;
    private Button2[] buttons;
    private final float bottomY;
    private final TextLayout[] lines;
    private IntRect hitArea;
    /**
     * Guards the one-time parse of both asset tables; the tables stay in the static arrays for the
     * life of the process.
     */
    private static boolean loaded = false;
    private static final SparseArray swirlEntries = new SparseArray();
    private static final SparseArray statEntries = new SparseArray();
    private final float lineSpacing;
    private float phase;
    private final Button2 closeButton;
    private final Button2 selectButton;
    private PromoItem currentEntry;
    private float listTop;
    private float listHeight;
    private float titleBottom;

    /**
     * Derives a list height from the panel spacing for mode 1. Worked example with spacing 100,
     * margin 10 and 4 rows: avail is 80, 80/4*1.2 is 24, plus 10 is 34, times 3 is 102, minus 10
     * gives 92.
     */
    private static float computeGap() {
        float avail = SlotPanel.computeSpacing(1) - 2.0f * margin;
        return (avail / SlotPanel.rowsForMode(1) * 1.2f + margin) * 3.0f - margin;
    }

    public SwirlPromoScreen(LogoGameScreen2 owner) {
        super(owner, "CQPromoStats", "Promo_CQ/swirl");
        this.phase = 0.0f;
        margin = GLView.viewHeight * 0.02f;
        this.iconPos = new PointF();
        int iconAtlasId = TextureAtlasManager.loadJpegAtlas("Promo_CQ/new_icon");
        this.icon = BaseSprite.createDefault().setTexture(iconAtlasId, 0);
        this.icon.setWidth(0.0f);
        float iconSize = GLView.viewWidth * 0.2f;
        // Tween 0 drives the icon width from 0 up to 20% of view width, holds it, then shrinks
        // back to 0 over 2000 ms; tween 1 drives the rotation angle through a plus or minus 10
        // wobble. The double arrays give the keyframe times as fractions of the duration.
        this.animator = new ColorMatrixAnimator().setTween(0, new SequenceTween(new float[]{0.0f, iconSize, iconSize, 0.0f}, new double[]{0.1, 0.9, 1.0}, 2000, true)).setTween(1, new SequenceTween(new float[]{0.0f, 0.0f, 10.0f, -10.0f, 10.0f, -10.0f, 0.0f, 0.0f}, new double[]{0.1, 0.2, 0.4, 0.6, 0.8, 0.9, 1.0}, 2000, true));
        int bannerAtlasId = TextureAtlasManager.loadJpegAtlas("Promo_CQ/ttl2");
        this.titleTop = BaseSprite.create(0.0f, 0.0f).setTexture(bannerAtlasId, 0);
        this.titleTop.setWidth(GLView.viewWidth);
        float aspect = GLView.viewHeight * 1.0f / GLView.viewWidth;
        // The second banner is used only on tall screens: 1920 by 1080 gives 1.78 and gets it,
        // while 1280 by 800 gives 1.6 and leaves titleImage null, which layout and render check
        // for.
        if(aspect >= 1.75f) {
            this.titleImage = BaseSprite.create(0.0f, 0.0f).setTexture(bannerAtlasId, 1);
            this.titleImage.setWidth(GLView.viewWidth);
        }
        else {
            this.titleImage = null;
        }
        if(!loaded) {
            loadSwirlEntries();
            loadStatEntries();
            loaded = true;
        }
        float margin = GLView.viewWidth / 10;
        // For a 1080-wide view the local margin is 108, each button is 486 wide and about 144
        // tall, and the close and select buttons sit side by side at the bottom with the gap
        // between them.
        float buttonWidth = (GLView.viewWidth - margin) / 2.0f;
        float buttonHeight = 0.296875f * buttonWidth;
        String buttonIcon = gpPromoPath();
        this.bottomY = GLView.viewHeight - buttonHeight;
        this.selectButton = Button2.createOutlined(this, buttonWidth, buttonHeight, 0.0f).setFillColors(0, 0, 0, 0).setIcon(buttonIcon, 0);
        this.selectButton.setPosition(GLView.viewWidth - buttonWidth, this.bottomY);
        this.closeButton = Button2.createOutlined(this, buttonWidth, buttonHeight, 0.0f).setFillColors(0, 0, 0, 0).setIcon(closePromoPath(), 0);
        this.closeButton.setPosition(0, this.bottomY);
        String[] msgs = ResourceStrings.promoCarsQuizMsgs;
        // Entry 0 of the message array is left out, so cnt can be zero when the array has one
        // element; the lineSpacing step after the loops then needs at least one line.
        int cnt = msgs.length - 1;
        this.lines = new TextLayout[cnt];
        // Starts at Float.MAX_VALUE so the first fitted line always sets the minimum.
        float minScale = 3.4028235E+38f;
        // Entry 0 is skipped; every line gets the smallest scale of all lines.
        for (int j = 0; j < cnt; ++j) {
            String line = "\u25cf " + msgs[j + 1];
            float maxWidth = GLView.viewWidth * 0.96f;
            this.lines[j] = TextLayout.fitText(line, 1, maxWidth, GLView.viewHeight, 1).setColor(0xFFFF8000);
            minScale = Math.min(minScale, this.lines[j].getScale());
        }
        for (int k = 0; k < cnt; ++k) {
            this.lines[k].setScale(minScale);
        }
        // Five percent of the last line's total height, used in render as the x and y offset of
        // each line's masked copy.
        this.lineSpacing = this.lines[this.lines.length - 1].getTotalHeight() * 0.05f;
    }

    @Override
    protected final boolean isHidden() {
        return isPromotedGameInstalled();
    }

    @Override
    protected int getShowInterval() {
        return 3;
    }

    /**
     * Fragments are stored in reverse order; isPromotedGameInstalled reverses the builder to get
     * the package name it queries.
     */
    public static StringBuilder buildCheckKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("ziuqsrac").append('.').append("balpart").append('.').append("ibom");
        return sb;
    }

    public static boolean isPromotedGameInstalled() {
        StringBuilder sb = buildCheckKey().reverse();
        return GameUtils.isInstalled(AppSession.activity, sb.toString());
    }

    @Override
    protected void onShow() {
        SoundManager.play(15);
    }

    @Override
    protected void onOpen() {
        SoundManager.play(16);
        for (Button2 button : this.buttons) {
            button.dismiss();
        }
        this.closeButton.dismiss();
        this.selectButton.dismiss();
    }

    @Override
    protected void onLayout() {
        float titleH = SlotPanel.computeSpacing(0);
        float availH = SlotPanel.computeSpacing(1);
        float gap = computeGap();
        // The answer list takes 80% of the larger of the two heights and ends at the bottom
        // buttons' top edge.
        this.listHeight = Math.max(titleH + margin + availH, gap) * 0.8f;
        this.listTop = this.bottomY - this.listHeight;
        float titleTopH = this.titleTop.getScaledHeight();
        this.titleBottom = (this.titleImage != null ? this.titleImage.getScaledHeight() : 0.0f) + titleTopH;
        float midX = GLView.viewWidth / 2.0f;
        float listInnerH = this.listHeight - margin * 2.0f;
        float beamHeight = margin + listInnerH;
        float areaTop = this.titleBottom - margin;
        float areaBottom = this.bottomY - margin - listInnerH;
        this.leftBeam = BaseSprite.create(1.0f, 1.0f).setColorsRect(midX, beamHeight, new int[]{0xFF000080, 0xFF000040, 0xFF000080, 0xFF000040});
        this.rightBeam = BaseSprite.create(0.0f, 1.0f).setColorsRect(midX, beamHeight, new int[]{0xFF000040, 0xFF000080, 0xFF000040, 0xFF000080});
        float areaHeight = areaBottom - areaTop;
        // The card centre sits 61% of the way down the free area between the title and the answer
        // list.
        this.swirlHeight = 0.6101377f * areaHeight + areaTop;
        // Centres the icon at 90% of the view width and half its peak size below the title, so the
        // 20%-wide icon touches the right edge and the title at full size.
        this.iconPos.set(GLView.viewWidth - 0.1f * GLView.viewWidth, this.titleBottom + GLView.viewWidth * 0.2f / 2.0f);
        this.animator.restartAll();
        // Spans the whole view width and the free area, widened by one pixel above and below.
        this.hitArea = new IntRect(0.0f, areaTop - 1.0f, GLView.viewWidth, areaHeight + 2.0f);
        // Reseeded from the clock so each showing can pick a different item; layoutButtons reseeds
        // deterministically afterwards.
        GLView.random.setSeed(System.currentTimeMillis());
        int idx = GLView.random.nextInt(promoIds.length);
        // getStatEntry yields null for a number absent from the stat table.
        this.currentEntry = getStatEntry(promoIds[idx]);
        this.swirl = new PromoCard(this.currentEntry, this.swirlHeight, false);
        this.swirl.show();
        this.layoutButtons(this.currentEntry, listInnerH, true);
        for (Button2 button : this.buttons) {
            button.present();
        }
        this.closeButton.present();
        this.selectButton.present();
    }

    /**
     * Places six answer buttons in a 3-by-2 grid inside the list area. Reseeding with the item
     * number cubed makes the label order repeat for the same item; int overflow in the cube only
     * changes the seed. Each cell draws a random remaining label and removes it, so each of the
     * six labels is used exactly once. Worked example with height 300: rows are 100 apart, buttons
     * are 80 tall, and each is offset 10 plus margin from the top of its row.
     */
    private void layoutButtons(PromoItem entry, float height, boolean isFirst) {
        // The first label returned is the correct answer; the other five are distractors.
        ArrayList labels = pickRelatedEntries(entry.rarity, 6, entry.number);
        int val = entry.number * entry.number * entry.number;
        GLView.random.setSeed(val);
        float rowH = height / 3.0f;
        float btnH = 0.8f * rowH;
        float padY = (rowH - btnH) / 2.0f + margin;
        float cellW = LogoGameScreen2.halfWidth - margin;
        this.buttons = new Button2[6];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 2; col++) {
                int idx = row * 2 + col;
                int rand = GLView.random.nextInt(labels.size());
                String label = (String) labels.get(rand);
                // The label is stored as user data so onWidgetEvent can compare it with the card's
                // category later.
                Button2 btn = Button2.createFilled(this, cellW, btnH, 0.5f).setColor(DrawableResIds.btn13).setUserData(label).setLabelLayout(label, 1, -1.0f, 1, 0xFF000000, 0xFF800000, 0xFFF00000);
                this.buttons[idx] = btn;
                btn.setCallbackId(idx).setPosition(col * (LogoGameScreen2.halfWidth + margin), this.listTop + padY + row * rowH);
                btn.setEnabled(true);
                labels.remove(rand);
            }
        }
        LogoGameScreen2.enableTurbo();
    }

    @Override
    protected void onClose() {
        // Runs during the closing transition; render skips the card once it is null, while onTouch
        // checks for null before using it.
        this.swirl.release();
        this.swirl = null;
    }

    @Override
    protected void animate(int deltaMs) {
        // Keeps the shader phase small by dropping its integer part once it passes 1, e.g. 1.3
        // becomes 0.3; each frame then adds elapsed time over 1500 ms, about 0.011 for 16 ms.
        if(this.phase > 1.0f) {
            this.phase -= (float) ((int) this.phase);
        }
        this.phase += deltaMs / 1500.0f;
        this.swirl.update(deltaMs);
        int i = 0;
        int count = this.buttons.length;
        while (i < count) {
            this.buttons[i].update(deltaMs);
            ++i;
        }
        this.animator.update(deltaMs);
        // Tween 0 gives the icon its pulsing width; tween 1 is read in render as the rotation
        // angle.
        this.icon.setWidth(this.animator.getValue(0));
        this.selectButton.update(deltaMs);
        this.closeButton.update(deltaMs);
    }

    @Override
    protected void render(boolean inTransition) {
        if(this.swirl != null) {
            this.swirl.draw(LogoGameScreen2.halfWidth, this.swirlHeight, false);
        }
        this.titleTop.draw(0.0f, 0.0f);
        if(this.titleImage != null) {
            this.titleImage.draw(0.0f, this.titleTop.getScaledHeight());
        }
        // The beams are anchored at the horizontal centre, one extending left and one right, half
        // a margin above the bottom buttons.
        this.leftBeam.draw(LogoGameScreen2.halfWidth, this.bottomY - margin / 2.0f);
        this.rightBeam.draw(LogoGameScreen2.halfWidth, this.bottomY - margin / 2.0f);
        ShaderProgram.useProgram(5);
        ShaderProgram.setTime(this.phase);
        // The icon gets the view width as its shader parameter; each button below gets its own
        // negated position, so the effect is computed relative to that button.
        ShaderProgram.setParam1(GLView.viewWidth);
        ShaderProgram.setParam2(0.0f);
        this.icon.drawRotated(this.iconPos.x, this.iconPos.y, this.animator.getValue(1));
        for (int i = 0; i < 6; ++i) {
            Button2 button = this.buttons[i];
            if(inTransition) {
                button.setCheckBounds(false);
            }
            ShaderProgram.setParam1(-button.getX());
            ShaderProgram.setParam2(-button.getY());
            button.refresh();
        }
        ShaderProgram.useDefaultProgram();
        if(this.lines != null) {
            float leftX = 0.02f * GLView.viewWidth;
            int count = this.lines.length;
            float lineHeight = this.lines[0].getLineHeight();
            float y = this.titleBottom + count * lineHeight;
            // Each line is drawn twice: an offset masked copy, then the line itself.
            for (int i = count - 1; i >= 0; --i) {
                y -= lineHeight;
                TextureAtlasManager.setMaskBlend();
                this.lines[i].drawLine(this.lineSpacing + leftX, this.lineSpacing + y, 0, 4);
                TextureAtlasManager.setAlphaBlend();
                this.lines[i].drawLine(leftX, y, 0, 4);
            }
        }
        this.selectButton.refresh();
        this.closeButton.refresh();
    }

    @Override
    public void onTouch(int eventId, float relX, float relY) {
        if(this.state != 1 || this.selectButton.onTouch(eventId, relX, relY) || this.closeButton.onTouch(eventId, relX, relY)) {
            return;
        }
        switch(eventId) {
            case 0: {
                for (int i = 0; i < 6; ++i) {
                    if(this.buttons[i].onTouch(eventId, relX, relY)) {
                        return;
                    }
                }
                break;
            }
            case 1: {
                Widget active = Widget.getPressedWidget();
                if(active != null) {
                    for (int i = 0; i < 6; ++i) {
                        if(active == this.buttons[i]) {
                            this.buttons[i].onTouch(eventId, relX, relY);
                            return;
                        }
                    }
                }
                break;
            }
        }

        if(this.hitArea.contains2(relX, relY) && this.swirl != null) {
            switch(this.swirl.getState()) {
                case 2: {
                    if(eventId == 0) {
                        this.swirl.fadeTo(PromoCard.scaleFactor);
                        break;
                    }
                    if(eventId == 1) {
                        this.swirl.fadeTo(1.0f);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onWidgetEvent(Widget w, int eventId) {
        if(w instanceof Button2) {
            Button2 button = (Button2) w;
            if(button == this.selectButton) {
                this.owner.selectCard(this);
            }
            else if(button == this.closeButton) {
                this.activate();
            }
            else {
                String label = (String) button.getUserData();
                String pickedName = label.replaceAll("[- ]", "");
                String entryLabel = this.swirl.item.rarity.label;
                String answerName = entryLabel.replaceAll("[- ]", "");
                if(pickedName.equalsIgnoreCase(answerName)) {
                    SoundManager.play(15);
                    this.owner.selectCard(this);
                }
                else {
                    button.collapse();
                    SoundManager.play(16);
                }

            }
        }
    }

    /**
     * Reads the category table from "Promo_CQ/100.ajp": 0x0A squared is 100, formatted as three
     * digits. The bytes are XOR-decoded with decryptKeys[3], decoded as text with a charset name
     * assembled at run time, and split into lines, each parsed as a PromoCategory keyed by its id.
     * pauseGl is called if loading, decoding or the charset lookup fails; only the charset failure
     * returns early.
     */
    private static void loadSwirlEntries() {
        int num = (int) Math.pow(Integer.parseInt("0A", 16), 2.0);
        String assetName = "Promo_CQ/" + String.format("%03d", Integer.valueOf(num)) + ".ajp";
        byte[] data = GameUtils.loadBytes(assetName);
        if(data == null) {
            AppSession.instance.pauseGl();
        }
        byte[] decoded = GameUtils.xorBytes(data, decryptKeys[3]);
        if(decoded == null) {
            AppSession.instance.pauseGl();
        }
        String text;
        try {
            text = new String(decoded, new StringBuilder().append("FTU").reverse().toString() + "-8");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            AppSession.instance.pauseGl();

            return;
        }
        String[] lines = text.split("\n");
        // Line 0 is skipped.
        for (int j = 1; j < lines.length; j++) {
            PromoCategory entry = new PromoCategory(lines[j]);
            if(swirlEntries.indexOfKey(entry.id) >= 0) {
                // A duplicate id deliberately crashes.
                int crash = 1 / 0;
            }
            swirlEntries.put(entry.id, entry);
        }
    }

    /**
     * Returns null for an id absent from the category table.
     */
    static PromoCategory getSwirlEntry(int id) {
        return (PromoCategory) swirlEntries.get(id);
    }

    /**
     * Builds cnt labels for an answer set: the reference label first, then cnt - 1 labels from
     * other categories. Candidates share the reference's isFeatured and isLocked flags, exclude
     * itself and any id it links to, are shuffled with a generator seeded by seed cubed, and are
     * then thinned so that no kept entry has another kept entry in its links. At least cnt - 1
     * candidates must survive, otherwise result.get throws IndexOutOfBoundsException.
     */
    private static ArrayList pickRelatedEntries(PromoCategory ref, int cnt, int seed) {
        GLView.random.setSeed(seed * seed * seed);
        ArrayList pool = new ArrayList();
        boolean feat = ref.isFeatured;
        boolean lock = ref.isLocked;
        int total = swirlEntries.size();
        for (int i = 0; i < total; i++) {
            int key = swirlEntries.keyAt(i);
            PromoCategory entry = (PromoCategory) swirlEntries.get(key);
            if(entry != ref && entry.isFeatured == feat && entry.isLocked == lock) {
                pool.add(entry);
            }
        }
        // Drop entries linked to the reference entry.
        for (int i = 0; i < ref.linkedIds.length; i++) {
            int linkedId = ref.linkedIds[i];
            for (int j = pool.size() - 1; j >= 0; j--) {
                if(((PromoCategory) pool.get(j)).id == linkedId) {
                    pool.remove(j);
                }
            }
        }
        // Shuffle the remaining entries.
        ArrayList result = new ArrayList();
        int stop = pool.size();
        // Draws a random remaining entry and removes it each step, so the result is a permutation
        // of the pool.
        for (int i = 0; i < stop; i++) {
            PromoCategory next = (PromoCategory) pool.get(GLView.random.nextInt(pool.size()));
            result.add(next);
            pool.remove(next);
        }
        // Drop entries linked to any entry still in the result.
        for (int i = 0; i < result.size(); i++) {
            PromoCategory item = (PromoCategory) result.get(i);
            for (int k = 0; k < item.linkedIds.length; k++) {
                int linkedId = item.linkedIds[k];
                for (int r = result.size() - 1; r >= 0; r--) {
                    if(((PromoCategory) result.get(r)).id == linkedId) {
                        result.remove(r);
                    }
                }
            }
        }
        ArrayList labels = new ArrayList();
        labels.add(ref.label);
        int extra = cnt - 1;
        for (int i = 0; i < extra; i++) {
            labels.add(((PromoCategory) result.get(i)).label);
        }
        return labels;
    }

    /**
     * Reads the stat table from "Promo_CQ/000.ajp" with the same XOR and charset steps as the
     * category table, keying each PromoItem by its number. On a charset failure text becomes
     * empty; splitting "" gives one empty line, which the loop skips, so the table stays empty.
     */
    private static void loadStatEntries() {
        String assetPrefix = "";
        for (int i = 0; i < 3; i++) {
            assetPrefix += "0";
        }
        String assetName = "Promo_CQ/" + assetPrefix + ".ajp";
        byte[] data = GameUtils.loadBytes(assetName);
        if(data == null) {
            AppSession.instance.pauseGl();
        }
        byte[] decrypted = GameUtils.xorBytes(data, decryptKeys[3]);
        if(decrypted == null) {
            AppSession.instance.pauseGl();
        }
        String text;
        try {
            text = new String(decrypted, new StringBuilder("T").append("U").reverse().append("F").toString() + "-8");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            AppSession.instance.pauseGl();
            text = "";
        }
        String[] lines = text.split("\n");
        int len = lines.length;
        // Line 0 is skipped.
        for (int i = 1; i < len; i++) {
            PromoItem item = new PromoItem(lines[i]);
            if(statEntries.indexOfKey(item.number) < 0) {
                statEntries.put(item.number, item);
            }
            else {
                // A duplicate number deliberately crashes.
                int crash = 1 / 0;
            }
        }
    }

    /**
     * Returns null for a number absent from the stat table.
     */
    private static PromoItem getStatEntry(int id) {
        return (PromoItem) statEntries.get(id);
    }
}
