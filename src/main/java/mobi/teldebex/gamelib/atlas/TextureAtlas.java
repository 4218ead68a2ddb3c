/*
 * Keeps an indexed list of atlas regions and, optionally, a framebuffer and renderbuffer pair to
 * render into. Regions come from a binary .atl file of rectangles, a .at4 file of four-point
 * quads, or initWithSize, which makes one region covering the whole atlas. They can then be added,
 * removed or reshaped by index, and getRect or getPoints reads them back depending on whether the
 * region is a rectangle. After setBuffers, begin and end bracket drawing into the buffers and must
 * be called in pairs; release deletes the buffers.
 */
package mobi.teldebex.gamelib.atlas;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.util.Logger2;

public class TextureAtlas {
	public TextureAtlas(int index){
		this.index = index;
	}
	
	public void setBuffers(int fboId, int rboId){
		this.fboId = fboId;
		this.rboId = rboId;
	}
	
	/**
	 * Requires setBuffers first. Pushes a scene sized to the atlas so drawing coordinates are
	 * atlas pixels, and disables scissoring so screen clips cannot cut into the atlas; end undoes
	 * all three steps, so each begin needs a matching end.
	 */
	public void begin(){
		if(fboId == -1 || rboId == -1){
			throw new RuntimeException("Atl.begin: FBO|RBO !def");
		}
		
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, rboId);
		GLView.pushScene(new ViewMatrix(width, height));
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}
	
	public void end(){
		if(fboId == -1 || rboId == -1){
			throw new RuntimeException("Atl.end: FBO|RBO !def");
		}
		
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLView.popScene();
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
	}
	
	/**
	 * Does nothing when no buffers are set, and resets both ids to -1 afterwards, so a second call
	 * does nothing and begin throws until setBuffers is called again.
	 */
	public void release(){
		if(fboId == -1 || rboId == -1){
			return;
		}
		Logger2.info("Atl:rmvFBOnRBO", "FBO= "+fboId+"; RBO= "+rboId);
		// A single one-element array is reused: the renderbuffer is deleted first, then the
		// framebuffer.
		int ids[] = new int[]{rboId};
		GLES20.glDeleteRenderbuffers(ids.length, ids, 0);
		ids[0] = fboId;
		GLES20.glDeleteFramebuffers(ids.length, ids, 0);
		
		fboId = -1;
		rboId = -1;
	}
	
	//ind
	private final int index;
	/**
	 * -1 marks that no buffer has been set.
	 */
	int	fboId = -1;
	int rboId = -1;
	private boolean atl = true;
	private int mode;
	public void setMode(int mode){
		this.mode = mode;
	}
	private AtlasRegion[] rects;
	private int rectCount;
	private int width,  height;
	private String name;
	
	public boolean initWithSize(String name, int width, int height){
		rectCount = 1;
		rects = new AtlasRegion[rectCount];
		rects[0] = new AtlasRegion(0, 0, width, height);
		this.width = width;
		this.height = height;
		this.name = name;
		return true;
	}
	@Deprecated
	public int addRect(Rect rect){
		if(rect == null){
			return -1;
		}
		
		// Each add copies the whole array into one a slot longer and returns the new last index:
		// with three regions the result is 3.
		final AtlasRegion[] temp = new AtlasRegion[rectCount + 1];
		System.arraycopy(rects, 0, temp, 0, rectCount);
		temp[rectCount] = new AtlasRegion(rect.left, rect.top, rect.width(), rect.height());
		rects = temp;
		rectCount++;
		
		return rectCount - 1;
	}
	public int addRect(RectF rect){
		if(rect == null){
			return -1;
		}
		
		final AtlasRegion[] temp = new AtlasRegion[rectCount + 1];
		System.arraycopy(rects, 0, temp, 0, rectCount);
		temp[rectCount] = new AtlasRegion(rect.left, rect.top, rect.width(), rect.height());
		rects = temp;
		rectCount++;
		
		return rectCount - 1;
	}
	@Deprecated
	public int addRect(int xs[], int ys[]){
		if(xs == null || ys == null){
			return -1;
		}
		if(xs.length != ys.length){
			return -1;
		}
		final AtlasRegion[] temp = new AtlasRegion[rectCount + 1];
		System.arraycopy(rects, 0, temp, 0, rectCount);
		temp[rectCount] = new AtlasRegion(xs, ys);
		rects = temp;
		rectCount++;
		
		return rectCount - 1;
	}
	public boolean removeRect(int id){
		// Later regions shift down by one, so any ids held for regions after id now point one
		// place too far.
		if(id < 0 || id >= rects.length){
			return false;
		}
		
		final ArrayList<AtlasRegion> rectsList = new ArrayList<AtlasRegion>(rectCount);
		rectsList.addAll(Arrays.asList(rects));
		rectsList.remove(id);
		rectCount--;
		rects = new AtlasRegion[rectCount];
		for(int i = 0;i<rectCount;i++){
			rects[i] = rectsList.get(i);
		}
		return true;
	}
	/**
	 * The file extension follows the format flag; width and height come from the caller, not from
	 * the file.
	 */
	public boolean load(String name, boolean atl, int width, int height){
		return loadFromBytes(name, atl, width, height,
				GameUtils.loadBytes(name + (atl ? ".atl" : ".at4"), 0));
	}
	/**
	 * bytes must not be null. On IOException the name, size and format keep their old values, but
	 * the reader may already have replaced rectCount and rects with a partly filled array.
	 */
	public boolean loadFromBytes(String name, boolean atl, int width, int height, byte[] bytes){
		// transform bytes to stream
		final ByteArrayInputStream in = new ByteArrayInputStream(bytes, 0, bytes.length);
		final DataInputStream data = new DataInputStream(in);
		
		try {
			if (atl) {
				readAtl(data);
			} else {
				readAt4(data);
			}
		} catch (IOException e) {
			return false;
		}
		
		this.atl = atl;
		this.width = width;
		this.height = height;
		this.name = name;
		return true;
	}
	private void readAtl(DataInputStream data) throws IOException{
		// The count is read as unsigned, so it can be up to 65535, while the four rectangle values
		// stay signed: a stored 0xFFFF reads as -1.
		rectCount = data.readShort() & 0xffff;

		rects = new AtlasRegion[rectCount];
		
		for(int i = 0; i < rectCount; i++){
			final int left		= data.readShort(),
					top			= data.readShort(),
					width		= data.readShort(),
					height		= data.readShort();			
			rects[i] = new AtlasRegion(left, top, width, height);
		}
	}
	private void readAt4(DataInputStream data) throws IOException{

		rectCount = data.readShort() & 0xffff;
		rects = new AtlasRegion[rectCount];
		
		for(int i = 0; i < rectCount; i++){
			// Each quad is four x,y pairs, read as unsigned shorts from 0 to 65535.
			final int[] xs = new int[4];
			final int[] ys = new int[4];
			
			for(int j = 0; j < 4; j++){
				xs[j] = data.readShort() & 0xffff;
				ys[j] = data.readShort() & 0xffff;
			}			
			
			rects[i] = new AtlasRegion(xs, ys);
		}
	}
	public int getRectCount(){
		return rectCount;
	}
	/** null for regions given by arbitrary points */
	public RectF getRect(int id){
		// An id past the end yields an empty rectangle rather than an error, but a negative id
		// still throws. The result is a new RectF, so editing it does not change the atlas until
		// setRect is called.
		if(id >= rectCount){
			return new RectF(0, 0, 0, 0);
		}
		final AtlasRegion rect = rects[id];
		RectF result = null;
		if(rect.isRect){
			final float left = rect.xs[0];
			final float top = rect.ys[0];
			result = new RectF(left, top, left + rect.width, top + rect.height);
		}
		return result;
	}

	/** null for rectangular regions */
	public PointF[] getPoints(int id){
		// An id past the end gives an empty array, not null.
		if(id >= rectCount){
			return new PointF[]{};
		}
		final AtlasRegion rect = rects[id];
		PointF[] result = null;
		if(!rect.isRect){
			result = new PointF[rect.count];
			for (int i = 0; i < rect.count; i++) {
				result[i] = new PointF(rect.xs[i], rect.ys[i]);
			}
		}
		return result;
	}

	public boolean setRect(int id, RectF rect){
		if(id >= rectCount){
			return false;
		}
		final AtlasRegion aRect = rects[id];
		if (aRect.isRect) {
			// Values are truncated to whole pixels: left 10.7 becomes 10, and width is measured
			// before the cast, so 1.5 to 4.5 keeps width 3. Point regions are left unchanged and
			// the method returns false.
			aRect.setRect((int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
			return true;
		}
		return false;
	}

	public float getRectWidth(int id){
		// No bounds check; point regions report 0.
		return rects[id].width;
	}

	public float getRectHeight(int id){
		return rects[id].height;
	}
	public String getName(){
		return name;
	}
	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}
	public int getIndex() {
		return index;
	}
}
