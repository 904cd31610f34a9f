/*
 * Runs the front-end menus of a cricket game. enterMenu builds whichever menu id it is given,
 * handleKeyAction sends each key to navigation, selection or back handling, and update repaints
 * the active menu every frame, adding the team strips on menus 8, 9 and 12. State is shared
 * through the static currentMenu, previousMenu, engine.gameMode, engine.resumeGame and the Game
 * statics homeTeam, awayTeam and overs. loadGameData must run before the first paint, because it
 * loads the bitmaps and logos and enters menu 0; releaseResources frees them again. Menu 17 waits
 * half a second on the timer and then switches to screen 2.
 */
package unnamed;

import Default.CricketMidlet;

/**
 * Screen subclass that turns menu choices into game settings before a match starts.
 */
public class GameMenu extends Screen {
	
	/**
	 * The Game instance from getApp(); read for music, gameMode, resumeGame and summaryValue.
	 */
	Game engine; 	
	
	/**
	 * Static, so every GameMenu shares it; reset() sets it to -1, and playMenuSound treats -1 as
	 * nothing to show.
	 */
	public static int currentMenu; // Tells which menu is currently active
	/**
	 * Captured in enterMenu before currentMenu changes; playMenuSound compares it with 5 to spot
	 * re-entry into the options menu.
	 */
	int previousMenu;	// This will store the menu before the last menu entered
	
	/**
	 * Set to 0 for the sound strings 19/20 and 1 for 21/22, so the next playMenuSound call can
	 * tell whether the same row is still highlighted.
	 */
	int optionIndex;  		// last highlighted row of the options menu
	
	/**
	 * Holds the menus[] selection state and the items[] string ids that every handler reads; it is
	 * destroyed by both destroy() and releaseResources.
	 */
	MenuSystem menu;	
	
	/**
	 * Its frames come from resources in loadGameData; awayLogo then takes its frames from this
	 * animator.
	 */
	Animator homeLogo; //Animation to be played on screen
	Animator awayLogo; //Animation to be played on screen
	
	/**
	 * Its height is split into three equal rows in drawFixtures, one row per rating bar.
	 */
	Bitmap buttonImage; 		//! rating bar labels, three rows
	Bitmap cursorImage; 		//! arrows drawn beside the team strip
	Bitmap pitchImage; 		//! small images drawn under the team icons
	
	
	/**
	 * Stays -1 until drawFixtures has run at least once on menu 9.
	 */
	int savedIndex = -1; //! saves the index of the current team, kept when selecting the away team.
	int pendingIndex = -1; //! reset when the main menu is entered
	int selectedIndex = -1; //! index of the team drawn in the middle of the strip
	/**
	 * drawFixtures sets it to teamList.length on menu 9 and fixes it at 2 on menu 12.
	 */
	int itemCount = -1;  //! number of teams drawn in the strip
	
	/**
	 * Only assigned on menu 9 frames, so menu 12 draws from the list captured on the last menu 9
	 * frame; each entry minus 161 picks an icon column.
	 */
	int activeTeamList [];	//! reference to the current team list
	
	/**
	 * Replaced as a whole by refreshTeamList each time menu 9 or 12 is entered.
	 */
	int teamList [];	//! all team ids
	
	
	/**
	 * Set when sound is switched on in the options menu; the next enterMenu(5) loads music track 3
	 * once and clears it, and turning sound off or backing out of options also clears it.
	 */
	boolean soundToggled;
	
	//!Variables required for the cheat system
	int[] cheatHistory = new int[4];
	
	/**
	 * One row per home team index, read as defence, batting and bowling; drawFixtures multiplies
	 * each value by 3 to get a bar length in pixels.
	 */
	int[][] teamStats = { {8,8,8}, {9,7,7},
 						  {8,7,7}, {7,7,7},
 						  {8,8,9}, {7,7,7},
 						  {8,8,7}, {7,7,7}  };
	
	/**
	 * Sets a fixed 30 ms frame delay and creates empty containers only; the images and logo frames
	 * are loaded later in loadGameData.
	 */
	public GameMenu( ) {
		// menu frame timing
		FrameTimer.frameDelay = 30L;
		FrameTimer.fixedDelay = true;
		
		// (Game) getApp() is the main Game instance
		engine = (Game) getApp();
		
		// Create an instance of the MenuSystem data container
		menu = new MenuSystem( );
		
		// loadGameData copies this value back into menus[0].selected after entering the main menu.
		Game.mainMenuIndex = 0;				// initial selection of the main menu
		
		// create the animators
		homeLogo = new Animator( engine );
		awayLogo = new Animator( engine );
		
		buttonImage = new Bitmap();
		cursorImage = new Bitmap();
		pitchImage = new Bitmap();
		
		teamList = null;
		activeTeamList = null;
		
		optionIndex = 0;
		
		soundToggled = false;

	}
	
	/**
	 * Frees only the menu system; bitmaps and logos are freed in releaseResources.
	 */
	public void destroy( ) {
		menu.destroy( );		
	}
	
	/** 
	 * Reloads the list of team ids from the menu data.
	 */
	public void refreshTeamList( ) {
		if( teamList != null ) {
			teamList = null;
		}
		// Team ids come back as string ids (161 and up), not as team indexes.
		teamList = menu.getTeamIds( );
	}
	
	/**
	 * Configures the shared Game.textBox and then sets its text. With top true it uses align 6 and
	 * the menu's border and fill colours; with top false it sets border, fill and align to 0. mode
	 * is copied straight into the style.
	 */
	void drawMessage( byte[] string, boolean top, int mode ) {
		
		Game.textBox.font.getAttributes( Game.fontAttributes );
		Game.fontAttributes.size = MenuSystem.itemFont;
		Game.fontAttributes.color = menu.textColor;
		Game.fontAttributes.backColor = menu.fillColor;
		
		Game.textBox.font.setAttributes( Game.fontAttributes );
		
		Game.textBox.getStyle( Game.textBoxStyle );
		
		Game.textBoxStyle.mode = mode;
		if (top) {
			Game.textBoxStyle.align = 6;
			Game.textBoxStyle.borderColor = menu.borderColor;
			Game.textBoxStyle.fillColor = menu.fillColor;		
		}
		else {
			Game.textBoxStyle.borderColor = 0;
			Game.textBoxStyle.fillColor = 0;
			Game.textBoxStyle.align = 0;					
		}
		Game.textBoxStyle.scrollBar = false;
		Game.textBoxStyle.autoScroll = false;
		
		Game.textBox.setStyle( Game.textBoxStyle );
		
		Game.textBox.setText( string , null);
	}
	
