/*
 * Abstract GLSurfaceView base that sets up a translucent RGBA8888 OpenGL ES 2 surface drawn
 * continuously by a GameRenderer, and keeps process-wide game state in static fields that the most
 * recently constructed view fills in. By default, key and touch events are wrapped in tasks, run
 * on the GL thread and awaited by the UI thread, then routed to the static GameState handler, with
 * up to two touch pointers tracked. Clip rectangles and ViewMatrix scenes live on two static
 * stacks; the top of each is applied to the GL scissor box and to the viewport and view-projection
 * matrix. Sprite, font, string, line and shader calls are native methods from the GL_JNI library,
 * loaded when the class initializes.
 */
package mobi.teldebex.gamelib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;
import java.util.Stack;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.egl.EGL10;

import mobi.teldebex.gamelib.atlas.ShaderProgram;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.atlas.ViewMatrix;
import mobi.teldebex.gamelib.ads.PlaceException;
import mobi.teldebex.gamelib.ads.PlayTimer;
import mobi.teldebex.gamelib.audio.MusicManager;
import mobi.teldebex.gamelib.audio.SoundManager;
import mobi.teldebex.gamelib.f.TextLayout;
import mobi.teldebex.gamelib.util.Logger2;
import mobi.teldebex.gamelib.util.TouchInput;

/**
 * The core GLView.
 */
abstract public class GLView extends GLSurfaceView {

    /**
     * These statics are shared by every GLView in the process; configure resets elapsedTime and
     * the view size to zero and replaces activity and instance with the newest view.
     */
    public static long elapsedTime;
    public static int viewWidth;
    public static int viewHeight;
    public static GameState gameHandler;
    public static Activity activity;
    public static GLView instance;
    /**
     * Created once per process by initPrefs; every caller writes through the same editor.
     */
    public static SharedPreferences soundSettings;
    public static SharedPreferences.Editor soundEditor;
    public static String glRenderer;
    public static boolean glReady;
    public static Random random;
    public static boolean debugTouch = false;

    static {
        // The library must be loaded before any native method below runs; loading it here ties
        // that to the first use of the class.
        System.loadLibrary("GL_JNI");
    }

    static TextLayout currentText;
    static int displayFlags;
    static boolean showFps = false;
    private static int clearColor = 0;
    private static boolean scissorEnabled = true;
    /**
     * Clip rectangles in view coordinates with a top-left origin. Once it is seeded, the bottom
     * entry is always rootRect, which popClip never removes.
     */
    private static Stack clipStack = new Stack();
    public final static IntRect rootRect = new IntRect();
    private static int textSize;
    private static int textStyle;
    static float textScale;
    // handle input events on the GL thread
    private static boolean queueInputEvents = true;
    /**
     * Holds the scenes saved by pushScene. currentScene is not on this stack until another scene
     * is pushed over it.
     */
    private static Stack sceneStack = new Stack();
    private static ViewMatrix currentScene;
    long startTime;
    int eventCount;
    //multitouch
    private int pointerIdFirst = -1;
    private int pointerIdSecond = -1;
    static ViewMatrix initialScene;

