package mobi.teldebex.gamelib.tween;

/**
 * Abstraction for a value that varies over time between a start and an end value following an ease,
 * such as linear, power, back, sinusoidal and bounce eases.
 * The ease functions are selected using a switch statement, because some of them require per-function
 * fields to be defined on the Tween (e.g. for exponent). To add more eases, leave the existing
 * ease numbers the same.
 */
public class EasedTween extends Tween{
	public static final int LINEAR = 0;
	public static final int QUADRATIC = 1;
	public static final int QUADRIC = 2;
	public static final int LOGARITHMIC = 3;
	public static final int LOGISMIC = 4;
	public static final int SINTIC = 5;
	/** uses easeFactor as the overshoot amount; the default is 3 */
	public static final int JUMP = 6;
	public static final int HOP = 7;
	
	/** stores the local identifier for an ease style */
	private final int easeType;
	/** some eases, mainly power and back ones, can have their strength adjusted by the factor */
	private float easeFactor = 1;
	
	/** stores the input endValue, must be provided on construction */
	protected final float endValue;
	/** stores the input startValue, must be provided on construction */
	protected final float startValue;
	/** the length of the animation, which assumes time units and starts at tick 0. */
	protected final int length;
	/** if true, progress bounces back and forth between 0 and length repeatedly until running is set to false */
	private boolean pingPong;
	/** if true, only reports the endpoints of moves, avoiding all interpolation */
	private boolean stepped;
	
	/** either plays the animation from the end or keeps any previous state. */
	@Override
	public Tween setReversed(boolean reversed){
		return applyReversed(reversed);
	}
	
	/** resets the tween, but keeps all of its other settings. */
	@Override
	public Tween restart(){
		return rewind();
	}
	
	/**
	 * Creates a linear tween with the greatest possible length, whose end value is that length
	 * multiplied by startToFinalRatio.
	 * @param startValue the value the tween starts on
	 * @param startToFinalRatio the change of the value per time unit
	 */
	public EasedTween(float startValue, float startToFinalRatio){
		this.startValue = startValue;
		this.length = Integer.MAX_VALUE;
		// The product is computed in float, so the value at position p is about startValue + p *
		// startToFinalRatio. For example, a ratio of 0.5 gives an endValue of about 1.07e9.
		this.endValue = length * startToFinalRatio;
		this.easeType = LINEAR;
		this.looping = false;
		initialize();
	}
        
	/**
	 * Creates a tween that uses the given ease. Eases 1 to 5 start with an easeFactor of 2,
	 * JUMP starts with an easeFactor of 3.
	 * @param startValue the value the tween starts on
	 * @param endValue the value the tween ends on
	 * @param length the length of the tween in time units
	 * @param easeType one of the int ease constants in EasedTween
	 */
	public EasedTween(float startValue, float endValue, int length, int easeType){
		this.startValue = startValue;
		this.endValue = endValue;
		this.length = length;
		this.easeType = easeType;
		this.looping = false;
		initialize();
	}
        
	/**
	 * Defaults to a linear move, can set looping to true to repeat the animation indefinitely.
	 * @param startValue the value the tween starts on
	 * @param endValue the value the tween ends on
	 * @param length the length of the tween in time units
	 * @param looping this Tween will repeat forever when true
	 */
	public EasedTween(float startValue, float endValue, int length, boolean looping) {
		this.startValue = startValue;
		this.endValue = endValue;
		this.length = length;
		this.easeType = LINEAR;
		this.looping = looping;
		initialize();
	}

        
	private void initialize(){
		// Unknown ease types fall through to LINEAR and keep an easeFactor of 1. This must run
		// after easeType is assigned.
		switch (easeType){
		default:
		case LINEAR: break;
		case QUADRATIC:
		case QUADRIC:
		case LOGARITHMIC:
		case LOGISMIC:
		case SINTIC:{
			easeFactor = 2;
			break;
		}
		case JUMP:{	
			easeFactor = 3f;
			break;
		}
		}
		position = 0;
		value = startValue;
		stepped = false;
		running = true;
	}
	
	/** Gets the internal position of time passed units within the tween */
	protected float getPosition(){return position;}
        
