package unnamed;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas and engine: it loads the strings and the team data, runs the frame
 * loop (the current Screen's update, then the frame is shown), turns the keys into the
 * action codes the screens read, and switches between the screens.
 */
public class Game extends Canvas implements Runnable {
	
	public static String[] strings;		// the texts of the game, by id
	public static String[] texts;		// the same table as strings
	public static String[] menuTexts;	// the hints of the info bar, by id
	
	public static int mainMenuIndex;
	public static int homeTeam;
	public static int awayTeam = 1;
	public static int[] teamOrder = new int[ 14 ];
	public static int overs = 2;
	public static int soundOption = 19;
	public static int secondOption = 21;
	public static boolean cheatsEnabled;
	
	public static int screenWidth;
	public static int screenHeight;
	
	public static Font font = new Font( );
	public static TextBox textBox = new TextBox( );
	public static FontAttributes fontAttributes = new FontAttributes( );
	public static TextBoxStyle textBoxStyle = new TextBoxStyle( );
	public static InfoBar infoBar = new InfoBar( );
	public static Graphics graphics;
	public static javax.microedition.lcdui.Graphics paint;
	/**
	 * -16777216 is 0xFF000000. MIDP setColor ignores the top byte, so this draws black.
	 */
	public static int defaultColor = -16777216;
	public static Bitmap teamIcons = new Bitmap( );
	public static FrameTimer timer = new FrameTimer( );
	
	public static SaveData saveData = new SaveData( );
	public static MatchState matchState = new MatchState( );
	public static Fixture fixture = new Fixture( );
	public static TeamData teamData;
	public static int[] battingOrder = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	
	public static int targetSetting = 1;		// the run out target (stumps hit), see Scoreboard
	public static int distanceSetting = 1;
	public static int heightSetting = 1;
	
	static Random rand = new Random( );
	
	public Music music = new Music( );
	public int gameMode = -1;
	public boolean resumeGame;
	public String summaryValue = "1.0";
	
	Screen screen;
	Image buffer;
	Vector keys = new Vector( );	// actions waiting for the game thread
	volatile boolean running;
	public int frames;		// frames shown so far
	
	public Game( ) {
		setFullScreenMode( true );
		screenWidth = getWidth( );
		screenHeight = getHeight( );
		buffer = Image.createImage( screenWidth, screenHeight );
		paint = buffer.getGraphics( );
		graphics = new Graphics( paint );
		strings = readTable( "/strings.txt" );
		texts = strings;
		menuTexts = readTable( "/menutexts.txt" );
		teamData = new TeamData( readText( "/teams.txt" ) );
		teamIcons.load( 30721, null );
		Screen.app = this;
		screen = new GameMenu( );
		screen.loadGameData( false );
	}
	
	public void start( ) {
		if( !running ) {
			running = true;
			new Thread( this ).start( );
		}
	}
	
	public void stop( ) {
		running = false;
	}
	
	public void run( ) {
		while( running ) {
			long start = System.currentTimeMillis( );
			frame( );
			repaint( );
			serviceRepaints( );
			// Sleeps for whatever is left of the frameDelay budget. A slow frame still sleeps 1 ms
			// so other threads get to run.
			long wait = FrameTimer.frameDelay - ( System.currentTimeMillis( ) - start );
			try {
				Thread.sleep( wait > 0 ? wait : 1 );
			} catch( InterruptedException e ) {
			}
		}
	}
	
	/** One frame: the waiting keys go to the screen, then it updates and draws. */
	synchronized void frame( ) {
		// Keys queued by the event thread are handled here on the game thread, in the order
		// pressed. This runs under the same lock as hideNotify and showNotify, so they cannot cut
		// into a frame.
		while( keys.size( ) > 0 ) {
			int action = ( (Integer) keys.elementAt( 0 ) ).intValue( );
			keys.removeElementAt( 0 );
			screen.handleKeyAction( action );
		}
		screen.update( );
		frames++;
	}
	
	protected void paint( javax.microedition.lcdui.Graphics g ) {
		g.drawImage( buffer, 0, 0, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
	}
	
	/** Number keys give 16 + n, the soft keys 27 (left) and 29 (right), the rest their game action. */
	protected void keyPressed( int keyCode ) {
		int action;
		if( keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 ) {
			// For example, key 5 gives action 21.
			action = 16 + keyCode - KEY_NUM0;
		} else if( keyCode == -6 ) {
			action = 27;
		} else if( keyCode == -7 ) {
			action = 29;
		} else {
			action = getGameAction( keyCode );
		}
		keyAction( action );
	}
	
	public void keyAction( int action ) {
		keys.addElement( new Integer( action ) );
	}
	
	protected void hideNotify( ) {
		synchronized( this ) {
			// Shares the lock with frame, so resources are never released in the middle of a
			// frame.
			screen.releaseResources( true );
		}
	}
	
	protected void showNotify( ) {
		synchronized( this ) {
			screen.loadGameData( true );
		}
	}
	
	/** Leaves the current screen for screen id: 1 the menus, 2 the match. */
	public void switchScreen( int id, boolean release ) {
		if( release ) {
			screen.releaseResources( false );
			screen.destroy( );
		}
		Sound.suspended = false;
		// Any id other than 2 opens the menus.
		screen = id == 2 ? (Screen) new MatchScreen( ) : (Screen) new GameMenu( );
		screen.loadGameData( false );
		// Elapsed time restarts for the new screen.
		timer.reset( );
	}
	
	/** The index of the team batting (phase 2) or bowling (phase 1) while the player bats (state 0) or fields (state 1). */
	public int level2Index( int phase, int state ) {
		// Any other state gives -1.
		if( state != 0 && state != 1 ) {
			return -1;
		}
		// homeTeam when the player bats and the batting team is asked for, or fields and the
		// bowling team is asked for; otherwise awayTeam. For example, phase 1 with state 1 gives
		// homeTeam.
		return ( phase == 2 ) == ( state == 0 ) ? homeTeam : awayTeam;
	}
	
	public static void resetFont( Font f ) {
		f.size = MenuSystem.itemFont;
		f.color = -16777216;
		f.backColor = -1;
	}
	
	public static void resetTextBox( TextBox t ) {
		t.text = null;
		t.style = new TextBoxStyle( );
		resetFont( t.font );
	}
	
	public static void setFont( Font f, byte size, int color ) {
		f.size = size;
		f.color = color;
	}
	
	public static int getInfoBarHeight( ) {
		return Font.get( (byte)0 ).getHeight( ) + 4;
	}
	
	public static void setColor( javax.microedition.lcdui.Graphics g, int color ) {
		g.setColor( color );
	}
	
	/** true when the two rectangles overlap; an empty one overlaps nothing */
	public static boolean intersects( Rect a, Rect b ) {
		// Edges are exclusive: rectangles that only touch do not overlap.
		return a.width > 0 && a.height > 0 && b.width > 0 && b.height > 0
			&& a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
	}
	
	/** 0 .. n-1 */
	public static int random( int n ) {
		// >>> 1 clears the sign bit, so the result is never negative. n must be positive; 0 throws
		// ArithmeticException.
		return ( rand.nextInt( ) >>> 1 ) % n;
	}
	
	/** lo .. hi, both included, in either order */
	public static int randomRange( int lo, int hi ) {
		if( lo > hi ) {
			int t = lo;
			lo = hi;
			hi = t;
		}
		// For example, (5, 2) gives a value in 2..5.
		return lo + random( hi - lo + 1 );
	}
	
	/** Reads a text resource as UTF-8: null when it is missing. */
	static String readText( String name ) {
		try {
			InputStream in = Game.class.getResourceAsStream( name );
			if( in == null ) {
				return null;
			}
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream( );
			byte[] b = new byte[ 1024 ];
			int n;
			// read returns -1 at the end of the stream.
			while( ( n = in.read( b ) ) > 0 ) {
				out.write( b, 0, n );
			}
			in.close( );
			return new String( out.toByteArray( ), "UTF-8" );
		} catch( java.io.IOException e ) {
			return null;
		}
	}
	
	/** Reads the lines "id text" of a resource into a table indexed by id. */
	static String[] readTable( String name ) {
		// The resource has to exist, because split needs a non-null string.
		String[] lines = split( readText( name ), '\n' );
		String[] table = new String[ 256 ];
		for( int i = 0; i < lines.length; i++ ) {
			// Drops a trailing \r so that files with CRLF line ends read the same.
			String line = lines[ i ].endsWith( "\r" ) ? lines[ i ].substring( 0, lines[ i ].length( ) - 1 ) : lines[ i ];
			int space = line.indexOf( ' ' );
			// Blank lines, lines starting with # and lines without a space after the id are
			// skipped. An id must be a number in 0..255 or this throws. A later line with the same
			// id replaces the earlier one.
			if( line.length( ) > 0 && line.charAt( 0 ) != '#' && space > 0 ) {
				table[ Integer.parseInt( line.substring( 0, space ) ) ] = line.substring( space + 1 );
			}
		}
		return table;
	}
	
	static String[] split( String s, char c ) {
		Vector parts = new Vector( );
		int start = 0;
		int i;
		// Every separator ends a part, so n separators give n + 1 parts, empty ones included. For
		// example, "a\n" gives "a" and "".
		while( ( i = s.indexOf( c, start ) ) >= 0 ) {
			parts.addElement( s.substring( start, i ) );
			start = i + 1;
		}
		parts.addElement( s.substring( start ) );
		String[] out = new String[ parts.size( ) ];
		parts.copyInto( out );
		return out;
	}
}
