package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Plays the clips /snd/<id>.wav through javax.microedition.media, one at a time. */
public class SoundPlayer {
	
	Player player;
	
	void play( int id, boolean loop ) {
		stopAll( );
		try {
			player = Manager.createPlayer( getClass( ).getResourceAsStream( "/snd/" + id + ".wav" ), "audio/x-wav" );
			player.realize( );
			player.prefetch( );
			if( loop ) {
				player.setLoopCount( -1 );
			}
			player.start( );
		} catch( Throwable e ) {
			// no sound device or no clip: the game goes on silent
			player = null;
		}
	}
	
	boolean isPending( ) {
		return player != null && player.getState( ) == Player.PREFETCHED;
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
