/*
 * Plays whole matches through the menus with the game loop stopped and game.frame called by hand.
 * Each test starts at the main menu with both save slots cleared and Game.rand seeded with 3.
 * enter walks the menu keys into a match. playBall steps frames until the ball count moves, the
 * innings changes or the match finishes, and reads the outcome from the scoreboard.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

/** The match: the menus lead to the match screen, which plays GameScreen ball by ball. Frames are stepped by hand. */
public class MatchTest {
	
	Game game;
	
	@Before
	public void setUp( ) throws Exception {
		game = Harness.start( );
		game.stop( );
		Thread.sleep( 100 );
		Game.rand = new Random( 3 );
		Game.saveData.clear( 0 );
		Game.saveData.clear( 1 );
		game.switchScreen( 1, true );
	}
	
	/** Presses the keys, a frame each, then lets the loading screen end. */
	MatchScreen enter( int[] keys ) throws Exception {
		for( int i = 0; i < keys.length; i++ ) {
			game.keyAction( keys[ i ] );
			game.frame( );
		}
		// Menu 17 must be reached by the last key; the sleep then lets the loading screen end
		// before the match screen is taken.
		assertEquals( 17, GameMenu.currentMenu );
		Thread.sleep( 600 );
		game.frame( );
		return (MatchScreen) game.screen;
	}
	
	/**
	 * Steps frames until the ball in play is over and the next one begins; the player bowls at
	 * once when aiming and, batting, presses key when the ball comes in time for shot (key -1: none).
	 * Returns the ball's runs, 1 if it took a wicket, 1 if it was hit.
	 */
	int[] playBall( MatchScreen match, int key, int shot ) {
		int[] ball = new int[ 3 ];
		// Adds 10 per innings so a change of innings also ends the loop: innings 0 after six balls
		// gives 6, and innings 1 at ball 0 gives 10.
		int balls = Game.matchState.balls[ match.innings ] + 10 * match.innings;
		boolean swung = false;
		for( int f = 0; f < 3000 && Game.matchState.balls[ match.innings ] + 10 * match.innings == balls && !match.finished; f++ ) {
			if( match.aiming ) {
				game.keyAction( 8 );
			}
			if( key != -1 && !swung && match.play.scoreboard.deliveryReady ) {
				float[] time = { 0F };
				match.play.computeRunnerTime( shot, time, new float[1] );
				// A 0.05 s lead, wider than in GameScreenTest, since the key is handled in the
				// next game.frame.
				if( time[ 0 ] > 0 && match.ball.getTime( ) >= time[ 0 ] - 0.05F ) {
					game.keyAction( key );
					swung = true;
				}
			}
			// These are read on every decided frame, so the values kept are the last ones before
			// the ball count moves.
			if( match.play.scoreboard.decided ) {
				ball[ 0 ] = match.play.scoreboard.getRuns( );
				ball[ 1 ] = match.play.scoreboard.isOut( ) ? 1 : 0;
			}
			ball[ 2 ] |= match.play.wasBallHit( ) ? 1 : 0;
			game.frame( );
		}
		return ball;
	}
	
	void playBall( MatchScreen match ) {
		playBall( match, -1, 0 );
	}
	
	@Test
	public void aQuickMatchIsPlayedToItsResultThenTheMenu( ) throws Exception {
		MatchScreen match = enter( new int[] { 8, 8, 8 } );
		// One over: each innings ends after six balls or ten wickets, and the chase can also end
		// once it passes the first innings.
		Game.overs = 1;
		assertEquals( 0, match.play.getState( ) );
		for( int i = 0; i < 30 && match.innings == 0; i++ ) {
			playBall( match );
		}
		MatchState m = Game.matchState;
		assertTrue( m.balls[ 0 ] == 6 || m.wickets[ 0 ] == 10 );
		assertEquals( 1, match.play.getState( ) );
		for( int i = 0; i < 30 && !match.finished; i++ ) {
			playBall( match );
		}
		assertTrue( match.finished );
		assertTrue( m.balls[ 1 ] == 6 || m.wickets[ 1 ] == 10 || m.runs[ 1 ] > m.runs[ 0 ] );
		assertNotNull( match.result );
		// Waits out the result screen; the next frame must show the main menu.
		Thread.sleep( 4100 );
		game.frame( );
		assertTrue( game.screen instanceof GameMenu );
		assertEquals( 0, GameMenu.currentMenu );
	}
	
	@Test
	public void batsmanStepsAndShotsCountInTheInnings( ) throws Exception {
		MatchScreen match = enter( new int[] { 8, 8, 8 } );
		int x = match.play.batSwing.getPoint( ).x;
		game.keyAction( 5 );
		game.frame( );
		assertTrue( match.play.batSwing.getPoint( ).x != x );
		int runs = 0;
		int wickets = 0;
		int hits = 0;
		for( int i = 0; i < 6; i++ ) {
			int[] ball = playBall( match, 6, 6 );
			runs += ball[ 0 ];
			wickets += ball[ 1 ];
			hits += ball[ 2 ];
		}
		assertTrue( hits > 0 );
		assertEquals( 6, Game.matchState.balls[ 0 ] );
		assertEquals( runs, Game.matchState.runs[ 0 ] );
		assertEquals( wickets, Game.matchState.wickets[ 0 ] );
	}
	
	@Test
	public void backKeepsTheMatchAndContinueBringsItBack( ) throws Exception {
		MatchScreen match = enter( new int[] { 8, 8, 8 } );
		playBall( match );
		playBall( match );
		int runs = Game.matchState.runs[ 0 ];
		// Key 29 leaves the match and saves it in slot 0. After the in-memory slot is cleared,
		// continuing must restore both balls and the runs from the save.
		game.keyAction( 29 );
		game.frame( );
		assertTrue( game.screen instanceof GameMenu );
		assertTrue( Game.saveData.hasSave( 0 ) );
		Game.matchState.clearSlot( 0 );
		match = enter( new int[] { 8, 6, 8 } );
		assertEquals( 2, Game.matchState.balls[ 0 ] );
		assertEquals( runs, Game.matchState.runs[ 0 ] );
		game.keyAction( 29 );
		game.frame( );
		// One more key starts a new match, which resets the balls and deletes the save.
		match = enter( new int[] { 8, 8, 8, 8 } );
		assertEquals( 0, Game.matchState.balls[ 0 ] );
		assertFalse( Game.saveData.hasSave( 0 ) );
	}
	
	@Test
	public void theSecondModePlaysAMatchToo( ) throws Exception {
		// A leading 6 selects mode 1, so its save goes to slot 1 and slot 0 stays empty.
		MatchScreen match = enter( new int[] { 6, 8, 8, 8, 8, 8 } );
		assertEquals( 1, game.gameMode );
		playBall( match );
		assertEquals( 1, Game.matchState.balls[ 0 ] );
		game.keyAction( 29 );
		game.frame( );
		assertTrue( Game.saveData.hasSave( 1 ) );
		assertFalse( Game.saveData.hasSave( 0 ) );
	}
}
