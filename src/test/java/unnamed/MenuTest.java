/*
 * Drives the game's menus by feeding key codes through the harness and checking menu numbers,
 * highlighted string ids, texts, options and team choices. Each test starts from the main menu
 * after two save slots are cleared, so tests that flip global state stay separate. Name-ascending
 * order runs the exit test last because its name sorts after all the others.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menus, played with key codes through the running MIDlet; the exit comes last. */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class MenuTest {
	
	GameMenu menu;
	
	@Before
	public void setUp( ) throws Exception {
		Harness.start( );
		// Clears save slots 0 and 1 before the menu is fetched.
		Game.saveData.clear( 0 );
		Game.saveData.clear( 1 );
		menu = Harness.mainMenu( );
	}
	
	int selectedId( ) {
		// Looks up the current menu's selected index and returns the string id of that item, the
		// value the tests compare with ids such as those of the main menu.
		return menu.menu.items[ menu.menu.menus[ GameMenu.currentMenu ].selected ].stringId;
	}
	
	@Test
	public void startShowsTheMainMenuWithItsHintAndMusic( ) throws Exception {
		assertEquals( 0, GameMenu.currentMenu );
		int[] ids = menu.menu.getTeamIds( );
		assertArrayEquals( new int[] { 14, 31, 15, 16, 17, 18 }, ids );
		assertEquals( Game.menuTexts[ 1 ], Game.infoBar.text );
		assertEquals( 0, Music.currentId );
	}
	
	@Test
	public void browsingMovesTheHighlightAndTheHint( ) throws Exception {
		// Two presses of 6 move from id 14 to id 15, and three presses of 1 bring the highlight
		// back to 14.
		Harness.press( new int[] { 6, 6 } );
		assertEquals( 15, selectedId( ) );
		assertEquals( Game.menuTexts[ 3 ], Game.infoBar.text );
		Harness.press( new int[] { 1, 1, 1 } );
		assertEquals( 14, selectedId( ) );
	}
	
	@Test
	public void helpAndAboutShowTheirTextsAndGoBack( ) throws Exception {
		Harness.press( new int[] { 6, 6, 6, 8 } );
		assertEquals( 2, GameMenu.currentMenu );
		assertEquals( Game.strings[ 153 ], Game.textBox.text );
		// Going back and moving one more item before selecting reaches menu 3, whose text wraps
		// "1.0" between two strings.
		Harness.press( new int[] { 29, 6, 8 } );
		assertEquals( 3, GameMenu.currentMenu );
		assertEquals( Game.strings[ 155 ] + "1.0" + Game.strings[ 156 ], Game.textBox.text );
		Harness.press( new int[] { 29 } );
		assertEquals( 0, GameMenu.currentMenu );
	}
	
	@Test
	public void theCheatCodeWorksOnTheAboutPageOnly( ) throws Exception {
		Game.cheatsEnabled = false;
		Harness.press( new int[] { 17, 20, 24, 17 } );
		assertFalse( Game.cheatsEnabled );
		menu = Harness.mainMenu( );
		// Four moves and a select, the path that reaches menu 3 in the help test, then the same
		// key sequence that failed on the main menu turns cheats on.
		Harness.press( new int[] { 6, 6, 6, 6, 8, 17, 20, 24, 17 } );
		assertTrue( Game.cheatsEnabled );
	}
	
	@Test
	public void optionsToggleTheSoundAndTheSecondOption( ) throws Exception {
		Harness.press( new int[] { 6, 6, 8 } );
		assertEquals( 5, GameMenu.currentMenu );
		// The first select sets the sound option to 20, turns sound off and keeps the highlight on
		// item 20; the next select turns sound back on.
		Harness.press( new int[] { 8 } );
		assertEquals( 20, Game.soundOption );
		assertFalse( Music.soundOn );
		assertEquals( 20, selectedId( ) );
		Harness.press( new int[] { 8, 6, 8 } );
		assertTrue( Music.soundOn );
		assertEquals( 22, Game.secondOption );
		// Selecting again moves the second option from 22 to 21 before 29 leaves to the main menu.
		Harness.press( new int[] { 8, 29 } );
		assertEquals( 21, Game.secondOption );
		assertEquals( 0, GameMenu.currentMenu );
	}
	
	@Test
	public void exitAsksAndBackReturns( ) throws Exception {
		Harness.press( new int[] { 6, 6, 6, 6, 6, 8 } );
		assertEquals( 4, GameMenu.currentMenu );
		assertEquals( Game.strings[ 96 ], Game.textBox.text );
		Harness.press( new int[] { 8, 29 } );
		assertEquals( 0, GameMenu.currentMenu );
	}
	
	@Test
	public void quickMatchChoosesTeamsAndOversThenLoads( ) throws Exception {
		Harness.press( new int[] { 8 } );
		assertEquals( 9, GameMenu.currentMenu );
		assertEquals( 0, menu.engine.gameMode );
		assertEquals( 1, Game.homeTeam );
		// Home team starts at 1; key 5 changes it to 0, and the next select fixes the away team at
		// 1.
		Harness.press( new int[] { 5 } );
		assertEquals( 0, Game.homeTeam );
		Harness.press( new int[] { 8 } );
		assertEquals( 1, Game.awayTeam );
		assertEquals( 16, GameMenu.currentMenu );
		Harness.press( new int[] { 6, 8 } );
		assertEquals( 10, Game.overs );
		assertEquals( 17, GameMenu.currentMenu );
		// Forty frames give the loading menu time to switch the screen to a match.
		Harness.frames( 40 );
		assertTrue( Harness.game.screen instanceof MatchScreen );
	}
	
	@Test
	public void theAwayTeamShowsTheLogoItHasAtHome( ) throws Exception {
		// Holding the game's lock keeps any code synchronized on the same object from running
		// while the menu is entered and checked.
		synchronized( Harness.game ) {
			Game.homeTeam = 1;
			menu.enterMenu( 12, true );
			assertEquals( 0, Game.awayTeam );
			assertEquals( 7, menu.awayLogo.frame[ 0 ] );
		}
	}
	
	@Test
	public void theSecondModeShowsItsIntroAndTheTeamList( ) throws Exception {
		Harness.press( new int[] { 6, 8 } );
		assertEquals( 1, menu.engine.gameMode );
		assertEquals( 7, GameMenu.currentMenu );
		assertEquals( Game.strings[ 158 ], Game.textBox.text );
		Harness.press( new int[] { 8 } );
		// Forcing the away team onto the home team checks that the next select moves it to the
		// other team.
		Game.awayTeam = Game.homeTeam;
		Harness.press( new int[] { 8 } );
		assertEquals( 8, GameMenu.currentMenu );
		assertEquals( 1 - Game.homeTeam, Game.awayTeam );
		assertFalse( Game.infoBar.enabled );
		Harness.press( new int[] { 8, 24, 24, 8 } );
		assertEquals( 20, Game.overs );
		assertEquals( 17, GameMenu.currentMenu );
		Harness.mainMenu( );
		assertTrue( Game.infoBar.enabled );
	}
	
	@Test
	public void whenTheExitIsConfirmedTheMidletEnds( ) throws Exception {
		Harness.press( new int[] { 6, 6, 6, 6, 6, 8 } );
		// The key code is sent straight to keyAction, and ten frames let the MIDlet stop running.
		Harness.game.keyAction( 27 );
		Harness.frames( 10 );
		assertFalse( Harness.game.running );
	}
}
