/*
 * Draws a textured globe built from a 32 by 16 grid of tile quads, a scrolling star background and
 * an additive halo, all sized from the view width. The constructor builds both tile grids and
 * fixes radius and scale. loadTextures must run before drawing, since it loads the atlases, cuts
 * each into 512 tile regions and sizes the halo and star sprites; releaseTextures frees them and
 * resets the ids to -1. SpinController calls updateHalo, then drawStars, drawGlobe and drawHalo
 * each frame, and picks the tile set through useSecondary.
 */
package mobi.galsatra.promo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.Shard2D;
import mobi.teldebex.gamelib.atlas.TextureAtlas;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.atlas.ViewMatrix;

public final class SphereRenderer
{
	public final int geoCodeBase = 9172;
	public final int geoCodeWgs = 4710;
	public final int geoCodeWgs84 = 4326;
	public final int geoCodeAux = 2355;
	public final int semiMajorAxis = 865;
	public final int semiMinorAxis = 845;
	
	// y = coneConstant * x^2 + coneOffset * x, through (30, semiMajorAxis) and (60, semiMajorAxis + semiMinorAxis)
	public final float coneConstant;
	public final float coneOffset;
	
	final int screenWidth;
	final int screenHeight;
	final float halfWidth;
	final float halfHeight;
	final float baseZ;
	
	private final Shard2D[][] frontTiles;
	private final Shard2D[][] backTiles;

	/**
	 * Stays -1 until loadTextures runs and again after releaseTextures.
	 */
	public int mainTextureId = -1;
	private int haloTexture;
	private int sparkTexture;
	public int frameTextureId = -1;
	private final BaseSprite starBatch;
	private final BaseSprite haloBatch;
	
	/**
	 * When true, drawGlobe uses backTiles, which are mapped onto the mp texture; otherwise it uses
	 * frontTiles on mf.
	 */
	boolean useSecondary;
	
	private float tileSize;
	private float tileScale;	
	final float sphereRadius;
	final float sphereScale;	
	private float haloScale;

	public SphereRenderer() {
		// Numerator 1710 * 30 - 865 * 60 = -600 over 108000 - 54000 = 54000 gives about -0.0111.
		// coneOffset is then (865 + 10) / 30 ≈ 29.17, and at x = 60 the curve gives -40 + 1750 =
		// 1710.
		coneConstant = ((semiMajorAxis + semiMinorAxis) * 30f - semiMajorAxis * 60f)
				/ (60f * 60f * 30f - 60f * (30f * 30f));
		coneOffset = (semiMajorAxis - coneConstant * (30f * 30f)) / 30f;
				
		screenWidth = GLView.viewWidth;
		screenHeight = GLView.viewHeight;
		halfWidth = screenWidth / 2f;
		halfHeight = screenHeight / 2f;
		baseZ = 0f;
		
		frontTiles = new Shard2D[32][16];
		backTiles = new Shard2D[32][16];
		
		for (int i = 0; i < 32; i++) {
			for (int j = 0; j < 16; j++) {
				frontTiles[i][j] = Shard2D.create();
				backTiles[i][j] = Shard2D.create();
			}
		}
		
		starBatch = BaseSprite.create(0f, 0f);
		haloBatch = BaseSprite.createDefault();
		
		// computeRadius reduces to width / 2048, so a 1024-pixel view gives 0.5.
		sphereRadius = computeRadius(screenWidth, 2048);
		// A 1024-pixel view gives about 1.178.
		sphereScale = normalizeScale(GLView.viewWidth);
	}
	
	void loadTextures() {
		mainTextureId = loadTexture("Promo_E3D/mp");
		frameTextureId = loadTexture("Promo_E3D/mf");

		mapTileUvs(frontTiles, frameTextureId); 
		mapTileUvs(backTiles, mainTextureId);
		
		haloTexture = TextureAtlasManager.loadJpegAtlas("Promo_E3D/halo");
		haloBatch.setTexture(haloTexture, 0).setColor(0xFF208FFF);
					
		// With sphereRadius 0.5 the halo becomes about 478 pixels wide; haloScale records the
		// sprite scale at that width, and updateHalo multiplies it.
		float scale = sphereRadius * 1.1f * 2f * 2048f / 4.712389f;
		haloBatch.setWidth(scale);
		haloScale = haloBatch.getScale();
		
		sparkTexture = TextureAtlasManager.loadJpegAtlas("Promo_E3D/sp_s");
		starBatch.setTexture(sparkTexture, 0);
		
		tileSize = starBatch.getScaledWidth();
		// Because tileScale is tileSize / 180, an input change of 180 in drawStars shifts the
		// stars by exactly one tile.
		tileScale = tileSize / 180;
	}
	
	void releaseTextures() {
		TextureAtlasManager.freeAtlas(frameTextureId);
		frameTextureId = -1;
		TextureAtlasManager.freeAtlas(mainTextureId);
		mainTextureId = -1;
		TextureAtlasManager.freeAtlas(haloTexture);
		haloTexture = -1;
		TextureAtlasManager.freeAtlas(sparkTexture);
		sparkTexture = -1;
	}
	
	public static int loadTexture(String assetName) {
		int texId = TextureAtlasManager.findAtlasId(assetName);
		// A -1 result means the asset has no atlas yet; otherwise the existing id is reused. If
		// the bytes cannot be loaded, -1 is returned.
		if (texId == -1) {
			byte[] data = GameUtils.loadBytes(assetName, 0);
			if (data != null) {
				Bitmap mc = BitmapFactory.decodeByteArray(data, 0, data.length);
				texId = TextureAtlasManager.loadAtlasFromBitmap(assetName, mc, false, true);	
				// The decoded bitmap is not needed once loadAtlasFromBitmap returns, so it is
				// recycled.
				if (!mc.isRecycled()) {
					mc.recycle();
				}
			}
		}
		return texId;
	}
	
