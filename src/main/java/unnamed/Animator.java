package unnamed;

/**
 * A set of sprite animations: the frames of each animation (size, time and one box)
 * read from /anim/<dataId>.txt, a texture laid out one row per animation, and playback
 * slots that each play one animation at a position.
 *
 * The data file is plain text: a line "a" starts the next animation; each line
 * "w h ms bx by bw bh" after it is one frame: its size, its time in ms and its box 0.
 */
public class Animator {
	
	static final int SLOTS = 4;
	
	Game game;
	int[][][] frames;		// [anim][frame] = {w, h, ms, bx, by, bw, bh}
	int[][] times;		// [anim][frame] = cumulative end time in ms (live: callers may rescale it)
	int[][] left;		// [anim][frame] = x of the frame in the texture; [anim][count] = the row's width
	int[] top;			// [anim] = y of the animation's row in the texture; [count] = the texture's height
	Bitmap texture = new Bitmap( );
	
	int[] anim = new int[ SLOTS ];
	int[] frame = new int[ SLOTS ];
	int[] elapsed = new int[ SLOTS ];
	boolean[] loop = new boolean[ SLOTS ];
	byte[] flag = new byte[ SLOTS ];
	Point[] pos = new Point[ SLOTS ];
	boolean locked;
	boolean visible = true;
	
	public Animator( Game game ) {
		this.game = game;
		for( int i = 0; i < SLOTS; i++ ) {
			pos[ i ] = new Point( );
		}
	}
	
	public void load( int dataId, int texId ) {
		loadFrom( dataId, texId );
	}
	
	public void loadFrom( int dataId, int texId ) {
		String[] lines = Game.split( Game.readText( "/anim/" + dataId + ".txt" ), '\n' );
		java.util.Vector anims = new java.util.Vector( );
		java.util.Vector current = null;
		for( int i = 0; i < lines.length; i++ ) {
			String line = lines[ i ].trim( );
			// A frame line before the first "a" line fails, because current is still null there.
			// Missing numbers on a frame line stay 0.
			if( line.equals( "a" ) ) {
				current = new java.util.Vector( );
				anims.addElement( current );
			} else if( line.length( ) > 0 && line.charAt( 0 ) != '#' ) {
				String[] words = Game.split( line, ' ' );
				int[] f = new int[ 7 ];
				for( int k = 0; k < words.length && k < 7; k++ ) {
					f[ k ] = Integer.parseInt( words[ k ] );
				}
				current.addElement( f );
			}
		}
		frames = new int[ anims.size( ) ][][];
		times = new int[ frames.length ][];
		left = new int[ frames.length ][];
		top = new int[ frames.length + 1 ];
		for( int a = 0; a < frames.length; a++ ) {
			java.util.Vector v = (java.util.Vector) anims.elementAt( a );
			frames[ a ] = new int[ v.size( ) ][];
			v.copyInto( frames[ a ] );
			times[ a ] = new int[ frames[ a ].length ];
			left[ a ] = new int[ frames[ a ].length + 1 ];
			for( int f = 0; f < frames[ a ].length; f++ ) {
				// End times add up. Frames of 100, 50 and 80 ms give 100, 150 and 230.
				times[ a ][ f ] = ( f > 0 ? times[ a ][ f - 1 ] : 0 ) + frames[ a ][ f ][ 2 ];
				// Frames sit side by side in the row. Widths 20 and 30 give x 0 and 20, and a row
				// width of 50.
				left[ a ][ f + 1 ] = left[ a ][ f ] + frames[ a ][ f ][ 0 ];
			}
			// Each row is as tall as its tallest frame, and the rows are stacked from y 0.
			top[ a + 1 ] = top[ a ] + getFrameBounds( a ).height;
		}
		setTexture( texId );
	}
	
