/*
 * Animates the promo globe through a small machine of numbered sectors. requestSector stores a
 * marker, and the next moveToSector call applies it: it resets five tween channels, gives them
 * sector-specific targets and tells the SectorListener. Each moveToSector then advances the tweens
 * and splits the spin into whole 11.25-degree columns for SphereRenderer.drawGlobe plus a
 * remainder applied to the view matrix. Once all tweens finish it queues the next sector: 0 to 3,
 * 3 to 5, 5 to 7, 7 to 6, 6 back to 3. render reads the same channels to draw stars, globe and
 * halo.
 */
package mobi.galsatra.promo;

import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;
import mobi.teldebex.gamelib.atlas.ViewMatrix;

public class SpinController
{	
	private final SectorListener listener;
	/**
	 * lastSector is -1 until the first apply; pendingSector -1 means no request is waiting.
	 */
	private int lastSector = -1;
	private int pendingSector = -1;
	
	public final SphereRenderer globe;
	
	private final ViewMatrix view;
	
	private final ColorMatrixAnimator tweens;
	
	public float posX, posY, posZ;
	public float scale;
	public float tilt, spin;
	
	/**
	 * Set by moveToSector and read by drawGlobe and by the snap positions in applySector.
	 */
	private int sectorOffset = 0;
	
	public SpinController(SectorListener listener) {
		this.listener = listener;
		
		this.globe = new SphereRenderer();
		this.view = new ViewMatrix(globe.screenWidth, globe.screenHeight);
	
       // Sets the initial view at scale sphereRadius, before any moveToSector call replaces it.
       view.setViewport(0, 0);
       posX = globe.halfWidth;
       posY = globe.halfHeight;
       posZ = globe.baseZ;
       scale = globe.sphereRadius;
       tilt = 0f;
       spin = 0f;
      view.translate(posX, posY, posZ)
          .scale(scale)
          .rotateXY(tilt, spin)
          .updateMatrix();
		
		tweens = new ColorMatrixAnimator();
		resetTweens();	
		
		pendingSector = -1;
	}
	
	/**
	 * Any channel a sector case leaves unset falls back to these defaults; for example, case 7
	 * drops tilt and star opacity to 0 at once.
	 */
	private void resetTweens() {
	       tweens
           .setValue(0, 0f)              // zoom size of the sphere
           .setValue(2, 0f)              // global spin
           .setValue(3, 0f)              // global tilt
           .setValue(1, 1f)              // opacity of the globe (0 - completely transparent, 1 - completely opaque)
           .setValue(4, 0f);             // opacity of the star field (0 - transparent, 1 - opaque)
	}
	
	public void requestSector(int marker) {
		// Overwrites any request not yet applied, so only the last one before moveToSector takes
		// effect.
		pendingSector = marker;
	}
	
