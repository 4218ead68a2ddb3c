/*
 * Runs a full-screen promo card. onLayout loads a two-region label atlas and positions the top and
 * bottom labels, creates a SpriteCycler that slides images between them, adds two buttons along
 * the bottom and a falling-star particle layer. Each tick, animate advances the shared clock,
 * particles, cycler, buttons and the input animator. render draws the cycler, the shader-animated
 * labels, the buttons, the current text frame and the particles, back to front. The card reports
 * itself hidden when the package named by buildPackageName is installed. onLayout must run before
 * animate, render and onClose, which use what it creates.
 */
package mobi.galsatra.promo;

import mobi.galsatra.strings.AppSession;
import mobi.galsatra.strings.Metrics;
import mobi.galsatra.strings.ResourceStrings;
import mobi.galsatra.logogame.DrawableResIds;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.GUI.Button2;
import mobi.teldebex.gamelib.GUI.ParticlesNew;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.audio.MusicManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.f.TextLayout;

public class PromoScreen extends PromoBase {
	/**
	 * Atlas id loaded in onLayout, with region 0 used for the top label and region 1 for the
	 * bottom one, and freed in onClose.
	 */
	int luaTexture;
	
	private BaseSprite topLabel;
	private SpriteCycler cycler;
	float topY;
	float midY;
	/**
	 * Shader clock: animate adds dt * 0.01, so a total dt of 1000 gives 10. render and
	 * SpriteCycler.draw divide it by 1, 3 or 7 so that layers move at different speeds.
	 */
	float elapsed;

	BaseSprite bottomLabel;
	float bottomY;
	float slideDistance;
	
	private Button2 actionButton;
	private Button2 backButton;
	private ParticlesNew particles;

	private ColorMatrixAnimator input;
	private TextLayout[] frames;
	private float[] frameOffsets;
	static final float[] sizeScales = { 1.5f, 1.5f, 1f, 1f, 1f };
	static final int[] colorsDark = { 0x994000, 0x990000, 0x8C4D06, 0x1F990F, 0x1512B3 };
	static final int[] colorsLight = { 0xFFCC99, 0xFFABA8, 0xBFBFA5, 0xBCDDBD, 0xAFA0B0 };
	protected boolean soundEnabled; 
	
	@Override
	protected final boolean isHidden() {
		// Hidden exactly when checkPackage finds the package installed.
		return checkPackage();
	}
	
	@Override
	protected int getShowInterval() {
		return 4;
	}
	
	/**
	 * Returns the pieces unreversed. checkPackage reverses the whole builder, character by
	 * character, before the installed-package lookup, so any other caller must reverse it the same
	 * way.
	 */
	public static StringBuilder buildPackageName() {
		StringBuilder sb = new StringBuilder();
		sb.append("puenil").append('.');
		sb.append("balpart").append('.');
		sb.append("ibom");
		return sb;
	}

	public static boolean checkPackage() {
		return GameUtils.isInstalled(AppSession.activity, buildPackageName().reverse().toString());
	}

	@Override
	protected void onLayout() {
		particles = new ParticlesNew("Parts/rect_stars_fall_down.ps", "Parts/parts").setScale(0.04f * GLView.viewHeight);
    	// Emits from a zero-height strip as wide as the view, centred horizontally just above the
    	// top edge at -6% of its height.
    	particles.setPosition(GLView.viewWidth / 2, -0.06f * GLView.viewHeight).setEmitZoneRect(GLView.viewWidth, 0).start();

		luaTexture = TextureAtlasManager.loadJpegAtlas("Promo_LUA/lua_t");
		topLabel = BaseSprite.create(0.5f, 0).setTexture(luaTexture, 0);
		topLabel.setWidth(GLView.viewWidth);
		float topHeight = topLabel.getScaledHeight();
		float gap = 0.82051283f * topHeight;
		bottomLabel = BaseSprite.create(0.5f, 1).setTexture(luaTexture, 1);
		bottomLabel.setWidth(GLView.viewWidth);
		// Keeps at least 7.5% of the height below the bottom label, more when the inset is larger:
		// a 1000-pixel view gives 925 with an inset of 40 and 900 with an inset of 100.
		bottomY = GLView.viewHeight - Math.max(Metrics.getBottomInset(), 0.075f * GLView.viewHeight);
		float bottomHeight = bottomLabel.getScaledHeight();
		float bottomOffset = bottomHeight * 0.68987346f;
		// Example on a 1000-pixel view with labels 100 and 200 high: gap ≈ 82.05, bottomY 925 and
		// bottomOffset ≈ 137.97. That makes topY ≈ 704.98 and midY ≈ (82.05 + 787.03 - 50) / 2 ≈
		// 409.54.
		topY = bottomY - bottomOffset - gap;
        midY = (gap + (bottomY - bottomOffset) - topHeight / 2f) / 2f;
        // SpriteCycler fits each image into this width, with topY as the height limit; an
        // 800-pixel-wide view gives 1.2 * 800 * 0.65625 = 630.
        slideDistance = 1.2f * GLView.viewWidth * 0.65625f;
        
        cycler = new SpriteCycler(this);
        
        float marginY = GLView.viewHeight - bottomY;
        float marginX = GLView.viewWidth / 20;
        // On an 800-pixel-wide view, marginX is 40 and buttonWidth 190. The back button spans 0 to
        // 190 and the three-unit action button spans 230 to 800; both are as tall as the strip
        // below bottomY.
        float buttonWidth = (GLView.viewWidth - marginX) / 4f;
        actionButton = Button2.createSelectable(this, 3 * buttonWidth, marginY, 1f, false)
	    	.setColorScheme(DrawableResIds.btn13, 0xC0FF80, 0x608040)
	    	.setIcon("Gui/btnsIcons", 0).setLabelLayout(ResourceStrings.luaCloseButton.toUpperCase(), 1, -1, 1, 0xFF000000, 0xFF000000, 0xFF000000);
        actionButton.setCallbackId(2).setPosition(buttonWidth + marginX, bottomY)
        	.present();	    
        backButton = Button2.createFilled(this, buttonWidth, marginY, 0.5f)
	    	.setColorScheme(DrawableResIds.btn13, 0x806060, 0x403030)
	    	.setLabelLayout(ResourceStrings.luaDownloadButton.toUpperCase(), 1, -1, 1, 0xFF000000, 0xFF000000, 0xFF000000);
	    backButton.setCallbackId(1).setPosition(0, bottomY)
	    	.present();
	    
        input.restartAll();
	}
	
