package unnamed;

/**
 * The menu system: the set up of each menu (items, title, the menus entered on select
 * and on back), the highlighted item, and the painting of the title, items and texts.
 */
public class MenuSystem {
	
	public static byte titleFont = 1;
	public static byte itemFont = 0;
	
	public MenuState[] menus = new MenuState[ 18 ];
	/**
	 * Starts as one placeholder with id -1; setup and destroy put that back.
	 */
	public MenuItem[] items = { new MenuItem( -1 ) };	// the items of the current menu
	
	public Rect titleArea = new Rect( );
	public Rect logoArea = new Rect( );
	Rect contentArea = new Rect( );
	
	public int textColor;
	public int fillColor;
	public int borderColor;
	public int headerColor;
	int highlightColor;
	
	int current;
	int itemSpacing;
	int layout;
	int visibleCount;
	int itemHeight;
	boolean wrapAround;
	boolean showTitle;
	int firstString;
	int lastString;
	
	public MenuSystem( ) {
		for( int i = 0; i < menus.length; i++ ) {
			menus[ i ] = new MenuState( );
		}
	}
	
	public void setup( int menu, int[] itemIds, int[] itemTargets, int title, int type, int itemCount, int next, int back, int softKeys, int alignment ) {
		MenuState m = menus[ menu ];
		current = menu;
		m.itemTargets = itemTargets;
		m.title = title;
		m.type = type;
		m.next = next;
		m.back = back;
		m.layout = layout;
		m.itemIds = null;
		// getItemCount reads 0 from here until setItems runs, although the placeholder is there.
		items = new MenuItem[] { new MenuItem( -1 ) };
		// The title bar is the title font height + 6. The logo area fills the rest above the info
		// bar.
		int h = Game.font.getHeight( titleFont ) + 6;
		titleArea.set( 0, 0, Game.screenWidth, h );
		logoArea.set( 0, h, Game.screenWidth, Game.screenHeight - h - getBarHeight( ) );
	}
	
	/** Sets the items of the menu; an id of -1 is left out. */
	public void setItems( int menu, int[] itemIds, int count ) {
		// Counts first so the array is exactly sized: {5, -1, 7} gives items 5 and 7.
		int n = 0;
		for( int i = 0; i < count; i++ ) {
			if( itemIds[ i ] != -1 ) {
				n++;
			}
		}
		items = new MenuItem[ n ];
		n = 0;
		for( int i = 0; i < count; i++ ) {
			if( itemIds[ i ] != -1 ) {
				items[ n++ ] = new MenuItem( itemIds[ i ] );
			}
		}
		menus[ menu ].itemIds = itemIds;
		// A shrunk list moves the highlight to its last item; an empty one leaves it at -1.
		if( menus[ menu ].selected >= n ) {
			menus[ menu ].selected = n - 1;
		}
	}
	
	public void setItemSpacing( int spacing ) {
		itemSpacing = spacing;
	}
	
	/** 0 a list, 1 a horizontal carousel */
	public void setLayout( int layout ) {
		this.layout = layout;
	}
	
	public void setFonts( byte title, byte item, byte hint ) {
		titleFont = title;
		itemFont = item;
	}
	
	public void setColors( int border, int highlight, int fill, int header, int text ) {
		borderColor = border;
		highlightColor = highlight;
		fillColor = fill;
		headerColor = header;
		textColor = text;
	}
	
	public void setWrapAround( boolean wrap ) {
		wrapAround = wrap;
	}
	
	public void setShowTitle( boolean show ) {
		showTitle = show;
	}
	
	public void setVisibleCount( int count ) {
		visibleCount = count;
	}
	
	/** The height of the list area; the items are centred in it. */
	public void setItemHeight( int height ) {
		itemHeight = height;
	}
	
	public void setContentArea( Rect r ) {
		contentArea.set( r.x, r.y, r.width, r.height );
	}
	
	/** The area between the title and the info bar. */
	public Rect getBounds( ) {
		Rect r = new Rect( );
		// Starts under the title and stops above the info bar.
		r.set( 0, titleArea.y + titleArea.height, Game.screenWidth, Game.screenHeight - titleArea.height - getBarHeight( ) );
		return r;
	}
	
	/** The area of the highlighted item. */
	public Rect getItemBounds( ) {
		Rect b = getBounds( );
		int h = Game.font.getHeight( itemFont ) + itemSpacing;
		int count = Math.min( items.length, visibleCount );
		// Rows are centred in itemHeight when set, else in the whole bounds: height 200 with 4
		// rows of 20 gives top = y + 60.
		int top = b.y + ( ( itemHeight > 0 ? itemHeight : b.height ) - count * h ) / 2;
		Rect r = new Rect( );
		r.set( 8, top + firstVisible( ) * h, Game.screenWidth - 16, h );
		// With no selection (-1) the first visible row's place stays.
		if( menus[ current ].selected >= 0 ) {
			r.y = top + ( menus[ current ].selected - firstVisible( ) ) * h;
		}
		return r;
	}
	
	int firstVisible( ) {
		int selected = menus[ current ].selected;
		// Past the first page the highlight is the last visible row: 4 visible with 6 selected
		// shows rows 3..6.
		return selected < visibleCount ? 0 : selected - visibleCount + 1;
	}
	
	public int getBarHeight( ) {
		return Game.getInfoBarHeight( );
	}
	
