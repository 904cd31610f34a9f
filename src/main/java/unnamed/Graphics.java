package unnamed;

import javax.microedition.lcdui.game.Sprite;

/** Draws rectangles, lines and image regions on the frame's MIDP Graphics. */
public class Graphics {
	
	public javax.microedition.lcdui.Graphics g;
	
	public Graphics( javax.microedition.lcdui.Graphics g ) {
		this.g = g;
	}
	
	public void clear( int color ) {
		g.setColor( color );
		g.fillRect( 0, 0, Game.screenWidth, Game.screenHeight );
	}
	
	public void drawRect( Rect r, int color, boolean fill ) {
		g.setColor( color );
		if( fill ) {
			g.fillRect( r.x, r.y, r.width, r.height );
		} else {
			// MIDP drawRect covers width + 1 by height + 1 pixels, so taking one off keeps the
			// outline inside r.
			g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
		}
	}
	
	public void fillRect( Rect r, int color, boolean fill ) {
		drawRect( r, color, fill );
	}
	
	public void drawHLine( int x1, int x2, int y, int color ) {
		g.setColor( color );
		g.drawLine( x1, y, x2, y );
	}
	
	/** Draws the region (sx, sy, w, h) of the bitmap with its top left corner at (x, y); transform 1 mirrors it. */
	public void drawRegion( Bitmap b, int x, int y, int sx, int sy, int w, int h, int transform, int anchor ) {
		if( b == null || b.image == null ) {
			return;
		}
		// keep the region inside the image
		if( sx < 0 ) { w += sx; sx = 0; }
		// A negative offset, as with sx just above, shrinks the region by the same amount: sx -3,
		// w 10 becomes sx 0, w 7. The destination x, y are not moved.
		if( sy < 0 ) { h += sy; sy = 0; }
		if( sx + w > b.getWidth( ) ) { w = b.getWidth( ) - sx; }
		if( sy + h > b.getHeight( ) ) { h = b.getHeight( ) - sy; }
		// The clamping keeps MIDP drawRegion from throwing on a region outside the image. A region
		// with nothing left is not drawn.
		if( w <= 0 || h <= 0 ) {
			return;
		}
		// Any transform other than 1 draws unmirrored.
		g.drawRegion( b.image, sx, sy, w, h, transform == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y,
				javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
	}
	
	public void drawImage( Bitmap b, int x, int y, int sx, int sy, int w, int h, int transform, int anchor ) {
		drawRegion( b, x, y, sx, sy, w, h, transform, anchor );
	}
}
