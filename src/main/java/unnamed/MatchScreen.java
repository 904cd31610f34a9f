/*
 * Drives a limited-overs match ball by ball on top of GameScreen and keeps the running score in
 * Game.matchState, whose slots are indexed by innings. loadGameData either restores a saved match
 * or clears both slots, then startInnings builds a Level for the batting side and nextBall sets up
 * the first delivery. Each update advances the camera and GameScreen in the current phase,
 * switches to the field phase once the ball is hit, and calls endBall when the scoreboard says the
 * ball is over. endBall adds the ball's runs, wicket and count to MatchState and chooses between
 * another ball, the second innings and the result.
 */
package unnamed;

/**
 * The match screen (screen 2): plays a match through GameScreen. The player's side bats
 * the first innings (GameScreen state 0) and fields the second (state 1); each ball is
 * bowled, played and fielded, then its runs and wicket go to the innings. The back key
 * keeps the match as the saved match of its game mode.
 */
public class MatchScreen extends Screen {
	
	Game engine;
	GameScreen play;
	Camera ball;
	Level level;
	
	int innings;		// 0 the player bats, 1 the player fields
	int phase;			// GameScreen's phase: 0 the delivery, 1 the field
	boolean aiming;		// the player chooses where the next ball pitches
	boolean finished;	// the result is shown
	String result;
	
	public MatchScreen( ) {
		engine = (Game) getApp( );
		play = new GameScreen( engine );
		ball = new Camera( );
	}
	
	protected void loadGameData( boolean partial ) {
		play.loadTextures( partial );
		if( partial ) {
			return;
		}
		// With no save to resume, or a save that cannot be read, a fresh match starts: the mode's
		// save is cleared and both innings slots are zeroed.
		if( !engine.resumeGame || !restore( ) ) {
			Game.saveData.clear( engine.gameMode );
			Game.matchState.clearSlot( 0 );
			Game.matchState.clearSlot( 1 );
			innings = 0;
		}
		engine.resumeGame = false;
		startInnings( );
	}
	
	protected void releaseResources( boolean partial ) {
		play.releaseTextures( partial );
	}
	
	void startInnings( ) {
		level = innings == 0 ? new Level( Game.homeTeam, Game.awayTeam ) : new Level( Game.awayTeam, Game.homeTeam );
		// The striker is the next unused place in the batting line-up, so after 3 wickets the
		// striker index is 3.
		level.strikerIndex = Game.matchState.wickets[ innings ];
		play.setState( innings );
		play.startGame( ball, level );
		nextBall( );
	}
	
	/** Sets the field and the batsmen for a new ball; the computer bowls at once, the player aims first. */
	void nextBall( ) {
		phase = 0;
		play.reset( );
		play.clearFlags( );
		play.fielding.loadFormation( 1 );
		play.placeBalls( );
		play.placeRunners( );
		Fielder.phase = 0;
		play.ballInFlight = false;
		// Only the fielding player aims. For the computer's balls a random spot is chosen around a
		// point 12 pixels left of the stumps' centre, from the full length back, and setAim clamps
		// and codes it before the ball is bowled at once.
		aiming = innings == 1;
		if( !aiming ) {
			play.pitchState.setAim( Stumps.centerX( ) - 12 + Game.randomRange( -14, 14 ), PitchState.FULL_Y + Game.randomRange( 0, 49 ) );
			bowl( );
		}
	}
	
	void bowl( ) {
		aiming = false;
		play.pitchState.delivering = true;
		// The path is built from the aim as it stands when bowling, and aiming is cleared first so
		// that aim keys stop acting.
		play.pitchPath = play.buildFielderPath( play.pitchState.aim, play.bowler.getVariant( ) );
		play.onPitchEvent( play.pitchPath.delivery );
		if( innings == 1 ) {
			play.resolveCatch( );
		}
	}
	
