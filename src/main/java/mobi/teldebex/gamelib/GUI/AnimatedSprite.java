/*
 * Loads a JPEG atlas and builds BaseSprite frames from it in one of three ways: a single fixed
 * frame, a contiguous range of atlas frames, or an explicit frame-id sequence, the last two
 * stepped by a SequenceTween. fitToWidth sets the scale factor, reset or setTarget supplies a
 * TweenStage, and setFrame swaps in the pending stage, picks the frame from the timeline and
 * rescales it. drawAt adds stage values 2 and 3 to the stored offsets and uses value 1 as a
 * rotation angle. currentOffset starts null, so drawAt needs reset, or setTarget followed by
 * setFrame, to have run first.
 */
package mobi.teldebex.gamelib.GUI;

import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;
import mobi.teldebex.gamelib.tween.TweenStage;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public class AnimatedSprite {
    private float frameWidth;
    private float frameHeight;
    /**
     * Four per-instance stages; each constructor links xVector to offsetVector and neutralVector
     * to zeroVector, and reset starts from zeroVector.
     */
    public final TweenStage zeroVector = new TweenStage(0, 0);
    public final TweenStage xVector = new TweenStage(1, 0);
    public final TweenStage offsetVector = new TweenStage(2, 1);
    public final TweenStage neutralVector = new TweenStage(3, 0);
    private final BaseSprite[] frames;
    private final Tween timeline;
    private float offsetX;
    /**
     * targetOffset is the stage to switch to on the next setFrame; currentOffset is the stage
     * whose values drive scale, position and angle.
     */
    private TweenStage targetOffset;
    private final int textureId;
    private float offsetY;
    private float speed;
    private final int frameCount;
    private int frameIndex;
    private TweenStage currentOffset;

    public AnimatedSprite(String resource, int frame) {
        textureId = TextureAtlasManager.loadJpegAtlas(resource);
        xVector.setNext(offsetVector);
        neutralVector.setNext(zeroVector);
        frameCount = 1;
        frames = new BaseSprite[frameCount];
        // A single frame needs no timeline; setFrame checks frameCount, so this null is never
        // advanced.
        timeline = null;
        frameIndex = 0;
        frames[frameIndex] = BaseSprite.createDefault();
        frames[frameIndex].setTexture(textureId, frame);
        offsetY = 0;
        offsetX = 0;
        speed = 0;
    }

    public AnimatedSprite(String resource, int startFrame, int endFrame, int repeatCount) {
        textureId = TextureAtlasManager.loadJpegAtlas(resource);
        xVector.setNext(offsetVector);
        neutralVector.setNext(zeroVector);
        // Inclusive range: startFrame 3 and endFrame 6 give 4 frames, slot i holds atlas frame 3 +
        // i, and the timeline steps through local indices 0..3.
        frameCount = endFrame - startFrame + 1;
        frames = new BaseSprite[frameCount];
        float[] frameSequence = new float[frameCount];
        for (int i = 0; i < frameCount; ++i) {
            frameSequence[i] = i;
            frames[i] = BaseSprite.createDefault().setTexture(textureId, startFrame + i);
        }
        timeline = new SequenceTween(frameSequence, repeatCount, true)
                .setSteppedAll(true);
        frameIndex = 0;

        offsetY = 0;
        offsetX = 0;
        speed = 0;
    }

    public AnimatedSprite(String resource, int[] frameSequence, int repeatCount) {
        textureId = TextureAtlasManager.loadJpegAtlas(resource);
        xVector.setNext(offsetVector);
        neutralVector.setNext(zeroVector);
        frameCount = frameSequence.length;
        float[] timeline = new float[frameCount];
        for (int i = 0; i < frameCount; ++i)
            timeline[i] = frameSequence[i];

        // frames is indexed by atlas frame id, so it is sized to the largest id plus one; for {2,
        // 5, 2} it has 6 entries, only 2 and 5 are filled, and a repeated id reuses its sprite.
        int maxId = 0;
        for (int i = 0; i < timeline.length; ++i) {
            if (maxId < frameSequence[i]) maxId = frameSequence[i];
        }
        frames = new BaseSprite[maxId + 1];
        for (int i = 0; i < timeline.length; ++i) {
            int index = frameSequence[i];
            if (frames[index] == null)
                frames[index] = BaseSprite.createDefault().setTexture(textureId, index);
        }

        this.timeline = new SequenceTween(timeline, repeatCount, true)
                .setSteppedAll(true);
        // Starts on the first id of the sequence rather than 0, since entry 0 may hold no sprite.
        frameIndex = frameSequence[0];

        offsetY = 0;
        offsetX = 0;
        speed = 0;
    }

    public AnimatedSprite fitToWidth(float widthPx) {
        // widthPx divided by the current frame's getHeight(); 200 over a height of 50 gives 4,
        // which updateFrame(1) applies directly before the scaled size is cached for getHeight.
        speed = widthPx / frames[frameIndex].getHeight();
        updateFrame(1);
        frameWidth = frames[frameIndex].getScaledWidth();
        frameHeight = frames[frameIndex].getScaledHeight();
        return this;
    }

    public AnimatedSprite reset() {
        // Throws unless fitToWidth has set a nonzero speed.
        if (frames == null || speed == 0)
            throw new PlaceException(8, 1);
        targetOffset = currentOffset = zeroVector;
        return this;
    }

    public float getHeight() {
        return frameHeight;
    }

    public void setTarget(TweenStage target) {
        targetOffset = target.restart();
    }

    public void setFrame(int frameIndex) {
        // Makes the stage chosen by setTarget current before asking it for the next one via
        // resolve.
        syncOffset();
        targetOffset = currentOffset.resolve(frameIndex);
        if (frameCount > 1)
            this.frameIndex = (int) timeline.advance(frameIndex);
        // Scale is speed times stage value 0, so a value of 1 restores the fitToWidth size.
        updateFrame(currentOffset.getValue(0));
    }

    public void drawAt(float x, float y) {
        float finalX = offsetX + currentOffset.getValue(2) + x;
        float finalY = offsetY + currentOffset.getValue(3) + y;
        float angle = currentOffset.getValue(1);
        if (angle == 0)
            frames[frameIndex].draw(finalX, finalY);
        else
            frames[frameIndex].drawRotated(finalX, finalY, angle);
    }

    private void syncOffset() {
        if (currentOffset != targetOffset)
            currentOffset = targetOffset;
    }

    private void updateFrame(float progress) {
        float scale = speed * progress;
        frames[frameIndex].setScale(scale);
    }
}
