/*
 * A mutable pixel rectangle, set in one call and zeroed by reset.
 */
package unnamed;

/** A rectangle in whole pixels. */
public class Rect {
	
	public int x;
	public int y;
	public int width;
	public int height;
	
	public void set( int x, int y, int width, int height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public void reset( ) {
		set( 0, 0, 0, 0 );
	}
}
