package unnamed;

/** A team: its eleven players. */
public class Team {
	
	public String name;
	/**
	 * Filled by TeamData from the "p" lines that follow the team's line.
	 */
	public Player[] players;
}
