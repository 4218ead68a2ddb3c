/*
 * Static helpers for the library: reading asset files, XOR-masking int words, rounding and angle
 * arithmetic, colour channel extraction and HSV conversion, converting physical lengths to pixels,
 * AES decryption and package lookups. The asset and display helpers read GLView.activity, so it
 * must be set before they are called. The display metrics, the scaled-size factor and the Cipher
 * are cached in static fields on first use and reused afterwards.
 */
package mobi.teldebex.gamelib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mobi.teldebex.gamelib.util.Logger2;

public class GameUtils {
	
	/**
	 * Same as loadBytes(fileName, 0).
	 */
	public static byte[] loadBytes(String fileName) {
		return loadBytes(fileName, 0);
	}
	
	public static byte[] loadBytes(String fileName, int skip) {
		byte[] array = null;
		
		try {
			InputStream is = GLView.activity.getAssets().open(fileName);
			is.skip(skip);
			// The buffer size comes from available() after the skip, and the loop reads until the
			// buffer is full or the stream ends. Any exception, including a missing asset, is
			// logged and yields null.
			array = new byte[is.available()];
			int offset = 0, numRead = 0;
			while (offset < array.length && (numRead = is.read(array, offset, array.length - offset)) >= 0) {
				offset += numRead;
			}
			is.close();
		} catch (Exception ex) {
			Logger2.error("loadByteArray", "Can't to load file: '" + fileName + "'");
			array = null;
		}
							
		return array;
	}
	
	// encryptI = (data | key) & ~(data & key)
	// decryptI = (data | key) & ~(data & key)
	public static byte[] xorBytes(byte [] data, int key) {		
		// convert to int array
		IntBuffer intBuf = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN).asIntBuffer();
		// The word count is data.length / 4, so trailing bytes past a multiple of four are
		// dropped.
		int[] array = new int[intBuf.remaining()];
		intBuf.get(array);

		// process here
		for (int i = 0; i < array.length; i++) {
			// This expression equals array[i] ^ key, so applying it twice with the same key
			// restores the data. For example, 0x0000FF00 with key 0x00FFFF00 gives 0x00FF0000.
			array[i] = (array[i] | key) & ~(array[i] & key);
		}

