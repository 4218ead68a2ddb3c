/*
 * Draws a resizable bordered frame from the eight regions of a .mypatch atlas, drawing each corner
 * piece once and repeating the edge pieces along each side. The constructor loads the atlas, trims
 * its regions once per atlas load, and binds one sprite to each region. setSize must then be
 * called, because it fixes the frame dimensions that drawAt reads and applies scale 1 to the
 * sprites. drawAt takes the frame centre, tiles the edges inside clip rectangles pushed on GLView,
 * pops each one it pushed, and then draws the corners.
 */
package mobi.teldebex.gamelib.atlas;

import android.graphics.PointF;
import android.graphics.RectF;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.IntRect;

public final class NinePatch {
	/*
	region indices in the .mypatch atlas:
	 _______
	|0|_1_|2|
	|3|   |4|
	|5|_6_|7|
	*/

	/**
	 * @param atlasString  name of the patch atlas (without extension)
	 * @param level  colour of the pieces (ARGB)
	 * @param width2Dp  border width in dp
	 * @param padding  content padding in dp
	 * @param scale  in %
	 */
	public NinePatch(String atlasString, int level, float width2Dp, float padding, float scale){
		this.patchName = atlasString ;
		this.level = level;
		this.padding = GameUtils.dpToPx(padding);

		scaleFactor = scale / 100f;
		// True when the atlas was already loaded, so the one-pixel trim below runs only on first
		// load and later NinePatch objects on the same atlas do not shrink its regions again.
		boolean replaceTexture = TextureAtlasManager.findAtlasId(patchName + ".mypatch") != -1;
		final int id = TextureAtlasManager.loadAtlas(patchName + ".mypatch");
		final TextureAtlas atl = TextureAtlasManager.getAtlas(id);
		
		if(!replaceTexture){
			//shrink the regions by one pixel on their inner sides
			RectF rct;
			// getRect returns a fresh RectF, so each change reaches the atlas only through
			// setRect. Edge regions lose a pixel at both ends along their length; corners lose one
			// only on the two sides facing the middle.
			rct = atl.getRect(1);
			rct.set(rct.left + 1f, rct.top, rct.right - 1f, rct.bottom);
			atl.setRect(1, rct);

			rct = atl.getRect(6);
			rct.set(rct.left + 1f, rct.top, rct.right - 1f, rct.bottom);
			atl.setRect(6, rct);

			rct = atl.getRect(3);
			rct.set(rct.left, rct.top + 1f, rct.right, rct.bottom - 1f);
			atl.setRect(3, rct);

			rct = atl.getRect(4);
			rct.set(rct.left, rct.top + 1f, rct.right, rct.bottom - 1f);
			atl.setRect(4, rct);
			
			rct = atl.getRect(0);
			rct.set(rct.left, rct.top, rct.right - 1f, rct.bottom - 1f);
			atl.setRect(0, rct);
			
			rct = atl.getRect(2);
			rct.set(rct.left + 1f, rct.top, rct.right, rct.bottom - 1f);
			atl.setRect(2, rct);
			
			rct = atl.getRect(5);
			rct.set(rct.left, rct.top + 1f, rct.right - 1f, rct.bottom);
			atl.setRect(5, rct);
			
			rct = atl.getRect(7);
			rct.set(rct.left + 1f, rct.top + 1f, rct.right, rct.bottom);
			atl.setRect(7, rct);
		}

		// Border pixels per atlas texel, measured on the trimmed top edge: a 24 px border over a
		// 12-texel region gives 2, which doubles every piece.
		this.texelScale = GameUtils.dpToPx(width2Dp) / atl.getRect(1).height();

		//gen points
		points = new BaseSprite[8];

		// points follows the region layout drawn above, so the loop below can bind sprite i to
		// atlas region i.
		cornerTopLeft = BaseSprite.create(0, 0);
		points[0] = cornerTopLeft;
		edgeTop = BaseSprite.create(0, 0);
		points[1] = edgeTop;
		cornerTopRight = BaseSprite.create(1, 0);
		points[2] = cornerTopRight;

		edgeLeft = BaseSprite.create(0, 0);
		points[3] = edgeLeft;
		edgeRight = BaseSprite.create(1, 0);
		points[4] = edgeRight;

		cornerBottomLeft = BaseSprite.create(0, 1);
		points[5] = cornerBottomLeft;
		edgeBottom = BaseSprite.create(0, 1);
		points[6] = edgeBottom;
		cornerBottomRight = BaseSprite.create(1, 1);
		points[7] = cornerBottomRight;

		for(int i = 0; i < 8; i++){
			points[i].setTexture(id, i);
			points[i].setColor(this.level);
		}
	}
	
	/**
	 * 
	 * @param id	name of atlas (without extension)
	 * @param level	colour of the pieces (ARGB)
	 * @param width	border width as a fraction of the view width
	 * @param padding	content padding as a fraction of the border width
	 * @param scale	scale factor
	 */
	public static NinePatch create(String id, int level, float width, float padding, float scale){
		// Converts fractions of the view width into the dp values the constructor expects: with a
		// 1000 px view, width 0.02 gives a 20 px border and padding 0.5 gives 10 px; scale is
		// multiplied by 100 because the constructor divides it back.
		final float dp = GameUtils.pxToDp(width * GLView.viewWidth);
		final float pad = GameUtils.pxToDp(padding * (width * GLView.viewWidth));
		return new NinePatch(id, level, dp, pad, scale * 100);
	}
	