    public GLView(Context context) {
        super(context);
        configure(context);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    /**
     * The tens digit of key picks the branch and the units digit picks which strings go to the
     * native cda or cds, and in what order. For example, key 12 calls cda(T, T); if that yields
     * null, control drops into the second branch, where units digit 2 calls cds(T, Cs). Key 25
     * uses only cds(T, Cs). A key whose tens digit is neither 1 nor 2, such as 7, calls cda with
     * the key's text and the two strings joined.
     */
    public String decryptString(String Cs, String T, int key)
    {
        String R;
        byte byteHex[];
        switch(key/10){
            default:
                byteHex = cda("" + key, Cs + T);
                // A null from cda in this branch yields the fixed fallback text instead of null.
                R = byteHex != null ? new String(byteHex) : "16515290";
                break;
            case 1:
                switch(key % 10){
                    default:
                        byteHex = cda(Cs, Cs);
                        break;
                    case 1:
                        byteHex = cda(T, Cs);
                        break;
                    case 2:
                        byteHex = cda(T, T);
                        break;
                    case 3:
                        byteHex = cda(Cs, T);
                        break;
                }
                if(byteHex != null){
                    R = new String(byteHex);
                    break;
                }
                // no bytes returned: fall through to the string variant
            case 2:
                switch(key % 10){
                    default:
                        R = cds(T, Cs);
                        break;
                    case 1:
                        R = cds(T, T);
                        break;
                    case 2:
                        R = cds(T, Cs);
                        break;
                    case 3:
                        R = cds(Cs, Cs);
                        break;
                }
                break;
        }
        return R;
    }

    public static native float Sprite2DWidth(long id);
    public static native float Sprite2DHeight(long id);
    public static native float Sprite2DGetWidthScaled(long id);
    public static native float Sprite2DGetHeightScaled(long id);
    public static native float Sprite2DGetScale(long id);
    public static native void Sprite2DSetTextureAtlas(long id, int programId, int textureId, float[] texRegion, int width, int height);
    public static native void Sprite2DSetTextureAtlasFlip(long id, int programId, int textureId, boolean flipX, boolean flipY, float[] texRegion, int width, int height);
    public static native void Shard2DSetColors(long id, float[] vertexes, int colors[], float alpha);
    public static native void Sprite2DSetColors(long id, float[] vertexes, int colors[], float alpha);
    public static native void Shard2DSetTextureAtlasNVerts(long id, int programId, int textureId, int nVerts, float[] texRegion, int width, int height);
    public static native void Shard2DSetColorOneVerts(long id, float[] vertexes, int color);
    public static native void Sprite2DSetColorOneVerts(long id, float[] vertexes, int color);
    public static native void Shard2DSetColorsNVerts(long id, int nVerts, float[] vertexes, int colors[], float alpha);
    public static native void Shard2DSetColorOneNVerts(long id, int nVerts, float[] vertexes, int color);
    public static native void Sprite2DSetColorOne(long id, int color);
    public static native void Shard2DSetColorOne(long id, int color);
    public static native void Sprite2DDraw3D(long id, float x, float y, float z, float x_pos, float y_pos, float z_pos);
    public static native void Line2DSetLineWidth(long id, float lineWidth);
    public static native void Line2DSetColorOne(long id, int color);
    public static native void Line2DSetLine(long id, float x1, float y1, float x2, float y2);
    public static native void Line2DDraw(long id, float x, float y);
    public static native long Line2DNew(float width);
    public static native void Sprite2DSetScale(long id, float scale);
    public static native long  Sprite2DNew(float width, float height);
    public static native void Sprite2DFree(long id);
    public static native float MyFontGetHeight(long id, float scale);
    public static native void Sprite2DDrawRot(long id, float x, float y, float degrees);
    public static native void MyStringSetColor(long id, int color);
    public static native void MyStringSetScale(long id, float scale);
    public static native long MyStringNew(int[][] linesString, long fontId, int aligment, float maxWidth, float scale, int vertical);
    public static native void MyStringDrawLineNChars(long id, float x, float y, int inLine, int startChar, int nchars);
    public static native void MyStringDrawLinesAll(long id, float x, float y, int manageColor);
    public static native void MyStringFree(long id);
    public static native float MyFontGetSymbolWidth(long id, int symbolId, float scale);
    public static native long MyFontNew(int count, long[] charSprites, float height, int countChars, int trashSymbolId);
    public static native void MyFontFree(long id);
    public static native float MyStringGetHeightLine(long id);
    public static native float MyStringGetWidthLine(long id, int nLine);
    public static native float MyStringGetHeightAll(long id);
    public static native float MyStringGetWidthMax(long id);
    public static native void MyStringDrawLine(long id, float x, float y, int inLine, int manageColor);
    public static native void Shard2DSetTextureAtlas(long id, int programId, int textureId, float[] vertexCoordinates, int atlasWidth, int atlasHeight);
    public static native void Shard2DSetTextureAtlasFlip(long id, int programId, int textureId, boolean flipX, boolean flipY, float[] vertexCoordinates, int atlasWidth, int atlasHeight);

    public static native void Shard2DSetScale(long id, float scale);
    public static native float Shard2DWidth(long id);
    public static native float Shard2DHeight(long id);
    public static native float Shard2DGetWidthScaled(long id);
    public static native float Shard2DGetHeightScaled(long id);
    public static native void Shard2DFree(long id);
    public static native long Shard2DNew(float width, float height);
    public static native int HSV2RGB(float H, float S, float V);
    public static native void ProgramInitShadersProgram(int vertShaderId, int fragShaderId, int vertexId, int vertexPositionId, int textureId, int colorId, int isTextureEnabledId, int time, int param1, int param2);
    public static native void ProgramInitMatrixVP(float[] matrix);
    public static native void ProgramResetLastBindedTextureID();

    public static native void Sprite2DDraw(long id, float x, float y);

    public static native void ProgramSetTime(float time);
    public static native void ProgramSetParam1(float param1);
    public static native void ProgramSetParam2(float param2);
    public static native void ProgramSetVertexesTrans(float[] trans);

    /**
     * In this class only decryptString calls these. It treats a null byte array from cda as no
     * result.
     */
    public static native byte[] cda(String Cs, String T);

    public static native String cds(String Cs, String T);

    /**
     * The context must be an Activity, or the cast throws. GLSurfaceView requires the surface
     * format, context factory and config chooser to be set before setRenderer, and setRenderMode
     * needs the render thread that setRenderer starts.
     */
    private void configure(Context context) {

        activity = (Activity) context;
        GLView.instance = this;

        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setEGLContextFactory(new GLContextFactory());
        // Requests 8 bits each for red, green, blue and alpha with no depth or stencil buffer,
        // which matches the translucent holder format.
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        // setPreserveEGLContextOnPause exists only from API level 11, so on older devices the
        // context is not kept across pauses.
        if (Build.VERSION.SDK_INT > 10) {
            setPreserveEGLContextOnPause(true);
        }
        this.setKeepScreenOn(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        setEGLContextClientVersion(2);
        setRenderer(new GameRenderer(this));
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // These statics outlive any single view, so each new view starts them over. Width and
        // height stay 0 until some other code sets them.
        elapsedTime = 0;
        startTime = SystemClock.uptimeMillis();
        GLView.viewHeight = 0;
        GLView.viewWidth = 0;
        GLView.displayFlags = 0;
        eventCount = 0;

        // Opens the sound preferences only if an earlier view has not already done so.
        initPrefs(activity);
    }

    /**
     * Replaces currentText with a layout as wide as the view, using the stored text size, scale
     * and style colour.
     */
    static void showText(String text) {
        currentText = new TextLayout(text, textSize, GLView.viewWidth, 0, textScale).setColor(textStyle);
    }

    /**
     * Opens the private "sndSets" preferences and a single shared editor lazily. Later calls keep
     * the existing objects, even when passed a different Activity.
     */
    public static void initPrefs(Activity act) {
        if (soundSettings == null) {
            soundSettings = act.getSharedPreferences("sndSets", Context.MODE_PRIVATE);
        }
        if (soundEditor == null) {
            soundEditor = soundSettings.edit();
        }
    }

    /**
     * glGetString needs a current GL context, so this must run on the GL thread. It clears
     * glReady, turns a null renderer into an empty string so callers can compare without a null
     * check, and trims surrounding spaces.
     */
    final void readGlRenderer() {
        GLView.glReady = false;
        GLView.glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
        if (GLView.glRenderer == null) {
            GLView.glRenderer = "";
        } else {
            GLView.glRenderer = GLView.glRenderer.trim();
        }
    }

    protected static final void showMessage(String text, Object[][] fontTable) {
        TextLayout.setFontTable(text, fontTable, false);
    }

    /**
     * Intercept onKeyDown events, passing them to the {@link GameState} if possible, or else as a normal event to the OS.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The UI thread queues the key on the GL thread and blocks in get until dispatchKey has
        // run there, so the handler runs on the GL thread. An interruption or a thrown exception
        // reports the key as unhandled.
        if (GLView.queueInputEvents) {
            boolean result = false;
            FutureTask<Boolean> futureResult = new FutureTask<Boolean>(new KeyEventTask((GLView) this, keyCode, event));
            queueEvent(futureResult);
            try {
                result = futureResult.get();
            } catch (InterruptedException|ExecutionException e) {
            }
            return result;
        } else {
            return dispatchKey(keyCode, event);
        }
    }

    /**
     * GameState gets the first chance at the key. If it does not consume the key, the result of
     * GLSurfaceView's default key handling is returned.
     */
    boolean dispatchKey(int keyCode, KeyEvent event) {
        if ((GLView.gameHandler != null) && GLView.gameHandler.onKey(keyCode)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public int getPointerIdFirst() {
        return this.pointerIdFirst;
    }

    public int getPointerIdSecond() {
        return this.pointerIdSecond;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same hand-off as onKeyDown: dispatchTouch runs on the GL thread and this call
        // waits for its answer.
        if (GLView.queueInputEvents) {
            boolean result = false;
            FutureTask<Boolean> futureResult = new FutureTask<Boolean>(new TouchEventTask(this, event));
            queueEvent(futureResult);
            try {
                result = futureResult.get();
            } catch (InterruptedException|ExecutionException e) {
            }
            return result;
        } else {
            return dispatchTouch(event);
        }
    }

    /**
     * Multitouch handler.
     */
    boolean dispatchTouch(MotionEvent event) {
        // The low byte holds the action and bits 8 to 15 hold the pointer index. For example,
        // getAction() 0x0105 gives action 5, ACTION_POINTER_DOWN, at pointer index 1.
        int action = event.getAction() & 255;
        int pointerIdx = (event.getAction() & 65280) >> 8;
        int pointerId = event.getPointerId(pointerIdx);
        boolean result = false;
        // Debug mode sends the raw action and the first pointer's position to TouchInput and marks
        // the event handled, even when there is no gameHandler.
        if (GLView.debugTouch) {
            int debugAction = action;
            float x = event.getX();
            float y = event.getY();
            TouchInput.handleTouch(debugAction, x, y);
            result = true;
        }
        if (GLView.gameHandler != null) {
            // Codes are 0 for down, 1 for up and 2 for move. Fingers beyond the two tracked slots
            // are never reported.
            switch (action) {
                case MotionEvent.ACTION_DOWN: //first touch
                    // A new gesture claims the first slot and frees the second.
                    this.pointerIdFirst = pointerId;
                    this.pointerIdSecond = -1;
                    if (GLView.gameHandler.onTouchInput(0, event.getX(), event.getY())) {
                        result = true;
                    }
                    break;

                case MotionEvent.ACTION_UP: //last touch
                    // A consumed up for a tracked pointer returns at once and leaves the slots as
                    // they are. Otherwise both slots are freed and onTouchInput receives an up at
                    // the lifted pointer's position.
                    if (this.pointerIdFirst == pointerId) {
                        if (GLView.gameHandler.onTouchInput(1, event.getX(pointerIdx), event.getY(pointerIdx))) {
                            result = true;
                            break;
                        }
                    } else if ((this.pointerIdSecond == pointerId) &&
                               (GLView.gameHandler.onTouch(1, event.getX(pointerIdx), event.getY(pointerIdx)))) {
                        result = true;
                        break;
                    }
                    this.pointerIdFirst = -1;
                    this.pointerIdSecond = -1;
                    if (GLView.gameHandler.onTouchInput(1, event.getX(pointerIdx), event.getY(pointerIdx))) {
                        result = true;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // An extra finger takes the first free slot. If the first finger has already
                    // lifted, the newcomer becomes first; when both slots are taken, it is
                    // ignored.
                    if (this.pointerIdFirst == -1) {
                        this.pointerIdFirst = pointerId;
                        if (GLView.gameHandler.onTouchInput(0, event.getX(pointerIdx), event.getY(pointerIdx))) {
                            result = true;
                        }
                    } else if (this.pointerIdSecond == -1) {
                        this.pointerIdSecond = pointerId;
                        if (GLView.gameHandler.onTouch(0, event.getX(pointerIdx), event.getY(pointerIdx))) {
                            result = true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP: //"not last" touch
                    // Lifting a pointer that is not the last frees only its own slot, so the other
                    // tracked finger keeps its role.
                    if (this.pointerIdFirst == pointerId) {
                        this.pointerIdFirst = -1;
                        if (GLView.gameHandler.onTouchInput(1, event.getX(pointerIdx), event.getY(pointerIdx))) {
                            result = true;
                        }
                    } else if (this.pointerIdSecond == pointerId) {
                        this.pointerIdSecond = -1;
                        if (GLView.gameHandler.onTouch(1, event.getX(pointerIdx), event.getY(pointerIdx))) {
                            result = true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // With one pointer, the move goes to onTouchInput whatever its id. With
                    // several, each index is matched by id and the results are OR-ed, so the event
                    // counts as handled if either callback consumes it.
                    int count = event.getPointerCount();
                    if (count == 1) {
                        if (GLView.gameHandler.onTouchInput(2, event.getX(), event.getY())) {
                            result = true;
                        }
                    } else {
                        for (int i = 0; i < count; i++) {
                            pointerId = event.getPointerId(i);
                            if (pointerId == this.pointerIdFirst) {
                                result |= GLView.gameHandler.onTouchInput(2, event.getX(i), event.getY(i));
                            } else if (pointerId == this.pointerIdSecond) {
                                result |= GLView.gameHandler.onTouch(2, event.getX(i), event.getY(i));
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Splits an ARGB int into floats from 0 to 1. For example, 0x80FF0000 gives red 1.0, green 0,
     * blue 0 and alpha 128/255, about 0.5. The mask after each shift drops the sign bits of
     * negative colours. This must run on the GL thread because it calls GLES20.
     */
    public static void setClearColor(int color) {
        GLView.clearColor = color;
        float c = 255.0F;
        GLES20.glClearColor((color >> 16 & 255) / c, (color >> 8 & 255) / c,
                            (color & 255) / c, (color >> 24 & 255) / c);
    }

    public static int getClearColor() {
        return GLView.clearColor;
    }

    public static void clearScreen() {
        // Clears only the colour buffer, since configure requests no depth or stencil buffer. When
        // the scissor test is on, only the current clip area is cleared.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onResume() {
        // super.onResume resumes the GL thread before the handler is told.
        super.onResume();
        // notify the gameHandler
        if (GLView.gameHandler != null) {
            GLView.gameHandler.onResume();
        }
    }

    @Override
    public void onPause() {
        // Audio is stopped and the handler notified before super.onPause pauses the GL thread.
        SoundManager.stopAll();
        MusicManager.stopAll();
        // notify the gameHandler
        if (GLView.gameHandler != null) {
            GLView.gameHandler.onPause();
        }
        super.onPause();
    }

    public abstract void renderFrame();

    /**
     * Read only by applyClip; when false, clips are tracked on the stack but the GL scissor state
     * is left as it is.
     */
    public static void setScissorEnabled(boolean enabled) {
        GLView.scissorEnabled = enabled;
    }

    /**
     * Rebuilds the stack with rootRect, sized to the current view, as its only entry and applies
     * it.
     */
    private static void resetClipStack() {
        clipStack.clear();
        GLView.rootRect.set(0, 0, GLView.viewWidth, GLView.viewHeight);
        clipStack.push(GLView.rootRect);
        applyClip(GLView.rootRect);
    }

    /**
     * @param clip
     * @return false if the rectangle is empty or does not intersect the current clip
     */
    public static boolean pushClip(IntRect clip) {
        // The stack is seeded on first use, so the root takes the view size at that moment.
        if (clipStack.isEmpty()) {
            resetClipStack();
        }
        // The new rectangle is pushed as given, not intersected with the one below it, so the
        // scissor box becomes that rectangle alone.
        if ((clip.width == 0) || (clip.height == 0) ||
            (!clip.intersects((IntRect) clipStack.peek()))) {
            return false;
        }
        clipStack.push(clip);
        applyClip(clip);
        return true;
    }

    /**
     * Like pushClip but without the intersection test, so a rectangle wholly outside the current
     * clip is still pushed and applied.
     */
    public static boolean pushClipUnchecked(IntRect clip) {
        if (clipStack.isEmpty()) {
            resetClipStack();
        }
        if ((clip.width == 0) || (clip.height == 0)) {
            return false;
        }
        clipStack.push(clip);
        applyClip(clip);
        return true;
    }

    public static void popClip() {
        // The root entry is always kept, so a pop with only the root left does nothing.
        if (clipStack.size() > 1) {
            clipStack.pop();
            applyClip((IntRect) clipStack.peek());
        }
    }

    private static void applyClip(IntRect clip) {
        if (GLView.scissorEnabled) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // GL's scissor origin is bottom-left, so the top edge is flipped. In an 800-pixel-high
            // view, a clip with top 100 and height 200 starts at y = 800 - 200 - 100 = 500.
            GLES20.glScissor(clip.left, GLView.viewHeight - clip.height - clip.top, clip.width, clip.height);
        }
    }

    /**
     * Throws PlaceException(0, 0) when no scene was ever pushed and PlaceException(0, 1) when no
     * earlier scene is saved. Otherwise it restores the previous scene and re-applies its viewport
     * and matrix.
     */
    public static void popScene() {
        if (currentScene == null) {
            throw new PlaceException(0, 0);
        }
        if (sceneStack.isEmpty()) {
            throw new PlaceException(0, 1);
        }
        currentScene = (ViewMatrix) sceneStack.pop();
        currentScene.applyViewport();
        ShaderProgram.setViewProjMatrix(currentScene.getMatrix());
    }

    public static ViewMatrix currentScene() {
        return currentScene;
    }

    /**
     * Saves the current scene, if any, before switching. After n pushes, n - 1 pops are possible
     * before popScene throws.
     */
    public static void pushScene(ViewMatrix scene) {
        if (currentScene != null) {
            sceneStack.push(currentScene);
        }
        currentScene = scene;
        currentScene.applyViewport();
        ShaderProgram.setViewProjMatrix(currentScene.getMatrix());
    }

    /**
     * Saves play times, resets music and frees texture atlases before leaving. After a crash it
     * first schedules the same Activity class to start again one second later through
     * AlarmManager. It then finishes the activity and ends the process with System.exit(0).
     */
    public static void exitGame(boolean wasCrash) {
        PlayTimer.saveTimes();
        MusicManager.reset();
        TextureAtlasManager.freeAll();
        if (wasCrash) {
            Intent mStartActivity = new Intent(activity, activity.getClass());
            int mPendingIntentId = 0;
            PendingIntent mPendingIntent = PendingIntent.getActivity(activity,
                                                                     mPendingIntentId, mStartActivity,
                                                                     0);
            AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        }
        activity.finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Keeps calling eglGetError until it reports EGL_SUCCESS and logs each other code in hex after
     * the prompt. It only logs and never throws.
     */
    static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Logger2.error("GL_ChkEr", String.format("%s: EGL error: 0x%x", new Object[]{prompt, Integer.valueOf(error)}));
        }
    }

}
