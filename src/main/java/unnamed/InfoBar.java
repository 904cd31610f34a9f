package unnamed;

/** The bar at the foot of the menus: the hint for the highlighted item, scrolled when it is longer than the bar. */
public class InfoBar {
	
	boolean enabled = true;
	Rect bounds = new Rect( );
	int background;
	byte fontSize;
	int color;
	String text;
	boolean scroll;
	int offset;
	
	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}
	
	public void setBounds( int x, int y, int width, int height ) {
		bounds.set( x, y, width, height );
	}
	
	public void setBackground( int color ) {
		background = color;
	}
	
	public void setStyle( byte fontSize, int color ) {
		this.fontSize = fontSize;
		this.color = color;
	}
	
	public void reset( ) {
		text = null;
		offset = 0;
	}
	
	/**
	 * Each new text starts its ticker from the right edge.
	 */
	public void setText( String text, boolean scroll ) {
		this.text = text;
		this.scroll = scroll;
		offset = 0;
	}
	
	void paint( ) {
		if( !enabled || text == null ) {
			return;
		}
		javax.microedition.lcdui.Graphics g = Game.graphics.g;
		Game.graphics.drawRect( bounds, background, true );
		javax.microedition.lcdui.Font f = Font.get( fontSize );
		int width = f.stringWidth( text );
		int x = bounds.x + 2;
		// Only text wider than the bar less its 2-pixel margins scrolls. Shorter text stays at the
		// left.
		if( scroll && width > bounds.width - 4 ) {
			// ticker: the text runs from right to left and starts again
			x = bounds.x + bounds.width - offset;
			// One pass takes width + bar width frames, ending once the text has left on the left.
			// For example, width 100 in an 80-pixel bar gives 180 frames.
			offset = ( offset + 1 ) % ( width + bounds.width );
		}
		// Clipped to the bar so scrolling text stays inside it. The full-screen clip is restored
		// afterwards.
		g.setClip( bounds.x, bounds.y, bounds.width, bounds.height );
		g.setFont( f );
		g.setColor( color );
		g.drawString( text, x, bounds.y + ( bounds.height - f.getHeight( ) ) / 2, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
		g.setClip( 0, 0, Game.screenWidth, Game.screenHeight );
	}
}
