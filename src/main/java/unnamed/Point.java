package unnamed;

/** A point on the screen or in the field, in whole pixels. */
public class Point {
	
	public int x;
	public int y;
	
	public void set( int x, int y ) {
		this.x = x;
		this.y = y;
	}
	
	public void copy( Point p ) {
		x = p.x;
		y = p.y;
	}
	
	/**
	 * Changes this point in place; p is left as it is.
	 */
	public void add( Point p ) {
		x += p.x;
		y += p.y;
	}
}
