package unnamed;

/** The frame timing: the delay between two frames and the time of the running frame. */
public class FrameTimer {
	
	public static long frameDelay = 30L;	// ms between two frames
	public static boolean fixedDelay;	// true: every frame counts as frameDelay ms
	
	long last;
	long delta;
	long start;
	
	public FrameTimer( ) {
		reset( );
	}
	
	/** Takes the time of a new frame. */
	public void tick( ) {
		long now = System.currentTimeMillis( );
		// With fixedDelay every frame advances by the same step, whatever time really passed.
		delta = fixedDelay ? frameDelay : now - last;
		last = now;
	}
	
	/** ms since the last frame */
	public long getDelta( ) {
		return delta;
	}
	
	/** seconds since the last reset */
	public float getElapsed( ) {
		return ( System.currentTimeMillis( ) - start ) / 1000F;
	}
	
	public void reset( ) {
		start = System.currentTimeMillis( );
		// last equals start, so the first tick after a reset measures from the reset rather than
		// from an older frame.
		last = start;
	}
}