	public void setSize(int width, int height){
		// Forces scale 1 first, so the scaled sprite sizes read below are not affected by any
		// earlier setScale.
		setScale(1f);
		this.width = width;
		this.height=  height;
        this.halfWidth = this.width / 2f;
        this.halfHeight = this.height / 2f;

		// Content is the frame minus one edge thickness on each side, and stretched adds back
		// scaleFactor of each edge: width 200, edge 20 and scaleFactor 0.5 give content 160 and
		// stretched 180.
		final float contentWidth = this.width - 2f * edgeLeft.getScaledWidth();
		final float contentHeight = this.height - 2f * edgeTop.getScaledHeight();
        final float stretchedWidth =  contentWidth + 2f * scaleFactor * edgeLeft.getScaledWidth();
		final float stretchedHeight = contentHeight + 2f * scaleFactor * edgeTop.getScaledHeight();

        size = new PointF(this.width, this.height);
        stretchedSize = new PointF(stretchedWidth, stretchedHeight);
        // Padding is removed on both sides, so 10 px padding turns 160 into 140.
        contentSize = new PointF(contentWidth - padding * 2f, contentHeight - padding * 2f);
        // Recomputed here because setScale above ran with the previous halfWidth and halfHeight.
        innerHalfWidth = halfWidth - cornerSize;
        innerHalfHeight = halfHeight - cornerSize;
	}
	
	public void setScale(float scale){
		// Only a changed value rebuilds the sprite scales; since scale starts at 0, the first
		// setScale(1f) from setSize always applies.
		if (scale != this.scale) {
			this.scale = scale;
			for (int i = 0; i < 8; i++) {
				points[i].setScale(texelScale * this.scale);
			}
			// cornerSize comes from the top-left corner's width and is used to inset both axes.
			cornerSize = cornerTopLeft.getScaledWidth();
			stepX = edgeTop.getScaledWidth();
			stepY = edgeLeft.getScaledHeight();
			innerHalfWidth = halfWidth - cornerSize;
			innerHalfHeight = halfHeight - cornerSize;
		}
	}
	
	private float halfWidth;
	private float halfHeight;
	private float innerHalfWidth;
	private float innerHalfHeight;
	private float stepX;
	private float stepY;

	/**
	 * original
	 */
	private int width, height;
	/**
	 * full size
	 */
	public PointF size;
	public PointF stretchedSize;
	
	public PointF contentSize;

	private float scaleFactor;
	private float scale = 0f;
	private float padding;

	private float cornerSize;

	public void drawAt(float centerX, float centerY) {
		float vStep = halfHeight;
		float hStep = halfWidth;
		float ihalfHeight = innerHalfHeight;
		float ihalfWidth = innerHalfWidth;
		float sX = stepX, sY = stepY;

		if(scale != 1f) {
			vStep *= scale;
			hStep *= scale;
			ihalfHeight *= scale;
			ihalfWidth *= scale;
			sX *= scale;
			sY *= scale;
		}

		//horizontal edges
		scratchRect.set(centerX - ihalfWidth, centerY - vStep, ihalfWidth * 2f + 1, vStep * 2f);

		// popClip runs only when pushClip reports success, which keeps pushes and pops balanced.
		final boolean clip = GLView.pushClip(scratchRect);
            if (clip) {

                // Tiles start at the inner left bound and step by sX: centre 100, inner half width
                // 80 and step 30 place tiles at x 20, 50, 80, 110 and 140, and the clip trims
                // whatever the last one draws past the span.
                for (float x = centerX - ihalfWidth; x < centerX + ihalfWidth; x += sX) {
					edgeTop.draw(x, centerY - vStep);
					edgeBottom.draw(x, centerY + vStep);
                }
                GLView.popClip();
            }
		

		//vertical edges
		scratchRect.set(centerX - hStep, centerY - ihalfHeight, hStep * 2f, ihalfHeight * 2f + 1);

		if(GLView.pushClip(scratchRect)){

			for(float y = centerY - ihalfHeight; y < centerY + ihalfHeight; y += sY){
				edgeLeft.draw(centerX - hStep,  y);
				edgeRight.draw(centerX + hStep, y);
			}
			GLView.popClip();
		}

		
		//corners
		scratchRect.set(0, 0, GLView.viewWidth, GLView.viewHeight);
		// Corners use a clip covering the whole view, so the narrower edge clips do not cut them.
		if(GLView.pushClipUnchecked(scratchRect)) {
			cornerTopLeft.draw(centerX - hStep, centerY - vStep);
			cornerTopRight.draw(centerX + hStep, centerY - vStep);
			cornerBottomLeft.draw(centerX - hStep, centerY + vStep);
			cornerBottomRight.draw(centerX + hStep, centerY + vStep);
			GLView.popClip();
		}
	}
	
	/**
	 * ARGB tint applied to all eight sprites in the constructor.
	 */
	private final int level;
	private final float texelScale;
	private final String patchName;
	
	/** sides of rect		8 */
	private final BaseSprite[] points;
	private final BaseSprite cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
	private final BaseSprite edgeTop, edgeLeft, edgeBottom, edgeRight;

	/**
	 * One rectangle shared by every NinePatch; drawAt resets it before each clip push.
	 */
	private static final IntRect scratchRect = new IntRect();
}
