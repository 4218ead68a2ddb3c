/*
 * Stand-in for the native renderer library GL_JNI (libGL_JNI.so), which GLView loads in its static
 * block and whose 61 natives it declares (GLView.java:148-213). The real library draws the
 * engine's sprites, shards, lines and text with OpenGL ES; it cannot be had, so this one draws
 * nothing. It keeps what the Java code reads back: native objects live in one handle table
 * (sprites and shards share it, as Shard2D draws and scales through the Sprite2D calls; 0 is never
 * a handle), sprites and shards keep their anchor, size, scale and colours, fonts keep their glyph
 * widths, height and space width, and strings are measured from their font's symbol widths.
 * HSV2RGB computes what GameUtils.hsvToColorPercent computes. Draw and shader calls do nothing;
 * cda and cds return null.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

enum { K_FREE, K_SPRITE, K_SHARD, K_LINE, K_FONT, K_STRING };

typedef struct {
    int kind;
    /* sprite, shard */
    float ax, ay, w, h, scale;
    int textured, texture, region, ncolors;
    int *colors;
    /* line */
    float x1, y1, x2, y2, lineWidth;
    int color;
    /* font: count includes the leading space, widths has count - 1 glyph widths */
    int count;
    float *widths;
    float height, spaceW;
    /* string: a copy of its font's metrics and the lines of charset indices */
    int nlines, align, mode;
    int *lens;
    int **lines;
    float spacing;
    int next; /* free list */
} Obj;

#define CHUNK_BITS 12
#define CHUNK (1 << CHUNK_BITS)
#define MAX_CHUNKS 4096

/* Entries never move once allocated, so reads need no lock; allocation and freeing do. */
static Obj *chunks[MAX_CHUNKS];
static int used = 0;      /* entries handed out so far (handle = index + 1) */
static int freeHead = -1; /* index of the first freed entry */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Obj *get(jlong id) {
    if (id <= 0 || id > __atomic_load_n(&used, __ATOMIC_ACQUIRE)) return NULL;
    Obj *o = &chunks[(id - 1) >> CHUNK_BITS][(id - 1) & (CHUNK - 1)];
    return o->kind == K_FREE ? NULL : o;
}

static jlong alloc(int kind) {
    int idx;
    pthread_mutex_lock(&lock);
    if (freeHead != -1) {
        idx = freeHead;
        freeHead = chunks[idx >> CHUNK_BITS][idx & (CHUNK - 1)].next;
    } else {
        if (used >= MAX_CHUNKS * CHUNK) {
            pthread_mutex_unlock(&lock);
            return 0;
        }
        idx = used;
        if (chunks[idx >> CHUNK_BITS] == NULL) chunks[idx >> CHUNK_BITS] = calloc(CHUNK, sizeof(Obj));
        if (chunks[idx >> CHUNK_BITS] == NULL) {
            pthread_mutex_unlock(&lock);
            return 0;
        }
        __atomic_store_n(&used, used + 1, __ATOMIC_RELEASE);
    }
    Obj *o = &chunks[idx >> CHUNK_BITS][idx & (CHUNK - 1)];
    memset(o, 0, sizeof(Obj));
    o->kind = kind;
    o->scale = 1.0f;
    pthread_mutex_unlock(&lock);
    return (jlong) idx + 1;
}

static void release(jlong id) {
    pthread_mutex_lock(&lock);
    Obj *o = get(id);
    if (o != NULL) {
        int i;
        free(o->colors);
        free(o->widths);
        for (i = 0; i < o->nlines; i++) free(o->lines[i]);
        free(o->lines);
        free(o->lens);
        memset(o, 0, sizeof(Obj));
        o->kind = K_FREE;
        o->next = freeHead;
        freeHead = (int) (id - 1);
    }
    pthread_mutex_unlock(&lock);
}

/* ---- helpers for sprites and shards ---- */

