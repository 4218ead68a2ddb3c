/*
 * Animates one fly. It waits a random delay, then moves a sprite along a vertical tween while it
 * sways sideways and one colour channel varies. When the tween ends it respawns with a new frame,
 * size and speed. update runs the state machine, respawn picks the frame and builds the tweens,
 * and render reads their current values.
 */
package mobi.galsatra.hud.effects;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

class FlySprite {
    final FlyEffect owner;

    private BaseSprite sprite;
    private Tween scaleAnim;
    private Tween moveAnim;
    private Tween rotAnim;
    private float xOffset;
    private int colorChannel;
    private int delay;
    private int state;

    FlySprite(FlyEffect owner) {
        this.owner = owner;

        this.sprite = null;

        this.delay = GLView.random.nextInt(5 * 1000); // макс 5с паузы до начала запуска.
        this.state = 0;
    }

    void respawn() {
        // The held frame is released before choosing, so it can be picked again and the probe
        // below always has a free frame.
        if (this.sprite != null) {
            int index = this.owner.activeSprites.indexOf(this.sprite);
            this.owner.activeSprites.remove(index);
        }
        int spriteId = GLView.random.nextInt(this.owner.spriteCount);
        // Linear probing from a random start finds the next frame that no other fly holds.
        if (this.owner.activeSprites.contains(this.owner.sprites[spriteId])) {
            do {
                spriteId = (spriteId + 1) % this.owner.spriteCount;
            } while (this.owner.activeSprites.contains(this.owner.sprites[spriteId]));
        }
        this.sprite = this.owner.sprites[spriteId];
        this.owner.activeSprites.add(this.sprite);

        this.xOffset = this.owner.minSpeed + GLView.random.nextInt(((int) (this.owner.width - 2 * this.owner.minSpeed)));
        float h = this.sprite.getWidth();
        float w = this.sprite.getHeight();
        float d = (float) Math.sqrt(h * h + w * w);
        float t = GLView.random.nextFloat();
        // Small t gives large sprites and short runs. t = 0.5 gives minSpeed plus 0.75 of the
        // range over 5000 ms, and t = 0 gives maxSpeed over 2500 ms.
        float speed = this.owner.minSpeed + ((1 - t * t) * (this.owner.maxSpeed - this.owner.minSpeed));
        this.sprite.setScale(speed / d);
        int duration = (int) (2500 * (2 * t + 1));
        this.moveAnim = new EasedTween(this.owner.height + speed, -speed, duration, 0);
        // The direction follows owner.visible only when it is set here, so a setState change
        // reaches each fly at its next respawn.
        this.moveAnim.setReversed(this.owner.visible);
        this.rotAnim = new EasedTween(GLView.random.nextInt(360), 0.1f - GLView.random.nextInt(20) / 100f);

        this.colorChannel = GLView.random.nextInt(3);
        this.sprite.setColor(0xff808080);

        int head = GLView.random.nextInt(8);
        // Its value is added to x, swaying the sprite between -d/4 and d/4.
        this.scaleAnim = new EasedTween(-d / 4, d / 4, 1000, head).setPingPong(true);
    }

    private void onTick(int dt) {
        // nothing..
    }

    void update(int dt) {
        this.onTick(dt);
        switch (this.state) {
            case 0:
                this.delay -= dt;
                if (this.delay <= 0) {
                    this.state = 1;
                }
                break;
            // State 1 lasts a single update and leads to state 2. After a respawn the fly comes
            // back here, so only the first run waits for delay.
            case 1:
                this.state = 2;
                break;
            case 2:
                this.moveAnim.advance(dt);
                this.scaleAnim.advance(dt);
                this.rotAnim.advance(dt);
                if (this.moveAnim.isFinished()) {
                    this.respawn();
                    this.state = 1;
                }
                break;
        }
    }

    void render(float x, float y) {
        float red = this.colorChannel == 0 ? this.rotAnim.getValue() : 0;
        float grn = this.colorChannel == 1 ? this.rotAnim.getValue() : 0;
        float blu = this.colorChannel == 2 ? this.rotAnim.getValue() : 0;
        // The y argument is not used; the vertical position comes only from moveAnim.
        this.sprite.draw3D(this.xOffset + x + this.scaleAnim.getValue(), this.moveAnim.getValue(), 0, red, grn, blu);
    }
}