	/** Sets the easeFactor used by the tween. The easeFactor is only meaningful for certain eases. */
	public EasedTween setEaseFactor(float easeFactor){
		this.easeFactor = easeFactor;
		return this;
	}
        
	/** either plays the animation from the end or keeps any previous state. 
	 * Note: if this tween was reversed and just finished, it will play again immediately. 
	 * @return this tween, for chaining methods */
	public EasedTween applyReversed(boolean reversed){
		if(this.reversed != reversed){ 
			this.reversed = reversed;
			if(this.reversed){
				// The position only jumps when it rests on the endpoint being left. Reversing
				// midway carries on from the current position. Without the jump to length, a tween
				// at 0 would finish on its next advance.
				if(position == 0){
					position = length;
				}
			}else{
				if(position == length){
					position = 0;
				}
			}
		}
		return this;
	}
	
	/** if true, instruct this tween to animate back and forth repeatedly; turns looping off and rewinds
	 * @return this tween, for chaining methods */
	public EasedTween setPingPong(boolean pingPong){
		if(this.pingPong != pingPong){
			this.pingPong = pingPong;
			if(this.pingPong){
				this.looping = false;
			}
			// Rewinds in the current direction, so call setReversed before setPingPong to start
			// from the end.
			rewind();
		}
		return this;
	}
	
	/** if true, only the start or end value is reported instead of an interpolated value; the end
	 * value is reported once the move has left its starting point. 
	 * @return this tween, for chaining methods */
	public EasedTween setStepped(boolean stepped){
		this.stepped = stepped;
		return this;
	}
	
	/** formats and returns a string that shows the internal values of the Tween. */
	public String describe(){
		StringBuilder sb = new StringBuilder();
		sb.append(startValue).append(" - ");
		sb.append(endValue);
		sb.append("|tM=").append(length);
		sb.append("|tm=").append(position);
		sb.append("|vl=").append(value);
		sb.append("|rv=").append(reversed);
		sb.append("|lp=").append(looping);
		sb.append("|ac=").append(running);
		return sb.toString();
	}
	
	/** Given that timeElapsed time units have passed, recalculates the current value of this Tween. */
	@Override
	public float advance(int timeElapsed){
		// While the delay lasts, the value is pinned to the starting endpoint. Only the time past
		// zero is animated: with 3 remaining and 5 elapsed, the tween advances by 2.
		if(remainingDelay > 0){
			remainingDelay -= timeElapsed;
			if(remainingDelay > 0){
				value = reversed ? endValue : startValue;
				return value;
			}
			// remainingDelay stays at or below 0 from here on, so later calls skip this block.
			timeElapsed = -remainingDelay;
		}
		if(!running) return value;
		if(reversed){
			position -= timeElapsed;
			if(position < 0){
				if(looping){
					// The overflow is carried into the next pass by recursion, once per wrap. For
					// example, length 10 at position -3 wraps to 10 and then advances 3, ending at
					// 7.
					int format = -position;
					position = length;
					return advance(format);
				}else if(pingPong){
					int format = -position;
					position = 0;
					reversed = false;
					return advance(format);
				}
				running = false;
				value = startValue;
				return value;
			}
		}else{
			position += timeElapsed;
			// A position equal to length is still in range and evaluates the ease at 1. Only going
			// past it ends the move. The position is left past the end so that getOverflow can
			// measure the excess.
			if(position > length){
				if(looping){
					int format = position - length;
					position = 0;
					return advance(format);
				}else if(pingPong){
					int format = position - length;
					position = length;
					reversed = true;
					return advance(format);
				}
				running = false;
				// The value is snapped to the exact endpoint rather than an extrapolated ease.
				value = endValue;
				return value;
			}
		}
		if(stepped){
			if(reversed){
				// When stepped, the value flips as soon as the position leaves its starting
				// endpoint.
				value = (position < length) ? startValue : endValue;
			}else{
				value = (position > 0) ? endValue : startValue;
			}
		}else {
			value = startValue + applyEase(position / (float)length) * (endValue - startValue);
		}
		return value;
	}
        
