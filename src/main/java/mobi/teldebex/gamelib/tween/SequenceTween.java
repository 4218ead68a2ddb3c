package mobi.teldebex.gamelib.tween;

import mobi.teldebex.gamelib.ads.PlaceException;

import org.acra.ACRA;

/**
 * Abstraction for a value that varies over time as a result of chaining an arbitrary number of
 * {@link EasedTween}s. It can be set to move at different rates between several points.
 */
public class SequenceTween extends Tween {

	/** how many segments on the Sequence to iterate through */
	private final int segmentCount;
	/** how long in ticks the sequence is */
	private final int duration;
	/** the list of EasedTweens that together make up the value(s) of this Sequence */
	private final EasedTween[] segments;
	/** the segment that is being used to track the current Sequence value */
	private int segment;
	
	/** resets all segments and starts again from the first segment (the last one when reversed),
	 * then reapplies the delay.
	 * @return this SequenceTween, for chaining methods */
	public SequenceTween rewindAll() {
		// Each segment rewinds toward its own direction. setReversedAll keeps every segment's
		// direction matching the sequence.
		position = 0;
		for (int i = 0; i < segmentCount; i++) segments[i].rewind();
		if (reversed) segment = segmentCount - 1;
		else segment = 0;
		value = segments[segment].getValue();
		running = true;
		applyDelay();
		return this;
	}
	
	@Override
	public Tween setReversed(boolean reversed){
		return setReversedAll(reversed);
	}
	
        
	@Override
	public Tween restart(){
		return rewindAll();
	}
	
	/**
	 * Creates a new SequenceTween with N linear segments evenly divided between a list of N+1 values;
	 * the remainder of the division is added to the last segment.
	 * @param values the values this tween moves between; there will be one less tween between values than index in values, and this must have at least 2 elements
	 * @param duration how much total time the tween takes
	 * @param looping this Tween will repeat forever when true
	 */
	public SequenceTween(float[] values, int duration, boolean looping) {
		// values needs at least 2 entries. With 1 entry, segmentCount is 0 and the division below
		// throws ArithmeticException.
		segmentCount = values.length - 1;
		this.duration = duration;
		this.looping = looping;
		// For example, a duration of 10 over 3 segments gives lengths 3, 3 and 4.
		int average = duration / segmentCount;
		int bonus = duration % segmentCount;
		int[] lengths = new int[segmentCount];
		int[] anims = new int[segmentCount];
		for (int i = 0; i < segmentCount; i++) {
			lengths[i] = average;
			anims[i] = EasedTween.LINEAR;
		}
		lengths[segmentCount - 1] += bonus;
		segments = createSegments(values, lengths, anims);
	}
	
	/**
	 * Create a new SequenceTween that moves through the values specified (there will be one less
	 * segment between values than there are values). The durations in {@code lengths} correspond to
	 * the durations between the corresponding values: there must be exactly {@code values.length - 1}
	 * durations. The total duration of the tween is the sum of the segment lengths.
	 *
	 * @param values the values this tween moves between; there will be one less tween between values than index in values
	 * @param lengths the length (in steps) of time for each segment
	 * @param looping this Tween will repeat forever when true
	 */
	public SequenceTween(float[] values, int[] lengths, boolean looping){
		// lengths must have segmentCount entries. A different count is rejected in createSegments.
		segmentCount = values.length - 1;
		this.looping = looping;
		int duration = 0;
		int[] anims = new int[segmentCount];
		for (int i = 0; i < segmentCount; i++) {
			duration += lengths[i];
			anims[i] = EasedTween.LINEAR;
		}
		this.duration = duration;
		segments = createSegments(values, lengths, anims);
	}
	
	/**
	 * Create a new SequenceTween (as {@link #SequenceTween(float[], int, boolean)}) but
	 * specifying the ease to use on each segment.
	 *
	 * @param values the values this tween moves between; there will be one less tween between values than index in values
	 * @param duration how much total time the tween takes
	 * @param anims the ease types as {@link EasedTween} values to apply between points
	 * @param looping this Tween will repeat forever when true
	 */
	public SequenceTween(float[] values, int duration, int[] anims, boolean looping) {
		segmentCount = values.length - 1;
		this.duration = duration;
		this.looping = looping;
		int average = duration / segmentCount;
		int bonus = duration % segmentCount;
		int[] lengths = new int[segmentCount];
		for (int i = 0; i < segmentCount; i++) {
			lengths[i] = average;
		}
		lengths[segmentCount - 1] += bonus;
		segments = createSegments(values, lengths, anims);
	}
	
