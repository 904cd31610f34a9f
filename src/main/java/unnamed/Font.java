package unnamed;

/** Draws text in one of three sizes (0 small, 1 medium bold, 2 large) and a colour. */
public class Font {
	
	/**
	 * Indexed by size: 0 small plain, 1 medium bold, 2 large bold, all in the system face.
	 */
	static final javax.microedition.lcdui.Font[] FONTS = {
		javax.microedition.lcdui.Font.getFont( 0, 0, javax.microedition.lcdui.Font.SIZE_SMALL ),
		javax.microedition.lcdui.Font.getFont( 0, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_MEDIUM ),
		javax.microedition.lcdui.Font.getFont( 0, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE )
	};
	
	byte size;
	int color;
	int backColor;
	
	static javax.microedition.lcdui.Font get( byte size ) {
		// Any size outside 0..2 falls back to the small font.
		return FONTS[ size < 0 || size > 2 ? 0 : size ];
	}
	
	public int getHeight( byte size ) {
		return get( size ).getHeight( );
	}
	
	/** Draws the text from its index start with its top left corner at (x, y). */
	public void drawText( Graphics g, int x, int y, byte[] text, int start, int anchor ) {
		// start must lie within 0..text.length. The bytes are decoded with the platform's default
		// encoding.
		g.g.setFont( get( size ) );
		g.g.setColor( color );
		g.g.drawString( new String( text, start, text.length - start ), x, y,
				javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
	}
	
	public void getAttributes( FontAttributes a ) {
		a.size = size;
		a.color = color;
		a.backColor = backColor;
	}
	
	public void setAttributes( FontAttributes a ) {
		size = a.size;
		color = a.color;
		backColor = a.backColor;
	}
}