	/*
	 * !
	 * This function causes the menu to be entered.
	 * @param menu The menu to enter
	 * @param reset Indicates if the selection index should be reset to the first option.
	 */
	void enterMenu( int menu, boolean reset ) {
		
		// Builds menu number menu: it first restores the shared layout defaults, then runs
		// per-menu setup, and finally places the info bar and refreshes its text through
		// playMenuSound.
		int itemStrCount, cursorOffset;
		int numCols = 1;
		int itemAlignment;
		int strOffset;
		int backID, backStr;
		
		if( menu == -1 ) {
			previousMenu = 0;
			menu = 0;
			GameMenu.currentMenu = 0;
			reset = true;
		}
		
		// The order matters: previousMenu must be read before currentMenu is overwritten, or
		// playMenuSound could not detect re-entry into menu 5.
		previousMenu = GameMenu.currentMenu;
		currentMenu = menu;
		
		Game.resetFont( Game.font );
		Game.resetTextBox( Game.textBox );
		Game.infoBar.setEnabled( true );
		
		// Restored on every entry so per-menu overrides, such as spacing 4 on menu 8 or layout 1
		// on menus 9/12, do not carry over to the next menu.
		this.menu.setItemSpacing( 8 );		//added a margin to the items
		this.menu.setLayout( 0 );
		this.menu.setFonts( (byte)1  , (byte)0 , (byte)0 );
		this.menu.setColors( -16666962 , -5075935 , -2752513 , -1 , -16777216 );
		this.menu.setWrapAround( false );
		
		// Only a reset rewinds the selection; back navigation passes false and keeps the row the
		// player left on.
		if( reset ) {
			this.menu.menus[ menu ].reset();
		}
		
		this.menu.setShowTitle( true );
		this.menu.setVisibleCount( 6 );
		
		
		// Leaving for any menu other than the main menu stops the music; currentId -1 records that
		// no track is loaded.
		if( menu != 0 ) {
		engine.music.release();
		Music.currentId = -1;
		}
		byte[] gotoString, byteCopy;
		switch( menu ) {
			case 0: //! Main menu
				
				// The main menu track 0 is reloaded only while sound is on.
				if( Music.soundOn ) {
					engine.music.release();
					engine.music.load( (byte)0 );
				}
				
				int []menuStringsCSTD = {14, 31, 15, 16, 17, 18};
				int []itemTypesCSTD = {6, 6, 5, 2, 3, 4};
				// Six items, so the visible count set below shows the whole main menu without
				// scrolling.
				itemStrCount = menuStringsCSTD.length;
				
				strOffset = 54;

				cursorOffset = -1;
				
				// Set the number of column headers
				numCols = 1;
				
				itemAlignment = -1;

				// Set how many lines to display				
				this.menu.setVisibleCount( itemStrCount );
				
				// Stays -1 until handleMenuSelect maps the chosen main-menu string to mode 0 or 1.
				engine.gameMode = -1;
				//properties of this menu 
				this.menu.setup(  menu , menuStringsCSTD , itemTypesCSTD , strOffset , cursorOffset, 
								itemStrCount, -1, -1 , numCols , itemAlignment );
				
				this.menu.setItems( menu, menuStringsCSTD ,itemStrCount );
				this.menu.setItemHeight( this.menu.getBounds().height );

				// The main menu clears pendingIndex each time it is entered.
				pendingIndex = -1;
				break;
								
			// A message screen with no items: its text is string 153, drawn top-aligned.
			case 2:
				gotoString = null;
				
				gotoString = Game.strings[153].getBytes();
				this.drawMessage( gotoString, true, 136 );
				Game.textBox.setText( gotoString , null );	
				this.menu.setup( menu, null, null, 57 , -2, 0, -1, 0 , -1 , 6 );
				gotoString = null;
				break;
				
			case 3:
				gotoString = null;
				// The message is string 155, then the engine's summary value, then string 156,
				// joined into one string.
				String bottomMessage = Game.strings[155] + engine.summaryValue + Game.strings[156];
				gotoString = bottomMessage.getBytes();
				
				//top justify the string
				this.drawMessage( gotoString , true  , 136);
				
				Game.textBox.setText( gotoString , null );
				this.menu.setup( menu, null, null, 58 , -2, 0, -1, 0 , -1 , 6 );
				gotoString = null;
				break;
				
			// The exit prompt uses the non-top style (no border or fill) with mode 162.
			case 4:	//! Confirm exit
				gotoString = null;
				gotoString = Game.strings[96].getBytes();
				this.drawMessage( gotoString , false  , 162);
				this.menu.setup( menu, null, null, 59 , -2, 0, -1, 0 , 3 , 4 );
				gotoString = null;
				break;
				
			case 5:	//!Options menu
				
				// The music is always stopped here; when sound was just switched on, track 3 is
				// loaded once as a preview and the flag is cleared so a later entry does not
				// reload it.
				engine.music.release();
				Music.currentId = -1;
								
				if ( soundToggled ) {
					engine.music.load( (byte)3 );
					soundToggled = false;
				}
				
				// The labels come from Game.soundOption and Game.secondOption, which
				// handleMenuSelect swaps (19/20, 21/22), so each rebuild shows the current state.
				int []menuStringsCSTDOptions = {Game.soundOption, Game.secondOption};
				
				strOffset = 56;
				
				cursorOffset = -1;
				
				itemStrCount = menuStringsCSTDOptions.length;
				//properties of this menu 
				this.menu.setup( menu, menuStringsCSTDOptions, null, strOffset, cursorOffset, 
								itemStrCount, 5, 0 , 1 , 6 );
				this.menu.setItems( menu, menuStringsCSTDOptions ,itemStrCount );
				break;
			case 6:
				
				// without a saved game the options are skipped
				if ( !Game.saveData.hasSave( engine.gameMode  ) ) {
					engine.resumeGame = false;					
					if ( engine.gameMode == 0 ) {
						enterMenu( 9 , true );
					}
					else if ( engine.gameMode == 1 ) {
						Game.matchState.clearSlot(0);
						enterMenu( 7 , true );
					}
				}
				else
				{
					int[] menuStringsIngame = {38, 39};
					
					itemStrCount = menuStringsIngame.length;
					
					if( !Game.saveData.hasSave( engine.gameMode  ) ) {
						menuStringsIngame[1] = -1;
					}
					backID = -1;
					backStr = -1;		
					engine.resumeGame = false;
					// The values passed in the backID/backStr positions depend on mode: 9 and 55
					// for mode 0, 7 and 75 for mode 1, and -1 for any other mode.
					if ( engine.gameMode == 0 ) {
						backID = 9;
						backStr = 55;
					} else if ( engine.gameMode == 1 ) {
						backID = 7 ;
						backStr = 75;	
					}					
					
					this.menu.setup( menu, menuStringsIngame, null, backStr , -1, itemStrCount, backID, 0, 2, 6 );				
					this.menu.setItems( menu, menuStringsIngame ,itemStrCount );
				}			
					break;
			case 7:

				byteCopy = null;
				byteCopy = Game.strings[158].getBytes();
				this.drawMessage( byteCopy, true, 136 );
				Game.textBox.setText( byteCopy, null );
				byteCopy = null;
												
				// When resuming, the screen goes straight to loading (17). Otherwise the argument
				// after 9 becomes 6 when a save exists and 0 when none does.
				if ( !engine.resumeGame ) {
					
					backStr = 6;
					if ( !Game.saveData.hasSave( engine.gameMode  ) ) {
						backStr = 0;
					}
								
					this.menu.setup(  menu, null, null, 88, -2, -1, 9, backStr, 2 , 6 );
				} else {
					
					enterMenu( 17, false );
				}
				break;
			case 8: //! Team selection screen
				// The team screen hides the info bar and resets teamOrder to the identity 0..13,
				// so Game.teamOrder must hold at least 14 entries.
				Game.infoBar.setEnabled( false );
				this.menu.setShowTitle( true );

				for( int i = 13; i >= 0; i-- ) {
					Game.teamOrder [ i ] = i;
				}
				
				this.menu.setItemSpacing( 4 );
				this.menu.setVisibleCount( 4 );
						
				this.menu.setup(  menu, null, null, 76 , -2, 0, 16, 9, 2 , 6 );
				
				break;
			
			case 9: //! Select home team
								
				// A resumed game skips team choice and goes to loading.
				if ( engine.resumeGame ) {
					enterMenu( 17, false );
				}
				else {				
					for( int i = 13; i >= 0; i-- ) {
						Game.teamOrder [ i ] = i;
					}
					int[] menuStringsCSTDHomeAway = {162, 161};
					
					itemStrCount = menuStringsCSTDHomeAway.length;
					backID = -1;
					backStr = -1;
					
					//! The back menu depends on whether a saved game exists
					if ( !Game.saveData.hasSave( engine.gameMode  ) ) {
						if ( engine.gameMode == 0 ) {
							backID = 16;
							backStr = 0;
						}
						else if ( engine.gameMode == 1 ) {
							backID = 8;
							backStr = 7;
						}
					}
					else {
						if ( engine.gameMode == 0 ) {
							backID = 16;
							backStr = 6;
						}
						else if ( engine.gameMode == 1 ) {
							backID = 8	;
							backStr = 7;
						}
					}
					
					this.menu.setLayout( 1 );
					
					// The content area spans the full screen width, starts at the title area and
					// is as tall as logo frame 0.
					Rect fixtureTeamsIcons = null;
					fixtureTeamsIcons = homeLogo.getFrameBounds( 0 );
					
					Rect r = null;
					r = new Rect();
					r.x	= 0;
					r.width = Game.screenWidth;
					r.y = this.menu.titleArea.y;
					r.height = fixtureTeamsIcons.height;					
					
					this.menu.setContentArea( r );
					
					this.menu.setup( menu, menuStringsCSTDHomeAway, null, 60, -1, itemStrCount, backID, backStr , 2 , 6 );				
					this.menu.setItems( menu, menuStringsCSTDHomeAway ,itemStrCount );
					
					refreshTeamList( );
					
					// The team index is the selected item's string id minus 161, so {162, 161}
					// maps to teams 1 and 0; for example, selection 0 (string 162) gives homeTeam
					// 1.
					Game.homeTeam = ( this.menu.items[ this.menu.menus[ currentMenu ].selected ].stringId - 161 );
					Game.fixture.setTeam( 0 , Game.homeTeam );
					
					// Logos are placed only on a reset entry, so returning by back keeps their
					// position. Both sit at x = half the frame width and y = logoArea.y + a
					// quarter of the frame height + half the title font height.
					if( reset ) {	
						// place both logos below the title area
						int pos = Game.font.getHeight( MenuSystem.titleFont );
					
						int width = ( fixtureTeamsIcons.width >> 1 );
					
						this.homeLogo.setPosition( 0, this.homeLogo.getAnimation( 0 ),  
								             width, this.menu.logoArea.y + ( fixtureTeamsIcons.height >> 2 ) + ( pos >> 1 ), 
								             (byte)8 ); 
						this.awayLogo.setPosition( 0, this.awayLogo.getAnimation( 0 ), 
				             					width, this.menu.logoArea.y + ( fixtureTeamsIcons.height >> 2 ) + ( pos >> 1 ), 
				             					(byte)8 ); 
						}
					// Team 0 shows frame 7 and every other team shows its own index as the frame.
					// The away logo is set to frame 2 but stays hidden on this screen.
					if( Game.homeTeam == 0 ) {						
						homeLogo.setFrame( 7 );
						}
					else {
						homeLogo.setFrame( Game.homeTeam );
						}
					awayLogo.setFrame( 2 );	
					
					this.homeLogo.setVisible( true );
					this.awayLogo.setVisible( false );
					}
				break;
								
			case 12: //! Select away team
												
				for ( int i = 13 ; i >= 0; i-- ) {
					Game.teamOrder[ i ] = i;
					}

				int[] menuStringsCSTDoptions = {161, 162};
				//Remove the display of the home club
				menuStringsCSTDoptions[Game.homeTeam] = -1;
				
				itemStrCount = menuStringsCSTDoptions.length;
				
				backID = -1;
				backStr = -1;		
				// Only mode 0 sets values for the backID/backStr positions (16 and 9); mode 1
				// leaves both at -1.
				if ( engine.gameMode == 0 ) {
					backID = 16;
					backStr = 9;
				}
				
				this.menu.setLayout( 1 );
				
				homeLogo.getFrameBounds( 0 );
				
				Rect logoBounds = new Rect();
				
				logoBounds.x = 0;
				logoBounds.width = Game.screenWidth;
				
				// Unlike menu 9, the content area here is taken from logoArea rather than
				// titleArea.
				logoBounds.y = this.menu.logoArea.y;
				logoBounds.height = this.menu.logoArea.height; 

				
				this.menu.setContentArea( logoBounds);
				
				this.menu.setup( menu, menuStringsCSTDoptions, null, 60, -1, itemStrCount, backID, backStr , 2 , 6 );
				this.menu.setItems( menu, menuStringsCSTDoptions ,itemStrCount );					
				refreshTeamList( );					
				// Same mapping as for the home team: the selected string id minus 161, pushed into
				// fixture slot 1.
				Game.awayTeam = ( this.menu.items[ this.menu.menus[ currentMenu ].selected ].stringId - 161 );
				Game.fixture.setTeam( 1 , Game.awayTeam );
				
				this.homeLogo.setVisible( false );
				this.awayLogo.setVisible( true );
														
				if( Game.homeTeam == 0 ) {						
				homeLogo.setFrame( 7 );
				}
				else {
				homeLogo.setFrame( Game.homeTeam );
				}
				// Same frame rule as for the home logo: team 0 uses frame 7.
				awayLogo.setFrame( Game.awayTeam == 0 ? 7 : Game.awayTeam );	
				
				break;
				
			case 16:	//! Select the number of overs

				backID = -1;
				backStr = -1;
				// Both modes use 17 in the backID position; only the string differs, 9 for mode 0
				// and 8 for mode 1.
				if ( engine.gameMode == 0 ) {
					backID = 17;
					backStr = 9;
					}
				else if ( engine.gameMode == 1 ) {
					backID = 17	;
					backStr = 8;
					}
				// handleMenuSelect maps these strings 41..44 to 5, 10, 20 and 50 overs.
				int[] menuStringsCSTD_noRegion =  {41, 42, 43, 44};
				itemStrCount = menuStringsCSTD_noRegion.length;						
					
				//properties of this menu 
				this.menu.setup( menu, menuStringsCSTD_noRegion, null, 61, -1, itemStrCount, backID, backStr , 2 , 6 );
				this.menu.setItems( menu, menuStringsCSTD_noRegion ,itemStrCount );
				
				break;
				
			case 17:	//Loading screen
				// Suspending sound also stops update from clearing and repainting the menu. The
				// timer reset starts the half-second wait that update measures.
				Sound.suspended = true;
				Sound.mode = 1;
				engine.music.release();
				Game.timer.reset();
				break;
			}

		// The bar is pinned to the bottom edge: y is the screen height minus the menu's bar
		// height, and the bar spans the full width.
		Game.infoBar.setBounds( 0, ( Game.screenHeight - this.menu.getBarHeight() ), Game.screenWidth,Game.getInfoBarHeight() );
		Game.infoBar.setBackground(  -16777216  );		
		Game.infoBar.setStyle( (byte) 3  , -1 );
		
		playMenuSound( currentMenu );
	}
	
