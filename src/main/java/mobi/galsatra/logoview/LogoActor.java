/*
 * Shows one logo inside a shared square label frame and plays a reveal animation on it. loadLabel
 * must run before setLogo, which otherwise throws. setLogo loads the logo's JPEG atlas, frees the
 * atlas of the previously shown logo, and builds one of three layouts: 0 covers the logo with
 * opaque coloured quads that fade out, 1 starts zoomed onto the mark's zoomRect and eases back to
 * the full logo, and 2 does the same from a random rotation. startReveal moves the widget from
 * state 50 to 51; onIdle then steps the layout's tween each frame and copies its values into piece
 * colours or into scale, offset and rotation, returning to state 50 when the tween finishes.
 * moveTo draws everything around centerX, which the show and hide tweens slide.
 */
package mobi.galsatra.logoview;

import android.graphics.PointF;

import mobi.galsatra.level.Mark;
import mobi.teldebex.gamelib.GLView;
import mobi.teldebex.gamelib.GUI.Widget;
import mobi.teldebex.gamelib.GUI.WidgetListener;
import mobi.teldebex.gamelib.IntRect;
import mobi.teldebex.gamelib.atlas.BaseSprite;
import mobi.teldebex.gamelib.atlas.NinePatch;
import mobi.teldebex.gamelib.atlas.Shard2D;
import mobi.teldebex.gamelib.atlas.TextureAtlasManager;
import mobi.teldebex.gamelib.tween.ColorMatrixAnimator;
import mobi.teldebex.gamelib.tween.EasedTween;

public class LogoActor extends Widget {
	/**
	 * Static scratch rectangle shared by every instance; moveTo sets it again before each use.
	 */
	private static final IntRect clipRect = new IntRect();
	/**
	 * Hash of the logo atlas loaded last, shared by all instances so that the next setLogo with
	 * another hash can free that atlas.
	 */
	private static String logoName = null;
	private static NinePatch label;
	/**
	 * Side length the shared label was built with; loadLabel rebuilds the label when the widget's
	 * square size differs.
	 */
	private static int labelSize;

	private BaseSprite logoSprite;
	private Shard2D[] pieceSprites;
	private int[][] pieceColors;
	/**
	 * Reused buffer for the four vertex colours of one piece, filled in setLogo and on each fade
	 * frame.
	 */
	private final int[] colorBuffer = new int[4];

	private BaseSprite labelSprite;
	private PointF[] pieceOffsets;
	private float labelWidth;
	private float fullScale;
	private float logoScale;
	private float rotation;
	private int layoutType;
	private int logoIndex;
	private float centerX;
	private float offsetX, offsetY;
	private PointF logoOffset;
	private float currentScale;

	private ColorMatrixAnimator alphaTween;
	private ColorMatrixAnimator moveTween;

	public LogoActor(WidgetListener listener, float x, float y) {
		super(x, y, true, false, listener);
		// Horizontal centre in parent coordinates; onShowing and onHiding overwrite it from
		// channel 2 of the active tween.
		centerX = width / 2 + x;
		// Channel 2 holds centerX; for a width of 200 the show tween runs from 300 to 100 and the
		// hide tween from 100 to -100, sliding the logo in from the right and out to the left.
		setShowTween(new ColorMatrixAnimator().setTween(2, new EasedTween(width + width / 2, width / 2, 800, 0)));
		setHideTween(new ColorMatrixAnimator().setTween(2, new EasedTween(width / 2, -width / 2, 800, 0)));
	}

	public void loadLabel(String text, float x, float y) {
		int actualSize = (int) Math.min(height, width);

		// An existing label is kept when the size matches, so several actors of the same size
		// share one frame.
		if (label == null || labelSize != actualSize) {
			labelSize = actualSize;
			label = new NinePatch(text, -1, 5f, x, y);
			label.setSize(actualSize, actualSize);
		}
	}

	private void createLabelSprite(int color) {
		if (label == null)
			throw new ArithmeticException("/ by zero");
		labelSprite = BaseSprite.createDefault().setColorRect(label.stretchedSize.x, label.stretchedSize.y, color);
	}

