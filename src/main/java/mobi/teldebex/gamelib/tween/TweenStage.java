/*
 * Chains animation stages into a list: addTween lazily creates one ColorMatrixAnimator per stage,
 * and repeated resolve calls advance it until every channel tween finishes, then hand control to
 * the stage linked by setNext.
 */
package mobi.teldebex.gamelib.tween;

import mobi.teldebex.gamelib.ads.PlaceException;

public class TweenStage {
	private ColorMatrixAnimator tweens;
	private final int index;

	private TweenStage next;

	public TweenStage(int index, int direction) {
		this.index = index;
	}

	public void setNext(TweenStage next) {
		this.next = next;
	}

	public TweenStage addTween(int index, Tween tween) {
		if (tweens == null) tweens = new ColorMatrixAnimator();
		tweens.setTween(index, tween);
		return this;
	}

	public TweenStage restart() {
		tweens.restartAll();
		return this;
	}

	/** advances the tweens and returns the next stage once all of them are done, otherwise this stage */
	public TweenStage resolve(int diff) {
		// A stage with no tweens never completes, and a finished stage without a next stage
		// throws.
		if (tweens != null && tweens.update(diff)) {
			if (null == next) {
				throw new PlaceException(2, 0);
			}
			return next;
		}
		return this;
	}

	public float getValue(int index) {
		// Without an animator, channel 0 reads 1 and all others read 0.
		return tweens == null ? (index == 0 ? 1.0f : 0.0f) : tweens.getValue(index);
	}
}
