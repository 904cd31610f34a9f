package unnamed;

import java.util.Vector;

/**
 * The teams, read from /teams.txt: a line "team <name>" starts a team, each line
 * "p <batterSkin> <catcherSkin> <fielderSkin> <traits> <name>" after it is a player.
 */
public class TeamData {
	
	public Team[] teams;
	
	TeamData( String text ) {
		Vector all = new Vector( );
		Vector players = null;
		String[] lines = Game.split( text, '\n' );
		for( int i = 0; i < lines.length; i++ ) {
			// The name is the sixth word; any words after it are dropped.
			String[] w = Game.split( lines[ i ].trim( ), ' ' );
			if( w[ 0 ].equals( "team" ) ) {
				Team t = new Team( );
				t.name = w[ 1 ];
				all.addElement( t );
				players = new Vector( );
				// Each team is followed in all by its player Vector, so team i sits at 2i and its
				// players at 2i + 1.
				all.addElement( players );
			} else if( w[ 0 ].equals( "p" ) ) {
				Player p = new Player( );
				p.batterSkin = Integer.parseInt( w[ 1 ] );
				p.catcherSkin = Integer.parseInt( w[ 2 ] );
				p.fielderSkin = Integer.parseInt( w[ 3 ] );
				p.traits = Integer.parseInt( w[ 4 ] );
				p.name = w[ 5 ];
				// The player joins the team of the last "team" line read.
				players.addElement( p );
			}
		}
		teams = new Team[ all.size( ) / 2 ];
		for( int i = 0; i < teams.length; i++ ) {
			teams[ i ] = (Team) all.elementAt( 2 * i );
			Vector v = (Vector) all.elementAt( 2 * i + 1 );
			teams[ i ].players = new Player[ v.size( ) ];
			v.copyInto( teams[ i ].players );
		}
	}
}