	public void setLogo(int logoIndex, int layout) {
		layoutType = layout;

		if (label == null)
			throw new ArithmeticException("/ by zero");
		if (logoIndex < 0 || logoIndex >= Mark.allMarks.length)
			throw new ArithmeticException("/ by zero");

		this.logoIndex = logoIndex;

		Mark info = Mark.allMarks[this.logoIndex];

		int atlasId = TextureAtlasManager.loadJpegAtlas("Logos/" + info.hash);

		// On a failed load the method returns before the previous atlas is freed and before
		// sprites and tweens are rebuilt, so the previous ones stay in place.
		if (atlasId == -1)
			return;

		// Loading the same hash again keeps its atlas; a previous name whose atlas can no longer
		// be found throws.
		if (logoName != null && !logoName.equals(info.hash)) {
			int existingId = TextureAtlasManager.findAtlasId("Logos/" + logoName);
			if (existingId != -1) {
				TextureAtlasManager.freeAtlas(existingId);
			}
			else {
				throw new ArithmeticException("/ by zero");
			}
		}
		logoName = info.hash;

		logoSprite = BaseSprite.createDefault().setTexture(atlasId, 0);

		float realWidth = logoSprite.getWidth();
		float realHeight = logoSprite.getHeight();
		// Example: a 400×300 image in a label 200 wide gives imageSize 400 and logoScale 0.5, so
		// the longer side fits the label exactly.
		float imageSize = Math.max(realWidth, realHeight);
		labelWidth = label.contentSize.x;
		logoScale = labelWidth / imageSize;
		rotation = 0f;
		int backColor = info.backColor;
		// Corner and zoomRect data are given in the mark's origSize space; this factor turns them
		// into texture pixels.
		float srcToDestScale = imageSize / info.origSize;

		switch (this.layoutType) {
			case 0:
				int pieceCount = info.corners.length;
				pieceOffsets = new PointF[pieceCount];
				pieceSprites = new Shard2D[pieceCount];
				pieceColors = new int[pieceCount][4];

				final PointF[] verts = new PointF[4];
				final float scale = srcToDestScale * logoScale;

				for (int p = 0; p < pieceCount; p++) {
					// Each piece's quad is made relative to the top-left of its bounding box,
					// which is stored in pieceOffsets and added back in moveTo.
					float x = Float.MAX_VALUE;
					float y = Float.MAX_VALUE;
					for (int c = 0; c < 4; c++) {
						final PointF corner = info.corners[p][c];
						float resultX = corner.x * scale;
						float resultY = corner.y * scale;
						verts[c] = new PointF(resultX, resultY);
						x = (x <= resultX) ? x : resultX;
						y = (y <= resultY) ? y : resultY;
						// Alpha is masked off here so onIdle can add the current alpha byte to the
						// plain RGB value.
						pieceColors[p][c] = info.colors[p][c] & 0xffffff;
					}

					pieceOffsets[p] = new PointF(x, y);

					for (int c = 0; c < 4; c++) {
						verts[c].x -= x;
						verts[c].y -= y;
						colorBuffer[c] = pieceColors[p][c] | 0xff000000;
					}

					Shard2D shard = Shard2D.createAt(0, 0);
					shard.setColorsVerts(verts, colorBuffer, 1f);
					pieceSprites[p] = shard;
				}

				currentScale = logoScale;
				logoOffset = new PointF(0, 0);
				break;

			case 2:
				// Picks 90 to 269 degrees and deliberately falls through into case 1 to compute
				// the zoom as well.
				rotation = 90 + GLView.random.nextInt(180);

			case 1:
				float left = info.zoomRect.left * srcToDestScale;
				float top = info.zoomRect.top * srcToDestScale;
				float w = info.zoomRect.width() * srcToDestScale;
				float h = info.zoomRect.height() * srcToDestScale;
				// Example: imageSize 400 and a zoomRect 100 wide in texture pixels give 400 / 100
				// × 0.5 = 2, so the zoomRect fills the label.
				currentScale = fullScale = imageSize / Math.max(w, h) * logoScale;

				// Shifts the scaled image so the zoomRect's centre lands on the widget centre;
				// with realWidth 400, left 150 and w 100 the X offset is 0.
				float offX = fullScale * (realWidth / 2 - (left + w / 2));
				float offY = fullScale * (realHeight / 2 - (top + h / 2));

				//Логика вращения логотипа вокруг центра.
				if (rotation > 0f) {
					// The offset vector is turned by the same angle the sprite is drawn at, so the
					// zoomed area stays centred after rotation.
					final double dist = Math.sqrt(offX * offX + offY * offY);
					double angle = Math.atan2(offY, offX);
					angle += Math.toRadians(rotation);
					offX = (float) (dist * Math.cos(angle));
					offY = (float) (dist * Math.sin(angle));

					// Angles 181 to 269 become -179 to -91, so the tween back to 0 turns through
					// the shorter arc.
					if (rotation > 180f) {
						rotation -= 360f;
					}
				}
				logoOffset = new PointF(offX, offY);
				break;

			default:
				break;
		}

		offsetX = logoOffset.x;
		offsetY = logoOffset.y;
		logoSprite.setScale(currentScale);
		createLabelSprite(backColor);
		createTweens();
	}

