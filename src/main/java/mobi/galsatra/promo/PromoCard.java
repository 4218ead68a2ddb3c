/*
 * Shows a promoted item as a card that slides in over a shared tinted backdrop and then drifts
 * gently. The constructor loads the card's atlas, sizes the card against the largest item parsed
 * so far, lets the first card build the shared backdrop, and starts a fade toward 1. show() queues
 * the appearing state. Each update() first applies any queued state, then advances the path tweens
 * and queues the visible state once they finish. From then on updateBob keeps starting new random
 * drift legs. The bob offsets, fade, tint matrix and backdrop are static, so all cards share one
 * drift and one fade.
 */
package mobi.galsatra.promo;

import android.graphics.Color;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.atlas.ViewMatrix;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

class PromoCard {
    public static float scaleFactor;
    private static float bobX, bobY, bobRange, backgroundY;
    /**
     * fadeValue starts just below 1 so the first constructor takes the fadeTo branch. updateBob
     * compares it and lastRotation against the new values and skips rebuilding the tint matrix
     * when neither changed.
     */
    private static float fadeValue = 0.999f, lastRotation;

    private static BaseSprite backgroundSprite, frameSprite;
    private static ViewMatrix tintBatch;
    private static ColorMatrixAnimator bobAnimation;
    private Tween fadeAnimation;

    private final BaseSprite cardSprite;
    private int textureId = -1;
    public final PromoItem item;
    public final PromoShadow shadow;
    private final TextLayout titleLabel;
    public final float cardScale;
    private ColorMatrixAnimator pathAnimation;
    private float currentX, currentY;
    private int currentSlot;
    /**
     * startX is the card's starting vertical offset and startY its resting offset. endX and endY
     * are the start and end multipliers for the shadow scale while the card appears.
     */
    private final float startX, startY, endX, endY;
    private float baseScale;
    //-1 means no state yet
    private static final int STATE_WAIT = 0;
    private static final int STATE_APPEARING = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_DISAPPEARING = 3;
    private final int startSlot, endSlot;
    /**
     * Both hold a STATE_ constant or -1. pendingState is a request that applyPendingState copies
     * into currentState at the start of the next update.
     */
    private int currentState, pendingState;
    private final boolean instant;

    public PromoCard(PromoItem item, float offset, boolean instant){
        this.item = item;
        this.instant = instant;
        textureId = TextureAtlasManager.loadJpegAtlas("Promo_CQ/" + String.format("%03d", item.number));
        cardSprite = BaseSprite.createDefault().setTexture(textureId, 0);
        if(instant) {
            scaleFactor = 1;
            cardScale = 1;
        }
        else{
            cardSprite.setScale(0.1f);
            baseScale = 0.9f * GLView.viewWidth;
            // The width is this item's share of the largest totalHeight/referenceScale ratio,
            // times 90% of the view width. The item's own constructor already raised maxScale to
            // at least its own ratio, so w never exceeds baseScale for positive sizes. Example:
            // viewWidth 1000 and an item at half of maxScale give w = 450 and scaleFactor ≈ 2.22.
            float w = item.totalHeight / item.referenceScale / PromoItem.maxScale * baseScale;
            cardSprite.setWidth(w);
            scaleFactor = GLView.viewWidth / w;
            cardScale = cardSprite.getScale();
        }

        titleLabel = TextLayout.fitText(item.rarity.label + " " + item.title,
                1, GLView.viewWidth, GameUtils.dpToPx(10), 1);
        titleLabel.setColor(Color.BLACK);

        shadow = new PromoShadow(item);
        shadow.setScale(cardScale);

        startX = -offset - cardSprite.getScaledHeight() / 2;
        startY = 0;
        endX = 2;
        endY = 1;
        startSlot = 0;
        endSlot = 255;

        // Only the first card builds the shared backdrop, so the offset passed by later cards does
        // not change it.
        loadSharedResources(offset);

        bobRange = GLView.viewWidth * 0.01f;

        // When fadeValue is already 1, fadeTo would return without making a tween, so a constant
        // 1-to-1 tween is created instead; this keeps fadeAnimation non-null for updateBob.
        if(fadeValue == 1){
            fadeAnimation = new EasedTween(fadeValue, 1, fadeTime, false);
        }
        else fadeTo(1.0f);

        currentState = -1;
        pendingState = -1;
    }

