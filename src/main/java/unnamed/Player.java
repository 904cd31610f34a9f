package unnamed;

/** A cricketer of a team: the skins the actors draw him with and his traits. */
public class Player {
	
	public String name;
	public int batterSkin;
	public int catcherSkin;
	public int fielderSkin;
	int traits;		// 16 right handed, 64 bowls the second action
	
	/**
	 * True when any bit of trait is set; pass one flag, e.g. 16.
	 */
	public boolean hasTrait( int trait ) {
		return ( traits & trait ) != 0;
	}
}
