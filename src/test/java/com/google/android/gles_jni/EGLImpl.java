// Stand-in for the EGL driver class com.google.android.gles_jni.EGLImpl of android-all, whose
// methods are natives that do not exist on the host (host.md §5, Fix A). It lives in the test
// sources so that, on the test class path before android-all, it replaces the real class in tests
// only. One display, one RGBA8888 config with a 16-bit depth buffer, plain context and surface
// objects; nothing is drawn. eglSwapBuffers sleeps -Dgl.swap.millis ms when that is set.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	/**
	 * eglGetDisplay returns this one object whatever native display it is given, so displays can
	 * be compared by identity.
	 */
	private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
	/**
	 * The only config. It carries no data, and eglGetConfigAttrib answers with the same values for
	 * any config.
	 */
	private static final EGLConfig CONFIG = new EGLConfig() {
	};

	/**
	 * These fields change only through eglMakeCurrent. They are read under the same lock.
	 */
	private EGLContext currentContext = EGL_NO_CONTEXT;
	private EGLSurface currentSurface = EGL_NO_SURFACE;
	private EGLDisplay currentDisplay = EGL_NO_DISPLAY;
	/**
	 * A shared counter, so every context and surface gets its own handle starting at 1; the
	 * synchronized create methods keep two threads from taking the same value.
	 */
	private long nextHandle = 1;

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		// The version 1.4 is written only when the array has room for two ints. A null or short
		// array is skipped, and the call still returns true.
		if (majorMinor != null && majorMinor.length >= 2) {
			majorMinor[0] = 1;
			majorMinor[1] = 4;
		}
		return true;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		return true;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return true;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
		// The config goes into slot 0 only when there is room. numConfig reports 1 even when
		// configs is null, so a caller can ask for the count first.
		if (configs != null && configSize > 0)
			configs[0] = CONFIG;
		if (numConfig != null)
			numConfig[0] = 1;
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		// value must hold at least one element. Any attribute not listed reads as 0.
		switch (attribute) {
			case EGL_RED_SIZE:
			case EGL_GREEN_SIZE:
			case EGL_BLUE_SIZE:
			case EGL_ALPHA_SIZE:
				value[0] = 8;
				break;
			case EGL_DEPTH_SIZE:
				value[0] = 16;
				break;
			case EGL_RENDERABLE_TYPE:
				value[0] = 4; // EGL_OPENGL_ES2_BIT
				break;
			default:
				value[0] = 0;
		}
		return true;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
		// A null attribute list is passed, since eglChooseConfig never reads it.
		return eglChooseConfig(display, null, configs, configSize, numConfig);
	}

	public int eglGetError() {
		return EGL_SUCCESS;
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	/**
	 * Nothing is checked. The read surface is dropped, so eglGetCurrentSurface returns the draw
	 * surface for any readdraw.
	 */
	public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		currentDisplay = display;
		currentSurface = draw;
		currentContext = context;
		return true;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return "";
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		// The property is read on every swap, so it can change between frames. Long.getLong gives
		// 0 when it is unset or not a number.
		long millis = Long.getLong("gl.swap.millis", 0L);
		if (millis > 0) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// The interrupt flag is set again so the caller can still see it; the swap itself
				// still returns true.
				Thread.currentThread().interrupt();
			}
		}
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}

	public static int getInitCount(EGLDisplay display) {
		return 1;
	}

	public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
		// Config, share context and attributes are ignored. Only the handle tells contexts apart,
		// and EGLContextImpl's equality uses that handle.
		return new EGLContextImpl(nextHandle++);
	}

	public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
		return new EGLSurfaceImpl(nextHandle++);
	}

	public synchronized EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
		return new EGLSurfaceImpl(nextHandle++);
	}

	public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
		return new EGLSurfaceImpl(nextHandle++);
	}

	public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return DISPLAY;
	}

	public synchronized EGLContext eglGetCurrentContext() {
		return currentContext;
	}

	public synchronized EGLDisplay eglGetCurrentDisplay() {
		return currentDisplay;
	}

	public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
		return currentSurface;
	}
}