    private static final int fadeTime = 400;
    /**
     * Duration grows with the distance to travel and shrinks as scaleFactor grows. For example, 0
     * to 1 with scaleFactor 2 gives 400 * 1 / 2 = 200 ms, and the first card's step from 0.999
     * truncates to 0 ms. An equal target returns early and keeps the previous tween.
     */
    public final void fadeTo(float finalValue){
        if(fadeValue == finalValue) return;
        final int time = (int) (fadeTime * (Math.abs(fadeValue - finalValue) / scaleFactor));
        fadeAnimation = new EasedTween(fadeValue, finalValue, time, false);
    }

    /**
     * Each leg starts from where the last one ended, so the card never jumps. Channels 2 and 3
     * carry the drift offset, and channel 1 carries the angle that updateBob feeds to the tint
     * matrix.
     */
    private void startBobAnimation(){
        float currentRotation = 0, currentX = 0, currentY = 0;
        if(bobAnimation != null){
            currentX = bobAnimation.getValue(2);
            currentY = bobAnimation.getValue(3);
            currentRotation = bobAnimation.getValue(1);
        }
        else{
            bobAnimation = new ColorMatrixAnimator();
        }
        final float targetTint = GLView.random.nextFloat() * 2 - 1;

        float targetX, targetY;
        // The target lies within bobRange of the origin, in a random whole-degree direction, and
        // each leg lasts 500 to 999 ms.
        final double angle = Math.toRadians(GLView.random.nextInt(360));
        final float distance = GLView.random.nextFloat() * bobRange;
        targetX = (float) (distance * Math.cos(angle));
        targetY =  (float)(distance * Math.sin(angle));

        final int duration = 500 + GLView.random.nextInt(500);
        bobAnimation.setTween(2, new EasedTween(currentX, targetX, duration, 5))
                .setTween(3, new EasedTween(currentY, targetY, duration, 5))
                .setTween(1, new EasedTween(currentRotation, targetTint, duration, 5));
    }

    /**
     * The drift never stops, because a new leg starts as soon as one is done. The shared fade
     * advances here too, so it only moves while some card is visible.
     */
    private void updateBob(int dt){
        if(bobAnimation == null) startBobAnimation();
        bobAnimation.update(dt);
        bobX = bobAnimation.getValue(2);
        bobY = bobAnimation.getValue(3);
        final float rotation = bobAnimation.getValue(1);
        if(bobAnimation.isDone()) startBobAnimation();

       final float fade = fadeAnimation.advance(dt);
        if(!(lastRotation == rotation && fadeValue == fade)){
            lastRotation = rotation;
            fadeValue = fade;
            tintBatch.scale(fadeValue).rotateZ(lastRotation).updateMatrix();
        }
    }

    private void loadSharedResources(float offset){
        if(backgroundSprite == null){
            final float backWidth = 1.1f * GLView.viewWidth;
            final int bgTextureId = TextureAtlasManager.loadJpegAtlas("Promo_CQ/scene");
            backgroundSprite = BaseSprite.create(0.5f, 0.28560993f).setTexture(bgTextureId, 0);
            backgroundSprite.setWidth(backWidth);
            backgroundSprite.setColor(0xFF606060);

            frameSprite = BaseSprite.create(0.5f, 1.0f).setColorsRect(backWidth, offset, new int[]{
                    0xFFA0A0FF, 0xFFA0A0FF, -1, -1
            });

            backgroundY = 0;

            // draw pushes this matrix in the non-instant branch, so the frame, backdrop, shadow
            // and card all take the fade scale and rotation.
            tintBatch = new ViewMatrix(GLView.currentScene());
        }
    }