	/**
	 * Updates the info bar text for the highlighted item of the given menu.
	 */
	void playMenuSound( int menu ) {
		
		// After reset() currentMenu is -1, so there is no menus[] entry to read.
		if ( menu == -1 ) {
			return;
		}
		
		int soundID;
		boolean sameMenu = false;
				
		soundID = -1;
		// This needs the menu's items to be set up, since it reads the selected item's string id.
		int selectedMenuString =  this.menu.items[ this.menu.menus[ menu ].selected ].stringId ;

		switch ( menu ) {
			case 0 :  //main menu
								
				// Main-menu strings 14, 31, 15, 16, 17, 18 map to info texts 1 to 6.
				switch ( selectedMenuString ) {
					case 14:
						soundID = 1;
						break;
					case 31:
						soundID = 2;
						break;
					case 15:
						soundID = 3;
						break;
					case 16:
						soundID = 4;
						break;
					case 17:
						soundID = 5;
						break;
					case 18:
						soundID = 6;
						break;
					default:
						break;
				}
				break;
				
			case 2:
				soundID = 4;
				break;
				
			case 3:
				soundID = 5;
				break;
				
			case 4:
				soundID = 6;
				break;
				
			case 5:	//option Menu
				
				// the text is kept when the same option row is still highlighted
				if( ( previousMenu == 5 ) && ( optionIndex == this.menu.menus[ 5 ].selected ) ) {
					sameMenu = true;
				}
				
				// 19/20 are the two labels of the sound row and 21/22 the two labels of the second
				// row.
				switch( selectedMenuString ) {
				case 19:
				case 20:
					optionIndex = 0;
					soundID = 45;
					break;

				case 21:
				case 22:
					optionIndex = 1;
					soundID = 46;
					break;
				default :
					break;
				}
				break;
			case 6:
				switch( selectedMenuString ) {
					case 38:
						soundID = 47;
					break;
					case 39:
						soundID = 48;
					break;
					default :
					break;
				}
			break;
		case 7:
			soundID = 44;
		break;
		case 8:
			soundID = 57;
		break;
		case 9:
			soundID = 7;
		break;
		case 12:
			soundID = 8;
		break;
			
		case 16:
			soundID = 9;
		break;
			
		default:
		break;
		}
		
		// When the row is unchanged nothing happens. Otherwise the bar is cleared, and it gets new
		// text only if a text index was found, so unmatched strings leave it empty.
		if( !sameMenu )	{
			Game.infoBar.reset( );
			
				if ( soundID != -1 ) {		
					Game.infoBar.setBounds( 0, ( Game.screenHeight - this.menu.getBarHeight() ), Game.screenWidth,Game.getInfoBarHeight() );
					Game.infoBar.setBackground( -16777216 );		
					Game.infoBar.setStyle( (byte) 3  , -1 );
					Game.infoBar.setText( Game.menuTexts[ soundID ] , true );					
			}	
		}
	}
	
