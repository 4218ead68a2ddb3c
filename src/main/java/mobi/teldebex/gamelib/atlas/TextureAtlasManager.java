/*
 * Holds loaded TextureAtlas objects in a static table of 256 slots indexed by atlas id. It builds
 * them from PNG bytes, from a JPEG-plus-mask file composited on the GPU, or as empty render
 * targets with a framebuffer. Each load path looks the name up first, so a name already present
 * returns its existing id; that lookup also creates the table on first use, which storeAtlas
 * relies on. New atlases take the lowest empty slot. Most methods issue GLES20 calls and need the
 * thread holding the GL context.
 */
package mobi.teldebex.gamelib.atlas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GameUtils;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.util.Logger2;

public class TextureAtlasManager {
	/**
	 * atlasCount bounds the ids the getters accept; loadedCount counts live atlases.
	 */
	private static TextureAtlas[] atlases;
	private static int atlasCount = 0;
	private static int loadedCount = 0;

	/**
	 * Framebuffer and renderbuffer of the pass opened by beginRenderToTexture; -1 while none is
	 * open.
	 */
	@Deprecated
	private static int renderFbo = -1;
	@Deprecated
	private static int renderRbo = -1;

	public static int loadAtlas(String name) {
		return loadAtlasFromFile(name, true);
	}

	public static int loadAtlasFromFile(String name, boolean v_mask) {
		int atlasId = findAtlasId(name);
		if(atlasId != -1)
			return atlasId;
		byte[] data = GameUtils.loadBytes(name + ".png", 0);
		if(data == null)
			return -1;
		Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
		atlasId = loadAtlasFromBitmap(name, image, true, v_mask);
		// With fromFile true, loadAtlasFromBitmap has already recycled the bitmap, hence the
		// check.
		if(!image.isRecycled())
			image.recycle();
		Logger2.verbose("AM:loadA&T", "iAtlas= " + atlasId);
		return atlasId;
	}