	private void applySector() {
		if (pendingSector == -1) return;
		
		// Repeating the current sector skips rebuilding the tweens but still notifies the listener
		// below.
		if (pendingSector != lastSector) {
			
			// Current values are read here because resetTweens below wipes them.
			float sphereOpacity = tweens.getValue(1);
			
			float currentSpin;
			float currentTilt;
			float currentZoom;
			float currentOpacity;
			
			currentSpin = tweens.getValue(2) % 360f;
		       currentTilt = tweens.getValue(3);
			currentZoom = tweens.getValue(0);
			currentOpacity = tweens.getValue(4);
			
	           resetTweens();
		           // Markers without a case keep only the defaults from resetTweens, and
		           // moveToSector queues no successor for them.
		           switch (pendingSector) {
		           case 0: {
		              // Five full turns (1800) unwinding back to the current spin while the globe
		              // zooms in and the stars fade in.
		              tweens
		               .setTween(2, new EasedTween(currentSpin + 1800f, currentSpin, 1200, 3))
		               .setTween(0, new EasedTween(0f, globe.sphereScale, 1200, 1))
		               .setTween(4, new EasedTween(0f, 1f, 1200, 1));
		               break;
		           }
		           
		           case 3: {
		              tweens
		               .setTween(2, new EasedTween(currentSpin, currentSpin + 360f - 11.25f, 3000, 0))
		               .setTween(0, new EasedTween(currentZoom, globe.sphereScale, 1200, 1))
		               .setTween(4, new EasedTween(currentOpacity, 1f, 1200, 1));
		              break;
		           }
		           
		           case 5: {
		              // Snaps to the start of the current sector: a spin of 100 gives sectorOffset
		              // 24, so position is 8 * 11.25 = 90.
		              float position = (32 - sectorOffset) * 11.25f;
		              tweens
		               .setTween(1, new EasedTween(1f, 0f, 1200, 3))
		               .setTween(2, new EasedTween(currentSpin, position, 1200, 1))
		               .setTween(3, new EasedTween(currentTilt, 0f, 1200, 1))
		               .setTween(0, new EasedTween(currentZoom, globe.sphereRadius, 1200, 1))
		               .setTween(4, new EasedTween(currentOpacity, 0f, 1200, 2));
		              break;
		           }
		           
		           case 6: {
		              float position = (32 - sectorOffset) * 11.25f;
		              // Fades the globe back in while holding spin at the snapped position and
		              // tilt at 0.
		              tweens
                     .setTween(1, new EasedTween(0f, 1f, 1200, 5))
                     .setConstant(2, position)
                     .setConstant(3, 0f)
                     .setTween(0, new EasedTween(currentZoom, globe.sphereScale, 1200, 1))
                     .setTween(4, new EasedTween(0f, 1f, 1200, 1));
		              break;
		           }
		           
		           case 7: {
		              // Holds opacity and spin and zooms to 1.25 times sphereRadius over 2400.
		              tweens
		               .setConstant(1, sphereOpacity)
		               .setConstant(2, currentSpin)
		               .setTween(0, new EasedTween(currentZoom, globe.sphereRadius * 1.25f, 2400, 1));
		              break;
		           }
		           
		           case 8: {
		              float position = (32 - sectorOffset) * 11.25f;
		              // The only 600-long move: it restores opacity, snaps spin, zeroes tilt, zoom
		              // and stars, and has no successor.
		              tweens
		               .setTween(1, new EasedTween(sphereOpacity, 1f, 600, 5))
		               .setTween(2, new EasedTween(currentSpin, position, 600, 1))
		               .setTween(3, new EasedTween(currentTilt, 0f, 600, 1))
		               .setTween(0, new EasedTween(currentZoom, 0, 600, 1))
		               .setTween(4, new EasedTween(currentOpacity, 0, 600, 1));
		              break;
		           }
		           }
	           
		}
		
		// The listener is called even when the sector did not change.
		lastSector = pendingSector;
		listener.onSectorChanged(lastSector);
		
		pendingSector = -1;
		
	}
	
	public void moveToSector(int dt) {
		applySector();
		
		tweens.update(dt);
		float starOpacity = tweens.getValue(4);
		// Star opacity also sets halo size and star alpha.
		globe.updateHalo(dt, starOpacity);
		
		// the globe is drawn as 32 sectors of 11.25 degrees each
		float globalSpin = tweens.getValue(2) % 360f;
		// A spin of 100 gives sectorOffset 32 - 8 = 24 whole columns, leaving 10 degrees for the
		// view rotation.
		sectorOffset = 32 - (int)(globalSpin / 11.25f);
		globalSpin %= 11.25f;
		double ang = Math.toRadians(globalSpin);
		// With tx 0 and baseZ 0 both rotated values are 0, so posX stays at the screen centre and
		// posZ at 0.
		double tx = 0;
		double tz = globe.baseZ;
		double zz = tx * Math.cos(ang) - tz * Math.sin(ang);
		double ty = tz * Math.cos(ang) + tx * Math.sin(ang);
		posX = (float) zz + globe.halfWidth;
		posZ = (float) ty;
		spin = globalSpin;
		tilt = tweens.getValue(3);
		scale = tweens.getValue(0);
		updateTransform();
		
		// Queues the next sector only after every channel has finished; 8 and unknown markers stop
		// here.
		if (tweens.isDone()) {
			switch (lastSector) {
				case 0: pendingSector = 3; break;
				case 3: pendingSector = 5; break;
				case 5: pendingSector = 7; break;
				case 6: pendingSector = 3; break;
				case 7: pendingSector = 6; break;
			} 
		}
	}
	
	public void render() {
		// Stars scroll by the full unwrapped spin and tilt, not by the per-sector remainder.
		globe.drawStars(tweens.getValue(2), tweens.getValue(3));
		globe.drawGlobe(view, tweens.getValue(1), sectorOffset);
		globe.drawHalo();
	}
	
	public void updateTransform() {
		view.translate(posX, posY, posZ)
        .scale(scale)
        .rotateXY(tilt, spin)
        .updateMatrix();
	}
	
	void setTransparent(boolean shown) {
		// True makes drawGlobe use backTiles.
		globe.useSecondary = shown;
	}

	void loadTextures() {
		globe.loadTextures();
	}

	void releaseTextures() {
		globe.releaseTextures();
	}
}