    /**
     * Runs at the start of update, so a state queued by show() or by the last update's finished
     * tween takes effect before any tweening this frame. The new alpha and scale reach the shadow
     * at once.
     */
    private void applyPendingState(){
        if(pendingState != -1){
            switch (pendingState){
                case STATE_WAIT:
                    currentSlot = startSlot;
                    // currentY is the shadow scale multiplier, so the shadow collapses to zero
                    // while waiting.
                    currentY = startSlot;
                    break;
                case STATE_APPEARING:
                    pathAnimation = new ColorMatrixAnimator()
                            .setTween(3, new EasedTween(startX, startY, 400, 3))
                            .setTween(4, new EasedTween(startSlot, endSlot, 400, 1))
                            .setTween(0, new EasedTween(endX, endY, 400, 3))
                    ;
                    currentX = startX;
                    currentSlot = startSlot;
                    // The multiplier starts at endX, 2, so the shadow begins at twice the card
                    // scale and eases down to 1 over 400 ms while alpha rises from 0 to 255.
                    currentY = endX;
                    break;
                case STATE_DISAPPEARING:
                    pathAnimation = new ColorMatrixAnimator()
                            .setTween(3, new EasedTween(currentX, startX, 400, 1))
                            .setTween(4, new EasedTween(currentSlot, startSlot, 400, 3))
                            .setTween(0, new EasedTween(endY, endX, 400, 1))
                    ;
                    break;
                case STATE_VISIBLE:
                    currentX = startY;
                    currentSlot = endSlot;
                    currentY = endY;
            }

            currentState = pendingState;
            pendingState = -1;
            shadow.setAlpha(currentSlot);
            shadow.setScale(cardScale * currentY);
        }
    }

    /**
     * Nothing moves in the waiting or no-state states. In the tweened states, channel 4 is
     * truncated to an int alpha, channel 0 scales the shadow, and channel 3 becomes the card's
     * vertical offset.
     */
    public void update(int dt){
        applyPendingState();
        switch (currentState){
            case STATE_VISIBLE:
               updateBob(dt);
                break;
            case STATE_APPEARING:
                pathAnimation.update(dt);

                currentSlot = (int)pathAnimation.getValue(4);
                shadow.setAlpha(currentSlot);

                currentY = pathAnimation.getValue(0);
                shadow.setScale(cardScale * currentY);
                currentX = pathAnimation.getValue(3);
                if(pathAnimation.isDone()) pendingState = STATE_VISIBLE;
                break;
            case STATE_DISAPPEARING:
                pathAnimation.update(dt);
                currentSlot = (int)pathAnimation.getValue(4);

                shadow.setAlpha(currentSlot);

                currentY = pathAnimation.getValue(0);
                shadow.setScale(cardScale * currentY);
                currentX = pathAnimation.getValue(3);
                if(pathAnimation.isDone()) pendingState = STATE_WAIT;
                break;
        }
    }

    /**
     * Calls made while the card is appearing, visible or disappearing are ignored, so repeated
     * calls never restart the slide.
     */
    public void show(){
        if(currentState == STATE_WAIT || currentState == -1)
            pendingState = STATE_APPEARING;
    }

    public int getState(){
        return currentState;
    }

    /**
     * Instant cards skip the tint matrix and backdrop, and addBlend affects only them, switching
     * to additive blending just for the card and back to alpha blending afterwards. Otherwise the
     * frame and backdrop move half as far as the card's bob. The card itself is drawn only after
     * it leaves the waiting and no-state states, and popScene runs on both paths to balance
     * pushScene.
     */
    public void draw(float dx, float dy, boolean addBlend) {
        if(instant) {
            shadow.draw(bobX + dx, bobY + dy);
            if(addBlend) TextureAtlasManager.setAdditiveBlend();
            cardSprite.draw(bobX + dx, currentX + dy + bobY);
            if(addBlend) TextureAtlasManager.setAlphaBlend();
        }
        else {
            GLView.pushScene(tintBatch);
            frameSprite.draw(bobX / 2 + dx, bobY / 2 + dy);
            backgroundSprite.draw(bobX / 2 + dx, backgroundY + dy + bobY / 2);
            shadow.draw(bobX + dx, bobY + dy);

            if(currentState != -1 && currentState != STATE_WAIT) {
                cardSprite.draw(bobX + dx, currentX + dy + bobY);
                GLView.popScene();
            }
            else GLView.popScene();
        }
    }

    /**
     * Frees only this card's atlas; the shared backdrop and shadow textures stay loaded.
     */
    public void release(){
        if(textureId != -1) TextureAtlasManager.freeAtlas(textureId);
    }
}
