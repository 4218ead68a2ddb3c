#!/usr/bin/env python3
"""Writes the placeholder assets of src/main/assets (standard library only).

Run from anywhere:  python3 src/main/assets-src/make_assets.py
It rewrites every file it owns under src/main/assets and leaves nothing else there.

Formats, as the code reads them (big-endian):
  <name>.png + <name>.atl   loadAtlas: .atl = u16 count, count x s16 {left, top, width, height}
  <name>.ajp                loadJpegAtlas: u8 0, s16 headerSize, s32 maskSize, s32 rgbSize,
                            then an .atl table, a mask PNG (black, alpha = wanted alpha) and
                            an RGB PNG of the same size
  Gui/frame.mypatch         NinePatch: .png + .atl with 8 rects (TL, T, TR, L, R, BL, B, BR)
Art: one solid rectangle or circle per region, nothing else; a few button images carry one
word in a tiny built-in pixel font.
"""
import json
import os
import shutil
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'assets')
ROOT = os.path.normpath(ROOT)
FONT_DIR = '/usr/share/fonts/truetype/dejavu'


# ---------------------------------------------------------------- images

class Canvas:
    def __init__(self, w, h):
        self.w, self.h = w, h
        self.px = bytearray(w * h * 4)  # RGBA, transparent black

    def put(self, x, y, rgba):
        if 0 <= x < self.w and 0 <= y < self.h:
            i = (y * self.w + x) * 4
            self.px[i:i + 4] = bytes(rgba)

    def rect(self, x, y, w, h, rgba):
        for yy in range(y, y + h):
            for xx in range(x, x + w):
                self.put(xx, yy, rgba)

    def circle(self, x, y, w, h, rgba):
        # ellipse inscribed in the box, filled where the pixel centre lies inside
        cx, cy, rx, ry = x + w / 2.0, y + h / 2.0, w / 2.0, h / 2.0
        for yy in range(y, y + h):
            for xx in range(x, x + w):
                dx, dy = (xx + 0.5 - cx) / rx, (yy + 0.5 - cy) / ry
                if dx * dx + dy * dy <= 1.0:
                    self.put(xx, yy, rgba)

    def word(self, x, y, w, h, text, rgba):
        # centred text in the 3x5 pixel font, scaled to fit the box
        cols = len(text) * 4 - 1
        s = max(1, min(w // (cols + 2), h // 7))
        ox = x + (w - cols * s) // 2
        oy = y + (h - 5 * s) // 2
        for n, ch in enumerate(text):
            rows = GLYPHS[ch]
            for gy, row in enumerate(rows):
                for gx, bit in enumerate(row):
                    if bit == '#':
                        self.rect(ox + (n * 4 + gx) * s, oy + gy * s, s, s, rgba)


# 3x5 glyphs for the few words drawn on buttons that carry no text of their own
GLYPHS = {
    'A': ('###', '#.#', '###', '#.#', '#.#'),
    'C': ('###', '#..', '#..', '#..', '###'),
    'E': ('###', '#..', '##.', '#..', '###'),
    'L': ('#..', '#..', '#..', '#..', '###'),
    'O': ('###', '#.#', '#.#', '#.#', '###'),
    'P': ('###', '#.#', '###', '#..', '#..'),
    'S': ('###', '#..', '###', '..#', '###'),
    'Y': ('#.#', '#.#', '###', '.#.', '.#.'),
}


def png(w, h, data, alpha=True):
    """PNG bytes, colour type 6 (RGBA) or 2 (RGB), from RGBA pixel data."""
    raw = bytearray()
    for y in range(h):
        raw.append(0)
        row = data[y * w * 4:(y + 1) * w * 4]
        if alpha:
            raw += row
        else:
            for i in range(0, len(row), 4):
                raw += row[i:i + 3]

    def chunk(tag, body):
        c = tag + body
        return struct.pack('>I', len(body)) + c + struct.pack('>I', zlib.crc32(c) & 0xffffffff)

    ihdr = struct.pack('>IIBBBBB', w, h, 8, 6 if alpha else 2, 0, 0, 0)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', ihdr)
            + chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))


def rgba(c, a=255):
    return ((c >> 16) & 255, (c >> 8) & 255, c & 255, a)


# ---------------------------------------------------------------- atlases

