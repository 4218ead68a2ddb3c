package mobi.teldebex.gamelib.tween;

/**
 * Manages 5 different Tweens and their final values: if a Tween is null, the corresponding value in the values array is used instead.
 */
public class ColorMatrixAnimator {
	/**
	 * The channel index must be 0 to 4 in every method. Otherwise the arrays throw.
	 */
	private static final float[] DEFAULT_VALUES = new float[]{1, 0, 0, 0, 255};
	private static final int CHANNEL_COUNT = DEFAULT_VALUES.length;
	private final Tween[] tweens = new Tween[CHANNEL_COUNT];
	private final float[] values = new float[CHANNEL_COUNT];
	boolean done;
	
	/** Creates an animator with every channel at its default value. */
	public ColorMatrixAnimator() {
		System.arraycopy(DEFAULT_VALUES, 0, values, 0, CHANNEL_COUNT);
		done = false;
	}

	/** Set the value of channel used while it has no tween. 
	 * @return this animator, for chaining methods */
	public ColorMatrixAnimator setValue(int channel, float value) {
		values[channel] = value;
		return this;
	}
	/** Set the final value of channel to be a tween that stays at the constant.
	 * @return this animator, for chaining methods */
	public ColorMatrixAnimator setConstant(int channel, float constant){
		// A length-1 tween finishes once more than one time unit has passed. Unlike setTween, this
		// leaves done as it is.
		tweens[channel] = new EasedTween(constant, constant, 1, false);
		return this;
	}
	/** Set the final value of channel to be the value of this Tween. 
	 * @return this animator, for chaining methods */
	public ColorMatrixAnimator setTween(int channel, Tween tween) {
		tweens[channel] = tween;
		done = false;
		return this;
	}
	/** Restarts every tween that is set. 
	 * @return this animator, for chaining methods */
	public ColorMatrixAnimator restartAll() {
		for (Tween tween : tweens) {
			if (tween != null) 
				tween.restart();
		}
		done = false;
		return this;
	}
	/** Advances any currently animated tweens. Should be called once per step, generally.
	 * Returns true if all tweens are done animating. */
	public boolean update(int timeElapsed) {
		// Once done, tweens are no longer advanced until setTween or restartAll clears the flag.
		// Empty channels count as finished, so an animator with no tweens is done after its first
		// update.
		if (!done) {
			done = true;
			for (int i = 0; i < CHANNEL_COUNT; i++) {
				if (tweens[i] == null) {
					done &= true;
				} else {
					Tween tween = tweens[i];
					tween.advance(timeElapsed);
					done &= tween.isFinished();
				}
			}
		}
		return done;
	}

	public boolean isDone(){ return done; }
	
	public float getValue(int channel) {
		// A set tween always takes precedence over the stored value.
		return tweens[channel] == null ? values[channel] : tweens[channel].getValue();
	}
	public Tween getTween(int channel) {
		return tweens[channel] == null ? null : tweens[channel];
	}
}
