/*
 * Holds one particle of a ParticlesNew system and moves, tints, scales and rotates its sprite over
 * a set lifetime. The system configures it through the chained setters, places it with spawn, then
 * calls update with each time step and draw to render it. update turns the elapsed time into a
 * 0..1 progress value, and the private tween methods read that value. The flags on the shared
 * system object select which of these tweens run. The cached colour, scale and rotation are pushed
 * to the sprite only when they change.
 */
package mobi.teldebex.gamelib.GUI;

import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;

class Particle {
	private final ParticlesNew system;
	private final BaseSprite batch;

	private float startX = 0,
			startY = 0;
	private float velocityX = 0,
			velocityY = 0;
	private float progress;

	private float lifetime,
			elapsed = 0;
	/**
	 * Starts at -1, so the first setFrame call always loads a texture.
	 */
	private int frame = -1;

	private boolean active;
	private int packedRgb;
	/**
	 * Despite their names, these three channels are passed as the arguments of GameUtils.hsvToRgb,
	 * so they are the HSV inputs.
	 */
	private int redStart = 0,
			greenStart = 0,
			blueStart = 100;
	private int redDelta = 0,
			greenDelta = 0,
			blueDelta = 0;
	private int redCurrent = 0,
			greenCurrent = 0,
			blueCurrent = 100;
	/**
	 * Holds the alpha already shifted into the top byte, so it can be ORed onto the 24-bit colour.
	 */
	private int alphaBits = 0xFF000000;
	private int alphaStart = 0xFF;
	private int alphaDelta = 0;
	private float scaleStart = 1,
			scaleDelta = 0;
	private float currentScale;
	private float rotation = 0;
	private float rotationStart = 0,
			rotationSpeed = 0;
	private boolean flipH,
			flipV;

	private float posX = 0,
			posY = 0;

	Particle(ParticlesNew system) {
		this.system = system;
		batch = BaseSprite.createDefault();
		this.active = false;
	}

	/**
	 * Reloads the texture only when the frame or a flip flag changes, but always resets the scale
	 * to scaleStart.
	 */
	Particle setFrame(int frameId, boolean horizontalFlip, boolean verticalFlip) {
		if (frame != frameId || flipH != horizontalFlip || flipV != verticalFlip) {
			frame = frameId;
			flipH = horizontalFlip;
			flipV = verticalFlip;
			if (flipH || flipV)
				batch.setTextureFlipped(system.textureId, frame, flipH, flipV);
			else
				batch.setTexture(system.textureId, frame);
		}
		batch.setScale(scaleStart);
		currentScale = scaleStart;
		return this;
	}

	Particle setLifetime(float value) {
		lifetime = value;
		return this;
	}

	Particle setVelocityPolar(float speed, float degrees) {
		double angleRad = Math.toRadians(degrees);
		velocityX = (float) (speed * Math.cos(angleRad));
		velocityY = (float) (speed * Math.sin(angleRad));
		return this;
	}

	/**
	 * Only the packed alpha is updated here; the sprite colour does not change until applyColor or
	 * a colour tween runs.
	 */
	Particle setAlphaRange(int alpha0, int alpha1) {
		alphaStart = alpha0;
		alphaDelta = alpha1 - alpha0;
		alphaBits = (alphaStart << 24);
		return this;
	}

	Particle setRedRange(int red0, int red1) {
		redStart = red0;
		redCurrent = red0;
		redDelta = red1 - red0;
		return this;
	}

	Particle setGreenRange(int green0, int green1) {
		greenStart = green0;
		greenCurrent = green0;
		greenDelta = green1 - green0;
		return this;
	}

	Particle setBlueRange(int blue0, int blue1) {
		blueStart = blue0;
		blueCurrent = blue0;
		blueDelta = blue1 - blue0;
		return this;
	}

	/**
	 * Call this after the colour ranges are set, since applyColorTween compares against the cached
	 * packedRgb to skip redundant setColor calls.
	 */
	Particle applyColor() {
		packedRgb = GameUtils.hsvToRgb(redCurrent, greenCurrent, blueCurrent) & 0x00FFFFFF;
		batch.setColor(packedRgb | alphaBits);
		return this;
	}