def layout(regions, max_w=256):
    """Shelf-packs regions (w, h, ...) left to right; returns rects and the image size."""
    rects, x, y, shelf, width = [], 0, 0, 0, 0
    for r in regions:
        w, h = r[0], r[1]
        if x + w > max_w and x > 0:
            x, y, shelf = 0, y + shelf, 0
        rects.append((x, y, w, h))
        x += w
        shelf = max(shelf, h)
        width = max(width, x)
    return rects, width, y + shelf


def draw(regions, fill=None):
    rects, w, h = layout(regions)
    cv = Canvas(w, h)
    if fill is not None:
        cv.rect(0, 0, w, h, fill)
    for (x, y, rw, rh), r in zip(rects, regions):
        shape, colour = r[2], r[3]
        alpha = r[5] if len(r) > 5 else 255
        if shape == 'rect':
            cv.rect(x, y, rw, rh, rgba(colour, alpha))
        else:
            cv.circle(x, y, rw, rh, rgba(colour, alpha))
        if len(r) > 4 and r[4]:
            cv.word(x, y, rw, rh, r[4], rgba(0xffffff))
    return cv, rects


def atl(rects):
    out = struct.pack('>H', len(rects))
    for x, y, w, h in rects:
        out += struct.pack('>hhhh', x, y, w, h)
    return out


