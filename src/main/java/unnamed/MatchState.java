package unnamed;

/** The score of the match in play: slot 0 the first innings, 1 the second. */
public class MatchState {
	
	int[] runs = new int[ 2 ];
	int[] wickets = new int[ 2 ];
	int[] balls = new int[ 2 ];
	
	/**
	 * Only slot 0 or 1; any other index throws.
	 */
	public void clearSlot( int slot ) {
		runs[ slot ] = 0;
		wickets[ slot ] = 0;
		balls[ slot ] = 0;
	}
}
