package unnamed;

/** One entry of a menu. */
public class MenuItem {
	
	/**
	 * An index into Game.strings; the placeholder item holds -1.
	 */
	public int stringId;
	
	MenuItem( int stringId ) {
		this.stringId = stringId;
	}
}