	public int getItemCount( ) {
		// 0 until setItems has run for this menu.
		return menus[ current ].itemIds == null ? 0 : items.length;
	}
	
	/** The string ids of the teams of the current menu, in the order of its items. */
	public int[] getTeamIds( ) {
		int[] ids = new int[ items.length ];
		for( int i = 0; i < ids.length; i++ ) {
			ids[ i ] = items[ i ].stringId;
		}
		return ids;
	}
	
	public boolean hasNext( int menu ) {
		return menus[ menu ].itemTargets != null || menus[ menu ].next != -1;
	}
	
	public int getNext( int menu ) {
		MenuState m = menus[ menu ];
		// Per-item targets win over the single next menu.
		return m.itemTargets != null ? m.itemTargets[ m.selected ] : m.next;
	}
	
	public boolean hasBack( int menu ) {
		return menus[ menu ].back != -1;
	}
	
	public int getBack( int menu ) {
		return menus[ menu ].back;
	}
	
	public void moveUp( int menu ) {
		// Up and down move only a list; left and right move only a carousel.
		if( menus[ menu ].layout == 0 ) {
			move( menu, -1 );
		}
	}
	
	public void moveDown( int menu ) {
		if( menus[ menu ].layout == 0 ) {
			move( menu, 1 );
		}
	}
	
	public void moveLeft( int menu ) {
		if( menus[ menu ].layout == 1 ) {
			move( menu, -1 );
		}
	}
	
	public void moveRight( int menu ) {
		if( menus[ menu ].layout == 1 ) {
			move( menu, 1 );
		}
	}
	
	/** Moves the highlight; a carousel always wraps around, a list only when wrapAround is set. */
	void move( int menu, int step ) {
		MenuState m = menus[ menu ];
		int count = m.itemIds == null ? 0 : items.length;
		if( count == 0 ) {
			return;
		}
		int s = m.selected + step;
		// With 5 items, up from 0 gives 4 when wrapping, else stays 0.
		if( s < 0 ) {
			s = ( wrapAround || m.layout == 1 ) ? count - 1 : 0;
		} else if( s >= count ) {
			s = ( wrapAround || m.layout == 1 ) ? 0 : count - 1;
		}
		m.selected = s;
	}
	
	/** Paints the menu: the title, then its text or its items, then the info bar. */
	public void paint( int menu, long dtMs ) {
		MenuState m = menus[ menu ];
		Graphics g = Game.graphics;
		Rect r = new Rect( );
		r.set( 0, 0, Game.screenWidth, Game.screenHeight );
		g.drawRect( r, fillColor, true );
		// The title is drawn only when enabled and the menu has a title id.
		if( showTitle && m.title >= 0 ) {
			g.drawRect( titleArea, borderColor, true );
			Game.setFont( Game.font, titleFont, headerColor );
			byte[] title = Game.strings[ m.title ].getBytes( );
			Game.font.drawText( g, ( Game.screenWidth - Font.get( titleFont ).stringWidth( Game.strings[ m.title ] ) ) / 2, 3, title, 0, 0 );
		}
		// A text-only menu shows the text box instead of items.
		if( m.type == -2 ) {
			Game.textBox.paint( getBounds( ) );
		} else if( m.itemIds != null && m.layout == 0 ) {
			Rect row = getItemBounds( );
			int h = row.height;
			// Steps back from the selected row to the first visible row's y.
			int y = row.y - ( m.selected - firstVisible( ) ) * h;
			// At most visibleCount rows, starting at the first visible one.
			for( int i = firstVisible( ); i < items.length && i < firstVisible( ) + visibleCount; i++ ) {
				String s = Game.strings[ items[ i ].stringId ];
				int color = textColor;
				if( i == m.selected ) {
					// The highlight box is moved onto this row before it is filled and bordered.
					row.y = y;
					g.drawRect( row, highlightColor, true );
					g.drawRect( row, borderColor, false );
					color = headerColor;
				}
				Game.setFont( Game.font, itemFont, color );
				// Half the spacing above the text centres it in its row.
				Game.font.drawText( g, ( Game.screenWidth - Font.get( itemFont ).stringWidth( s ) ) / 2, y + ( itemSpacing >> 1 ), s.getBytes( ), 0, 0 );
				y += h;
			}
		} else if( m.itemIds != null ) {
			// carousel: the highlighted item between two arrows, at the foot of the content
			String s = "< " + Game.strings[ items[ m.selected ].stringId ] + " >";
			// The selected index must be valid here; it is used to pick the item.
			Rect b = getBounds( );
			Game.setFont( Game.font, titleFont, textColor );
			Game.font.drawText( g, ( Game.screenWidth - Font.get( titleFont ).stringWidth( s ) ) / 2,
					b.y + b.height - Game.font.getHeight( titleFont ) - 4, s.getBytes( ), 0, 0 );
		}
		Game.infoBar.paint( );
	}
	
	public void reset( ) {
		for( int i = 0; i < menus.length; i++ ) {
			menus[ i ].reset( );
		}
	}
	
	public void destroy( ) {
		items = new MenuItem[] { new MenuItem( -1 ) };
	}
	
	/** The range of string ids of the main menu's items. */
	public void setStringRange( int first, int last ) {
		firstString = first;
		lastString = last;
	}
}