static void setColors(Obj *o, const jint *c, int n) {
    int *copy = malloc(sizeof(int) * (n > 0 ? n : 1));
    if (copy == NULL) return;
    if (n > 0) memcpy(copy, c, sizeof(int) * n);
    free(o->colors);
    o->colors = copy;
    o->ncolors = n;
}

static void setColorOne(Obj *o, jint c) {
    jint four[4] = {c, c, c, c};
    setColors(o, four, 4);
}

static void setColorArray(JNIEnv *env, Obj *o, jintArray colors) {
    if (colors == NULL) return;
    jsize n = (*env)->GetArrayLength(env, colors);
    jint *c = malloc(sizeof(jint) * (n > 0 ? n : 1));
    if (c == NULL) return;
    (*env)->GetIntArrayRegion(env, colors, 0, n, c);
    setColors(o, c, n);
    free(c);
}

/* size from a {left, top, right, bottom} rectangle */
static void sizeFromRect(JNIEnv *env, Obj *o, jfloatArray rect) {
    jfloat r[4] = {0, 0, 0, 0};
    if ((*env)->GetArrayLength(env, rect) < 4) return;
    (*env)->GetFloatArrayRegion(env, rect, 0, 4, r);
    o->w = r[2] - r[0];
    o->h = r[3] - r[1];
}

/* size from the bounds of n interleaved x, y points */
static void sizeFromPoints(JNIEnv *env, Obj *o, jint n, jfloatArray pts) {
    jsize len = (*env)->GetArrayLength(env, pts);
    if (n * 2 > len) n = len / 2;
    if (n <= 0) return;
    jfloat *p = malloc(sizeof(jfloat) * n * 2);
    if (p == NULL) return;
    (*env)->GetFloatArrayRegion(env, pts, 0, n * 2, p);
    float minX = p[0], maxX = p[0], minY = p[1], maxY = p[1];
    int i;
    for (i = 1; i < n; i++) {
        if (p[i * 2] < minX) minX = p[i * 2];
        if (p[i * 2] > maxX) maxX = p[i * 2];
        if (p[i * 2 + 1] < minY) minY = p[i * 2 + 1];
        if (p[i * 2 + 1] > maxY) maxY = p[i * 2 + 1];
    }
    free(p);
    o->w = maxX - minX;
    o->h = maxY - minY;
}

/* a new texture region sets the size and resets the scale to 1 */
static void texRect(JNIEnv *env, jlong id, jint texture, jint region, jfloatArray rect) {
    Obj *o = get(id);
    if (o == NULL || rect == NULL) return;
    sizeFromRect(env, o, rect);
    o->textured = 1;
    o->texture = texture;
    o->region = region;
    o->scale = 1.0f;
}

static void texPoints(JNIEnv *env, jlong id, jint texture, jint region, jint n, jfloatArray pts) {
    Obj *o = get(id);
    if (o == NULL || pts == NULL) return;
    sizeFromPoints(env, o, n, pts);
    o->textured = 1;
    o->texture = texture;
    o->region = region;
    o->scale = 1.0f;
}

/* colours for a shard; points size an untextured shard and come with a scale */
static void shardColors(JNIEnv *env, jlong id, jint n, jfloatArray pts, jintArray colors, jfloat scale) {
    Obj *o = get(id);
    if (o == NULL) return;
    setColorArray(env, o, colors);
    if (pts != NULL) {
        if (!o->textured) sizeFromPoints(env, o, n, pts);
        o->scale = scale;
    }
}

static void shardColorOne(JNIEnv *env, jlong id, jint n, jfloatArray pts, jint color) {
    Obj *o = get(id);
    if (o == NULL) return;
    setColorOne(o, color);
    if (pts != NULL && !o->textured) sizeFromPoints(env, o, n, pts);
}

