package unnamed;

import Default.CricketMidlet;

/** Runs the MIDlet once in MicroEmulator's Headless host and feeds key codes to Game's key handler. */
class Harness {
	
	static Game game;
	
	static Game start( ) throws Exception {
		if( game == null ) {
			org.microemu.app.Headless.main( new String[] { "--usesystemclassloader", "Default.CricketMidlet" } );
			// Waits up to 100 × 50 ms, 5 s, for the MIDlet and its game to exist.
			for( int i = 0; i < 100 && ( CricketMidlet.getInstance( ) == null || CricketMidlet.getInstance( ).game == null ); i++ ) {
				Thread.sleep( 50 );
			}
			game = CricketMidlet.getInstance( ).game;
			frames( 2 );
		}
		return game;
	}
	
	/** Presses the keys one by one, each handled in a frame of its own. */
	static void press( int[] actions ) throws Exception {
		for( int i = 0; i < actions.length; i++ ) {
			game.keyAction( actions[ i ] );
			frames( 2 );
		}
	}
	
	static void frames( int n ) throws Exception {
		int end = game.frames + n;
		// Waits for n more frames, giving up after 2000 × 5 ms, about 10 s, so a game not running
		// cannot hang the caller.
		for( int wait = 0; game.frames < end && wait < 2000; wait++ ) {
			Thread.sleep( 5 );
		}
	}
	
	/** Back to a fresh main menu. */
	static GameMenu mainMenu( ) throws Exception {
		synchronized( game ) {
			game.switchScreen( 1, true );
		}
		frames( 2 );
		return (GameMenu) game.screen;
	}
}
