package unnamed;

/** How a TextBox lays out its text. */
public class TextBoxStyle {
	
	public int mode;		// bit 2: the text is centred on the box
	public int align;		// 6: a framed box at the top
	/**
	 * In TextBox these two colours are used only for the framed box of align 6.
	 */
	public int borderColor;
	public int fillColor;
	public boolean scrollBar;
	public boolean autoScroll;
}