	/**
	 * Sets both menu markers to -1, which makes playMenuSound return early until a menu is entered
	 * again.
	 */
	void reset( ) {
		previousMenu  = -1;
		currentMenu = -1;		
				
		menu.reset( );
	}
	
	protected void handleKeyAction( int keyAction ) {
		
		// History is only recorded on menu 3, so the whole sequence must be typed there; keys
		// pressed on other menus do not shift it.
		if(currentMenu==3)checkCheatCode(keyAction);
		// Actions 6 and 24 move down and 1 and 18 move up; all four fall through into one handler.
		switch( keyAction ) {
		case 6:
			
		case 24:
			
		case 1:
			
		case 18:
		{
			boolean textBoxOnly = false;
			
			if( 6 == keyAction ||
				24 == keyAction ) {
				this.menu.moveDown(currentMenu);
			}
			else {
				this.menu.moveUp(currentMenu);
			}					
			
			// Certain menus only scroll their text box.
			switch( currentMenu ) {
			case 9:
			case 12:
			case 16:
				textBoxOnly = true;
			}
			
			// The item-count check stops playMenuSound from reading a selected item in an empty
			// menu.
			if ( !textBoxOnly && this.menu.getItemCount()> 0 ) {					
				playMenuSound( currentMenu );
			}
		}
		break;
			
		case 2:
		case 20:
		{
			// After a horizontal move on menu 9 or 12, the team is read again from the new
			// selection, so Game.homeTeam/awayTeam and the fixture follow the strip.
			this.menu.moveLeft( currentMenu );
			switch( currentMenu ) {
			case 9:
				Game.homeTeam = this.menu.items[ this.menu.menus[ currentMenu ].selected ].stringId - 161;
				Game.fixture.setTeam( 0 , Game.homeTeam );
				break;
			case 12:
				Game.awayTeam = this.menu.items[ this.menu.menus[ currentMenu ].selected ].stringId - 161;
				Game.fixture.setTeam( 1 , Game.awayTeam );
				break;
			}
		}
		break;
			
		case 5:
		case 22:
		{
			this.menu.moveRight(currentMenu);
			switch( currentMenu ) {
			case 9:
				Game.homeTeam = this.menu.items[ this.menu.menus[ currentMenu ].selected ].stringId - 161;
				Game.fixture.setTeam( 0 , Game.homeTeam );
				break;
			case 12:
				Game.awayTeam = this.menu.items[ this.menu.menus[ currentMenu ].selected ].stringId - 161;
				Game.fixture.setTeam( 1 , Game.awayTeam );
				break;
			}
		}
		break;
			
		// All three actions select, but only 27 confirms quitting on menu 4.
		case 8:
		case 21:
		case 27:
			
			handleMenuSelect( keyAction );
			break;

		case 29:
			handleMenuBack( keyAction );
			break;	
		}		
	}
	
