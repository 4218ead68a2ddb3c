/*
 * Draws the shadow under a promo card using one textured sprite and one solid black alternative,
 * both static and shared by all instances. Each instance keeps its own scale, alpha and vertex
 * array derived from its item's uv points. setAlpha, setScale and setShadowAlpha push these onto
 * the shared sprites, so whichever instance called them last decides how the next draw looks.
 */
package mobi.galsatra.promo;

import android.content.Context;
import android.content.SharedPreferences;
import mobi.galsatra.strings.AppSession;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public class PromoShadow {
    public final PromoItem item;

    private static int textureId = -1;
    private static BaseSprite shadowSprite, shadowSpriteAlt;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    private static float shadowWidth, shadowHeight;
    public boolean useFirstSprite = true;

    private final float vertices[] = new float[8];
    int colorRgb = 0x00FFFFFF, alpha = 255;
    float scale;

    public PromoShadow(PromoItem item){
        this.item = item;
        if(prefs == null){
            prefs = AppSession.activity.getSharedPreferences("SHADOWS", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
        loadTexture();

        scale = 1;
        setShadowAlpha(item.shadowAlpha);
        updateVertices();
    }

    private static void loadTexture(){
        if(textureId == -1){
            textureId = TextureAtlasManager.loadJpegAtlas("Promo_CQ/shadow");
            shadowSprite = BaseSprite.create(1, 1).setTexture(textureId, 0);
            shadowWidth = shadowSprite.getWidth();
            shadowHeight = shadowSprite.getHeight();

            // The black rectangle matches the textured sprite's size so useFirstSprite can swap
            // between the two.
            shadowSpriteAlt = BaseSprite.create(1, 1).
                    setColorRect(shadowWidth, shadowHeight, 0xFF000000);
        }
    }

    //values outside 0..255 are ignored
    public void setAlpha(int alpha){
        if(alpha > 255 || alpha < 0) return;
        // The alpha fills the top byte of the white colour, so 128 gives 0x80FFFFFF; only the
        // textured sprite receives it.
        final int newColor = (alpha << 24) | this.colorRgb;
        shadowSprite.setColor(newColor);
        this.alpha = alpha;
    }

     /**
      * The first four entries stay zero; the last four are the item's uvStart and uvEnd scaled by
      * the current scale.
      */
     private void updateVertices() {
       vertices[0] = 0;
       vertices[1] = 0;
       vertices[2] = 0;
       vertices[3] = 0;
       vertices[4] = scale * item.uvStart.x;
       vertices[5] = scale * item.uvStart.y;
       vertices[6] = scale * item.uvEnd.x;
       vertices[7] = scale * item.uvEnd.y;
    }

    public void setScale(float scale) {
        // Returns early when the scale is unchanged and the shared sprites still carry it, so
        // sprite scale and vertices are not rebuilt every frame.
        if(this.scale == scale && shadowSprite.getScale() == scale * item.shadowAlpha) return;
        this.scale = scale;
        shadowSprite.setScale(this.scale * item.shadowAlpha);
        shadowSpriteAlt.setScale(this.scale * item.shadowAlpha);
        updateVertices();
    }

    /**
     * Writes into the shared PromoItem, and the value becomes a size factor: 0.5 scale with 1.33
     * gives sprite scale 0.665. Vertices are not rebuilt here.
     */
    public final void setShadowAlpha(float newAlpha){
        item.shadowAlpha = newAlpha;
        shadowSprite.setScale(scale * item.shadowAlpha);
        shadowSpriteAlt.setScale(scale * item.shadowAlpha);
    }

    public void draw(float centerX, float centerY){
        // The vertex array has to be set before shader program 3 is selected, and the default
        // program is restored afterwards. The offset is scaled with the shadow, and shadowRadius
        // is passed as drawRotated's last argument.
        ShaderProgram.setVertexesTrans(vertices);
        ShaderProgram.useProgram(3);
        if(useFirstSprite) shadowSprite.drawRotated(centerX + scale * item.shadowOffset.x,
                centerY + scale * item.shadowOffset.y, item.shadowRadius);
        else shadowSpriteAlt.drawRotated(centerX + scale * item.shadowOffset.x,
                centerY + scale * item.shadowOffset.y, item.shadowRadius);
        ShaderProgram.useDefaultProgram();
    }
}
