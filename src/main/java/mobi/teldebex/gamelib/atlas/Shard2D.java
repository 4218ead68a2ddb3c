/*
 * A sprite whose geometry, texture and colours are held on the GLView side behind a handle. Each
 * setter flattens atlas points or vertices into float arrays and forwards them to the matching
 * GLView Shard2D call, returning this where the signature allows chaining.
 */
package mobi.teldebex.gamelib.atlas;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.ads.PlaceException;

public class Shard2D extends BaseSprite {
	
	@Override
	public BaseSprite setColor(int argb) { return setColorOne(argb); }
	@Override
	public BaseSprite setTexture(int atlasId, int regionId) { return setTextureRegion(atlasId, regionId); }
	@Override
	public BaseSprite setTextureFlipped(int atlasId, int regionId, boolean flipX, boolean flipY) { return setTextureRegionFlipped(atlasId, regionId, flipX, flipY); }
	
	public static Shard2D create(){
		return new Shard2D(0.5f, 0.5f);
	}
	public static Shard2D createAt(float scale, float alpha){
		return new Shard2D(scale, alpha);
	}
	
	protected Shard2D(float scale, float alpha) {
		super(scale, alpha);
	}
	
	@Override
	public void setScale(float scale){
		GLView.Shard2DSetScale(handle, scale);
	}
	
	@Override
	public void setWidth(float newWidth){ //regarding to setHeight(float newHeight)
		float currentWidth = GLView.Shard2DWidth(handle);
		// Scale is the wanted width over the unscaled width, so 128 over 64 gives 2. Width and
		// height share one scale, so the later of setWidth and setHeight wins and the aspect ratio
		// is kept.
		float newScale = newWidth/currentWidth;
		GLView.Shard2DSetScale(handle, newScale);
	}
	@Override
	public void setHeight(float newHeight){ //regarding to setWidth(float newWidth)
		float currentHeight = GLView.Shard2DHeight(handle);
		float newScale = newHeight/currentHeight;
		GLView.Shard2DSetScale(handle, newScale);
	}
	
	@Override 
	public float getWidth(){
		return GLView.Shard2DWidth(handle);
	}
	@Override
	public float getHeight(){
		return GLView.Shard2DHeight(handle); 
	}
	@Override
	public float getScaledWidth(){ //regarding to getScaledHeight()
		return GLView.Shard2DGetWidthScaled(handle);
	}
	@Override
	public float getScaledHeight(){ //regarding to getScaledWidth()
		return GLView.Shard2DGetHeightScaled(handle);
	}
	
	@Override
	@Deprecated
	public Rect loadNinePatch(int boundsOuter, int boundsInner, int texture){
		// Nine-patch loading always throws PlaceException(6, 0) here.
		throw new PlaceException(6, 0);
	}
	
	public Shard2D setTextureRegionFlipped(int atlasId, int region, boolean flipX, boolean flipY){
		textureId = atlasId;
		TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
		PointF[] points = atlas.getPoints(region);
		// Only the first four points are sent, so the region needs at least four.
		float[] coords = new float[]{
			points[0].x, points[0].y,
			points[1].x, points[1].y,
			points[2].x, points[2].y,
			points[3].x, points[3].y,
		};
		int atlasWidth = atlas.getWidth();
		int atlasHeight = atlas.getHeight();
		// This local shadows the field: the field keeps the atlas id, while this holds the GL
		// texture name passed to GLView.
		int textureId = TextureAtlasManager.getAtlasTexture(atlasId);
		
		GLView.Shard2DSetTextureAtlasFlip(handle, textureId, region, flipX, flipY, coords, atlasWidth, atlasHeight);
		
		return this;
	}
	
	public Shard2D setTextureRegion(int atlasId, int region){
		textureId = atlasId;
		TextureAtlas atlas = TextureAtlasManager.getAtlas(atlasId);
		PointF[] points = atlas.getPoints(region);
		int len = points.length;
		// A region with no points throws PlaceException(6, 1).
		if (len == 0) throw new PlaceException(6, 1);
		else {
			float[] coords = new float[len*2];
			for (int i=0; i<len; i++){
				coords[i * 2 + 0] = points[i].x;
				coords[i * 2 + 1] = points[i].y;
			}
			int atlasWidth = atlas.getWidth();
			int atlasHeight = atlas.getHeight();
			int textureId = TextureAtlasManager.getAtlasTexture(atlasId);
			
			// Exactly four points use the quad call; any other count goes to the N-vertex variant
			// along with its length.
			if (len == 4) GLView.Shard2DSetTextureAtlas(handle, textureId, region, coords, atlasWidth, atlasHeight);
			else GLView.Shard2DSetTextureAtlasNVerts(handle, textureId, region, len, coords, atlasWidth, atlasHeight);
			
		}
		return this;
	}
	
	public Shard2D setColorOne(int argb){
		GLView.Shard2DSetColorOne(handle, argb);
		return this;
	}
	
	@Override
	@Deprecated
	public void setVertexColor(RectF rect, int argb){
		throw new PlaceException(6, 2);
	}
	
	public void setColorVerts(PointF[] verts, int argb){
		int len = verts.length;
		float[] coords = new float[len*2];
		for (int i=0; i<len; i++){
			coords[i * 2 + 0] = verts[i].x;
			coords[i * 2 + 1] = verts[i].y;
		}
		// As with regions, four points take the quad call and other counts take the N-vertex call.
		if (len == 4) GLView.Shard2DSetColorOneVerts(handle, coords, argb);
		else GLView.Shard2DSetColorOneNVerts(handle, len, coords, argb);
	}
	
	@Override
	@Deprecated
	public void setRectColors(RectF rect, int[] colors, float centerFraction){
		throw new PlaceException(6, 3);
	}
	
	@Override
	public BaseSprite setColors(int[] colors){
		// Coordinates are null and the centre fraction is 1.0.
		GLView.Shard2DSetColors(handle, null, colors, 1.0f);
		return this;
	}
	
	public void setColorsVerts(PointF[] verts, int[] colors, float centerFraction){
		// The colour count, not the point count, picks the quad or N-vertex call; when verts is
		// given it must hold one point per colour.
		int fill = colors.length;
		// With verts null, GLView receives null coordinates.
		float[] coords = null;
		if (verts != null) {
			int len = verts.length;
			if (len != fill){
				int x = 1/0;
			}
			coords = new float[len*2];
			for (int j=0; j<len; j++){
				coords[j * 2 + 0] = verts[j].x;
				coords[j * 2 + 1] = verts[j].y;
			}
		}
		if (fill == 4) GLView.Shard2DSetColors(handle, coords, colors, centerFraction);
		else GLView.Shard2DSetColorsNVerts(handle, fill, coords, colors, centerFraction);
		return;
	}
}