	/** Records the last keys pressed and enables cheats when they match the code. */
	  public void checkCheatCode( int key )
	  {

	    // Matches when the last four keys were 17, 20, 24, 17 in that order; Game.cheatsEnabled is
	    // never turned off here.
	    int[] cheatCode =
	    {
	    	17, 20, 24, 17
	    };

	    int index;

	    //shift the history
	    for( index = 0; index < cheatCode.length - 1; ++index )
	    {
	      // Shifts left, dropping the oldest key, so the newest key always goes in the last slot.
	      cheatHistory[ index ] = cheatHistory[ index + 1 ];
	    }

	    //Add the latest key pressed to resulting array
	    cheatHistory[ cheatCode.length - 1 ] = key;

	    //compare the history with the code
	    boolean found = true;

	    // All four positions must match; one mismatch clears found.
	    for( index = 0; index < cheatCode.length; ++index )
	    {
	      if( cheatCode[ index ] != cheatHistory[ index ] )
	      {
	        found = false;
	      }
	    }

	    //found a match!
	    if( found )
	    {
	      Game.cheatsEnabled = true;
	      System.out.println( "CHEATS ON" );
	    }
	  }
	
	/**
	 * Called every frame: it ticks the shared timer and passes the delta to the menu and logo
	 * animations.
	 */
	protected void update( ) {
		
		long deltaTime = 0;	
		Game.timer.tick( );
		deltaTime = Game.timer.getDelta( );		
		
		// While sound is suspended (set by menu 17) the screen is neither cleared nor repainted.
		if( !Sound.suspended ) {
			Game.graphics.clear( 0 );
			this.menu.paint( currentMenu , deltaTime );
		}	
				
		// The team screens draw their strip on top of the menu painted above.
		if( currentMenu == 9 ||	currentMenu == 12 ) {
			//update and draw the animated logo
			homeLogo.update( deltaTime , 0 );
			awayLogo.update( deltaTime , 0 );
			drawFixtures( );
			}
		
		else if( currentMenu == 8 ) {
			drawTeamSelect( );
		} else if( currentMenu == 17 ) {
											
			Sound.suspended = true;
						
			/** wait before starting the match **/
			if( Game.timer.getElapsed() >=  0.5F ){
				switchScreen( 2 , true );	
			}
		}
	}		//end update method		
	