	@Override
	protected void animate(int dt) {
		elapsed += dt * 0.01f;
		particles.update(dt);
		cycler.tick(dt);
		backButton.update(dt);
		actionButton.update(dt);
		input.update(dt);
		// Channel 2 of the animator picks the frame by truncation and must stay below
		// frames.length. drawWheel reads the same channel, so both use the same frame in a tick.
		int frame = (int) input.getValue(2);
		frames[frame].setScale(input.getValue(0));
	}

	@Override
	protected void onShow() {
		SoundManager.play(0);
		// Music starts only when soundEnabled is set, matching the guarded stop in onClose.
		if (soundEnabled) {
			MusicManager.play(0);
		}
	}

	@Override
	protected void onOpen() {
		SoundManager.play(7);
		backButton.dismiss();
		actionButton.dismiss();		
	}

	@Override
	protected void onClose() {
		if (soundEnabled) {
			MusicManager.stop(0);
		}
		TextureAtlasManager.freeAtlas(luaTexture);
		// Must follow onLayout, which loaded luaTexture and created the cycler.
		cycler.releaseTextures();
	}

	@Override
	protected void render(boolean inTransition) {
		
		// Draw order is back to front: cycler images, labels, buttons, text frame, then particles
		// on top.
		cycler.draw();
		ShaderProgram.useProgram(1);
       // The top label gets a third of the clock, so program 1's time-based effect runs slower on
       // it than on the bottom label.
       ShaderProgram.setTime(elapsed / 3f);
       topLabel.draw(GLView.viewWidth / 2, 0);
       ShaderProgram.setTime(elapsed);
       bottomLabel.draw(GLView.viewWidth / 2, bottomY);

        // Program 0 is restored before the buttons, text and particles are drawn.
        ShaderProgram.useProgram(0);
        // Bounds checks are turned off before refreshing during a transition.
        if (inTransition) {
        	backButton.setCheckBounds(false).refresh();
        	actionButton.setCheckBounds(false).refresh();
        } else {
        	backButton.refresh();
        	actionButton.refresh();
        }
        drawWheel();
        particles.draw();
	}
	
	private void drawWheel() {
		int frame = (int) input.getValue(2);
		float cx = GLView.viewWidth / 2;
		// Two fifths of the way down the view, 400 on a 1000-pixel height; the offset copy is
		// shifted by frameOffsets[frame] on both axes.
		float cy = 2f * GLView.viewHeight / 5;
		float layout = frameOffsets[frame];
		// offset copy first with the alternate blend, then the frame itself
		TextureAtlasManager.setMaskBlend();
		frames[frame].drawAll(cx + layout, cy + layout, 3);
		TextureAtlasManager.setAlphaBlend();
		frames[frame].drawAll(cx, cy, 3);
	}
	
	@Override
	public void onTouch(int pid, float x, float y) {
		// Ignores touches unless the inherited state is 1.
		if (state != 1) return;
		switch (pid) {
			case 0: {
				if (!actionButton.onTouch(pid, x, y) &&
					backButton.onTouch(pid, x, y)) return;
		        break;
			}
			case 1: {
				// The action button is asked first, and when it takes the touch the back button is
				// never asked; a touch that neither button takes selects this card.
				if (!actionButton.onTouch(pid, x, y) &&
					!backButton.onTouch(pid, x, y)) {
						owner.selectCard(this);
					}
				break;
			}
		}
	}

	@Override
	public void onWidgetEvent(Widget widget, int code) {
		// Only Button2 events count: code 1 activates the card and plays sound 5, code 2 selects
		// it, and other codes do nothing.
		if (widget instanceof Button2) {
			switch (code) {
				case 1: {
					activate();
					SoundManager.play(5);
					break;
				}
				case 2: {
					owner.selectCard(this);
					break;
				}
			}
		}		
	}

}
