/*
 * Checks Camera's flight solvers against a simulated launch, and checks its geometry helpers and
 * Line's intersection on small hand-worked cases.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules the ball's flight rests on: the solvers agree with the flight they predict. */
public class CameraTest {
	
	@Test
	public void aBallLaunchedAtTheSolvedSpeedLandsAtTheRangeInTheSolvedTime( ) {
		float speed = Camera.launchSpeed( 100F, 45F );
		Camera ball = new Camera( );
		ball.setEnabled( true );
		// Bearing 90 on the screen sends the ball up the y axis. Landing 100 from y 200 means y
		// ends at 100 while x stays at 20.
		ball.launch( new FloatPoint( 20F, 200F ), speed, 45F, 90F, 0F, new Delivery( ) );
		ball.setLocked( true );
		float peak = 0F;
		float time = 0F;
		while( ball.getPhase( ) == 0 && time < 10F ) {
			ball.update( 0.001F );
			time += 0.001F;
			// The gap between the ground position and the drawn ball's rectangle is taken as its
			// height.
			peak = Math.max( peak, ball.getPosition( ).y - ball.ballRect.y );
		}
		assertEquals( 1, ball.getPhase( ) );
		assertEquals( 20F, ball.getPosition( ).x, 1F );
		assertEquals( 100F, 200F - ball.getPosition( ).y, 1F );
		assertEquals( Camera.flightTime( 100F, speed, 45F, 90F ), time, 0.01F );
		assertEquals( Camera.peakHeight( speed, 45F ), peak, 2F );
	}
	
	@Test
	public void anglesAndDistancesFollowTheScreen( ) {
		FloatPoint from = new FloatPoint( 10F, 10F );
		assertEquals( 90F, Camera.angle( from, new FloatPoint( 10F, 0F ) ), 0.01F );
		// Screen y points down, so a point above is at 90° and a point to the left is at 180°.
		assertEquals( 180F, Camera.angle( from, new FloatPoint( 0F, 10F ) ), 0.01F );
		assertEquals( 5F, Camera.distance( from, new FloatPoint( 13F, 14F ) ), 0.001F );
		HitInfo h = Camera.toHitInfo( new FloatPoint( 3F, 4F ) );
		h.height = 2F;
		assertEquals( 2F, Camera.toPoint( h ).y, 0.001F );
		// The ground distance is 5 despite the height of 2, so height is left out; with height
		// counted it would be √29.
		assertEquals( 5F, Camera.groundDistance( Camera.toHitInfo( null ), h ), 0.001F );
	}
	
	@Test
	public void linesMeetEvenBeyondTheirEndsAndParallelOnesDoNot( ) {
		Line a = new Line( );
		Line b = new Line( );
		a.set( 0F, 0F, 10F, 0F );
		// The segments never touch, yet their lines cross at (20, 0).
		b.set( 20F, 5F, 20F, 10F );
		assertFalse( Line.intersects( a, b ) );
		FloatPoint p = Line.intersection( a, b );
		assertEquals( 20F, p.x, 0.001F );
		assertEquals( 0F, p.y, 0.001F );
		b.set( 0F, 5F, 10F, 5F );
		assertNull( Line.intersection( a, b ) );
	}
}