	/**
	 * Reads an .ajp file and uploads its colour and mask images as temporary textures. Both are
	 * drawn into a new render-target texture, the temporaries are freed, and the header is loaded
	 * onto the result.
	 */
	public static int loadJpegAtlas(String name) {
		byte[] headerBytes = null;
		byte[] maskBytes = null;
		byte[] rgbBytes = null;
		int atlasId = findAtlasId(name);
		if(atlasId != -1)
			return atlasId;
		byte[] data = GameUtils.loadBytes(name + ".ajp", 0);
		if(data == null)
			return -1;
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		// layout: one skipped byte, block sizes, then header, mask and rgb blocks
		try {
			// DataInputStream reads the sizes big-endian; the blocks start after 1 + 2 + 4 + 4 =
			// 11 bytes.
			dis.readByte();
			short headerSize = dis.readShort();
			int maskSize = dis.readInt();
			int rgbSize = dis.readInt();
			headerBytes = new byte[headerSize];
			dis.read(headerBytes, 0, headerSize);
			maskBytes = new byte[maskSize];
			dis.read(maskBytes, 0, maskSize);
			rgbBytes = new byte[rgbSize];
			dis.read(rgbBytes, 0, rgbSize);
		} catch(IOException e) {
			Logger2.errorWithThrowable("AM:loadAJP", "ERROR parsing", e);
			return -1;
		}
		Bitmap rgb = BitmapFactory.decodeByteArray(rgbBytes, 0, rgbBytes.length);
		Bitmap mask = BitmapFactory.decodeByteArray(maskBytes, 0, maskBytes.length);
		// The mask must match the colour image in size, otherwise PlaceException is thrown.
		if((rgb.getWidth() != mask.getWidth()) || (rgb.getHeight() != mask.getHeight()))
			throw new PlaceException(3, 0);
		int w = rgb.getWidth();
		int h = rgb.getHeight();
		Logger2.info("AM:loadAJP", "WxH= " + w + "x" + h);
		String glRender = GLES20.glGetString(GLES20.GL_RENDERER);
		Logger2.info("AM:loadAJP", "GPU= " + glRender);
		// createOffscreenAtlas returns an atlas id, which getAtlas and createFramebuffer take.
		int texIdRGB = createOffscreenAtlas(name, w, h);
		int[] ids = createFramebuffer(w, h, texIdRGB);
		int drawFbo = ids[0];
		int drawRbo = ids[1];
		Logger2.info("AM:loadAJP", "FBO= " + drawFbo + "; RBO= " + drawRbo);
		TextureAtlas atlas = getAtlas(texIdRGB);
		atlas.setBuffers(drawFbo, drawRbo);
		// createFramebuffer leaves its framebuffer bound, so it is unbound before the temporary
		// textures are made.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		int texIdAlpha = loadAtlasFromBitmap(name + "_mask", mask, false, true);
		mask.recycle();
		BaseSprite sprAlpha = BaseSprite.create(0, 0);
		sprAlpha.setTextureFlipped(texIdAlpha, 0, false, true);
		int texIdRGB2 = loadAtlasFromBitmap(name + "_jpg", rgb, false, true);
		rgb.recycle();
		BaseSprite sprRGB2 = BaseSprite.create(0, 0);
		sprRGB2.setTextureFlipped(texIdRGB2, 0, false, true);
		// The colour image goes first with normal alpha blending. The mask follows with ONE,
		// SRC_ALPHA, so each pixel becomes mask + existing × mask alpha; the usual alpha mode is
		// then restored.
		atlas.begin();
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprRGB2.draw(0, 0);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_SRC_ALPHA);
		sprAlpha.draw(0, 0);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		atlas.end();
		atlas.release();
		// Only the composite texture is kept.
		freeAtlas(texIdAlpha);
		freeAtlas(texIdRGB2);
		// If the header can't be applied, the composite is freed too and -1 returned.
		if(!atlas.loadFromBytes(name, true, w, h, headerBytes)) {
			Logger2.info("AM:loadAJP", "Can't init Atlas '" + name + "'");
			freeAtlas(texIdRGB);
			return -1;
		}
		return texIdRGB;
	}

	/**
	 * Uploads the bitmap into a new texture and wraps it in an atlas. fromFile picks atlas.load
	 * with v_mask, otherwise initWithSize with only name and size. With fromFile true the bitmap
	 * is recycled here, so callers must not use it afterwards.
	 */
	public static int loadAtlasFromBitmap(String name, Bitmap image, boolean fromFile, boolean v_mask) {
		Logger2.info("AM:TexFrBmp", "nm = '" + name + "'; Bmp WH= " + image.getWidth() + "x" + image.getHeight() + "; AtlFrFile= " + fromFile);
		int atlasId = findAtlasId(name);
		if(atlasId != -1)
			return atlasId;
		int texId = genTexture();
		Logger2.info("AM:TexFrBmp", "glTexID= " + texId);
		int w = image.getWidth();
		int h = image.getHeight();
		// Parameters and the upload act on the texture genTexture just bound, so this order must
		// hold.
		clampTextureWrap();
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
		if(fromFile)
			image.recycle();
		setAlphaBlend();
		TextureAtlas atlas = new TextureAtlas(texId);
		boolean ok = fromFile ? atlas.load(name, v_mask, w, h) : atlas.initWithSize(name, w, h);
		if(!ok) {
			Logger2.info("AM:TexFrBmp", "Can't load Atlas '" + name + "'");
			// On failure the texture is deleted and no slot is taken.
			deleteTexture(texId);
			return -1;
		}
		return storeAtlas(atlas);
	}

	/**
	 * Creates an empty atlas with a framebuffer, records the framebuffer and renderbuffer ids on
	 * it and unbinds; returns the atlas id or -1.
	 */
	public static int createRenderTarget(String textureName, int width, int height) {
		int[] ids = createRenderTargetIds(textureName, width, height);
		if(ids == null)
			return -1;
		int atlasId = ids[0];
		int fb = ids[1];
		int rb = ids[2];
		atlases[atlasId].setBuffers(fb, rb);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		return atlasId;
	}

	private static int[] createRenderTargetIds(String textureName, int width, int height) {
		if((textureName == null) || textureName.trim().equals(""))
			throw new PlaceException(16, 0);
		int atlasId = createOffscreenAtlas(textureName, width, height);
		Logger2.info("AM:crTexWithRBO", "iAtlas= " + atlasId);
		if(atlasId == -1)
			return null;
		int[] ids = createFramebuffer(width, height, atlasId);
		int fb = ids[0];
		int rb = ids[1];
		Logger2.info("AM:crTexWithRBO", "FBO= " + fb + "; RBO= " + rb);
		return new int[] {atlasId, fb, rb};
	}

	private static int createOffscreenAtlas(String name, int width, int height) {
		int atlasId = findAtlasId(name);
		if(atlasId != -1)
			return atlasId;
		int texId = genTexture();
		Logger2.debug("AM:CrOffScr", "glTexID= " + texId);
		// Null data allocates width × height RGBA storage with undefined contents.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
		clampTextureWrap();
		setAlphaBlend();
		TextureAtlas atlas = new TextureAtlas(texId);
		// The result is only logged; the atlas is stored either way.
		if(atlas.initWithSize(name, width, height))
			Logger2.debug("AM:CrOffScr", "'" + name + "': glTexID= " + texId + "; WxH= " + width + "x" + height);
		return storeAtlas(atlas);
	}

	/**
	 * Returns {framebuffer, renderbuffer} and leaves the framebuffer bound; callers unbind it.
	 */
	private static int[] createFramebuffer(int width, int height, int atlasId) {
		int[] buf = new int[1];
		GLES20.glGenFramebuffers(1, buf, 0);
		int drawFbo = buf[0];
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, drawFbo);
		GLES20.glGenRenderbuffers(1, buf, 0);
		int drawRbo = buf[0];
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, drawRbo);
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_RGBA4, width, height);
		// The texture attached next to the same colour point takes its place, so drawing goes into
		// the atlas texture.
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, drawRbo);
		// getAtlasTexture resolves only ids below atlasCount, which storeAtlas has already raised
		// for this atlas.
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, getAtlasTexture(atlasId), 0);
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if(status != GLES20.GL_FRAMEBUFFER_COMPLETE)
			throw new PlaceException(16, 1, "FB is not complete: 0x" + Integer.toHexString(status));
		return new int[] {drawFbo, drawRbo};
	}

	/**
	 * Binds the new name so later texture calls act on it; a name of 0 is logged but still bound
	 * and returned.
	 */
	private static int genTexture() {
		int[] tmp = new int[1];
		GLES20.glGenTextures(1, tmp, 0);
		int errCode = GLES20.glGetError();
		if(errCode != 0)
			Logger2.debug("AM:Gen&BindNewTex", "Debug Error id = " + errCode);
		int texId = tmp[0];
		if(texId == 0)
			Logger2.error("AM:Gen&BindNewTex", "GenTextures return 0. Error id = " + errCode + "(" + GLU.gluErrorString(errCode) + ")");
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
		return texId;
	}

	private static void clampTextureWrap() {
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	/**
	 * Result = src × srcAlpha + dest × (1 − srcAlpha).
	 */
	public static void setAlphaBlend() {
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Result = dest × (1 − srcAlpha): source colour is dropped and opaque source pixels clear the
	 * destination.
	 */
	public static void setMaskBlend() {
		GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Result = src + dest.
	 */
	public static void setAdditiveBlend() {
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
	}

	/**
	 * Deletes all texture names in one call; empty slots leave 0 in the array, which
	 * glDeleteTextures ignores. The table is dropped and re-created by the next findAtlasId.
	 */
	public static void freeAll() {
		if(atlases != null) {
			int[] texIds = new int[atlasCount];
			for(int i = 0; i < atlasCount; i++)
				if(atlases[i] != null)
					texIds[i] = atlases[i].getIndex();
			GLES20.glDeleteTextures(texIds.length, texIds, 0);
			atlases = null;
			loadedCount = 0;
			ShaderProgram.resetBoundTexture();
		}
	}

	public static void freeAtlasByName(String name) {
		int iAtlas = findAtlasId(name);
		if(iAtlas == -1)
			throw new PlaceException(16, 8);
		freeAtlas(iAtlas);
	}

	/**
	 * Accepts -1, the loaders' failure id, as a no-op; an empty slot is skipped too.
	 */
	public static void freeAtlas(int atlasId) {
		if(atlasId == -1)
			return;
		Logger2.warn("AM:freeAtl&Tex", "iAtlas= " + atlasId);
		if(atlases[atlasId] != null) {
			atlases[atlasId].release();
			int texId = atlases[atlasId].getIndex();
			ShaderProgram.resetBoundTexture();
			deleteTexture(texId);
			atlases[atlasId] = null;
			// The bound shrinks only when the last slot is freed. Example: with atlasCount 5,
			// freeing 4 gives 4; freeing 2 leaves 5, and slot 2 is reused by the next store.
			if(atlasId == (atlasCount - 1))
				atlasCount -= 1;
			loadedCount -= 1;
			Logger2.warn("AM:freeAtl&Tex", "glTexID= " + texId + "; numAtls= " + atlasCount);
		}
	}

	private static void deleteTexture(int glTexID) {
		int[] ids = new int[] {glTexID};
		GLES20.glDeleteTextures(ids.length, ids, 0);
	}

	/**
	 * Puts the atlas in the first empty slot and passes its id to setMode. Example: with slots 0–2
	 * filled and atlasCount 3, it lands in 3 and atlasCount becomes 4; if slot 1 were empty it
	 * would land there and atlasCount would stay 3.
	 */
	private static int storeAtlas(TextureAtlas atlas) {
		int atlasId = findFreeSlot();
		if(atlasId == atlasCount)
			atlasCount += 1;
		loadedCount += 1;
		Logger2.info("AM:storeAtl", "atlId= " + atlasId);
		atlases[atlasId] = atlas;
		atlas.setMode(atlasId);
		return atlasId;
	}

	/**
	 * Linear scan; free slots are counted only for the log, and the first empty index is returned,
	 * or -1 when every slot is taken.
	 */
	private static int findFreeSlot() {
		int freeSlots = 0;
		int index = -1;
		for(int i = 0; i < atlases.length; i++)
			if(atlases[i] == null) {
				freeSlots += 1;
				if(index == -1)
					index = i;
			}
		Logger2.verbose("AM:GetFreeAtlID", "Free slots: " + freeSlots + "/" + atlases.length);
		return index;
	}

	/**
	 * On first call creates the 256-slot table and reports no match; otherwise returns the first
	 * slot whose atlas has exactly this name.
	 */
	public static int findAtlasId(String name) {
		if(atlases == null) {
			atlases = new TextureAtlas[256];
			return -1;
		}
		int i;
		for(i = 0; i < atlases.length; i++)
			if((atlases[i] != null) && atlases[i].getName().equals(name)) {
				Logger2.verbose("AM:isLdTex", "Atlas '" + name + "' already is " + i);
				return i;
			}
		return -1;
	}

	/**
	 * Ids outside 0..atlasCount-1 give null, as does a freed slot inside that range.
	 */
	public static TextureAtlas getAtlas(int atlasId) {
		if((atlasId >= 0) && (atlasId < atlasCount))
			return atlases[atlasId];
		return null;
	}

	public static int getAtlasTexture(int atlasId) {
		if((atlasId >= 0) && (atlasId < atlasCount))
			return atlases[atlasId].getIndex();
		return -1;
	}

	/**
	 * glReadPixels reads from whichever framebuffer is bound at call time; renderAtlas is only
	 * checked for framebuffer and renderbuffer ids. Returns width × height ARGB ints, bottom row
	 * first as GL delivers them.
	 */
	public static int[] readPixels(TextureAtlas renderAtlas, int x, int y, int width, int height) {
		if(renderAtlas == null)
			throw new PlaceException(16, 4);
		if((renderAtlas.fboId == -1) || (renderAtlas.rboId == -1))
			throw new PlaceException(16, 5);
		byte[] bytes = null;
		int[] ints = null;
		ByteBuffer bb = null;
		try {
			// Four bytes per pixel: a 2 × 2 read needs 16 bytes.
			bb = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
			bb.position(0);
			GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
			bytes = new byte[bb.capacity()];
			bb.position(0);

			bb.rewind();

			bb.get(bytes);

			// RGBA bytes to ARGB ints
			ints = new int[width * height];
			int k = 0;
			for(int i = 0; k < bytes.length; i++) {
				// Bytes R, G, B, A become A<<24 | R<<16 | G<<8 | B. Example: FF 00 80 40 gives
				// 0x40FF0080.
				ints[i] = ((bytes[(k + 0)] & 0xFF) << 16 | (bytes[(k + 3)] & 0xFF) << 24 | (bytes[(k + 1)] & 0xFF) << 8 | bytes[(k + 2)] & 0xFF);
				k += 4;
			}
		} catch(UnsupportedOperationException e) {
			// After this the method returns null, or the array only as far as it got.
			Logger2.errorWithThrowable("AM:grab", "Exc.", e);
		} finally {
			if(bb != null)
				bb.clear();
		}
		return ints;
	}

	/**
	 * Opens a single render-to-texture pass and throws if the previous one wasn't ended. It
	 * creates the target and leaves its framebuffer bound so later drawing lands in it. It then
	 * pushes a view matrix of the target's size and turns off scissoring. Pair each call with
	 * endRenderToTexture.
	 */
	@Deprecated
	public static int beginRenderToTexture(String renderTexName, int wxh, int hxw) {
		Logger2.info("AM:BegRendInTex", "Name: '" + renderTexName + "'; WxH= " + wxh + "x" + hxw);
		if(renderFbo != -1)
			throw new PlaceException(16, 6, "FBO not released");
		if(renderRbo != -1)
			throw new PlaceException(16, 7, "RBO not released");
		int[] ids = createRenderTargetIds(renderTexName, wxh, hxw);
		if(ids == null)
			return -1;
		int atlasId = ids[0];
		renderFbo = ids[1];
		renderRbo = ids[2];
		GLView.pushScene(new ViewMatrix(wxh, hxw));
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

		return atlasId;
	}

	/**
	 * Closes the pass: rebinds the default framebuffer, deletes the pass's renderbuffer and
	 * framebuffer, pops the view matrix and re-enables scissoring. The atlas stays loaded. With no
	 * pass open it only logs.
	 */
	@Deprecated
	public static void endRenderToTexture(int atlasId) {
		Logger2.info("AM:EndRendInTex", "FBO= " + renderFbo);
		if(renderFbo == -1) {
			Logger2.error("AM:EndRendInTex", "Cur FBO is -1");
			return;
		}
		if(renderRbo == -1) {
			Logger2.error("AM:EndRendInTex", "Cur RBO is -1");
			return;
		}
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		int[] tmp = new int[] {renderRbo};
		GLES20.glDeleteRenderbuffers(tmp.length, tmp, 0);
		tmp[0] = renderFbo;
		GLES20.glDeleteFramebuffers(tmp.length, tmp, 0);
		renderFbo = -1;
		renderRbo = -1;
		GLView.popScene();
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
	}
}