static jfloat width(jlong id) { Obj *o = get(id); return o ? o->w : 0; }
static jfloat height(jlong id) { Obj *o = get(id); return o ? o->h : 0; }
static jfloat widthScaled(jlong id) { Obj *o = get(id); return o ? o->w * o->scale : 0; }
static jfloat heightScaled(jlong id) { Obj *o = get(id); return o ? o->h * o->scale : 0; }
static void setScale(jlong id, jfloat s) { Obj *o = get(id); if (o) o->scale = s; }

static jlong newQuad(int kind, jfloat ax, jfloat ay) {
    jlong id = alloc(kind);
    Obj *o = get(id);
    if (o != NULL) {
        o->ax = ax;
        o->ay = ay;
    }
    return id;
}

/* ---- sprites ---- */

JNIEXPORT jlong JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DNew(JNIEnv *env, jclass cls, jfloat ax, jfloat ay) {
    return newQuad(K_SPRITE, ax, ay);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DFree(JNIEnv *env, jclass cls, jlong id) {
    release(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DWidth(JNIEnv *env, jclass cls, jlong id) {
    return width(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DHeight(JNIEnv *env, jclass cls, jlong id) {
    return height(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DGetWidthScaled(JNIEnv *env, jclass cls, jlong id) {
    return widthScaled(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DGetHeightScaled(JNIEnv *env, jclass cls, jlong id) {
    return heightScaled(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DGetScale(JNIEnv *env, jclass cls, jlong id) {
    Obj *o = get(id);
    return o ? o->scale : 0;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DSetScale(JNIEnv *env, jclass cls, jlong id, jfloat scale) {
    setScale(id, scale);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DSetTextureAtlas(JNIEnv *env, jclass cls, jlong id,
        jint texture, jint region, jfloatArray rect, jint atlasW, jint atlasH) {
    texRect(env, id, texture, region, rect);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DSetTextureAtlasFlip(JNIEnv *env, jclass cls, jlong id,
        jint texture, jint region, jboolean flipX, jboolean flipY, jfloatArray rect, jint atlasW, jint atlasH) {
    texRect(env, id, texture, region, rect);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DSetColorOne(JNIEnv *env, jclass cls, jlong id, jint color) {
    Obj *o = get(id);
    if (o) setColorOne(o, color);
}

/* a rectangle sizes only an untextured quad; the scale is kept */
JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DSetColorOneVerts(JNIEnv *env, jclass cls, jlong id,
        jfloatArray rect, jint color) {
    Obj *o = get(id);
    if (o == NULL) return;
    setColorOne(o, color);
    if (rect != NULL && !o->textured) sizeFromRect(env, o, rect);
}

/* with a rectangle: size of an untextured quad, and the scale given; without one only colours */
JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DSetColors(JNIEnv *env, jclass cls, jlong id,
        jfloatArray rect, jintArray colors, jfloat scale) {
    Obj *o = get(id);
    if (o == NULL) return;
    setColorArray(env, o, colors);
    if (rect != NULL) {
        if (!o->textured) sizeFromRect(env, o, rect);
        o->scale = scale;
    }
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DDraw(JNIEnv *env, jclass cls, jlong id, jfloat x, jfloat y) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DDrawRot(JNIEnv *env, jclass cls, jlong id,
        jfloat x, jfloat y, jfloat degrees) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Sprite2DDraw3D(JNIEnv *env, jclass cls, jlong id,
        jfloat x, jfloat y, jfloat z, jfloat rotX, jfloat rotY, jfloat rotZ) {
}

/* ---- shards (same table) ---- */

JNIEXPORT jlong JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DNew(JNIEnv *env, jclass cls, jfloat ax, jfloat ay) {
    return newQuad(K_SHARD, ax, ay);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DFree(JNIEnv *env, jclass cls, jlong id) {
    release(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DWidth(JNIEnv *env, jclass cls, jlong id) {
    return width(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DHeight(JNIEnv *env, jclass cls, jlong id) {
    return height(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DGetWidthScaled(JNIEnv *env, jclass cls, jlong id) {
    return widthScaled(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DGetHeightScaled(JNIEnv *env, jclass cls, jlong id) {
    return heightScaled(id);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetScale(JNIEnv *env, jclass cls, jlong id, jfloat scale) {
    setScale(id, scale);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetTextureAtlas(JNIEnv *env, jclass cls, jlong id,
        jint texture, jint region, jfloatArray pts, jint atlasW, jint atlasH) {
    texPoints(env, id, texture, region, 4, pts);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetTextureAtlasFlip(JNIEnv *env, jclass cls, jlong id,
        jint texture, jint region, jboolean flipX, jboolean flipY, jfloatArray pts, jint atlasW, jint atlasH) {
    texPoints(env, id, texture, region, 4, pts);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetTextureAtlasNVerts(JNIEnv *env, jclass cls, jlong id,
        jint texture, jint region, jint n, jfloatArray pts, jint atlasW, jint atlasH) {
    texPoints(env, id, texture, region, n, pts);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetColorOne(JNIEnv *env, jclass cls, jlong id, jint color) {
    Obj *o = get(id);
    if (o) setColorOne(o, color);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetColorOneVerts(JNIEnv *env, jclass cls, jlong id,
        jfloatArray pts, jint color) {
    shardColorOne(env, id, 4, pts, color);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetColorOneNVerts(JNIEnv *env, jclass cls, jlong id,
        jint n, jfloatArray pts, jint color) {
    shardColorOne(env, id, n, pts, color);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetColors(JNIEnv *env, jclass cls, jlong id,
        jfloatArray pts, jintArray colors, jfloat scale) {
    shardColors(env, id, 4, pts, colors, scale);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Shard2DSetColorsNVerts(JNIEnv *env, jclass cls, jlong id,
        jint n, jfloatArray pts, jintArray colors, jfloat scale) {
    shardColors(env, id, n, pts, colors, scale);
}

/* ---- lines ---- */

JNIEXPORT jlong JNICALL Java_mobi_teldebex_gamelib_GLView_Line2DNew(JNIEnv *env, jclass cls, jfloat lineWidth) {
    jlong id = alloc(K_LINE);
    Obj *o = get(id);
    if (o) o->lineWidth = lineWidth;
    return id;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Line2DSetLine(JNIEnv *env, jclass cls, jlong id,
        jfloat x1, jfloat y1, jfloat x2, jfloat y2) {
    Obj *o = get(id);
    if (o == NULL) return;
    o->x1 = x1;
    o->y1 = y1;
    o->x2 = x2;
    o->y2 = y2;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Line2DSetColorOne(JNIEnv *env, jclass cls, jlong id, jint color) {
    Obj *o = get(id);
    if (o) o->color = color;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Line2DSetLineWidth(JNIEnv *env, jclass cls, jlong id, jfloat lineWidth) {
    Obj *o = get(id);
    if (o) o->lineWidth = lineWidth;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_Line2DDraw(JNIEnv *env, jclass cls, jlong id, jfloat x, jfloat y) {
}

/* ---- fonts ---- */

/* index 0 is the space; 1..count-1 the glyph sprites; anything else (a missing character) the space */
static float symbolWidth(const Obj *f, int index, float scale) {
    if (index >= 1 && index < f->count) return f->widths[index - 1] * scale;
    return f->spaceW * scale;
}

JNIEXPORT jlong JNICALL Java_mobi_teldebex_gamelib_GLView_MyFontNew(JNIEnv *env, jclass cls, jint count,
        jlongArray glyphs, jfloat fontHeight, jint color, jint spaceWidth) {
    jlong id = alloc(K_FONT);
    Obj *f = get(id);
    if (f == NULL) return id;
    jsize n = glyphs != NULL ? (*env)->GetArrayLength(env, glyphs) : 0;
    if (n > count - 1) n = count - 1;
    if (n < 0) n = 0;
    jlong *h = malloc(sizeof(jlong) * (n > 0 ? n : 1));
    f->widths = calloc(n > 0 ? n : 1, sizeof(float));
    if (h == NULL || f->widths == NULL) {
        free(h);
        return id;
    }
    if (n > 0) (*env)->GetLongArrayRegion(env, glyphs, 0, n, h);
    int i;
    for (i = 0; i < n; i++) f->widths[i] = width(h[i]);
    f->count = n + 1;
    /* ttf fonts pass 0: the height of the first glyph is the font's height */
    f->height = fontHeight > 0 ? fontHeight : (n > 0 ? height(h[0]) : 0);
    f->color = color;
    f->spaceW = (float) spaceWidth;
    free(h);
    return id;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_MyFontFree(JNIEnv *env, jclass cls, jlong id) {
    release(id);
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_MyFontGetHeight(JNIEnv *env, jclass cls, jlong id, jfloat scale) {
    Obj *f = get(id);
    return f ? f->height * scale : 0;
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_MyFontGetSymbolWidth(JNIEnv *env, jclass cls, jlong id,
        jint index, jfloat scale) {
    Obj *f = get(id);
    return f ? symbolWidth(f, index, scale) : 0;
}

/* ---- strings ---- */

/* The Java side passes (lines, font, align, scale, spacing, layout mode). The string keeps a copy
 * of its font's metrics, so it does not depend on the font entry staying alive. */
JNIEXPORT jlong JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringNew(JNIEnv *env, jclass cls, jobjectArray lines,
        jlong fontId, jint align, jfloat scale, jfloat spacing, jint mode) {
    jlong id = alloc(K_STRING);
    Obj *s = get(id);
    Obj *f = get(fontId);
    if (s == NULL) return id;
    s->align = align;
    s->scale = scale;
    s->spacing = spacing;
    s->mode = mode;
    s->color = (jint) 0xFFFFFFFF;
    if (f != NULL) {
        int n = f->count > 1 ? f->count - 1 : 1;
        s->widths = malloc(sizeof(float) * n);
        if (s->widths != NULL) {
            memcpy(s->widths, f->widths, sizeof(float) * n);
            s->count = f->count;
        }
        s->height = f->height;
        s->spaceW = f->spaceW;
    }
    jsize nl = lines != NULL ? (*env)->GetArrayLength(env, lines) : 0;
    s->lines = calloc(nl > 0 ? nl : 1, sizeof(int *));
    s->lens = calloc(nl > 0 ? nl : 1, sizeof(int));
    if (s->lines == NULL || s->lens == NULL) return id;
    int i;
    for (i = 0; i < nl; i++) {
        jintArray line = (jintArray) (*env)->GetObjectArrayElement(env, lines, i);
        jsize len = line != NULL ? (*env)->GetArrayLength(env, line) : 0;
        s->lines[i] = malloc(sizeof(int) * (len > 0 ? len : 1));
        if (s->lines[i] != NULL && len > 0) (*env)->GetIntArrayRegion(env, line, 0, len, (jint *) s->lines[i]);
        s->lens[i] = s->lines[i] != NULL ? len : 0;
        if (line != NULL) (*env)->DeleteLocalRef(env, line);
    }
    s->nlines = nl;
    return id;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringFree(JNIEnv *env, jclass cls, jlong id) {
    release(id);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringSetScale(JNIEnv *env, jclass cls, jlong id, jfloat scale) {
    setScale(id, scale);
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringSetColor(JNIEnv *env, jclass cls, jlong id, jint color) {
    Obj *o = get(id);
    if (o) o->color = color;
}

static float lineWidth(const Obj *s, int n) {
    if (n < 0 || n >= s->nlines) return 0;
    float w = 0;
    int i;
    for (i = 0; i < s->lens[n]; i++) w += symbolWidth(s, s->lines[n][i], s->scale);
    return w;
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringGetWidthLine(JNIEnv *env, jclass cls, jlong id, jint n) {
    Obj *s = get(id);
    return s ? lineWidth(s, n) : 0;
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringGetWidthMax(JNIEnv *env, jclass cls, jlong id) {
    Obj *s = get(id);
    float max = 0;
    int i;
    if (s == NULL) return 0;
    for (i = 0; i < s->nlines; i++) {
        float w = lineWidth(s, i);
        if (w > max) max = w;
    }
    return max;
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringGetHeightLine(JNIEnv *env, jclass cls, jlong id) {
    Obj *s = get(id);
    return s ? s->height * s->scale + s->spacing : 0;
}

JNIEXPORT jfloat JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringGetHeightAll(JNIEnv *env, jclass cls, jlong id) {
    Obj *s = get(id);
    return s ? s->nlines * (s->height * s->scale + s->spacing) : 0;
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringDrawLinesAll(JNIEnv *env, jclass cls, jlong id,
        jfloat x, jfloat y, jint align) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringDrawLine(JNIEnv *env, jclass cls, jlong id,
        jfloat x, jfloat y, jint line, jint align) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_MyStringDrawLineNChars(JNIEnv *env, jclass cls, jlong id,
        jfloat x, jfloat y, jint line, jint align, jint nchars) {
}

/* ---- colour ---- */

/* h in degrees, s and v in percent; 0x00RRGGBB, as GameUtils.hsvToColorPercent gives it */
JNIEXPORT jint JNICALL Java_mobi_teldebex_gamelib_GLView_HSV2RGB(JNIEnv *env, jclass cls, jfloat hue, jfloat sat, jfloat val) {
    float s = sat / 100.0f, v = val / 100.0f;
    if (s < 0) s = 0;
    if (s > 1) s = 1;
    if (v < 0) v = 0;
    if (v > 1) v = 1;
    int vb = (int) floorf(v * 255 + 0.5f);
    if (fabsf(s) <= 1.0f / 4096) return (vb << 16) | (vb << 8) | vb;
    float hx = (hue < 0 || hue >= 360) ? 0 : hue / 60;
    float w = floorf(hx);
    float f = hx - w;
    int p = (int) floorf((1 - s) * v * 255 + 0.5f);
    int q = (int) floorf((1 - s * f) * v * 255 + 0.5f);
    int t = (int) floorf((1 - s * (1 - f)) * v * 255 + 0.5f);
    int r, g, b;
    switch ((int) w) {
        case 0: r = vb; g = t; b = p; break;
        case 1: r = q; g = vb; b = p; break;
        case 2: r = p; g = vb; b = t; break;
        case 3: r = p; g = q; b = vb; break;
        case 4: r = t; g = p; b = vb; break;
        default: r = vb; g = p; b = q; break;
    }
    return (r << 16) | (g << 8) | b;
}

/* ---- shader programs: nothing is drawn, so nothing is kept ---- */

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_ProgramInitShadersProgram(JNIEnv *env, jclass cls,
        jint pos, jint texCoord, jint color, jint useTex, jint mvp, jint time, jint param1, jint param2,
        jint vertId, jint vec2) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_ProgramInitMatrixVP(JNIEnv *env, jclass cls, jfloatArray matrix) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_ProgramResetLastBindedTextureID(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_ProgramSetTime(JNIEnv *env, jclass cls, jfloat time) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_ProgramSetParam1(JNIEnv *env, jclass cls, jfloat param1) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_ProgramSetParam2(JNIEnv *env, jclass cls, jfloat param2) {
}

JNIEXPORT void JNICALL Java_mobi_teldebex_gamelib_GLView_ProgramSetVertexesTrans(JNIEnv *env, jclass cls, jfloatArray trans) {
}

/* ---- hidden strings: nothing is decoded ---- */

JNIEXPORT jbyteArray JNICALL Java_mobi_teldebex_gamelib_GLView_cda(JNIEnv *env, jclass cls, jstring a, jstring b) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_mobi_teldebex_gamelib_GLView_cds(JNIEnv *env, jclass cls, jstring a, jstring b) {
    return NULL;
}
