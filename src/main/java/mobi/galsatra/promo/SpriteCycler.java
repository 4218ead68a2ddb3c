/*
 * Cycles five images in a random order, each from its own atlas, alternating a 400-long slide and
 * a 3200-long hold. During a slide the shown image leaves to the left while the next enters from
 * the right. tick runs a two-phase machine: state holds a requested transition, consumed on the
 * next tick, and lastState the running phase. Each image is paired by frame index with a
 * GlyphLabel drawer that moves vertically in step and gets a shared wobble value. PromoScreen
 * supplies layout values and the clock, and calls tick, draw and releaseTextures.
 */
package mobi.galsatra.promo;

import java.util.ArrayList;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.tween.SequenceTween;
import mobi.teldebex.gamelib.tween.Tween;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

class SpriteCycler {
	
	/**
	 * Pending phase for the next tick: 0 slide, 1 hold, -1 none.
	 */
	private int state;
	private BaseSprite backFrame;
	private BaseSprite frontFrame;
	private GlyphLabel frontDrawer;
	private GlyphLabel backDrawer;
	
	private int currentTex;
	private int previousTex;
	final PromoScreen owner;
	
    private final GlyphLabel[] drawers;
    /**
     * Holds the shuffled frame indexes as Integers.
     */
    private final ArrayList order;
	private final Tween slideInX;
	private final Tween slideOutX;
	private final Tween holdX;
	private final Tween slideInY;
	private final Tween slideOutY;
	private final Tween holdY;
	private final Tween wobble;
	
	private float frontX;
	private float backX;
	private float frontY;
	private float backY;
	
	private int lastState;
	private int index;
	
	SpriteCycler(PromoScreen owner) {
		this.owner = owner;
		previousTex = -1;
		currentTex = -1;
		index = -1;
		
		drawers = new GlyphLabel[5];
        ArrayList pool = new ArrayList();
        for (int i = 0; i < 5; i++) {
        	pool.add(i);
        	drawers[i] = new GlyphLabel(this, i);
        }
        order = new ArrayList();
        // random order of the five frames
        for (int i = 0; i < 5; i++) {
        	// Draws without replacement; pick is an int, so remove drops the entry at that
        	// position, the one just read.
        	int pick = GLView.random.nextInt(pool.size());
        	int value = (Integer) pool.get(pick);
        	order.add(value);
        	pool.remove(pick);
        }
        
        // An 800-pixel view gives a start 662.5 right of centre, mirrored by slideOutX's end.
        slideInX  = new EasedTween(GLView.viewWidth*1.65625f/2f         , 0           , 400, 3);
        slideOutX = new EasedTween(0                                    , -GLView.viewWidth*1.65625f/2f, 400, 1);
        holdX     = new EasedTween(0                                    , 0                                     , 3200, 0);
        
	    float frame = owner.bottomLabel.getScaledHeight();
	    // Label rest position is 0.9 label heights above bottomY; labels enter from above the top
	    // edge and leave below the bottom one.
	    float centerY = owner.bottomY - frame * 0.9f;
			
	    slideInY  = new EasedTween(-frame / 2f     , centerY, 400, 3);
	    slideOutY = new EasedTween(centerY, frame / 2f + GLView.viewHeight, 400, 1);
	    holdY     = new EasedTween(centerY         , centerY, 3200, 0);
        wobble    = new SequenceTween(new float[]{0, 5, 0, -5, 0}, 6800, true);
        
        lastState = -1;
        advanceFrame();
	}
	
    private void advanceFrame() {
        // The incoming image becomes the shown one before the next image loads behind it.
        previousTex = currentTex;
        frontFrame = backFrame;
        frontDrawer = backDrawer;
        
        index = (index + 1) % 5;
        int frameIndex = (Integer) order.get(index);
        // Atlas names run lua_1 to lua_5 for frame indexes 0 to 4.
        currentTex = TextureAtlasManager.loadJpegAtlas("Promo_LUA/lua_" + (frameIndex + 1));
        backFrame = BaseSprite.createDefault().setTexture(currentTex, 0);
        // Fits within PromoScreen's slideDistance wide and topY high.
        backFrame.fitSize(owner.slideDistance, owner.topY);
        backDrawer = drawers[frameIndex];
        
        // The first call has no shown image, so it starts with a slide that only brings in the
        // back image.
        if (previousTex == -1) {
            state = 0;
        } else {
            state = 1;
        }
    }
    
    final void tick(int dt) {
        if (state != -1) { 
            switch (state) {
            case 0: 
                slideInX.restart();
                slideOutX.restart();
                slideInY.restart();
                slideOutY.restart();
                break;
            case 1: 
                // advanceFrame sets state to 1 again, which becomes lastState, so the hold
                // follows.
                advanceFrame();    
                holdX.restart();
                holdY.restart();
                break;
            
            }
        	// Records the phase now running and marks the request consumed.
        	lastState = state;
        	state = -1;
        }

        wobble.advance(dt);
        
        switch (lastState) {
        case 0: //slide animation
            frontX = slideOutX.advance(dt);
            backX = slideInX.advance(dt);
            frontY = slideOutY.advance(dt);
            backY = slideInY.advance(dt);
            // The previous atlas is freed once the outgoing image has left the screen.
            if (slideOutX.isFinished() && previousTex != -1) {
                TextureAtlasManager.freeAtlas(previousTex);
            }
            // slideInX and slideOutX share a duration, so the hold starts as the slide ends.
            if (slideInX.isFinished()) {
                state = 1;
            }
            break;
        case 1:// hold
            frontX = holdX.advance(dt);
            frontY = holdY.advance(dt);
            if (holdX.isFinished()) {
                state = 0;
            }
            break;
        
        }
    }
    
    final void draw() {
        ShaderProgram.useProgram(2);
        ShaderProgram.setTime(owner.elapsed / 7f);
        TextureAtlasManager.setAdditiveBlend();
        if (frontFrame != null) {
            TextureAtlasManager.setAdditiveBlend();
            frontFrame.draw(GLView.viewWidth / 2 + frontX, owner.midY);
        }
        // The back image and its label show only during a slide.
        if (lastState == 0) {
            TextureAtlasManager.setAdditiveBlend();
            backFrame.draw(GLView.viewWidth / 2 + backX, owner.midY);
        }
        TextureAtlasManager.setAlphaBlend();

        ShaderProgram.useProgram(0);
        if (frontFrame != null) {
            frontDrawer.draw(frontY, wobble.getValue());
        }
        if (lastState == 0) {
            backDrawer.draw(backY, wobble.getValue());
        }
    }
    
    final void releaseTextures() {
        // Frees whichever atlases are still recorded; -1 ids are skipped.
        if (previousTex != -1) {
            TextureAtlasManager.freeAtlas(previousTex);
        }
        if (currentTex != -1) {
            TextureAtlasManager.freeAtlas(currentTex);
        }
    }
}