	private void createTweens() {
		// Channel 4 feeds piece alpha; moveTween's channels 0, 1, 2 and 3 feed scale, rotation and
		// the X and Y offsets read in onIdle.
		alphaTween = new ColorMatrixAnimator().setTween(4, new EasedTween(255f, 0f, 400, 0));
		moveTween = new ColorMatrixAnimator()
				.setTween(0, new EasedTween(fullScale, logoScale, 400, 3))
				.setTween(2, new EasedTween(logoOffset.x, 0f, 400, 0))
				.setTween(3, new EasedTween(logoOffset.y, 0f, 400, 0))
				.setTween(1, new EasedTween(rotation, 0f, 400, 3));
	}

	@Override
	protected void onHiding(int stateId, boolean lastFrame) {
		centerX = activeTween.getValue(2);
	}

	@Override
	protected void onShowing(int stateId, boolean lastFrame) {
		centerX = activeTween.getValue(2);
	}

	@Override
	protected void onIdle(int delta) {
		switch (state) {
			case 50:
				break;
			case 51:
				// The tween is chosen on the first idle frame of state 51 from the layout set by
				// setLogo.
				if (activeTween == null) {
					switch (layoutType) {
						case 0:
							activeTween = alphaTween;
							break;
						case 1:
						case 2:
							activeTween = moveTween;
							break;
					}
				}

				if (activeTween.update(delta)) {
					setPendingState(50);
				}

				switch (layoutType) {
					case 0:
						// The alpha goes into the top byte; for example 128 becomes 0x80000000 and
						// is added to each RGB-only piece colour.
						int alpha = ((int) activeTween.getValue(4)) << 24;

						for (int p = 0; p < pieceSprites.length; p++) {
							for (int c = 0; c < 4; c++) {
								colorBuffer[c] = pieceColors[p][c] + alpha;
							}
							pieceSprites[p].setColors(colorBuffer);
						}
						break;

					case 2:
					case 1:
						final boolean rotate = (layoutType == 2);
						currentScale = activeTween.getValue(0);
						logoSprite.setScale(currentScale);
						offsetX = activeTween.getValue(2);
						offsetY = activeTween.getValue(3);
						if (rotate) {
							rotation = activeTween.getValue(1);
						}
						break;
				}
		}
	}

	public void startReveal() {
		// Only an idle actor can start a reveal; restarting makes a second reveal play from the
		// beginning.
		if (state == 50) {
			setPendingState(51);
			if (layoutType == 0)
				alphaTween.restartAll();
			else
				moveTween.restartAll();
		}
	}

	@Override
	public void moveTo(float x, float y) {
		x += centerX;
		y += height / 2;

		if (labelSprite != null) {
			labelSprite.draw(x, y);
		}

		if (logoSprite != null) {
			// Clips to a labelWidth square around the centre so a zoomed or rotated logo cannot
			// spill past the frame.
			clipRect.set(x - labelWidth / 2, y - labelWidth / 2, labelWidth, labelWidth);
			if (GLView.pushClip(clipRect)) {
				logoSprite.drawRotated(x + offsetX, y + offsetY, rotation);

				if (layoutType == 0 && pieceSprites != null) {
					// Piece offsets were computed in scaled logo units from its top-left corner,
					// so drawing starts there.
					float dx = x - logoSprite.getScaledWidth() / 2;
					float dy = y - logoSprite.getScaledHeight() / 2;

					for (int p = 0; p < pieceSprites.length; p++) {
						PointF offset = pieceOffsets[p];
						float pieceX = dx + offset.x;
						float pieceY = dy + offset.y;
						pieceSprites[p].draw(pieceX, pieceY);
					}
				}
				GLView.popClip();
			}
		}

		// The frame is drawn last so it lies over the logo and the pieces.
		if (label != null)
			label.drawAt(x, y);
	}
}
