package mobi.teldebex.gamelib.tween;

/**
 * Abstraction for a value that varies over time.
 */
public abstract class Tween {

	/** tweens wait until this counts down to 0 before starting animation */
	protected int delay = 0;
	/** the remaining number of time units to wait before starting the tween */
	protected int remainingDelay = 0;
	/** the current value of the tween, already adjusted for starting value, change, and ease */
	protected float value;
	/** determines whether the tween should be meaningfully moving through time */
	protected boolean running;
	/** true to start over from the beginning when the end is reached, false to stop */
	protected boolean looping;
	/** true to play the tween backwards instead of forwards (start from end, end at start) */
	protected boolean reversed;
	/** the number of time units that have passed so far in the tween */
	protected int position;
	
	/** Sets a delay on the tween. If delay is negative it is as if the tween had already partially run for abs(delay) time units. 
	 * @return this tween, for chaining methods */
	public final Tween setDelay(int delay){
		this.delay = delay;
		applyDelay();
		return this;
	}
	/** applies delay to remainingDelay */
	protected final void applyDelay(){
		// A positive delay makes later advance calls wait. A negative delay is used up at once by
		// advancing, so the tween starts partway in: a delay of -5 on a length-10 tween starts at
		// position 5. A delay of 0 leaves remainingDelay as it is.
		if(delay > 0){
			remainingDelay = delay;
		}else if(delay < 0){
			remainingDelay = 0;
			// This calls the subclass's advance during setDelay and rewind, so the subclass's
			// position and length must already be set.
			advance(-delay);
		}
	}
	
	/** @return true if no meaningful animation will happen if we advance */
	public final boolean isFinished(){return !running;}
	/** @return true if calls to advance will change the value of the tween */
	public final boolean isRunning(){return running;}
	/** sets whether calls to advance will change the value of the tween 
	 * @return this tween, for chaining methods */
	public final Tween setRunning(boolean running){this.running = running; return this;}
	/** either plays the animation from the end or keeps any previous state. 
	 * Note: if this tween was reversed and just finished, it will play again immediately. 
	 * @return this tween, for chaining methods */
	public abstract Tween setReversed(boolean reversed);
	/** gets the current value */
	public final float getValue(){return value;}
	/** advances the tween by timeElapsed and returns its new value */
	public abstract float advance(int timeElapsed);
	/** resets the tween, but keeps all of its other settings. 
	 * @return this tween, for chaining methods */
	public abstract Tween restart();
}
