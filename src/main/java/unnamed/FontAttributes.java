package unnamed;

/** The size and colours a Font draws with. */
public class FontAttributes {
	
	/**
	 * Same meaning as Font.size: 0 small, 1 medium, 2 large. Other values draw small.
	 */
	public byte size;
	public int color;
	public int backColor;
}
