package unnamed;

/** The set up and the highlighted entry of one menu of MenuSystem. */
public class MenuState {
	
	/**
	 * Kept between visits; setItems pulls it back to the last item.
	 */
	public int selected;
	
	/**
	 * When set, getNext uses it instead of next.
	 */
	int[] itemTargets;	// the menu entered for each item, or null
	int title = -1;		// string id of the title
	int type;			// -1 list, -2 text only
	int next = -1;		// menu entered on select
	int back = -1;		// menu entered on back
	int[] itemIds;		// string ids of the items, -1 = hidden
	int layout;			// 0 list, 1 horizontal carousel
	
	public void reset( ) {
		selected = 0;
	}
}