	/** Shares the data and the texture of src. */
	public void loadFrom( Animator src ) {
		frames = src.frames;
		left = src.left;
		top = src.top;
		// Times are copied per animation so that rescaling them here leaves src untouched. Frames,
		// left and top stay shared.
		times = new int[ frames.length ][];
		for( int a = 0; a < frames.length; a++ ) {
			times[ a ] = new int[ src.times[ a ].length ];
			System.arraycopy( src.times[ a ], 0, times[ a ], 0, times[ a ].length );
		}
		copy( src );
	}
	
	/** Loads the texture: the art, or a blank placeholder as large as the frames need. */
	public void setTexture( int texId ) {
		texture = new Bitmap( );
		texture.load( texId, null );
		// Placeholder: as wide as the widest row and one pixel taller than all rows; the colour
		// comes from /img/<texId>.txt, or grey.
		if( texture.getWidth( ) == 0 && frames != null ) {
			int w = 1;
			for( int a = 0; a < frames.length; a++ ) {
				w = Math.max( w, left[ a ][ frames[ a ].length ] );
			}
			int h = top[ frames.length ] + 1;
			int[] size = Bitmap.readSize( texId );
			texture.create( w, h, size == null ? 0x808080 : size[ 2 ] );
		}
	}
	
	/** Shares the texture of src. */
	public void copy( Animator src ) {
		texture = src.texture;
	}
	
	public void reload( int texId ) {
		setTexture( texId );
	}
	
	public void reloadFrom( Animator src ) {
		copy( src );
	}
	
	public void unload( ) {
		releaseAll( );
	}
	
	public void releaseAll( ) {
		texture = new Bitmap( );
	}
	
	public void destroy( ) {
		release( );
	}
	
	public void release( ) {
		releaseAll( );
		frames = null;
		times = null;
		left = null;
		top = null;
	}
	
	public boolean isReady( ) {
		return frames != null;
	}
	
	public Rect getRect( int anim, int frame ) {
		int[] f = frames[ anim ][ frame ];
		Rect r = new Rect( );
		r.set( 0, 0, f[ 0 ], f[ 1 ] );
		return r;
	}
	
	/** The largest frame of the animation. */
	public Rect getFrameBounds( int anim ) {
		Rect r = new Rect( );
		for( int f = 0; f < frames[ anim ].length; f++ ) {
			r.width = Math.max( r.width, frames[ anim ][ f ][ 0 ] );
			r.height = Math.max( r.height, frames[ anim ][ f ][ 1 ] );
		}
		return r;
	}
	
	/** The box of the frame, relative to the frame's top left corner (one box a frame: box is 0). */
	public Rect hitRect( int anim, int box, int frame ) {
		int[] f = frames[ anim ][ frame ];
		Rect r = new Rect( );
		r.set( f[ 3 ], f[ 4 ], f[ 5 ], f[ 6 ] );
		return r;
	}
	
	public int getFrameIndex( int anim ) {
		// Only slot 0's frame is reported; 0 when slot 0 plays another animation.
		return this.anim[ 0 ] == anim ? frame[ 0 ] : 0;
	}
	
	public int getFrameCount( int anim ) {
		return frames[ anim ].length;
	}
	
	public int[] getFrameTimes( int anim ) {
		return times[ anim ];
	}
	
	public int getFrameTime( int anim, int frame ) {
		return frames[ anim ][ frame ][ 2 ];
	}
	
	/** How much lower the top of anim is than the top of prevAnim, feet kept on the ground. */
	public int getHeightDelta( int anim, int prevAnim ) {
		// Example: prevAnim's first frame 60 tall and anim's 50 tall give 10.
		return frames[ prevAnim ][ 0 ][ 1 ] - frames[ anim ][ 0 ][ 1 ];
	}
	
	public int getAnimation( int index ) {
		return index;
	}
	
