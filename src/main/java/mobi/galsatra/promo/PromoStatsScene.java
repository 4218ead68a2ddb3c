/*
 * Presents a promo scene with particles drawn from random atlas frames, a title that grows in, a
 * sparkle strip sliding in at the right edge, a wandering crosshair, a message list, and start and
 * back buttons. onLayout loads textures and lays out text, animate advances the tweens each frame,
 * and render draws them in layers. onSectorChanged reacts to sector numbers by toggling the
 * crosshair and continuous particle respawning and by retargeting the title and sparkle tweens.
 * The scene reports itself hidden while the promoted package is installed.
 */
package mobi.galsatra.promo;

import mobi.galsatra.logogame.LogoGameScreen2;
import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.ResourceStrings;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.Line2D;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.Tween;

public class PromoStatsScene extends PromoBase implements SectorListener {
    //particles
    private final int PARTICLE_COUNT = 30;
    /**
     * One easing id per particle is picked at random from these for its travel tween.
     */
    private final static int particleTypes[] = {0, 1, 3, 5};

    //header
    private final BaseSprite titleSprite, subtitleSprite, sparkleSprite;
    private Tween scrollAnimation, slideAnimation;
    private float slideOffset, scrollSpeed, scrollMax, scrollMin;
    private int swirlTexture;

    //particle data
    private final BaseSprite particleSprites[] = new BaseSprite[PARTICLE_COUNT];
    private final Tween particleAnimations[] = new Tween[PARTICLE_COUNT];
    private final float particleStartTimes[] = new float[PARTICLE_COUNT];
    private int fontTexture, frameCount;
    private boolean autoSwirl;
    private final float particleSize, particleStartY, particleEndY;
    private final SpinController particleDirector;

    //trails
    private final Line2D trailLeft, trailRight;
    private final float maxY, minY, maxDistanceSquared;
    private final ColorMatrixAnimator targetAnimations;
    private boolean targetsActive;
    private final int glowDuration = 4000;

    //content
    private TextLayout lines[];

    //controls
    private final Button2 startButton, backButton;
    private final float lineBaseY;
    private float shadowOffsetY;

    public PromoStatsScene(LogoGameScreen2 owner){
        super(owner, "E3DPromoStats", "Promo_CQ/swirl");

        for(int i = 0; i < PARTICLE_COUNT; i++) particleSprites[i] = BaseSprite.createDefault();
        particleDirector = new SpinController(this);
        particleSize = GLView.viewHeight / 16F;

        // Particles travel from one particle size beyond viewHeight to one size before 0, so they
        // start and end outside the view.
        particleStartY = GLView.viewHeight + particleSize;
        particleEndY = -particleSize;
        autoSwirl = false;

        titleSprite = BaseSprite.create(0.5f, 0);
        subtitleSprite = BaseSprite.create(0.5f, 0);
        sparkleSprite = BaseSprite.create(1, 0.5f);

        // The two lines form a crosshair: render shifts the vertical one along x and the
        // horizontal one along y to the moving target.
        final float trailWidth = 0.005f * GLView.viewWidth;
        trailLeft = Line2D.create().setLine(0, 0, 0, GLView.viewHeight).
                setColor(0xFF8080FF).setLineWidth(trailWidth);
        trailRight = Line2D.create().setLine(0, 0, GLView.viewWidth, 0).
                setColor(0xFF8080FF).setLineWidth(trailWidth);
        // The target stays in a band trailLength tall, centred vertically. maxDistanceSquared is
        // the largest squared move possible in that band, so a leg never lasts longer than
        // glowDuration. Example: viewWidth 1000 and viewHeight 2000 give trailLength 552.7 and a
        // band from 723.6 to 1276.4.
        final float trailLength = 0.5527344f * GLView.viewWidth;
        maxDistanceSquared = trailLength * trailLength + GLView.viewWidth * GLView.viewWidth;
        minY = 0.5f * (GLView.viewHeight - trailLength);
        maxY = 0.5f * (trailLength + GLView.viewHeight);

        targetAnimations = new ColorMatrixAnimator();
        targetsActive = false;

        // For example, viewWidth 1000 gives a margin of 50 and two buttons 475 wide and 141.02
        // tall, at the left and right edges with the margin between them. lineBaseY also marks the
        // bottom of the message list.
        final int buttonMargin = GLView.viewWidth / 20;
        final float buttonWidth = (GLView.viewWidth - buttonMargin) / 2F;
        final float buttonHeight = buttonWidth * 0.296875f;
        final String buttonIcon = gpPromoPath();
        lineBaseY = GLView.viewHeight - buttonHeight;

        startButton = Button2.createOutlined(this, buttonWidth, buttonHeight,0).
                setFillColors(0, 0, 0, 0).
                setIcon(buttonIcon, 0);
        startButton.setPosition(GLView.viewWidth - buttonWidth, lineBaseY).present();

        backButton = Button2.createOutlined(this, buttonWidth, buttonHeight,0).
                setFillColors(0,0,0,0).
                setIcon(closePromoPath(), 0);
        backButton.setPosition(0, lineBaseY).present();
    }

