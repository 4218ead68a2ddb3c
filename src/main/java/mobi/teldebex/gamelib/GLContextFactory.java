/*
 * Creates and destroys the EGL context for the GL surface. createContext asks EGL for a context of
 * client version 2 that shares with no other context, logging any pending EGL errors before and
 * after the call through GLView.checkEglError. destroyContext hands the context back to EGL.
 * GLView installs this factory before it sets its renderer.
 */
package mobi.teldebex.gamelib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import mobi.teldebex.gamelib.util.Logger2;

class GLContextFactory implements GLSurfaceView.EGLContextFactory {
    private static int CONTEXT_CLIENT_VERSION = 12440;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // The attribute list is key/value pairs ended by EGL_NONE; the key CONTEXT_CLIENT_VERSION
        // is paired with 2.
        int[] attrib_list = {CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        Logger2.warn("GL_CntxFctr", "creating OpenGL ES 2.0 context");
        GLView.checkEglError("Before eglCreateContext", egl);
        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        GLView.checkEglError("After eglCreateContext", egl);
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