	Particle setScale(float value0, float value1) {
		scaleStart = value0;
		currentScale = scaleStart;
		batch.setScale(scaleStart);
		scaleDelta = value1 - value0;
		return this;
	}

	Particle setRotation(float rotationStart, float rotationSpeed) {
		this.rotationStart = rotationStart;
		this.rotation = rotationStart;
		this.rotationSpeed = rotationSpeed;
		return this;
	}

	/**
	 * A negative initialElapsed delays the particle: it stays active and drawn at the spawn point
	 * until update has added enough time to reach zero.
	 */
	public Particle spawn(float sx, float sy, int initialElapsed) {
		startX = sx;
		posX = sx;
		startY = sy;
		posY = sy;
		elapsed = initialElapsed;
		active = true;
		return this;
	}

	/**
	 * Returns false once the particle is inactive. For example, with a lifetime of 1000 and an
	 * elapsed time of 250, progress is 0.25.
	 */
	boolean update(int delta) {
		if (!active) {
			return false;
		}
		elapsed += delta;
		if (elapsed < 0) {
			return true;
		}
		if (elapsed > lifetime) {
			active = false;
			return false;
		}
		progress = elapsed / lifetime;
		// A looping system can end a particle early when it drifts too far from its start.
		if (system.hasMotion && !updatePosition()) {
			active = false;
			return false;
		}
		if (system.hasColorChange) {
			applyColorTween();
		}
		if (system.hasScaleChange) {
			applyScaleTween();
		}
		if (system.hasRotation) {
			applyRotation();
		}
		return true;
	}

	private boolean updatePosition() {
		// Position is computed from the start point each frame rather than accumulated, so the
		// result does not depend on the step size: p = start - v*t - g*t²/2.
		posX = startX - velocityX * elapsed;
		posY = startY - velocityY * elapsed;
		if (system.hasGravity) {
			float ageInSQ = elapsed*elapsed / 2.0f;
			posX -= system.gravX*ageInSQ;
			posY -= system.gravY*ageInSQ;
		}
		// The limit is checked on each axis separately, not as a radial distance.
		if (system.looping && (Math.abs(posX - startX) > system.nearestDistance || Math.abs(posY - startY) > system.nearestDistance)) {
			return false;
		}
		return true;
	}

	private void applyColorTween() {
		int newRedBits = interpolateInt(redStart, redDelta);
		int newGreenBits = interpolateInt(greenStart, greenDelta);
		int newBlueBits = interpolateInt(blueStart, blueDelta);
		// Defaults keep the current colour, so a system with only alpha changing leaves the RGB
		// part untouched.
		int targetRgb = packedRgb;
		int targetAlpha = alphaBits;
		if (system.hasHsvChange) {
			if (redCurrent != newRedBits || greenCurrent != newGreenBits || blueCurrent != newBlueBits) {
				redCurrent = newRedBits;
				greenCurrent = newGreenBits;
				blueCurrent = newBlueBits;
				int hsv = GameUtils.hsvToRgb(redCurrent, greenCurrent, blueCurrent);
				targetRgb = hsv & 0x00FFFFFF;
			}
		}
		if (system.hasAlphaChange) {
			int newAlphaBits = interpolateInt(alphaStart, alphaDelta) << 24;
			targetAlpha = newAlphaBits;
		}
		if (alphaBits != targetAlpha || packedRgb != targetRgb) {
			alphaBits = targetAlpha;
			packedRgb = targetRgb;
			batch.setColor(alphaBits | packedRgb);
		}
	}

	private void applyScaleTween() {
		float newScale = interpolate(scaleStart, scaleDelta);
		if (currentScale != newScale) {
			currentScale = newScale;
			batch.setScale(currentScale);
		}
	}

	private void applyRotation() {
		rotation = rotationStart + rotationSpeed * elapsed;
	}

	public void draw() {
		if (!active) {
			return;
		}
		batch.drawRotated(posX, posY, rotation);
	}

	private float interpolate(float startVal, float deltaVal) {
		return startVal + progress * deltaVal;
	}

	/**
	 * The cast truncates toward zero. For example, start 255, delta -255 and progress 0.5 give
	 * 127.5, which becomes 127.
	 */
	private int interpolateInt(int startVal, int deltaVal) {
		if (deltaVal != 0f) {
			return (int) (startVal + progress * deltaVal);
		}
		return startVal;
	}

}