	protected void update( ) {
		Game.timer.tick( );
		long dtMs = Game.timer.getDelta( );
		float dt = dtMs / 1000F;
		Game.graphics.clear( 0xff2e7d32 );
		if( finished ) {
			drawResult( );
			return;
		}
		// While aiming, the camera and GameScreen are not advanced, so play waits for the bowl
		// key.
		if( !aiming ) {
			ball.update( dt );
			play.update( phase, dt, dtMs );
			// The switch to the field phase can happen only once per ball, because only nextBall
			// sets phase back to 0.
			if( phase == 0 && play.wasBallHit( ) ) {
				play.buildPaths( );
				play.ballInFlight = true;
				Fielder.phase = 1;
				phase = 1;
			}
		}
		if( phase == 0 ) {
			play.pitchScroll.draw( );
		}
		play.draw( phase );
		if( phase == 1 ) {
			play.scoreboard.draw( );
		}
		drawScore( );
		// A ball cannot end while aiming, that is before it has been bowled.
		if( !aiming && play.scoreboard.isOver( ) ) {
			endBall( );
		}
	}
	
	/** Adds the ball to the innings, then the next ball, the next innings or the result. */
	void endBall( ) {
		MatchState m = Game.matchState;
		m.runs[ innings ] += play.scoreboard.getRuns( );
		if( play.scoreboard.isOut( ) ) {
			m.wickets[ innings ]++;
			level.strikerIndex = m.wickets[ innings ];
		}
		m.balls[ innings ]++;
		// The chase is won once the second innings' runs exceed the first innings' runs, for
		// example 121 against 120.
		boolean chased = innings == 1 && m.runs[ 1 ] > m.runs[ 0 ];
		// An innings ends at ten wickets, at Game.overs * 6 balls (5 overs gives 30 balls), or
		// when the target is passed.
		if( m.wickets[ innings ] >= 10 || m.balls[ innings ] >= Game.overs * 6 || chased ) {
			if( innings == 0 ) {
				innings = 1;
				startInnings( );
			} else {
				endMatch( );
			}
			return;
		}
		nextBall( );
	}
	
	void endMatch( ) {
		MatchState m = Game.matchState;
		String home = Game.teamData.teams[ Game.homeTeam ].name;
		String away = Game.teamData.teams[ Game.awayTeam ].name;
		if( m.runs[ 0 ] > m.runs[ 1 ] ) {
			result = home + " " + Game.strings[ 183 ] + " " + ( m.runs[ 0 ] - m.runs[ 1 ] ) + " " + Game.strings[ 184 ];
		} else if( m.runs[ 1 ] > m.runs[ 0 ] ) {
			// The chasing side wins by the wickets it has left: with 3 down, the margin is 10 - 3
			// = 7.
			result = away + " " + Game.strings[ 183 ] + " " + ( 10 - m.wickets[ 1 ] ) + " " + Game.strings[ 185 ];
		} else {
			result = Game.strings[ 186 ];
		}
		System.out.println( "RESULT " + result );
		Game.textBox.setText( ( result + "|" + m.runs[ 0 ] + "/" + m.wickets[ 0 ] + " - " + m.runs[ 1 ] + "/" + m.wickets[ 1 ] ).getBytes( ), null );
		Game.setFont( Game.textBox.font, (byte)1, -1 );
		Game.textBox.style.mode = 2;
		Game.saveData.clear( engine.gameMode );
		finished = true;
		Game.timer.reset( );
	}
	
