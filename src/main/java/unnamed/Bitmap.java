package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image resource. The art is looked up as /img/<id>.png; where it is missing a
 * blank placeholder of the size (and flat colour) that /img/<id>.txt gives stands in.
 */
public class Bitmap {
	
	Image image;
	int frame;
	
	public void load( int resId, Object unused ) {
		destroy( );
		try {
			image = Image.createImage( "/img/" + resId + ".png" );
			return;
		} catch( Exception e ) {
			image = null;
		}
		int[] size = readSize( resId );
		// With no size file, or a size that is not positive, the image stays null and getWidth
		// gives 0; Animator.setTexture then builds its own placeholder.
		if( size != null && size[0] > 0 && size[1] > 0 ) {
			create( size[0], size[1], size[2] );
		}
	}
	
	/** Makes a blank placeholder of the given size and colour. */
	void create( int width, int height, int color ) {
		image = Image.createImage( width, height );
		javax.microedition.lcdui.Graphics g = image.getGraphics( );
		g.setColor( color );
		g.fillRect( 0, 0, width, height );
	}
	
	/** Reads "w h rrggbb" from /img/<id>.txt: null when there is no such file. */
	static int[] readSize( int resId ) {
		String text = Game.readText( "/img/" + resId + ".txt" );
		if( text == null ) {
			return null;
		}
		String[] words = Game.split( text.trim( ), ' ' );
		int[] size = new int[3];
		// A size file with fewer than two numbers throws here.
		size[0] = Integer.parseInt( words[0] );
		size[1] = Integer.parseInt( words[1] );
		// The colour is read as hexadecimal rrggbb; without it the colour is grey.
		size[2] = words.length > 2 ? Integer.parseInt( words[2], 16 ) : 0x808080;
		return size;
	}
	
	public void destroy( ) {
		image = null;
	}
	
	public int getWidth( ) {
		return image == null ? 0 : image.getWidth( );
	}
	
	public int getHeight( ) {
		return image == null ? 0 : image.getHeight( );
	}
	
	public void setFrame( int frame ) {
		this.frame = frame;
	}
}
