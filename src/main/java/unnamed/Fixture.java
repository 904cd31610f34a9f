package unnamed;

/** The two teams of the match: slot 0 home, 1 away. */
public class Fixture {
	
	int[] teams = { 0, 1 };
	
	public void setTeam( int slot, int team ) {
		// slot must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
		teams[ slot ] = team;
	}
}
