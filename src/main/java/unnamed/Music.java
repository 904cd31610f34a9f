package unnamed;

/** The music and the jingles: 0 the menu music (looped), 3 the sample played when the sound is turned on. */
public class Music {
	
	public static boolean soundOn = true;
	public static int currentId = -1;	// the clip playing, -1 none
	
	public boolean enabled = true;
	
	public void load( byte id ) {
		if( soundOn ) {
			// Only clip 0 loops. With the sound off nothing plays and currentId is unchanged.
			Sound.player.play( id, id == 0 );
			currentId = id;
		}
	}
	
	public void release( ) {
		Sound.player.stopAll( );
	}
	
	/** Plays the jingle of the outcome: 2 when the player bats, 1 when the player fields. */
	public void setMode( byte mode ) {
		// The mode is used directly as the clip id.
		load( mode );
	}
}
