package unnamed;

/** The state of the sound and of the loading between the screens. */
public class Sound {
	
	public static boolean suspended;	// true while a screen is loading: the menus are not painted
	public static int mode;				// 1 once a match is being loaded
	
	/**
	 * One player for the whole game, so a new clip always stops the one before.
	 */
	static SoundPlayer player = new SoundPlayer( );
	
	/** true while a clip is fetched but not started yet */
	public static boolean isPending( ) {
		return player.isPending( );
	}
	
	public static Object getPlayer( ) {
		return player;
	}
}
