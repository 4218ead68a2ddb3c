/*
 * Draws one promo page title in upper case over a tinted backing sprite, with an offset copy in
 * mask blend. All of it is rotated about Z by a ViewMatrix that is pushed only for the duration of
 * draw. The constructor sizes the text from the slot's scale and the view height, and the slot
 * also picks the title string and both colours.
 */
package mobi.galsatra.promo;

import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.atlas.ViewMatrix;
import mobi.teldebex.gamelib.f.TextLayout;

class GlyphLabel {
    final SpriteCycler owner;
    private final TextLayout title;
    private final float shadowOffset;
    private final BaseSprite shadow;
    private final float baseY;
    private final ViewMatrix transform;

    GlyphLabel(SpriteCycler cycler, int slot) {
        owner = cycler;
        // For example, with a view height of 1500 and a slot scale of 1, the text height is 100.
        float textSize = PromoScreen.sizeScales[slot] * (GLView.viewHeight / 15.0f);
        title = TextLayout.fitText(ResourceStrings.luaPages[slot].toUpperCase(), 1, 0.7f * GLView.viewWidth, textSize, 2)
                .setColor(0xff000000 | PromoScreen.colorsDark[slot]);
        // The offset copy is shifted by 5% of a line height on both axes.
        shadowOffset = 0.05f * title.getLineHeight();
        float textH = title.getTotalHeight();
        shadow = BaseSprite.createDefault().setTexture(cycler.owner.luaTexture, 2);
        // The backing sprite is 1.3 times the text block's height.
        shadow.setHeight(textH * 1.3f);
        shadow.setColor(0xb0000000 | PromoScreen.colorsLight[slot]);
        baseY = 0.0f;
        transform = new ViewMatrix(GLView.currentScene());
    }

    final void draw(float x, float yPos) {
        // The yPos argument is the Z rotation and x is the vertical position. The text is always
        // centred horizontally.
        transform.rotateZ(yPos).updateMatrix();
        GLView.pushScene(transform);

        shadow.draw(GLView.viewWidth / 2, x);
        // The offset copy is drawn in mask blend before the normal title, then alpha blending is
        // restored.
        TextureAtlasManager.setMaskBlend();
        title.drawAll(GLView.viewWidth / 2 + shadowOffset, baseY + x + shadowOffset, 3);
        TextureAtlasManager.setAlphaBlend();
        title.drawAll(GLView.viewWidth / 2, baseY + x, 3);

        // Pairs with the pushScene above, so later draws use the previous transform.
        GLView.popScene();
    }
}