	/**
	 * Create a new linear SequenceTween where the end of each segment is described by {@code fractions}
	 * of the duration. {@code fractions} must have exactly as many entries as there are segments
	 * between the values, no entry may be lower than the previous one, and the last entry must be 1.0.
	 *
	 * @param values the values this tween moves between; there will be one less tween between values than index in values
	 * @param fractions the fractional duration of time as an end point for each step of the sequence
	 * @param duration how much total time the tween takes
	 * @param looping this Tween will repeat forever when true
	 */
	public SequenceTween(float[] values, double[] fractions, int duration, boolean looping){
		segmentCount = values.length - 1;
		this.looping = looping;
		if(fractions.length != segmentCount) throw new ArithmeticException("There must be exactly as many fractional durations as there are segments in the tween");
		if(fractions[fractions.length - 1] != 1.0) throw new ArithmeticException("The last fractional duration must be 1.0");
		int[] lengths = new int[segmentCount];
		int[] anims = new int[segmentCount];
		double last = 0.0;
		for (int i = 0; i < segmentCount; i++) {
			// Each end point is truncated, so the lengths always sum to duration.
			// For example, fractions of 0.33, 0.66 and 1.0 over 10 give 3, 3 and 4, while
			// fractions of 0.3 and 1.0 give 3 and 7.
			double current = fractions[i] * duration;
			if (current < last)
				throw new ArithmeticException(
				  "All of the fractions must be listed in ascending order");
			lengths[i] = (int) current - (int) last;
			anims[i] = EasedTween.LINEAR;
			last = current;
		}
		this.duration = duration;
		segments = createSegments(values, lengths, anims);
	}
	
	/** Creates the segments array and resets the sequence to its start. 
	 * @param values the values this tween moves between; there will be one less tween between values than index in values
	 * @param durations how much time each segment should take
	 * @param anims the ease types as {@link EasedTween} values to apply between points
	 * @return the segment array for this SequenceTween; its length is exactly one less than the length of values */
	private EasedTween[] createSegments(float[] values, int[] durations, int[] anims){
		if(durations.length != segmentCount 
		  || anims.length != segmentCount)
			throw new ArithmeticException("There must be exactly one duration and one ease type for each segment in the tween.");
		EasedTween[] tweens = new EasedTween[segmentCount];
		for (int i = 0; i < segmentCount; i++) {
                    tweens[i] = new EasedTween(values[i], values[i+1], durations[i], anims[i]);
		}
		// This resets the sequence to its forward start. It is only called from constructors,
		// where reversed is still false.
		segment = 0;
		position = 0;
		value = values[0];
		running = true;
		return tweens;
	}
	
	/** either plays the animation from the end or keeps any previous state. 
	 * Note: if this tween was reversed and just finished, it will play again immediately. 
	 * @return this tween, for chaining methods */
	public SequenceTween setReversedAll(boolean reversed){
		if(this.reversed != reversed){ 
			this.reversed = reversed;
			for(int i = 0; i < segmentCount; i++){
				EasedTween current = segments[i];
				current.applyReversed(this.reversed);
				// Segments other than the current one are moved to their new starting end so that
				// they play correctly when reached. The current segment keeps its position.
				if(i != segment){
					current.rewind();
				}
			}
			// Reversing at the very start moves segment 0 to its end via applyReversed. Playback
			// then jumps to the last segment so that the whole sequence runs backwards.
			if(this.reversed && segment == 0 && segments[segment].getPosition()
			  == segments[segment].length){
				segment = segmentCount - 1;
			}
		}
		return this;
	}
	
	/** if true, instruct all segments of this tween to only report their start or end values 
	 * rather than using any kind of ease 
	 * @return this tween, for chaining methods */
	public SequenceTween setSteppedAll(boolean stepped){
		for(int i = 0; i < segmentCount; i++){
			segments[i].setStepped(stepped);
		}
		return this;
	}
	
	/** formats and returns a string that shows the internal values of the SequenceTween. */
	public String describe(){
		StringBuilder sb = new StringBuilder();
		sb.append("num=").append(segmentCount).append("\n");
		for(int i = 0; i < segmentCount; i++){
			sb.append("[").append(i).append("]").append(segments[i].describe()).append("\n");
		}
		sb.append("|an=").append(segment);
		sb.append("|tm=").append(position);
		sb.append("|vl=").append(value);
		sb.append("|rv=").append(reversed);
		sb.append("|lp=").append(looping);
		sb.append("|ac=").append(running);
		return sb.toString();
	}
	
	@Override
	public float advance(int timeElapsed) {
		// Unlike EasedTween, the last value is held during the delay rather than pinned to an
		// endpoint.
		if(remainingDelay > 0){
			remainingDelay -= timeElapsed;
			if(remainingDelay > 0){
				return value;
			}
			timeElapsed = -remainingDelay;
		}
		if (!running) return value;
		else if (!looping && segment >= segmentCount) {
			// an invalid state is reported without crashing, then the sequence finishes
			ACRA.getErrorReporter().handleSilentException(new PlaceException(17, 0, describe() ));
			finishOrLoop();
			return value;
		} else {
			value = segments[segment].advance(timeElapsed);
			if(segments[segment].isFinished()){
				// The overflow must be read before moving on, while this segment still records how
				// far it went past.
				int overflow = segments[segment].getOverflow();
				if(reversed){
					// finishOrLoop runs before the recursive call below. A finished sequence
					// therefore returns at the running check without indexing segment -1 or
					// segmentCount.
					if(--segment < 0) finishOrLoop();
				}else{
					if(++segment >= segmentCount) finishOrLoop();
				}
				// The leftover time flows into the next segment. With overflow 0, the next segment
				// still advances by 0 and sets its value.
				return advance(overflow);// if the segment isFinished(), overflow will be correct.
			}
			return value;
		}
	}
	
	private void finishOrLoop(){
		// When looping, the sequence restarts from the first segment, or the last when reversed.
		if (looping) {
			rewindAll();
		}else {
			running = false;
		}
	}
}
