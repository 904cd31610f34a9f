/*
 * Holds a text and a style and paints the text wrapped into a rectangle. wrap breaks each
 * '|'-separated paragraph into lines that fit. paint then places those lines from the top or
 * centred, optionally inside a framed box.
 */
package unnamed;

import java.util.Vector;

/** A block of text wrapped to the width of its box: the help, about and question pages. */
public class TextBox {
	
	public Font font = new Font( );
	TextBoxStyle style = new TextBoxStyle( );
	String text;
	
	/**
	 * Both directions copy the fields one by one, so neither side keeps a reference to the other's
	 * style object.
	 */
	public void getStyle( TextBoxStyle s ) {
		copyStyle( style, s );
	}
	
	public void setStyle( TextBoxStyle s ) {
		copyStyle( s, style );
	}
	
	static void copyStyle( TextBoxStyle from, TextBoxStyle to ) {
		to.mode = from.mode;
		to.align = from.align;
		to.borderColor = from.borderColor;
		to.fillColor = from.fillColor;
		to.scrollBar = from.scrollBar;
		to.autoScroll = from.autoScroll;
	}
	
	public void setText( byte[] text, Object unused ) {
		this.text = text == null ? null : new String( text );
	}
	
	/** Draws the text inside the area, wrapped at spaces and at '|'. */
	void paint( Rect area ) {
		if( text == null ) {
			return;
		}
		javax.microedition.lcdui.Font f = Font.get( font.size );
		// Leaves a 4-pixel margin on each side.
		Vector lines = wrap( text, f, area.width - 8 );
		int lineHeight = f.getHeight( );
		int y = area.y + 4;
		if( ( style.mode & 2 ) != 0 ) {
			// Centres the block vertically: with an area at y 0, height 100 and three 15-pixel
			// lines, the first line starts at (100 - 45) / 2 = 27.
			y = area.y + ( area.height - lines.size( ) * lineHeight ) / 2;
		}
		if( style.align == 6 ) {
			Rect box = new Rect( );
			// The frame is sized to the lines, not to the area: three 15-pixel lines give a
			// 51-pixel box.
			box.set( area.x + 2, area.y + 2, area.width - 4, lines.size( ) * lineHeight + 6 );
			Game.graphics.drawRect( box, style.fillColor, true );
			Game.graphics.drawRect( box, style.borderColor, false );
		}
		for( int i = 0; i < lines.size( ); i++ ) {
			String line = (String) lines.elementAt( i );
			int x = area.x + 4;
			if( ( style.mode & 2 ) != 0 ) {
				x = area.x + ( area.width - f.stringWidth( line ) ) / 2;
			}
			font.drawText( Game.graphics, x, y, line.getBytes( ), 0, 0 );
			y += lineHeight;
		}
	}
	
	/** Breaks the text into lines no wider than width. */
	static Vector wrap( String text, javax.microedition.lcdui.Font f, int width ) {
		Vector lines = new Vector( );
		String[] paragraphs = Game.split( text, '|' );
		for( int p = 0; p < paragraphs.length; p++ ) {
			String[] words = Game.split( paragraphs[ p ], ' ' );
			StringBuffer line = new StringBuffer( );
			for( int i = 0; i < words.length; i++ ) {
				// A line is flushed only when it already has words, so a single word wider than
				// width still gets a line of its own and is never split.
				if( line.length( ) > 0 && f.stringWidth( line.toString( ) + " " + words[ i ] ) > width ) {
					lines.addElement( line.toString( ) );
					line.setLength( 0 );
				}
				if( line.length( ) > 0 ) {
					line.append( ' ' );
				}
				line.append( words[ i ] );
			}
			lines.addElement( line.toString( ) );
		}
		return lines;
	}
}
