/*
 * Runs a pooled particle emitter configured from a JSON asset. The constructor loads and
 * normalises PSParams, derives gravity and feature flags from them, loads the texture atlas and
 * fills a fixed pool of maxParts particles. After start(), each update(delta) advances every slot
 * and respawns finished ones while the emission budget lasts, and placeEmitter() puts each new
 * particle inside the configured zone. draw() renders the pool only while emitting. setPosition
 * and setScale only affect particles spawned afterwards, because both values are read at spawn
 * time.
 */
package mobi.teldebex.gamelib.GUI;

import android.graphics.PointF;

import com.google.gson.GsonBuilder;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;

public class ParticlesNew {
	private PointF emitterPos = new PointF();
	private PointF spawnPos = new PointF();
	/**
	 * Gravity components derived in the constructor; they stay zero when gravForce is zero.
	 */
	float gravX = 0f, gravY = 0f;
	
	float nearestDistance =  Float.MAX_VALUE;
	
	private float scale = 0f;
	final int textureId;
	
	// optimization flags, these are related to performance.
	// so if the features are not requested in PS project,
	// we will disable them using these flags...
	boolean hasMotion = false;
	private boolean hasLinearSpeed = false;
	boolean hasGravity = false;
	
	private boolean paused = false;
	
	boolean looping = false;
	
	boolean hasColorChange = false;
	boolean hasAlphaChange = false;
	boolean hasHsvChange = false;
	boolean hasScaleChange = false;
	boolean hasRotation = false;
	
	private boolean emitting = false;
	
	// indicates how many particles we have been emitted
	private int emittedCount;
	// set on start, cleared after the first update
	private boolean justStarted;
	
	private final int maxParts;
	private final int sprCount;	
				
	/**
	 * Normalised by checkParams, so its interval arrays are ordered [min,max] and an omitted end
	 * range is the same array as its start range.
	 */
	private final PSParams params;
	/**
	 * Fixed pool of maxParts particles; slots are reused, never reallocated.
	 */
	private Particle [] particles;
	
	public ParticlesNew(String name, String atlasFile) {				
		params = loadParams(name);
		emittedCount = 0;
		
		// work out which features the simulation uses
		
		// gravity settings
		if (params.gravForce != 0) {
			// gravAngle already had 90 added by checkParams. For example, force 100 at angle 0 in
			// the JSON becomes angle 90 here, so g is 0.01, gravX is about 0 and gravY is 0.01.
			hasGravity = true;
			double rad = Math.toRadians(params.gravAngle);
			float g = params.gravForce / 10000f;
			gravX = (float) (g*Math.cos(rad));
			gravY = (float) (g*Math.sin(rad));
		}		
		
		// linear speed
		if (params.pLinSpeedS[0] != 0 || params.pLinSpeedS[1]-params.pLinSpeedS[0] != 0) {
			// The range is non-zero if either its start or its width is non-zero, so [0,5] enables
			// linear motion while [0,0] does not.
			hasLinearSpeed = true;
		}				
		
		paused = false;				
		
		hasMotion = hasLinearSpeed || hasGravity;
		
		// Compares array references, not values: checkParams makes pScaleE the same array as
		// pScaleS when the end range is omitted, so the flag is false only in that case.
		hasScaleChange = (params.pScaleS != params.pScaleE) ? true : false;
		hasRotation = (params.pRotSpeed_DegMSec[0] != 0 || params.pRotSpeed_DegMSec[1]-params.pRotSpeed_DegMSec[0] != 0) ? true : false;
		
		// As with scale, these compare array references, so a change is flagged whenever an end
		// range was given in the JSON.
		hasAlphaChange = (params.pColAlphaS != params.pColAlphaE) ? true : false;
		hasHsvChange = (params.pColHueS != params.pColHueE || params.pColSatS != params.pColSatE || params.pColLgtS != params.pColLgtE) ? true : false;
		hasColorChange = hasAlphaChange || hasHsvChange;
						
		// create particles
		textureId = TextureAtlasManager.loadJpegAtlas(atlasFile);		
		// Unboxes the required count; checkParams has already rejected a null.
		maxParts = params.maxParts;		
		particles = new Particle[maxParts];		
		
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle(this);
		}			
		