	void drawScore( ) {
		MatchState m = Game.matchState;
		javax.microedition.lcdui.Graphics g = Game.graphics.g;
		g.setFont( Font.get( (byte)0 ) );
		g.setColor( 0xffffff );
		// Overs are shown as completed overs, a dot, then balls: 14 balls show as 2.2.
		int balls = m.balls[ innings ];
		String score = Game.teamData.teams[ level.battingTeam ].name + " " + m.runs[ innings ] + "/" + m.wickets[ innings ]
			+ "  " + Game.strings[ 187 ] + " " + ( balls / 6 ) + "." + ( balls % 6 ) + "/" + Game.overs;
		String line = aiming ? Game.strings[ 188 ] : innings == 1 ? Game.strings[ 189 ] + " " + ( m.runs[ 0 ] + 1 ) : Game.secondOption == 21 ? play.getHintText( ) : null;
		String[] lines = Game.split( line == null ? "" : line, '\n' );
		int h = Font.get( (byte)0 ).getHeight( );
		// The block sits at the foot of the screen, one font height for the score and one per hint
		// line, with 2 pixels to spare.
		int y = Game.screenHeight - ( lines.length + 1 ) * h - 2;
		g.drawString( score, 2, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
		for( int i = 0; i < lines.length; i++ ) {
			g.drawString( lines[ i ], 2, y + ( i + 1 ) * h, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
		}
		if( aiming ) {
			Point a = play.pitchState.aim;
			g.setColor( 0xffff00 );
			// The aim is stored relative to the pitch, so the scroll origin is added to draw the
			// marker on screen.
			g.drawRect( a.x + play.pitchScroll.origin.x - 3, a.y + play.pitchScroll.origin.y - 3, 6, 6 );
		}
	}
	
	void drawResult( ) {
		Rect r = new Rect( );
		r.set( 0, 0, Game.screenWidth, Game.screenHeight );
		Game.textBox.paint( r );
		// endMatch resets the timer, so the result stays up for 4 seconds before play returns to
		// screen 1.
		if( Game.timer.getElapsed( ) >= 4F ) {
			switchScreen( 1, true );
		}
	}
	
	protected void handleKeyAction( int key ) {
		// An unfinished match is saved before leaving so it can be resumed. A finished match was
		// already cleared by endMatch.
		if( key == 29 ) {
			if( !finished ) {
				save( );
			}
			switchScreen( 1, true );
			return;
		}
		if( aiming ) {
			Point a = play.pitchState.aim;
			switch( key ) {
			// Each key press moves the aim 4 pixels, and setAim keeps it within the pitch limits.
			case 1: case 18: play.pitchState.setAim( a.x, a.y - 4 ); break;
			case 6: case 24: play.pitchState.setAim( a.x, a.y + 4 ); break;
			case 2: case 20: play.pitchState.setAim( a.x - 4, a.y ); break;
			case 5: case 22: play.pitchState.setAim( a.x + 4, a.y ); break;
			case 8: case 21: bowl( ); break;
			}
		} else if( innings == 0 && phase == 0 ) {
			play.tryCatch( key );
			play.applyAction( key );
		} else if( innings == 0 && ( key == 8 || key == 21 ) ) {
			// the batsmen run, or turn back
			play.updateRunnerHits( );
		}
	}
	
	/** Keeps the match: the innings, the teams, the overs and the score. */
	void save( ) {
		MatchState m = Game.matchState;
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream( );
		java.io.DataOutputStream out = new java.io.DataOutputStream( bytes );
		try {
			// These are ten ints in a fixed order, and restore reads them back in that same order,
			// so the two methods must change together.
			int[] values = { innings, Game.homeTeam, Game.awayTeam, Game.overs,
				m.runs[ 0 ], m.wickets[ 0 ], m.balls[ 0 ], m.runs[ 1 ], m.wickets[ 1 ], m.balls[ 1 ] };
			for( int i = 0; i < values.length; i++ ) {
				out.writeInt( values[ i ] );
			}
		} catch( java.io.IOException e ) {
			return;
		}
		Game.saveData.save( engine.gameMode, bytes.toByteArray( ) );
	}
	
	boolean restore( ) {
		byte[] data = Game.saveData.load( engine.gameMode );
		if( data == null ) {
			return false;
		}
		MatchState m = Game.matchState;
		java.io.DataInputStream in = new java.io.DataInputStream( new java.io.ByteArrayInputStream( data ) );
		try {
			// The values are read in the order save wrote them.
			innings = in.readInt( );
			Game.homeTeam = in.readInt( );
			Game.awayTeam = in.readInt( );
			Game.overs = in.readInt( );
			for( int i = 0; i < 2; i++ ) {
				m.runs[ i ] = in.readInt( );
				m.wickets[ i ] = in.readInt( );
				m.balls[ i ] = in.readInt( );
			}
		} catch( java.io.IOException e ) {
			return false;
		}
		return true;
	}
}
