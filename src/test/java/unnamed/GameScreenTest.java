/*
 * Drives single balls through GameScreen by calling its update, draw and event methods directly
 * with frames of 1/30 s. Each test reseeds Game.rand so bowling and fielding repeat. bowl sets up
 * a delivery aimed by offset and length. playBall then steps frames, swings at the predicted time
 * and switches to fielding once the ball is hit, until the scoreboard marks the ball over.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** One ball at a time through GameScreen, bowled, played and fielded as the match screen drives it. */
public class GameScreenTest {
	
	static GameScreen play;
	static Camera ball;
	int phase;
	
	@BeforeClass
	public static void startGame( ) throws Exception {
		Harness.start( );
		// Stops the game's own loop so only the test moves the match.
		Harness.game.stop( );
		Thread.sleep( 200 );
		play = new GameScreen( Harness.game );
		play.loadTextures( false );
		ball = new Camera( );
	}
	
	@Before
	public void seed( ) {
		// A fixed seed for each test, so every test sees the same random draws whatever order the
		// tests run in.
		Game.rand = new Random( 7 );
	}
	
	/** Bowls a ball pitching dx right of the stumps' line at length y; the player bats in state 0. */
	void bowl( int state, int dx, int y ) {
		play.setState( state );
		play.startGame( ball, new Level( 0, 1 ) );
		play.reset( );
		play.clearFlags( );
		play.placeBalls( );
		play.placeRunners( );
		Fielder.phase = 0;
		play.ballInFlight = false;
		phase = 0;
		// dx moves the aim sideways, and y sets the length.
		play.pitchState.setAim( Stumps.centerX( ) - 12 + dx, y );
		play.pitchState.delivering = true;
		play.pitchPath = play.buildFielderPath( play.pitchState.aim, play.bowler.getVariant( ) );
		play.onPitchEvent( play.pitchPath.delivery );
		// In state 1 the computer bats, so its catch is resolved at once.
		if( state == 1 ) {
			play.resolveCatch( );
		}
	}
	
	/** Plays frames until the ball is over; key (-1 none) is pressed when the ball comes in time for shot. */
	void playBall( int key, int shot ) {
		boolean swung = false;
		// 1800 frames of 1/30 s make 60 s, more than the 30 s limit plus the 2.2 s banner.
		for( int f = 0; f < 1800 && !play.scoreboard.isOver( ); f++ ) {
			ball.update( 1 / 30F );
			if( phase == 0 ) {
				play.update( 0, 1 / 30F, 33 );
				if( key != -1 && !swung && play.scoreboard.deliveryReady ) {
					float[] time = { 0F };
					play.computeRunnerTime( shot, time, new float[1] );
					// The swing comes 0.02 s before the predicted time, less than one frame early.
					if( time[ 0 ] > 0 && ball.getTime( ) >= time[ 0 ] - 0.02F ) {
						play.tryCatch( key );
						swung = true;
					}
				}
				// From the hit on, frames use update mode 1 and the fielders' paths.
				if( play.wasBallHit( ) ) {
					play.buildPaths( );
					play.ballInFlight = true;
					Fielder.phase = 1;
					phase = 1;
				}
			} else {
				play.update( 1, 1 / 30F, 33 );
				// While batting with no run yet and runner 0 at rest, runner hits are checked each
				// frame.
				if( play.getState( ) == 0 && Runner.runs == 0 && play.runners[ 0 ].animation == 0 ) {
					play.updateRunnerHits( );
				}
			}
			play.draw( phase );
		}
		assertTrue( "the ball ends", play.scoreboard.isOver( ) );
	}
	
	@Test
	public void aMissedStraightBallIsBowled( ) {
		bowl( 0, 0, 62 );
		playBall( -1, 0 );
		assertTrue( play.stumps.stumpsHit );
		assertTrue( play.scoreboard.hasFlag( 2 ) );
		assertTrue( play.scoreboard.isOut( ) );
	}
	
	@Test
	public void aBallWideOfTheStumpsReachesTheBatsmanAndGoesBy( ) {
		bowl( 0, 25, 70 );
		playBall( -1, 0 );
		assertTrue( "passed the batsman", play.pastFoulLine );
		assertFalse( play.stumps.stumpsHit );
		assertFalse( play.scoreboard.isOut( ) );
		assertEquals( 0, play.scoreboard.getRuns( ) );
	}
	
	@Test
	public void aShotInTimeIsFieldedAndTheRunsCount( ) {
		bowl( 0, 0, 80 );
		playBall( 6, 6 );
		assertTrue( play.wasBallHit( ) );
		assertTrue( "a fielder took the ball back", Fielder.ballReturned || Fielder.ballHeld );
		assertFalse( play.scoreboard.isOut( ) );
		assertEquals( Runner.runs, play.scoreboard.getRuns( ) );
	}
	
	@Test
	public void aBallOverTheBoundaryIsFourAfterABounceAndSixWithout( ) {
		boolean four = false;
		boolean six = false;
		for( int i = 0; i < 12 && !( four && six ); i++ ) {
			// Twelve balls cycle through three aims and lengths, and the loop stops once both a
			// four and a six have been seen.
			bowl( 0, ( i % 3 ) * 3 - 6, 62 + ( i % 3 ) * 7 );
			playBall( 2, 4 );
			if( play.scoreboard.hasFlag( 256 ) ) {
				four = true;
				assertEquals( 4, play.scoreboard.getRuns( ) );
			}
			if( play.scoreboard.hasFlag( 512 ) ) {
				six = true;
				assertEquals( 6, play.scoreboard.getRuns( ) );
			}
			assertFalse( play.scoreboard.hasFlag( 256 ) && play.scoreboard.hasFlag( 512 ) );
		}
		assertTrue( four );
		assertTrue( six );
	}
	
	@Test
	public void theTimingOfAShotSetsItsLength( ) {
		play.currentHit.reset( );
		play.currentHit.shot = 1;
		play.spawnHitEvent( (byte)0 );
		assertEquals( Camera.launchSpeed( 1495F, 60F ), play.trajectory.speed, 0.01F );
		play.spawnHitEvent( (byte)( 1 | 4 ) );
		// Timing byte 0 gives the speed for a range of 1495 at 60°; the early timing 1|4 gives no
		// more than the speed for 995.
		assertTrue( "an early shot falls short", play.trajectory.speed <= Camera.launchSpeed( 995F, 60F ) );
	}
	
	@Test
	public void aDecidedBallKeepsItsResult( ) {
		// addRuns(4) decides the ball with no flags, so the later bowled flag and out result are
		// ignored: not out, 4 runs.
		play.scoreboard.reset( );
		play.scoreboard.addRuns( 4 );
		play.scoreboard.addFlag( 2 );
		play.scoreboard.setResult( 3 );
		assertFalse( play.scoreboard.isOut( ) );
		assertEquals( 4, play.scoreboard.getRuns( ) );
	}
	
	@Test
	public void aLoftedShotHeldIsCaught( ) {
		bowl( 0, -5, 62 );
		playBall( 5, 1 );
		assertTrue( play.scoreboard.hasFlag( 4 ) );
		assertTrue( play.scoreboard.isOut( ) );
		assertEquals( 0, play.scoreboard.getRuns( ) );
	}
	
	@Test
	public void theComputerPlaysItsOwnShots( ) {
		boolean hit = false;
		for( int i = 0; i < 10 && !hit; i++ ) {
			bowl( 1, ( i % 5 ) * 6 - 12, 62 + ( i * 7 ) % 40 );
			playBall( -1, 0 );
			hit = play.wasBallHit( );
		}
		assertTrue( hit );
	}
}
