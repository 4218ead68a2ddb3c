/*
 * Runs a group of FlySprite instances that cross a w by h area, each showing a different frame
 * from one sprite atlas. The constructor builds one BaseSprite per atlas frame and starts the
 * flies. FlySprite.respawn claims free frames through the shared activeSprites list. setState sets
 * the visible flag that each fly reads when it respawns.
 */
package mobi.galsatra.hud.effects;

import java.util.ArrayList;

import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public class FlyEffect implements Scene {
    final int width;
    final int height;
    final float minSpeed;
    final float maxSpeed;

    private final int spriteTexture;
    final int spriteCount;
    private final int maxSprites;
    final BaseSprite[] sprites;
    final ArrayList activeSprites;
    boolean visible;
    private final FlySprite[] flies;

    public FlyEffect(int w, int h, int flyCount, float minSpeed, float maxSpeed) {
        this.width = w;
        this.height = h;
        // Speeds come in as fractions of the width and are kept here in pixels.
        this.minSpeed = this.width * minSpeed;
        this.maxSpeed = this.width * maxSpeed;

        this.spriteTexture = TextureAtlasManager.loadJpegAtlas("Gui/quiz/fly_sprts");
        this.spriteCount = TextureAtlasManager.getAtlas(this.spriteTexture).getRectCount();
        // Capping the fly count at the frame count leaves a free frame for every respawn, so the
        // search in FlySprite.respawn always ends.
        if (flyCount > this.spriteCount) {
            this.maxSprites = this.spriteCount;
        } else {
            this.maxSprites = flyCount;
        }
        this.sprites = new BaseSprite[this.spriteCount];
        for (int i = 0; i < this.spriteCount; ++i) {
            this.sprites[i] = BaseSprite.createDefault().setTexture(this.spriteTexture, i);
        }

        this.activeSprites = new ArrayList();

        this.visible = true;
        this.flies = new FlySprite[this.maxSprites];
        for (int i = 0; i < this.flies.length; ++i) {
            this.flies[i] = new FlySprite(this);
            this.flies[i].respawn();
        }
    }

    @Override
    public void setState(int state) {
        // States 1 and 2 clear visible; every other state sets it.
        this.visible = true;
        switch (state) {
            case 1:
            case 2:
                this.visible = false;
                break;
        }
    }

    @Override
    public void update(int dt) {
        for (FlySprite sprite : this.flies) {
            sprite.update(dt);
        }
    }

    @Override
    public void render(int x, int y) {
        TextureAtlasManager.setAdditiveBlend();
        for (FlySprite sprite : this.flies) {
            sprite.render(x, y);
        }
        TextureAtlasManager.setAlphaBlend();
    }
}