	/**
	 * If running, returns 0; if not, returns the number of time units of overflow on the Tween, 
	 * positive if it went past its end, negative if it went before its start.
	 * @return the overflow 
	 */
	public int getOverflow(){
		// Both branches give the unused time as a non-negative count. Length 10 at position 13
		// gives 3, and reversed at position -2 gives 2. SequenceTween feeds this straight into
		// advance.
		return running ? 0 : (reversed ? -position : (position - length));
	}
	
	/** sets position back to the start (the end when reversed) and the value to match it, then reapplies the delay. */
	public EasedTween rewind(){
		running = true;
		if(reversed){
			position = length;
			value = startValue + 1f * (endValue - startValue);
		}else{
			position = 0;
			value = startValue + 0f * (endValue - startValue);
		}
		// The delay is reapplied, so a negative delay advances again right after every rewind.
		applyDelay();
		return this;
	}

	/**
	 * Given a value between 0 and 1 inclusive, returns the result of using
	 * the currently-set easing algorithm. Takes into account easeFactor on relevant eases.
	 * Unknown ease types always return 0.
	 * @param linear the linear starting point to use easing on; must be between 0 and 1 inclusive.
	 * @return the eased value
	 */
	private float applyEase(float linear){
		switch (easeType) {
		case LINEAR:
			return linear;
		default:
			return 0f;
		case QUADRATIC: // power ease-in, with easeFactor as the exponent
			// This is a fast path that gives the same result as pow with exponent 2.
			if(easeFactor == 2) linear *= linear;
			else linear = (float) Math.pow(linear, easeFactor);
			return linear;
		case QUADRIC:   // back ease-in, dipping below the start by an amount set by easeFactor
			// The curve dips below 0 before rising to 1. With easeFactor 2, an input of 0.5 gives
			// 0.25 * (1.5 - 2) = -0.125.
			linear = linear * linear * ((easeFactor + 1f) * linear - easeFactor);
			return linear;
		case LOGARITHMIC:// power ease-out, with easeFactor as the exponent
			if(easeFactor == 2) linear = 1f - (1f - linear) * (1f - linear);
			else linear = 1 - (float) Math.pow((1f - linear), easeFactor);
			return linear;
		case LOGISMIC:  // back ease-out, overshooting the end by an amount set by easeFactor
			// The curve ends at exactly 1 for an input of 1 and rises above 1 shortly before that.
			linear = (linear - 1f) * (linear - 1f) * ((easeFactor + 1f) * (linear - 1f) 
			  + easeFactor) + 1f;
			return linear;
		case SINTIC:// sinusoidal ease-in-out
			// An input of 0 maps to 0, 0.5 to 0.5 and 1 to 1.
			linear = (float)(Math.cos((linear + 1.0f) * Math.PI) / 2.0f) + 0.5f;
			return linear;
		case JUMP:
			// The first half runs a back ease-in scaled into 0..0.5. The second half maps an input
			// of 0.5 to 0.5 * (-1 + 2) = 0.5 and an input of 1 to 0.5 * (0 + 2) = 1, so the halves
			// meet.
			if(linear < 0.5f)
				return 0.5f * easeInBack(linear * 2f, easeFactor);
			else
				return 0.5f * (easeOutBack(linear * 2f - 2f, easeFactor) + 2f);
		case HOP: // bounce made of four parabolic segments
			float scaled = linear * 1.1226f;
			if (scaled < 0.3535f) {
				return bounceSegment(scaled);
			} else {
				if (scaled < 0.7408f) {
					return bounceSegment(scaled - 0.54719f) + 0.7f;
				} else if (scaled < 0.9644f) {
					return bounceSegment(scaled - 0.8526f) + 0.9f;
				} else {
					// At an input of 1, scaled is 1.1226, and 8 * 0.0791² + 0.95 is about 1.0.
					return bounceSegment(scaled - 1.0435f) + 0.95f;
				}
			}
		}
	}
	private static float easeInBack(float frac, float amount){
		return frac * frac * ((1f + amount) * frac - amount);
	}
	private static float easeOutBack(float frac, float amount){
		return frac * frac * ((1f + amount) * frac + amount);
	}
	private static float bounceSegment(float x){
		return x * x * 8f;
	}
}