	/**
	 * Draws two groups (j 0 and 1), each with a header from string 181 + j and one team row; team
	 * j's row is drawn at y 116 when it is the home team and at y 98 otherwise.
	 */
	public void drawTeamSelect( )
	{
		Rect r = null;		
		Rect itemBounds = null;
		
		int y, lineHeight, startX, startY, teamH, teamW, textX;
		final int FIXTURE_LOGO_RECT_WIDTH= 29;

		r = menu.getBounds( );
		itemBounds = menu.getItemBounds( );
		
		// calculate the line height, and the x from which the text begins
		lineHeight = Game.font.getHeight( MenuSystem.itemFont ) ;
		
		// Text starts a quarter of the screen in from the bounds' x.
		startX = r.x + ( Game.screenWidth >> 2 );
		// Centres five rows of lineHeight + 2 in the bounds; for example, lineHeight 10 gives (12
		// * 5 - 2) = 58, so startY = r.y + r.height/2 - 29.
		startY = ( r.height >> 1 ) + ( -( ( lineHeight + 2 ) * 5 - 2 ) >> 1 ) + r.y;	
		
		// teamIcons holds two icons side by side, so one icon is half the image width.
		teamW = Game.teamIcons.getWidth( ) / 2;
		teamH = Game.teamIcons.getHeight( );

		// The icon is placed so it ends at the right edge of the 29-pixel logo box.
		textX = ( itemBounds.x + FIXTURE_LOGO_RECT_WIDTH ) - teamW;
		
		Game.graphics.drawRect( r, menu.fillColor, true );
		Rect headerRect = new Rect();
		Game.graphics.drawHLine( 0, Game.screenWidth, startY - 1, -16666962 );
				
		Rect fixtureTeamsIcons = new Rect();

		for( int j = 0; j <2 ; j++ ) {
			final int COLUMN_GAP = 1;
			
			y  = ( j == 0 ? 90 : 109 );
			
			// header line for this group
			Game.setFont( Game.font  , MenuSystem.itemFont , menu.headerColor );
			headerRect.set( 0, y, Game.screenWidth, lineHeight );
			Game.graphics.drawRect( headerRect, -16666962, true );
			Game.font.drawText( Game.graphics, startX, y, Game.strings[ 181 + j ].getBytes(), 0, 8 );
			Game.graphics.drawHLine( 0, Game.screenWidth, y + lineHeight, -16666962 );
			y += lineHeight + 2;
			
			Game.setFont( Game.font  , MenuSystem.itemFont , menu.textColor );				
			//print the teams name				
			for( int i = j*COLUMN_GAP; i < (j*COLUMN_GAP +COLUMN_GAP ); i++ )				
			{									
				int rowY;
				//check whether i is the home team or not
				if( i == Game.homeTeam )						
				{							
					rowY = 116;
					
					fixtureTeamsIcons.set( itemBounds.x, rowY, FIXTURE_LOGO_RECT_WIDTH, lineHeight + 3 );
					Game.graphics.drawRect( fixtureTeamsIcons, -2895671, true );			

					System.out.println("startY  homeTeamID: " + rowY);
														
					Game.graphics.drawRegion( Game.teamIcons, textX, rowY, i * teamW, 0, teamW, teamH, 0, 0 );								
					//the selected home team is marked
					Game.font.drawText( Game.graphics, startX, rowY + 1, ( Game.strings[ 161 + i ] + " *" ).getBytes(), 0, 8 );
					}
				else {	
					
					System.out.println("startY : " + y);			
					
					rowY = 98;
					fixtureTeamsIcons.set( itemBounds.x, rowY, FIXTURE_LOGO_RECT_WIDTH, lineHeight + 3 );
					Game.graphics.drawRect( fixtureTeamsIcons, -2895671, true );

					Game.graphics.drawRegion( Game.teamIcons, textX, rowY, i * teamW, 0, teamW, teamH, 0, 0 );				

					Game.font.drawText( Game.graphics, startX, rowY + 1, Game.strings[ 161 + i ].getBytes(), 0, 8 );
				}
				Game.graphics.drawHLine( 0, Game.screenWidth, rowY + lineHeight + 3, -16666962 );
				y = rowY + lineHeight + 2;
			}
		}
	}
	
