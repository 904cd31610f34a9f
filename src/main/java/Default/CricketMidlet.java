/*
 * Runs the game as a MIDlet: builds the Game canvas once, shows and starts it whenever the MIDlet
 * starts, and stops it on pause or destroy.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;

/** The MIDlet: shows the game's canvas and starts its frame loop. */
public class CricketMidlet extends MIDlet {
	
	static CricketMidlet instance;
	public Game game;
	
	public CricketMidlet( ) {
		instance = this;
	}
	
	public static CricketMidlet getInstance( ) {
		return instance;
	}
	
	protected void startApp( ) {
		// A resumed MIDlet finds the canvas already built and reuses it.
		if( game == null ) {
			game = new Game( );
		}
		Display.getDisplay( this ).setCurrent( game );
		game.start( );
	}
	
	protected void pauseApp( ) {
		game.stop( );
	}
	
	public void destroyApp( boolean unconditional ) {
		if( game != null ) {
			game.stop( );
		}
		notifyDestroyed( );
	}
}