def write(rel, data):
    path = os.path.join(ROOT, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def png_atlas(name, regions):
    """loadAtlas form: <name>.png + <name>.atl"""
    cv, rects = draw(regions)
    write(name + '.png', png(cv.w, cv.h, cv.px))
    write(name + '.atl', atl(rects))


def ajp_atlas(name, regions):
    """loadJpegAtlas form: <name>.ajp with header table, mask PNG and RGB PNG"""
    cv, rects = draw(regions)
    header = atl(rects)
    mask = bytearray(cv.px)
    for i in range(0, len(mask), 4):
        mask[i:i + 3] = b'\0\0\0'
    mask_png = png(cv.w, cv.h, mask)
    rgb_png = png(cv.w, cv.h, cv.px, alpha=False)
    write(name + '.ajp', struct.pack('>BhII', 0, len(header), len(mask_png), len(rgb_png))
          + header + mask_png + rgb_png)


def both(name, regions):
    png_atlas(name, regions)
    ajp_atlas(name, regions)


def row(n, w, h, colours, shape='rect'):
    return [(w, h, shape if isinstance(shape, str) else shape[i % len(shape)],
             colours[i % len(colours)]) for i in range(n)]


# colours
WHITE, LIGHT, GREY, DARK = 0xffffff, 0xe0e0e0, 0x808080, 0x303030
RED, GREEN, BLUE, GOLD = 0xe04040, 0x40c040, 0x4060e0, 0xf0c020
ORANGE, PURPLE, CYAN, PINK = 0xf08020, 0xa050d0, 0x40c0d0, 0xf080c0
PALE = [0xffffff, 0xffe0e0, 0xe0ffe0, 0xe0e0ff, 0xffffe0, 0xffe0ff, 0xe0ffff, 0xfff0d0,
        0xd0f0ff, 0xf0d0ff]
MANY = [RED, GREEN, BLUE, GOLD, ORANGE, PURPLE, CYAN, PINK]


# ---------------------------------------------------------------- game data

LANDS = ['us', 'de', 'fr', 'it', 'jp', 'gb']   # codes of R.array.lands_names
GROUPS = 12              # Logos/Groups/00..11, four marks each
QUIZ_LEVELS = 8          # level_qz 1..8, six marks each (BoardGame needs a multiple of 4)
WORLDS = 4               # col_pz 1..4, twelve lines each
MARKS = GROUPS * 4


def java_hash(s):
    h = 0
    for ch in s:
        h = (31 * h + ord(ch)) & 0xffffffff
    return '%08X' % h


def mark_name(i):
    cons, vows = 'BDFGKLMNPRST', 'AEIOU'
    return (cons[i % 12] + vows[i % 5] + cons[(i * 7 + 3) % 12] + vows[(i // 5) % 5]
            + cons[(i // 12 + 5) % 12]).capitalize()


def mark_colour(i):
    return MANY[i % 8] if i < 8 else (MANY[i % 8] // 2 + MANY[(i // 8) % 8] // 2) & 0xffffff


def logos():
    marks = []
    for i in range(MARKS):
        atlas = 'logo%02d' % i
        c = mark_colour(i)
        marks.append({
            'atlas': atlas, 'name': mark_name(i),
            'level_qz': i // (MARKS // QUIZ_LEVELS) + 1,
            'col_pz': i % WORLDS + 1, 'line_pz': i // WORLDS + 1,
            'nm_group': [i // 4, i % 4],
            'land': LANDS[i % len(LANDS)], 'origsize': [64, 64], 'backcolor': '%06X' % c,
            'masks': [{'pnts': [{'ipnt': 0, 'x': 16, 'y': 16}, {'ipnt': 1, 'x': 48, 'y': 16},
                                {'ipnt': 2, 'x': 48, 'y': 48}, {'ipnt': 3, 'x': 16, 'y': 48}]}],
            'zoomsquare': [32, 32, 16]})
        shape = 'circle' if i % 2 else 'rect'
        ajp_atlas('Logos/' + java_hash(atlas), [(64, 64, shape, c)])
    for g in range(GROUPS):
        ajp_atlas('Logos/Groups/%02d' % g,
                  [(64, 64, 'circle' if (g * 4 + k) % 2 else 'rect', mark_colour(g * 4 + k))
                   for k in range(4)])
    # 36 names levels (3 columns x 12 rows, MarkProgress), two groups each
    nmlevels = [{'level_col': c, 'level_row': r,
                 'groups': [(c * 12 + r) % GROUPS, (c * 12 + r + 1) % GROUPS]}
                for c in range(3) for r in range(12)]
    text = json.dumps({'marks': marks, 'nmlevels': nmlevels}, separators=(',', ':'))
    write('Logos/logos.dat', text.encode('utf-8'))


def promo_tables():
    """Promo_CQ/100.ajp (categories) and 000.ajp (items): tab-separated UTF-8 text, line 0 a
    header. SwirlPromoScreen passes them through GameUtils.xorBytes with decryptKeys[3], which
    is 0 in this code, so the bytes are read as they are; xorBytes keeps whole 4-byte words
    only, so each file is padded with newlines to a multiple of 4."""
    cats = ['Sedan', 'Coupe', 'Truck', 'Van', 'Sport', 'Classic']
    lines = ['id\tlabel\tlinked\tfeatured\tnew\tlocked']
    for n, label in enumerate(cats, 1):
        lines.append('%d\t%s\t-\t0\t%d\t0' % (n, label, n % 2))
    write('Promo_CQ/100.ajp', pad('\n'.join(lines)))
    head = ('id group number category title order width height slot border borderPct inches '
            'shadowX shadowY shadowR shadowA uvX0 uvY0 uvX1 uvY1 cardX cardY textSize '
            'layoutW pivotX pivotY delay refScale description image extra').split()
    lines = ['\t'.join(head)]
    for k, num in enumerate([21, 44, 49, 52, 58, 59, 65, 78]):
        cat = k % len(cats) + 1
        f = [num, 1, num, cat, 'Model %s' % 'ABCDEFGH'[k], k, 64, 32, 0, 233, 53, 17,
             -29.88, 172.31, 22.39, 1.33, 300.51, -5.58, 236.34, 50.46, -46.68, 83.46,
             17.92, 196.6, 0, 0, 0, 100, 'Placeholder car', '%03d' % num, cat % len(cats) + 1]
        lines.append('\t'.join(str(x) for x in f))
        ajp_atlas('Promo_CQ/%03d' % num, [(64, 32, 'rect', MANY[k])])
    write('Promo_CQ/000.ajp', pad('\n'.join(lines)))


def pad(text):
    data = text.encode('utf-8') + b'\n'
    return data + b'\n' * (-len(data) % 4)


def particles():
    ps = {'maxParts': 40, 'emitNumParts': None, 'emPeriodTime': [50, 50],
          'pLiveTime': [1500, 2500], 'pLinSpeedS': [8, 15], 'pLinSpeedAngle_Deg': [-10, 10],
          'pRotAngleS_Deg': [0, 360], 'pRotSpeed_DegMSec': [1, 3],
          'pScaleS': [0.6, 1.0], 'pScaleE': [0.2, 0.4],
          'pColAlphaS': [255, 255], 'pColAlphaE': [0, 64],
          'pColHueS': [255, 255], 'pColSatS': [255, 255], 'pColLgtS': [255, 255],
          'pRotDir': 0, 'emZoneType': 1, 'emZoneRectWH': [100, 1],
          'gravForce': 2, 'gravAngle': 0, 'sprsList': [0, 1, 2, 3],
          'sprFlipH': False, 'sprFlipV': False, 'blendType': 0}
    ps = {k: v for k, v in ps.items() if v is not None}
    write('Parts/rect_stars_fall_down.ps', json.dumps(ps, separators=(',', ':')).encode())
    ajp_atlas('Parts/parts', row(4, 16, 16, [GOLD, WHITE, 0xffe080, 0xc0e0ff], 'circle'))


VERT = """attribute vec4 aPos;
attribute vec4 aColor;
attribute vec2 aTexCoord;
uniform mat4 uMxVP;
varying vec4 vColor;
varying vec2 vTexCoord;
void main() {
    vColor = aColor;
    vTexCoord = aTexCoord;
    gl_Position = uMxVP * aPos;
}
"""

FRAG = """precision mediump float;
uniform sampler2D uTexture;
uniform float useTex;
uniform float uTime;
uniform float ufParam1;
uniform float ufParam2;
varying vec4 vColor;
varying vec2 vTexCoord;
void main() {
    if (useTex > 0.5) {
        gl_FragColor = texture2D(uTexture, vTexCoord) * vColor;
    } else {
        gl_FragColor = vColor;
    }
}
"""


def main():
    if os.path.isdir(ROOT):
        shutil.rmtree(ROOT)
    os.makedirs(ROOT)

    # fonts: GameConfig.fontSpecs rows, type 1 (ttf)
    for name, src in (('label', 'DejaVuSans.ttf'), ('text', 'DejaVuSans.ttf'),
                      ('digits', 'DejaVuSans-Bold.ttf')):
        os.makedirs(os.path.join(ROOT, 'Fonts'), exist_ok=True)
        shutil.copyfile(os.path.join(FONT_DIR, src), os.path.join(ROOT, 'Fonts', name + '.ttf'))

    # shaders: GameConfig.shaderModes, one pair {"main","main"} for program ids 0-8
    write('Shaders/main.vert', VERT.encode())
    write('Shaders/main.frag', FRAG.encode())

    logos()
    promo_tables()
    particles()

    # --- Gui: menu, title, logo
    # icons are tinted by the code (AnimatedIcon.setState), so they are pale
    both('Gui/btnsIcons', row(10, 32, 32, PALE, ['circle', 'rect']))
    ajp_atlas('Gui/btnsGames', row(4, 64, 64, [BLUE, ORANGE, GREEN, PURPLE], ['circle', 'rect']))
    ajp_atlas('Gui/game_title', [(128, 32, 'rect', ORANGE), (64, 64, 'circle', GOLD)])
    ajp_atlas('Gui/logo', [(64, 64, 'circle', BLUE), (64, 64, 'circle', CYAN),
                           (96, 24, 'rect', WHITE)])
    ajp_atlas('Gui/logo_glow', [(64, 64, 'circle', 0xffffc0, None, 160), (64, 64, 'circle', GOLD)])
    ajp_atlas('Gui/frame_border', [(32, 8, 'rect', WHITE)])
    ajp_atlas('Gui/rewad', [(64, 64, 'circle', GOLD)])
    # nine-patch frame: 24x24 image, 8x8 pieces around an empty centre
    cv = Canvas(24, 24)
    pieces = [(0, 0), (8, 0), (16, 0), (0, 8), (16, 8), (0, 16), (8, 16), (16, 16)]
    for x, y in pieces:
        cv.rect(x, y, 8, 8, rgba(LIGHT))
    write('Gui/frame.mypatch.png', png(24, 24, cv.px))
    write('Gui/frame.mypatch.atl', atl([(x, y, 8, 8) for x, y in pieces]))

    # --- quiz
    quiz_icon = [(64, 64, 'rect', 0x3050a0), (32, 32, 'circle', WHITE), (24, 24, 'rect', GREY),
                 (16, 16, 'circle', GOLD), (16, 16, 'circle', GOLD), (16, 16, 'circle', GOLD),
                 (16, 24, 'rect', WHITE)]
    both('Gui/quiz/level_icon', quiz_icon)
    png_atlas('Gui/quiz/hud2', [(48, 48, 'circle', GREEN), (48, 48, 'circle', RED),
                                (64, 16, 'rect', GOLD), (48, 48, 'rect', CYAN),
                                (48, 48, 'rect', ORANGE), (64, 16, 'rect', WHITE),
                                (48, 48, 'circle', PINK)])
    png_atlas('Gui/quiz/backgnd_patt', [(32, 32, 'circle', 0x203060)])
    ajp_atlas('Gui/quiz/cols_titles', row(4, 96, 24, [RED, GREEN, BLUE, GOLD]))
    ajp_atlas('Gui/quiz/fly_sprts', row(4, 16, 16, [GOLD, WHITE, PINK, CYAN], 'circle'))

    # --- puzzle
    ajp_atlas('Gui/puzzle/level_icon',
              [(16, 16, 'rect', WHITE), (64, 8, 'rect', GREEN), (48, 12, 'rect', GOLD),
               (64, 64, 'rect', 0x306030), (24, 24, 'rect', GREY), (16, 16, 'circle', GOLD),
               (16, 16, 'circle', GOLD), (16, 16, 'circle', GOLD), (16, 16, 'rect', CYAN)])
    ajp_atlas('Gui/puzzle/hud', [(128, 16, 'rect', DARK), (128, 16, 'rect', GREEN)])
    ajp_atlas('Gui/puzzle/mm_trinckets', row(4, 32, 32, [GOLD, CYAN, PINK, GREEN], ['circle', 'rect']))
    png_atlas('Gui/puzzle/backgnd_patt', [(32, 32, 'circle', 0x204020)])

    # --- names
    ajp_atlas('Gui/names/level_icon', [(96, 64, 'rect', 0x503070), (24, 24, 'circle', GREEN),
                                       (24, 24, 'rect', GREY)])
    ajp_atlas('Gui/names/logo_icon', [(16, 16, 'rect', WHITE), (64, 8, 'rect', WHITE),
                                      (64, 80, 'rect', 0x403050), (24, 24, 'circle', GREEN),
                                      (24, 24, 'rect', GREY), (16, 16, 'circle', GOLD)])
    ajp_atlas('Gui/names/hud', [(128, 16, 'rect', PURPLE)])
    png_atlas('Gui/names/backgnd_patt', [(32, 32, 'circle', 0x302040)])

    # --- promo buttons: images with no text over them carry a word
    png_atlas('Promos/gp_en', [(128, 38, 'rect', 0x208040, 'PLAY')])
    png_atlas('Promos/close', [(128, 38, 'rect', 0x804040, 'CLOSE')])

    # --- Promo_CQ
    ajp_atlas('Promo_CQ/swirl', [(64, 64, 'rect', BLUE), (64, 64, 'circle', BLUE)])
    ajp_atlas('Promo_CQ/shadow', [(64, 32, 'circle', 0x000000, None, 128)])
    ajp_atlas('Promo_CQ/scene', [(128, 64, 'rect', 0x406080)])
    ajp_atlas('Promo_CQ/new_icon', [(32, 32, 'circle', RED)])
    ajp_atlas('Promo_CQ/ttl2', [(128, 24, 'rect', ORANGE), (128, 24, 'rect', GOLD)])
    ajp_atlas('Promo_CQ/ic', [(32, 32, 'circle' if i % 2 else 'rect', ORANGE if i % 4 < 2 else GOLD)
                              for i in range(16)])

    # --- Promo_E3D
    ajp_atlas('Promo_E3D/ic', [(32, 32, 'circle', BLUE if i % 2 else CYAN) for i in range(16)])
    ajp_atlas('Promo_E3D/fs', row(8, 16, 16, [GREEN, CYAN, WHITE, GOLD], ['rect', 'circle']))
    ajp_atlas('Promo_E3D/es', [(16, 16, 'circle', WHITE), (16, 16, 'circle', GOLD),
                               (128, 16, 'rect', CYAN), (128, 24, 'rect', BLUE)])
    ajp_atlas('Promo_E3D/halo', [(64, 64, 'circle', WHITE, None, 96)])
    ajp_atlas('Promo_E3D/sp_s', [(16, 16, 'circle', WHITE)])
    for name, land in (('mp', 0x208020), ('mf', 0x80c0ff)):
        cv = Canvas(64, 32)
        cv.rect(0, 0, 64, 32, rgba(0x103080))
        cv.rect(8, 8, 24, 16, rgba(land))
        write('Promo_E3D/' + name, png(64, 32, cv.px))

    # --- Promo_LUA (PromoScreen/SpriteCycler; never constructed, shipped for completeness)
    ajp_atlas('Promo_LUA/lua_t', [(128, 24, 'rect', ORANGE), (128, 24, 'rect', GOLD),
                                  (32, 32, 'circle', RED)])
    for n in range(1, 6):
        ajp_atlas('Promo_LUA/lua_%d' % n, [(64, 96, 'rect', MANY[n])])


if __name__ == '__main__':
    main()