		// convert to byte array
		ByteBuffer out = ByteBuffer.allocate(array.length * 4);
		// ByteBuffer.allocate defaults to big-endian, which matches the order used for reading.
		out.asIntBuffer().put(array);
		return out.array();		
	}
		
	public static float roundFloat(float number, int precision) {
		// Rounds through the shortest decimal string of the float. For example, 2.345f with
		// precision 2 becomes 2.35 under HALF_UP, then converts back to the nearest float.
		BigDecimal bd = new BigDecimal(Float.toString(number));
		bd = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
	
		return bd.floatValue();
	}
	
	/**
	 * Returns the signed shortest turn from a1 to a2 in degrees, within (-180, 180]. For example,
	 * a1 350 and a2 10 give -340, then 20; swapping them gives 340, then -20.
	 */
	public static double angleDiff(double a1, double a2){
		a1 = (a2 - a1) % 360;
		if(a1 < 0){
			a1 = a1 + 360;
		}
		if(a1 > 180){
			a1 = a1 - 360;
		}		
		return a1;
	}	
	
	public static int ceilDiv (double a, double b) {
		// For example, 7 and 2 give ceil(3.5) = 4.
		return Double.valueOf(Math.ceil(a/b)).intValue();
	}
	
	@Deprecated
	public static int hsvToRgb(float h, float s, float v) {
		return GLView.HSV2RGB(h, s, v);
	}
	
	public static float[] rgbToHsv (int value) {
		// Alpha is ignored; Color.RGBToHSV fills hue in [0,360) and saturation and value in [0,1].
		int r = red(value);
		int g = green(value);
		int b = blue(value);
		float[] hsv = new float[3];				
		Color.RGBToHSV(r, g, b, hsv);
		
		return hsv;
	}
	
	/**
	 * Converts hue saturation value to rgb color. 
	 * @param hsv an array of 3 float values representing h, s and v. 
	 * h is in [0, 360), s and v are in [0, 1]
	 * @return an integer containing rgb color with discarded alpha channel
	 */
	public static int hsvToColor(float[] hsv) {
		return Color.HSVToColor(hsv) & 0x00FFFFFF;
	}
	
	public static int hsvToColorPercent(float h, float s, float v) {
		// Saturation and value are percentages here, so 50 becomes 0.5; the alpha byte is cleared.
		return Color.HSVToColor(new float[]{h, s / 100f, v /100f}) & 0x00FFFFFF;
	}
	
	public static int red (int rgb) {		
		// These channel helpers assume 0xAARRGGBB packing; the fraction variants divide by 255.
		return (rgb >> 16) & 0xFF;
	}
	
	public static int green (int rgb) {
		return (rgb >> 8) & 0xFF;
	}
	
	public static int blue (int rgb) {
		return (rgb >> 0) & 0xFF;
	}
	
	public static float redFraction (int rgb) {		
		return ((rgb >> 16) & 0xFF) / 255f;
	}
	
	public static float greenFraction (int rgb) {
		return ((rgb >> 8) & 0xFF) / 255f;
	}
	
	public static float blueFraction (int rgb) {
		return ((rgb >> 0) & 0xFF) / 255f;
	}
	
	public static float alphaFraction (int rgb) {
		return ((rgb >> 24) & 0xFF) / 255f;
	}
		
	private static float cachedScale = -1;
	private static DisplayMetrics displayMetrics;
	
	public static float dpToPx(float valueInDp) {		
		if (displayMetrics == null)
			displayMetrics = GLView.activity.getResources().getDisplayMetrics();
		// densityDpi / 25.4 is pixels per millimetre, so the argument is scaled as a length in
		// millimetres. At 480 dpi a value of 10 gives about 189 px; pxToDp is the inverse.
		return displayMetrics.densityDpi * valueInDp / 25.4f;
	}
	
	public static float pxToDp(float valueInPx) {
		if (displayMetrics == null)
			displayMetrics = GLView.activity.getResources().getDisplayMetrics();
		return 25.4f * valueInPx / displayMetrics.densityDpi;		
	}
	
	/**
	 * Scales a value relative to a screen side of 50 units
	 * (the view height in landscape, the view width otherwise)
	 */
	public static float scaledSize(float value) {
		// Computed once and kept, so the first call must come after GLView.viewWidth and
		// viewHeight are set; later resizes do not update it.
		if (cachedScale == -1f) {
			int orientation = GLView.activity.getResources().getConfiguration().orientation;
			float size;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_SQUARE)
				size = GLView.viewHeight;
			else
				size = GLView.viewWidth;
			// Combined with dpToPx in the return, the result is value × side / 50 in pixels. For
			// example, a 1000 px side makes 5 yield 100 px.
			cachedScale = pxToDp(size) / 50f;			
		}
		
		return cachedScale * dpToPx(value);
	}
	
	public static String uniqueChars(String text) {
		// The result follows HashSet iteration order, not input order; empty text yields an empty
		// string.
		HashSet<Character> set = new HashSet<Character>();
		
		for (char c: text.toCharArray()) {
			set.add(c);
		}
		
		String result = "";
		
		for (char c: set) {
			result += c;
		}
		
		return result;
	}
		
	/**
	 * One Cipher is shared by all calls; it is created on first use and re-initialised each time.
	 */
	private static Cipher cipher;
	
	// use 16bytes IVs (128 bit) 
	private static final byte[] iv = "fedcba9876543210".getBytes();
	
	public static byte[] decryptAes (byte [] settingsKey, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] result;
		// The key must have a valid AES length of 16, 24 or 32 bytes, or init throws
		// InvalidKeyException.
		SecretKeySpec skeySpec = new SecretKeySpec(settingsKey, "AES");		
		
		if (cipher == null)
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
		// doFinal removes the PKCS5 padding and throws BadPaddingException when the key or the
		// data do not match.
		result = cipher.doFinal(data);
		
		return result;	
	}
		
	public static int getVersionCode (Context context, String appName) {
		// Stays 0 when the package is not found.
		int result = 0;
		
		PackageManager pm = context.getPackageManager();
		try {
		    PackageInfo info = pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
		    result = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    
		}
		
		return result;
	}
	
	public static boolean isInstalled (Context context, String appName) {
		// A package that reports versionCode 0 also counts as not installed.
		return getVersionCode(context, appName) > 0;
	}
	
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
}
