package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Plays the clips /snd/<id>.wav through javax.microedition.media, one at a time. */
public class SoundPlayer {
	
	Player player;
	boolean started;	// back in PREFETCHED once started, the clip has ended
	
	void play( int id, boolean loop ) {
		// Only one clip at a time: the previous player is closed before the next one is made.
		stopAll( );
		started = false;
		try {
			player = Manager.createPlayer( getClass( ).getResourceAsStream( "/snd/" + id + ".wav" ), "audio/x-wav" );
			player.realize( );
			player.prefetch( );
			if( loop ) {
				// A loop count of -1 repeats the clip until the player is closed.
				player.setLoopCount( -1 );
			}
			player.start( );
			started = true;
		} catch( Throwable e ) {
			// no sound device or no clip: the game goes on silent
			stopAll( );
		}
	}
	
	boolean isPending( ) {
		return player != null && !started && player.getState( ) == Player.PREFETCHED;
	}
	
	boolean isPlaying( ) {
		return player != null && player.getState( ) == Player.STARTED;
	}
	
	public void stopAll( ) {
		if( player != null ) {
			try {
				player.close( );
			} catch( Throwable e ) {
			}
			player = null;
		}
	}
}