	private void mapTileUvs(Shard2D[][] tiles, int textureId) {
		TextureAtlas atlas = TextureAtlasManager.getAtlas(textureId);
		// Region 0 supplies the full image bounds that are divided into the grid.
		RectF bounds = atlas.getRect(0);
		int p1 = 0;
		int p2 = 1;
		// For a 2048 by 1024 image, each tile is 64 by 64, so tile (1, 2) spans x 64 to 128 and y
		// 128 to 192.
		float w = bounds.width() / (float)32;
		float h = bounds.height() / (float)16;
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 16; j++) {				
				int tx0 = (int)((i + p1) * w);
				int tx1 = (int)((i + p2) * w);
				int ty0 = (int)((j + p1) * h);
				int ty1 = (int)((j + p2) * h);
				int[] rx = new int[4];
				int[] ry = new int[4];
				// Corners go right-top, left-top, right-bottom, left-bottom.
				rx[0] = rx[2] = tx1;
				rx[1] = rx[3] = tx0;
				ry[0] = ry[1] = ty0;				
				ry[2] = ry[3] = ty1;
				atlas.addRect(rx, ry);
				// Region ids count tiles in loop order from 1, so tile (1, 2) gets 1 * 16 + 2 + 1
				// = 19.
				tiles[i][j].setTextureRegion(textureId, i * 16 + j + 1);
			}		

	}
	
	public float normalizeScale(float w) {
		return w / 869.1982f;
	}

	private float computeRadius(float screenHeight, float texureHeight) {
		// geoCodeBase / geoCodeBase is 1, so this returns the first argument divided by
		// texureHeight; the constructor passes screenWidth.
		return screenHeight / (geoCodeBase / (float)geoCodeBase * texureHeight);
	}
	
	public void updateHalo(int ticks, float opacity) {
		// The halo grows linearly with opacity: with sphereScale 1.178 and sphereRadius 0.5,
		// opacity 1 gives about 2.36 times haloScale.
		float scale = (sphereScale * opacity) / sphereRadius;
		haloBatch.setScale(scale * haloScale);
		
		// Opacity above 1 is clamped, so alpha peaks at 128; opacity 0.5 gives 64, that is colour
		// 0x40D0D0FF.
		int alpha = (int)(128f * (opacity > 1f ? 1f : opacity));
		starBatch.setColor((alpha << 24) | 0x00D0D0FF);
	}
	
	public void drawHalo() {
		TextureAtlasManager.setAdditiveBlend();
		haloBatch.draw(GLView.viewWidth >> 1, GLView.viewHeight >> 1);
		TextureAtlasManager.setAlphaBlend();
	}
	
	public void drawStars(float x, float y) {
		float posX = x * tileScale;
		float posY = y * tileScale;
		
		// Java's float % keeps the sign of the left side, so a negative position gives a negative
		// offset.
		float ox = posX % tileSize;
		float oy = posY % tileSize;
		
		
		// Covers at most a 3 by 3 block starting one tile before the offset. Example: tileSize
		// 360, posX 180: x = -540 is skipped, while tiles at -180 and 180 are drawn.
		for (int j = -1; j <= 1; j++) {
			float ty = j * tileSize + oy;
			// Rows and columns only move further right or down, so the first one past the edge
			// ends its loop, while ones wholly before the edge are skipped.
			if (ty >= GLView.viewHeight) break;
			if (ty + tileSize < 0) continue;
			for (int i = -1; i <= 1; i++) {
				float tx = -ox + i * tileSize;
				if (tx >= GLView.viewWidth) break;
				if (tx + tileSize < 0) continue;
				starBatch.draw(tx, ty);
			}
		}
	}
	
	public void drawGlobe(ViewMatrix view, float opacity, int offset) {
		
		// Culling back faces hides the half of the tile grid facing away; it is disabled again at
		// the end.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);		

        Shard2D[][] tiles = useSecondary ? backTiles : frontTiles;
        GLView.pushScene(view);
        ShaderProgram.useProgram(7);
        // each pass draws one column left of the center and the matching one right of it
        for(int i = -16; i < 0; i++) {
        	// Column c gets tile (offset + c + 16) % 32: with offset 0, column -16 uses tile 0 and
        	// column 15 uses tile 31. The sum stays positive for the offsets 1 to 63 that
        	// SpinController produces.
        	int k = (offset + 32 + i + 16) % 32;
            for (int j = -8; j < 8; j++) {
            	ShaderProgram.setParam1(i);
            	ShaderProgram.setParam2(j);
            	ShaderProgram.setTime(opacity);
            	tiles[k][j + 8].draw(0f, 0f);
            }
            int mirrored = -i - 1;
        	k = (offset + mirrored + 48) % 32;
            for (int j = -8; j < 8; j++) {
            	ShaderProgram.setParam1(mirrored);
            	ShaderProgram.setParam2(j);
            	ShaderProgram.setTime(opacity);
            	tiles[k][j + 8].draw(0f, 0f);
            }

        }
        // Restores the default program and pops the scene so later sprite drawing is unaffected.
        ShaderProgram.useDefaultProgram();
        GLView.popScene();
        GLES20.glDisable(GLES20.GL_CULL_FACE);		
	}
}