    @Override
    protected boolean isHidden() {
        return isPromotedGameInstalled();
    }

    @Override
    protected int getShowInterval() {
        return 4;
    }

    //package name is built reversed and turned around before use
    public static StringBuilder reversedPackageName(){
        StringBuilder builder = new StringBuilder();
        builder.append('d').append(3).append("htrae").append('.').append("mkllun").append('.').append("ibom");
        return builder;
    }

    public static boolean isPromotedGameInstalled(){
        // True when the package spelled by reversedPackageName is installed.
        return GameUtils.isInstalled(AppSession.activity, reversedPackageName().reverse().toString());
    }

    @Override
    protected void onShow(){
        SoundManager.play(0);
    }

    @Override
    protected void onOpen() {
        SoundManager.play(7);
        particleDirector.requestSector(8);
    }
    
    @Override
    protected void onLayout() {
        // The atlas and its frame count must be loaded before spawnParticles, because
        // resetParticle picks a frame with nextInt(frameCount). With autoSwirl off, the particles
        // are parked at their end until sector 5.
        fontTexture = TextureAtlasManager.loadJpegAtlas("Promo_E3D/fs");
        frameCount = TextureAtlasManager.getAtlas(fontTexture).getRectCount();
        autoSwirl = false;
        spawnParticles();

        swirlTexture = TextureAtlasManager.loadJpegAtlas( "Promo_E3D/es");

        // scrollMax is the title scale at full view width. scrollMin fits the title into the space
        // above a centred square of side viewWidth, split between title and subtitle with 10%
        // spacing each, and is never larger than scrollMax. Example: viewWidth 1000 and viewHeight
        // 2000 give (1000 - 500) / 2.2 = 227.3.
        titleSprite.setTexture(swirlTexture,  3);
        titleSprite.setWidth((float) GLView.viewWidth);
        scrollMax = titleSprite.getScale();
        final float titleHeight = titleSprite.getScaledHeight() * 2 * 1.1f;
        subtitleSprite.setTexture(swirlTexture, 2);
        final float titleMaxHeight = (GLView.viewHeight / 2 - GLView.viewWidth / 2) / 2.2f;
        titleSprite.setHeight(titleMaxHeight);
        scrollMin = Math.min(titleSprite.getScale(), scrollMax);
        titleSprite.setScale(0);
        subtitleSprite.setScale(0);
        // Title and subtitle start at scale 0 and grow to scrollMin over 1600 ms.
        scrollAnimation = new EasedTween(0, scrollMin, 1600, 0);

        sparkleSprite.setTexture(swirlTexture, 1);
        // The sparkle is anchored at its right edge and is a quarter of the view wide. Once the
        // title finishes, it slides from fully past the right edge to flush with it.
        slideOffset = 0.25f * GLView.viewWidth;
        sparkleSprite.setWidth(slideOffset);
        slideAnimation = new EasedTween(GLView.viewWidth + slideOffset, GLView.viewWidth, 400, 7).setDelay(1600);

        particleDirector.loadTextures();
        particleDirector.requestSector(0);
        // The crosshair target starts at the horizontal centre at a random height in the band, and
        // stays hidden until sector 5.
        final float targetY = (maxY - minY) * GLView.random.nextFloat() + minY;
        targetAnimations.setValue(2, GLView.viewWidth / 2).setValue(3, targetY);
        targetsActive = false;

        // lines holds entries 1 onward of promoE3dMsgs. The heading is fitted to minY minus the
        // title block's height. The bullets fill the space between lineBaseY and half a sparkle
        // height past the sparkle's centre line.
        final float expectedNoteBottom = GLView.viewHeight / 2 - GLView.viewWidth / 2;
        final float availableSpace = lineBaseY - (expectedNoteBottom + sparkleSprite.getScaledHeight() / 2);
        final float expectedTextWidth = GLView.viewWidth * 0.96f;

        String msg;
        msg = ResourceStrings.promoE3dMsgs[1];
        lines = new TextLayout[ResourceStrings.promoE3dMsgs.length - 1];

        lines[0] = TextLayout.fitText(msg, 1, expectedTextWidth, minY - titleHeight, 1).
                setColor(0xFFFF4000);
        // The bullets share what remains after the heading equally: 600 free, a heading of 100 and
        // five bullets gives 100 each.
        final float lineHeight = (availableSpace - lines[0].getLineHeight()) / (lines.length - 1);
        float minScale = Float.MAX_VALUE;

        for(int i = 1; i < lines.length; i++) {
            msg = "\u25CF " + ResourceStrings.promoE3dMsgs[i + 1];
            lines[i] = TextLayout.fitText(msg, 1, expectedTextWidth, lineHeight, 1)
                    .setColor(0xFFFF8000);
            minScale = Math.min(minScale, lines[i].getScale());
        }

        // Every bullet takes the smallest fitted scale so that they all render at one size.
        for(int i = 1; i < lines.length; i++)
            lines[i].setScale(minScale);

        shadowOffsetY = 0.05f * lines[lines.length - 1].getTotalHeight();
    }