	public void drawFixtures( )
	{						
		// Half the height of font 1, used to lift the banner above the logo line.
		final int halfStringHeight = Game.font.getHeight( (byte)1 ) >> 1;
		
		Rect dst = new Rect();
		Rect topBannerArea = new Rect();		// this is a bounding rectangle used to draw the banner backing.		
		Rect screenRect = new Rect();
		Rect buttonArea = new Rect();
		Rect backBar = new Rect();
										
		int teamW = Game.teamIcons.getWidth( ) / 2;
		int teamH = Game.teamIcons.getHeight( );
		
		// pitchImage also holds two images side by side.
		int pW = pitchImage.getWidth( ) / 2;
		int pH = pitchImage.getHeight( );
		
		int cW = cursorImage.getWidth( );
		int cH = cursorImage.getHeight( );
		
		Rect animBounds = homeLogo.getFrameBounds( 0 );	
		int bannerW = animBounds.width;
		int bannerH = animBounds.height;
		
		// buttonImage is split into three stacked rows.
		int height = buttonImage.getHeight( ) / 3;
		int buttonW = buttonImage.getWidth( );
		
		// For example, bannerH 40 gives y = logoArea.y + 10 + 5.
		int y = menu.logoArea.y + ( bannerH >> 2 ) + ( bannerH >> 3 );
					
		dst.x = 0;
		dst.y = y;
		dst.height = bannerH;
		dst.width = Game.screenWidth;
		
		topBannerArea.x = dst.x;
		topBannerArea.height = bannerH;
		topBannerArea.width = Game.screenWidth;
		topBannerArea.y = ( dst.y - halfStringHeight ) ;
		
		screenRect.x = topBannerArea.x;
		screenRect.y = topBannerArea.y;	
		screenRect.height = bannerH + 2 ;
		// The dark box is twice the logo width and 2 pixels taller than the banner.
		screenRect.width = bannerW << 1;
		Game.graphics.drawRect( topBannerArea, -2752513, true );
		Game.graphics.drawRect( screenRect, -16756134, true );
		
		// The home logo frame is set again on every frame; team 0 uses frame 7.
		if( Game.homeTeam == 0 ) {						
			homeLogo.setFrame( 7 );
			}
		else {
			homeLogo.setFrame( Game.homeTeam );
			}
		
		homeLogo.play( 0 );
		
		// For example, with cW 8, teamW 30 and a box width of 80, the left arrow sits at 88, the
		// centre icon at 96, and the right arrow at 88 + 30 + 8 = 126.
		int leftArrowX = screenRect.width + cW;
		int arrowY = topBannerArea.y;
		int centreX = leftArrowX + cW;
								
		//Place the arrows on screen on both sides of the selected team
		Game.graphics.drawRegion( cursorImage, leftArrowX, arrowY, 0, 0, cW, cH, 0, 1 );
			
		int rightArrowX = leftArrowX + teamW + cW;
		
		Game.graphics.drawRegion( cursorImage, rightArrowX, arrowY, 0, 0, cW, cH, 1, 1 );
        
		int iconY = topBannerArea.y + ( pH >> 2 );
		// Centres the pitch image under the icon; both start a quarter of pH below their reference
		// line.
		int pitchX = centreX + ( ( teamW - pW ) >> 1 );
		int pitchY = iconY + teamH + ( pH >> 2 );
		
		// Fills the area right of the right arrow with the banner colour before the neighbouring
		// icons are drawn.
		Rect r = new Rect();
		r.x = rightArrowX + cW;
		r.y = topBannerArea.y;
		r.width = Game.screenWidth - r.x;
		r.height = cH;
		
		int gap = cW >> 1;
					
		Game.graphics.drawRect( r, -2752513, true );
		
		// Menu 9 records its selection for menu 12 to reuse, so the strip on menu 12 is centred on
		// the home team's position.
		if( currentMenu == 9 ) {
			selectedIndex = menu.menus[ currentMenu ].selected;
			savedIndex = selectedIndex;			//save for later
			itemCount = teamList.length;
			activeTeamList = teamList;
		} else if( currentMenu == 12 ) {
			//the selected index is set to the one from home team
			selectedIndex = savedIndex;
			itemCount = 2;
		}
									
		// Items after the selection sit k = i - selected slots to the right; items before it wrap
		// around to k = itemCount - selected + i. Slot k starts at rightArrowX - teamW + cW + k *
		// (teamW + gap), so slot 1 begins a gap past the right arrow. For example, with itemCount
		// 2 and selection 1, item 0 gets k = 1. The source column is activeTeamList[i] - 161, so
		// strings 161 and 162 pick columns 0 and 1.
		for( int i = 0; i < itemCount ; i++) {	
			
			if( i > selectedIndex) {  
				Game.graphics.drawRegion( Game.teamIcons, rightArrowX - teamW + cW + ( i - selectedIndex ) * teamW + ( i - selectedIndex ) * gap, iconY, teamW * ( activeTeamList[ i ] - 161 ), 0, teamW, teamH, 0, 1 );
				Game.graphics.drawRegion( pitchImage, pitchX + cW + ( i - selectedIndex ) * teamW + ( i - selectedIndex ) * gap, pitchY, pW * ( activeTeamList[ i ] - 161 ), 0, pW, pH, 0, 1 );
				} else if( i < selectedIndex ) {  
					Game.graphics.drawRegion( Game.teamIcons, rightArrowX - teamW + cW + ( itemCount - selectedIndex + i ) * teamW + ( itemCount - selectedIndex + i ) * gap, iconY, teamW * ( activeTeamList[ i ] - 161 ), 0, teamW, teamH, 0, 1 );
					Game.graphics.drawRegion( pitchImage, pitchX + cW + ( itemCount - selectedIndex + i ) * teamW + ( itemCount - selectedIndex + i ) * gap, pitchY, pW * ( activeTeamList[ i ] - 161 ), 0, pW, pH, 0, 1 );
				} else {
					//the currently selected team
					Game.graphics.drawRegion( Game.teamIcons, centreX + ( i - selectedIndex ) * teamW + ( i - selectedIndex ) * gap, iconY, teamW * ( activeTeamList[ i ] - 161 ), 0, teamW, teamH, 0, 1 );
					Game.graphics.drawRegion( pitchImage, pitchX + ( i - selectedIndex ) * pW + ( i - selectedIndex ) * gap, pitchY, pW * ( activeTeamList[ i ] - 161 ), 0, pW, pH, 0, 1 );
				}
			}
		
		// Covers everything from the fifth slot to the screen edge, so at most four neighbours
		// stay visible.
		r.x = rightArrowX - teamW + cW + ( gap + teamW ) * 5 - 1;
		
		r.y = topBannerArea.y;
		r.width = Game.screenWidth - r.x;
		r.height = cH;
		
		Game.graphics.drawRect( r, -2752513, true );
		
		/** Place the team ratings on screen */					
		int barY = topBannerArea.y + cH + height;
		
		// The label strip is centred on screen; each outline sits 4 pixels to its right and is one
		// pixel wider than the strip.
		int buttonStartX = ( Game.screenWidth - buttonW ) >> 1;
		buttonArea.width = buttonImage.getWidth( ) + 1;
		buttonArea.height = height - 2;
		buttonArea.x = buttonStartX + buttonImage.getWidth( ) + 4;
		
		//!obtain the ratings	
		int defScore = teamStats[Game.homeTeam][0];
		int batScore = teamStats[Game.homeTeam][1];
		int bowScore = teamStats[Game.homeTeam][2];
				
		// Scaled by 3, clamped to the outline width, then reduced by 2 for padding; for example, 8
		// gives 24 and a 22-pixel bar.
		defScore *=3;
		batScore *=3;
		bowScore *=3;			
		
		final int paddedWidth = 2;// amount to subtract to horizontal size of background
		
		backBar.x = buttonArea.x + 1;
		backBar.height = buttonArea.height - 1;
		if( defScore > buttonArea.width ) {
		defScore = buttonArea.width;
		}
		backBar.width = defScore - paddedWidth;
		
		for( int row = 0; row < 3; row++ ) {
			// Rows are spaced by a row height plus a quarter of a row; with height 12 they start
			// at barY, barY + 15 and barY + 30.
			int rowY = barY + ( row * ( height >> 2 ) + height * row );
			Game.graphics.drawRegion( buttonImage, buttonStartX, rowY, 0, height * row, buttonImage.getWidth(), height, 0, 1 );
			buttonArea.y = rowY + 1;
			backBar.y = buttonArea.y + 1;
			Game.graphics.drawRect( buttonArea, -16777216, false );
			
			// Each row gets its own bar colour; only rows 1 and 2 set their own width inside the
			// loop, while row 0 uses the defence width set before it.
			if( row == 0 ) {
				Game.graphics.drawRect( backBar, -2251263, true );
			}
			if( row == 1 ) {
				if( batScore > buttonArea.width ) {
				batScore = buttonArea.width;
				}
				backBar.width = batScore - paddedWidth;
				Game.graphics.drawRect( backBar, -16711729, true );
			}
			if( row == 2 ) {
				if( bowScore > buttonArea.width ) {
				bowScore = buttonArea.width;
				}
				backBar.width = bowScore - paddedWidth;
				Game.graphics.drawRect( backBar, -16747009, true );
			}
		}
	}		//end drawFixtures
	