	/** Places the slot so that (x, y) is its anchor point (MIDP anchors: 1 centre, 8 right; top). */
	public void setPosition( int slot, int anim, int x, int y, byte anchor ) {
		this.anim[ slot ] = anim;
		int w = getFrameBounds( anim ).width;
		// Only x is adjusted; y stays the top. Width 40 centred on 100 gives x 80.
		if( ( anchor & 1 ) != 0 ) {
			x -= w >> 1;
		} else if( ( anchor & 8 ) != 0 ) {
			x -= w;
		}
		pos[ slot ].set( x, y );
	}
	
	public void setFrame( int frame ) {
		this.frame[ 0 ] = frame;
		// The clock starts at the previous frame's end time, so the next update lands on this
		// frame.
		elapsed[ 0 ] = frame > 0 ? times[ anim[ 0 ] ][ frame - 1 ] : 0;
	}
	
	public void setVisible( boolean visible ) {
		this.visible = visible;
	}
	
	public void setFlag( int slot, byte flag ) {
		this.flag[ slot ] = flag;
	}
	
	public void setLocked( boolean locked ) {
		this.locked = locked;
	}
	
	public Point getPoint( int slot ) {
		return pos[ slot ];
	}
	
	public void setPoint( int slot, Point p ) {
		pos[ slot ].copy( p );
	}
	
	public int getAnim( int slot ) {
		return anim[ slot ];
	}
	
	public int getFrame( int slot ) {
		return frame[ slot ];
	}
	
	/** Slot 0 plays anim from frame, once (the last frame is held), at (x, y). */
	public void startAt( int anim, int frame, int x, int y ) {
		setRange( anim, frame, x, y, (byte)0 );
	}
	
	/** Like startAt; mode 1 plays the animation in a loop. */
	public void setRange( int anim, int frame, int x, int y, byte mode ) {
		this.anim[ 0 ] = anim;
		setFrame( frame );
		// Any mode other than 1 plays once.
		loop[ 0 ] = mode == 1;
		pos[ 0 ].set( x, y );
	}
	
	/** Slot 0 moves to (x, y), switching to anim from its first frame if it plays another. */
	public void place( int anim, int x, int y ) {
		step( anim );
		pos[ 0 ].set( x, y );
	}
	
	public void step( int anim ) {
		// The same animation keeps running; it is not restarted.
		if( this.anim[ 0 ] != anim ) {
			this.anim[ 0 ] = anim;
			setFrame( 0 );
			loop[ 0 ] = false;
		}
	}
	
	public void update( long dtMs, int slot ) {
		// A locked board keeps its frame and clock.
		if( locked || frames == null ) {
			return;
		}
		int[] t = times[ anim[ slot ] ];
		int end = t[ t.length - 1 ];
		elapsed[ slot ] += (int) dtMs;
		// A loop wraps its clock; the end > 0 check avoids a modulo by zero.
		if( loop[ slot ] && end > 0 ) {
			elapsed[ slot ] %= end;
		}
		int f = 0;
		// The frame is the first one whose end time is still ahead, capped at the last frame. With
		// ends 100, 150 and 230 and 120 ms elapsed, this gives frame 1.
		while( f < t.length - 1 && elapsed[ slot ] >= t[ f ] ) {
			f++;
		}
		frame[ slot ] = f;
	}
	
	/** true once a played once animation has run past its last frame */
	public boolean isFinished( int slot ) {
		int[] t = times[ anim[ slot ] ];
		// With ends 100, 150 and 230, this is true from 230 ms on.
		return !loop[ slot ] && elapsed[ slot ] >= t[ t.length - 1 ];
	}
	
	/** Draws the slot's current frame. */
	public void play( int slot ) {
		if( !visible || frames == null ) {
			return;
		}
		int a = anim[ slot ];
		int[] f = frames[ a ][ frame[ slot ] ];
		// Flag 2, the value the left-handed players set, draws with transform 1; any other flag
		// draws with transform 0.
		Game.graphics.drawRegion( texture, pos[ slot ].x, pos[ slot ].y, left[ a ][ frame[ slot ] ], top[ a ], f[ 0 ], f[ 1 ], flag[ slot ] == 2 ? 1 : 0, 0 );
	}
}