    @Override
    protected void onClose() {
        TextureAtlasManager.freeAtlas(fontTexture);
        fontTexture = -1;
        particleDirector.releaseTextures();
        TextureAtlasManager.freeAtlas(swirlTexture);
        swirlTexture = -1;
    }

    /**
     * With autoSwirl on, each particle gets a random 0 to 1499 ms delay so they do not arrive
     * together. Without it, each particle is advanced its full 2000 ms and sits finished at
     * particleEndY.
     */
    private void spawnParticles(){
        for(int i = 0; i < particleSprites.length; i++) {
            final int effectId = particleTypes[GLView.random.nextInt(particleTypes.length)];
            int delay = 0;
            if(autoSwirl) delay = GLView.random.nextInt(1500);
            particleAnimations[i] = new EasedTween(particleStartY, particleEndY, 2000, effectId);
            resetParticle(i, delay);
            if(!autoSwirl) particleAnimations[i].advance(2000);
        }
    }

    /**
     * Restarting also picks a new frame and a new random x, so a recycled particle looks like a
     * fresh one.
     */
    private void resetParticle(int i, int delay){
            particleAnimations[i].setDelay(delay).restart();
            final int randomFrame = GLView.random.nextInt(frameCount);
            particleSprites[i].setTexture(fontTexture, randomFrame)
                    .fitSize(particleSize, particleSize);
            particleStartTimes[i] = GLView.random.nextFloat() * GLView.viewWidth;
    }