	/** Applies the highlighted option of the current menu and moves on to the next menu. */
	void handleMenuSelect( int key ) {
		int nextMenu = -1;
		boolean quitting = false;
		
		switch( currentMenu ) {
		//Main menu
		case 0:
			// String 14 picks mode 0 and 31 picks mode 1; any other main-menu item sets -1 before
			// moving on.
			switch (this.menu.items[this.menu.menus[ currentMenu].selected].stringId) {
				case 14	:
					engine.gameMode = 0;
 				break;
 				case 31	:
 					engine.gameMode = 1;
 				break;
 				default :
					engine.gameMode = -1;
 				break;
			}
			break;
		
		case 4:	//! Quit menu
			// quitting blocks the menu change below after destroyApp; other select keys on this
			// menu just follow the normal next-menu path.
			if( key == 27 ) {
				quitting = true;
				CricketMidlet.getInstance().destroyApp( false );
			}
		break;
		
		case 5: //! Options menu
			switch( this.menu.items[this.menu.menus[currentMenu].selected ].stringId ) {
			
			// Each branch swaps the label id to the opposite string (19 to 20 and back, 21 to 22
			// and back), and enterMenu(5) reads the new id when it next builds the labels.
			case 19:
				Game.soundOption = 20;
				Music.soundOn = false;
				engine.music.release();
				soundToggled = false;						
				break;
			case 20:
				Game.soundOption = 19;
				Music.soundOn = true;		
				soundToggled = true;
				System.out.println("bSndOptionActive at &&&&& " + soundToggled );					
				break;
			case 21:
				Game.secondOption = 22;
				break;
			case 22:
				Game.secondOption = 21;
				break;
			default:
				break;
			}
		break;
		
		case 6:
			switch( this.menu.items[ this.menu.menus[ currentMenu ].selected].stringId ) {
	        // Both a new game (38) and a resume (39) clear slot 0 in mode 1; a resume is dropped
	        // again when no save exists for the mode.
	        case 38:
	        	engine.resumeGame = false;
	        	switch ( engine.gameMode ) {
	            case 1:
	            	Game.matchState.clearSlot(0);     
	            	break;

	     	       default:
	          	     break;
					}
	           break;
	         case 39:
	           engine.resumeGame = true;
						            
	           	switch ( engine.gameMode ) {
	              case 1:
	                  Game.matchState.clearSlot(0); 
	                  break;

	              default:
	                  break;

	           		}
	           // a game can only be resumed when one is saved
	           if ( !Game.saveData.hasSave( engine.gameMode ) ) {
	                engine.resumeGame = false;
	            }

	            break;
	         default:
	            break;
		}
		break;
	 
	 case 9: // *** Set home team
	    	if ( engine.gameMode == 0 || engine.gameMode == 1 ) {

	    		//Choose the away team
	    		if ( Game.homeTeam == 0 ){
	    			Game.awayTeam = 1;
	    		}
	    		else {
	    			Game.awayTeam = 0;
	    		}
	
	    		Game.fixture.setTeam( 1 , Game.awayTeam );

	        	 }
	                 
	    	break;

	    case 16: // *** Set the number of overs            
	    Game.overs = -1;  
	    // Strings 41..44 give 5, 10, 20 and 50 overs; any other id gives 2, so the -1 above is
	    // always overwritten.
	    switch( this.menu.items[ this.menu.menus[ currentMenu ].selected].stringId ) {
	        case 41:
	        	Game.overs = 5;
	            break;

	        case 42:
	        	Game.overs = 10;
	            break;

	        case 43:
	        	Game.overs = 20;
	            break;

	        case 44:
	        	Game.overs = 50;
	            break;
	        default:
	        	Game.overs = 2;
	            break;
	    	}
	        
	    break;
	    
	    default:
	    break;
	}
	
		// Re-entering the same menu, such as options after a toggle, keeps the highlighted row
		// because reset is false.
		if( !quitting && this.menu.hasNext(currentMenu) ) {
			nextMenu = this.menu.getNext(currentMenu);
			// the selection is reset only when another menu is entered
			enterMenu( nextMenu , nextMenu != currentMenu );
		}
	}

	/**
	 * Runs menu-specific cleanup, then enters the back target without resetting its selection.
	 */
	void handleMenuBack( int key ) {
		int nextMenu;
		
		switch( currentMenu ) {
		case 4: // Back dialog
			// Backing out of the exit prompt restarts track 0 when sound is on.
			if( Music.soundOn ) {
				engine.music.release();
				engine.music.load( (byte)0 );
			}
			break;
			
		case 5: // Options
			// Leaving options drops a pending preview, so track 3 is not loaded on the next entry.
			soundToggled = false;
		break;
		
		default:
			break;
		}
									
		if (menu.hasBack(currentMenu)) {
			nextMenu = menu.getBack(currentMenu);
			enterMenu( nextMenu , false );
		}
	}
	
	protected void loadGameData( boolean increment ) {
		// Load image resources
		if ( Sound.isPending() && !increment) {
			Game.timer.reset( );
			return;
		}
		
		if(  Music.soundOn && currentMenu == 0 ) {
		engine.music.load( (byte)0 );
		}
		
		// A first load sets the string range and enters menu 0. The saved main-menu row is
		// restored only after enterMenu, so the info bar text set there reflects the earlier
		// selection.
		if( !increment ) {
			menu.setStringRange( 14, 18 );
			enterMenu( 0, false );
			
			menu.menus[ 0 ].selected = Game.mainMenuIndex;
					
			homeLogo.load( 30720, 30723 );
			// The away logo takes its frames from the home logo instead of loading its own.
			awayLogo.loadFrom( homeLogo );
		} else {
			homeLogo.reload( 30723 );	
			awayLogo.reloadFrom( homeLogo );
		}
		
		// The three bitmaps are loaded on both paths.
		pitchImage.load( 30722, null );
		cursorImage.load( 30724, null);
		buttonImage.load( 30725, null );
		
		Game.timer.reset( );
		
		//Stop music/media files
		((SoundPlayer)Sound.getPlayer()).stopAll();
		Sound.suspended = false;
	}
	
	protected void releaseResources( boolean decrement ) {
		// Uses the same pending guard as loadGameData: a full release is put off while sound work
		// is pending.
		if ( Sound.isPending() && !decrement) {
			Game.timer.reset( );
			return;
		}
		
		pitchImage.destroy( );
		cursorImage.destroy( );
		buttonImage.destroy( );
		
		// A partial release only unloads the logo frames; a full release also resets menu state
		// and destroys the menu system and home logo.
		if( decrement ) {
			homeLogo.unload( );
		} else {
			reset( );
			
			// Now destroy the complete menu system
			menu.destroy( );
			homeLogo.destroy( );
		}
		
		engine.music.release();
	}


}