		// Number of selectable frames; spawnParticle picks an index below this.
		sprCount = params.sprsList.length;
						
		// fall back to a point emitter when the zone has no size
		switch (params.emZoneType) {
		case 0:
			break;
		case 1:
			// A missing size array, or both sides zero, makes this a point emitter; a single zero
			// side keeps the rectangle.
			if (params.emZoneRectWH == null || (params.emZoneRectWH[0] == 0 && params.emZoneRectWH[1] == 0)) {
				params.emZoneType = 0;
			}
			break;
		case 2:
			// A radial zone falls back to a point when the array is missing or its outer radius is
			// zero.
			if (params.emZoneRadius == null || (params.emZoneRadius == null || params.emZoneRadius[1] == 0)) {
				params.emZoneType = 0;
			}
			break;
		}
	}
	
	public ParticlesNew setScale (float scale) {
		this.scale = scale;
		return this;
	}
	
	public ParticlesNew start() {
		emitting = true;
		emittedCount = 0;
		
		// this pS has just immediately started
		justStarted = true;
		
		return this;
	}
	
	/**
	 * Only valid for a rectangle zone as resolved by the constructor, so a zero-size rectangle
	 * downgraded there makes this throw. The new size is written into params and used by later
	 * spawns.
	 */
	public ParticlesNew setEmitZoneRect (float width, float height) {
		if (params.emZoneType == 1) {
			params.emZoneRectWH[0] = width;
			params.emZoneRectWH[1] = height;
		} else {
			throw new PlaceException(9, 0);
		}
		
		return this;
	}
			
	public ParticlesNew setPosition (float x, float y) {
		emitterPos.set(x, y);
		return this;
	}
	
	private void spawnParticle(int id) {
		// Picks a random entry of sprsList; the entry, not the index, is the atlas frame id.
		int rnd = GLView.random.nextInt (sprCount);
		
		// all particles in a system use the same texture
		int r = params.sprsList[rnd];
		
		// pick the spawn position
		placeEmitter();
		TextureAtlas atlas = TextureAtlasManager.getAtlas(textureId);
		float maxSize = Math.max(atlas.getRectWidth(r), atlas.getRectHeight(r));		
		// Normalises the frame so its larger side maps to scale. For example, scale 64 with a
		// 32×16 frame gives 2, and a start factor of 0.5 then passes 1.
		float finalScale = scale / maxSize;
		
		// here we generate our scales
		float s = params.getIntervalRND_F(params.pScaleS);
		float e = params.getIntervalRND_F(params.pScaleE);
				
		boolean flipX = params.sprFlipH ? GLView.random.nextBoolean() : false;
		boolean flipY = params.sprFlipV ? GLView.random.nextBoolean() : false;
		
		// particle lifetime
		int life = params.getIntervalRND_I(params.pLiveTime);
		
		// The hue, saturation and lightness ranges feed the red, green and blue ranges in that
		// order. A pRotDir of 0 picks a random sign; any other value multiplies the rotation
		// speed. Rotation speed is divided by 10 and linear speed by 100. During the first update
		// after start() the third argument is a negative offset of up to half the shortest
		// lifetime; later spawns pass 0.
		particles[id].setFrame(r, flipX, flipY)
		.setScale(finalScale * s, finalScale * e)		
		.setAlphaRange(params.getIntervalRND_I(params.pColAlphaS), params.getIntervalRND_I(params.pColAlphaE))
		.setRedRange(params.getIntervalRND_I(params.pColHueS), params.getIntervalRND_I(params.pColHueE))
		.setGreenRange(params.getIntervalRND_I(params.pColSatS), params.getIntervalRND_I(params.pColSatE))
		.setBlueRange(params.getIntervalRND_I(params.pColLgtS), params.getIntervalRND_I(params.pColLgtE))		
		.applyColor()
		.setRotation (params.getIntervalRND_F(params.pRotAngleS_Deg), (params.pRotDir == 0 ? (GLView.random.nextBoolean() ? 1 : -1) : params.pRotDir) * params.getIntervalRND_F(params.pRotSpeed_DegMSec) / 10f)
		.setVelocityPolar(params.getIntervalRND_F(params.pLinSpeedS) / 100f, params.getIntervalRND_F(params.pLinSpeedAngle_Deg))
		.setLifetime(life)
		.spawn(spawnPos.x, spawnPos.y, justStarted ? - GLView.random.nextInt(params.pLiveTime[0]) / 2 : 0);
	}

	private void placeEmitter() {
		// Starts from the emitter position each time so that offsets do not accumulate.
		spawnPos.set(emitterPos);
		
		float x;
		float y;
		
		switch (params.emZoneType) {
		case 0:
			// point
			break;
		case 1:
			// rectangle
			x = GLView.random.nextFloat() - 0.5f;
			y = GLView.random.nextFloat() - 0.5f;
			
			x *= params.emZoneRectWH[0];
			y *= params.emZoneRectWH[1];
			
			spawnPos.offset(x, y);
			break;
		case 2:
			// radial
			float rand = GLView.random.nextFloat();
			// The distance is uniform between the inner and outer radius and the angle is uniform
			// over a full turn. For example, radii [10,20] with rand 0.5 give 15.
			float delta = params.emZoneRadius[0] + rand * (params.emZoneRadius[1] - params.emZoneRadius[0]);
			
			double rad = 2 * Math.PI * GLView.random.nextFloat();
			x = (float) (delta * Math.cos(rad));
			y = (float) (delta * Math.sin(rad));
			
			spawnPos.offset(x, y);		
			break;		
		}
	}
	
	/**
	 * Returns true while emitting. It returns false on the update that ends emission and whenever
	 * the system is not emitting.
	 */
	public boolean update (int delta) {		
		boolean started = false;
		
		if (emitting) {
			started = true;
			int activeParticles = maxParts;
			int partsToEmit = params.emitNumParts;
			Particle part;
			
			for (int i = 0; i < maxParts; i++) {
				part = particles[i];
				// A slot whose particle reports false is respawned if the budget allows and is
				// advanced by the same delta at once; otherwise it counts as inactive.
				if (!part.update(delta)) {
					// spawn a new particle
					if (emittedCount < partsToEmit) {
						spawnParticle(i);
						particles[i].update(delta);
						emittedCount++;
					} else {
						--activeParticles;
					}
				}
			}

			justStarted = false;
			
			// Emission ends only once every slot was inactive in this pass and the budget is
			// spent. The default budget of Integer.MAX_VALUE is reached only after that many
			// spawns.
			if (activeParticles <= 0 && (emittedCount >= partsToEmit)) {
				started = emitting = false;
			}														
		}
		
		return started;
	}
	
	public void draw () {
		if (emitting) {
			// set additive on, and recover alpha blend after rendering
			if (params.blendType == 0)
				TextureAtlasManager.setAdditiveBlend();
			
			for (Particle p: particles)
				p.draw();
			
			if (params.blendType == 0)
				TextureAtlasManager.setAlphaBlend();
		}
	}
	
	/**
	 * Reads the asset with the platform default charset, parses it with Gson and normalises it.
	 * checkParams throws PlaceException when maxParts, sprsList or pLiveTime is missing.
	 */
	private static PSParams loadParams (String jsonFile) {
		byte[] data = GameUtils.loadBytes(jsonFile, 0);
		String jsonData = new String (data);
		
		// here we obtain our parameters object
		PSParams params = new GsonBuilder()
		.create().fromJson(jsonData, PSParams.class);
		
		params.checkParams();
		
		return params;
	}	
}