    public void advanceParticles(int dt) {
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            particleAnimations[i].advance(dt);
            // Finished particles are recycled at once, with no delay, only during auto swirl,
            // which keeps the stream continuous.
            if (autoSwirl && particleAnimations[i].isFinished())
                resetParticle(i, 0);
        }
    }

    private void updateParticleSprites(){
        for(int i = 0; i < PARTICLE_COUNT; i++)
            particleSprites[i].draw(particleStartTimes[i], particleAnimations[i].getValue());
        TextureAtlasManager.setAlphaBlend();
    }

    @Override
    protected void animate(int dt) {
        particleDirector.moveToSector(dt);
        advanceParticles(dt);

        // Title and subtitle share one scale. scrollSpeed becomes the subtitle's y, placing it
        // below the title with a 10% gap.
        final float scroll = scrollAnimation.advance(dt);
        titleSprite.setScale(scroll);
        scrollSpeed = 1.1f * titleSprite.getScaledHeight();
        subtitleSprite.setScale(scroll);
        slideAnimation.advance(dt);

        // When the animator's update returns true, a new leg starts from the current point toward
        // a random point in the band. Its duration is proportional to the squared distance: a 500
        // px horizontal move at viewWidth 1000 gives 250000 / 1305515 * 4000, which truncates to
        // 765 ms.
        if(targetsActive && targetAnimations.update(dt)){
            final float x1 = targetAnimations.getValue(2);
            final float y1 =  targetAnimations.getValue(3);
            final float x2 = GLView.viewWidth * GLView.random.nextFloat();
            final float y2 = (maxY - minY) * GLView.random.nextFloat() + minY;
            
            final int duration = (int) ((((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)) / maxDistanceSquared) * glowDuration);
            targetAnimations.
                    setTween(2, new EasedTween(x1, x2, duration, 5)).
                    setTween(3, new EasedTween(y1, y2, duration, 5));
        }
        startButton.update(dt);
        backButton.update(dt);
    }

    @Override
    protected void render(boolean inTransition) {
        // Layers are drawn back to front: controller, title and subtitle, sparkle, particles,
        // crosshair, then messages and buttons.
        particleDirector.render();

        titleSprite.draw(GLView.viewWidth / 2, 0);
        subtitleSprite.draw(GLView.viewWidth / 2, scrollSpeed);
        sparkleSprite.draw(slideAnimation.getValue(), GLView.viewHeight / 2 - GLView.viewWidth / 2);
        updateParticleSprites();

        if(targetsActive) {
            ShaderProgram.useProgram(8);
            trailLeft.draw(targetAnimations.getValue(2), 0);
            trailRight.draw(0, targetAnimations.getValue(3));
            ShaderProgram.useDefaultProgram();
        }

        // lines stays null until the first onLayout. Messages are laid out from the last upward,
        // with y moving by each line's height from lineBaseY. Each line is drawn twice: first
        // offset with mask blending as a shadow, then in place with alpha blending.
        if (lines != null) {
            final float x = 0.02f * GLView.viewWidth;
            float y = lineBaseY;
            for(int i = lines.length - 1; i >= 0; i--) {
                y -= lines[i].getLineHeight();
                {
                    TextureAtlasManager.setMaskBlend();
                    lines[i].drawLine(x + shadowOffsetY, y + shadowOffsetY, 0, 4);
                    TextureAtlasManager.setAlphaBlend();
                    lines[i].drawLine(x, y, 0, 4);
                }
            }
        }

        startButton.refresh();
        backButton.refresh();
    }
    
    @Override
    public void onTouch(int action, float x, float y) {
        // Touches are ignored unless the inherited state is 1. The back button sees only events
        // the start button did not consume.
        if(state != 1) return;
        if(!startButton.onTouch(action, x, y))
            if(!backButton.onTouch(action, x, y)) {
            }
    }

    @Override
    public void onWidgetEvent(Widget widget, int action) {
        if(widget instanceof  Button2) {
            Button2 btn = (Button2)widget;
            if(btn == startButton)
                owner.selectCard(this);
            else if(btn == backButton)
              activate();
        }
    }

    @Override
    public void onSectorChanged(int newSector) {
        // The current title scale is captured so the new tweens continue without a jump. Sector 5
        // turns on the crosshair and continuous particles, respawns them with random delays, grows
        // the title to full width after 800 ms and slides the sparkle off to the right. Sector 6
        // reverses this and lets the particles run out and park.
        final float title = scrollAnimation.getValue();
        switch(newSector){
            case 3:
                particleDirector.setTransparent(false);
                break;
            case 5:
                targetsActive = true;
                autoSwirl = true;
                particleDirector.setTransparent(true);
                spawnParticles();
                scrollAnimation = new EasedTween(title, scrollMax, 800, 7).setDelay(800);
                slideAnimation = new EasedTween(GLView.viewWidth, GLView.viewWidth + slideOffset, 400, 2);
                break;
            case 6:
                targetsActive = false;
                autoSwirl = false;
                scrollAnimation = new EasedTween(title, scrollMin, 800, 2).setDelay(800);
                slideAnimation = new EasedTween(GLView.viewWidth + slideOffset, GLView.viewWidth, 400, 7).setDelay(1200);
                break;
        }
    }
}
