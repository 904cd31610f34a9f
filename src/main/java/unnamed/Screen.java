package unnamed;

/** A screen of the game (the menus, the match): Game calls its update every frame and hands it the keys. */
public class Screen {
	
	/**
	 * Static, so every screen reaches the same game; getApp returns null before it is set.
	 */
	static Game app;	// the running game, set before any screen is made
	
	public Object getApp( ) {
		return app;
	}
	
	public void switchScreen( int id, boolean release ) {
		app.switchScreen( id, release );
	}
	
	public void destroy( ) {
	}
	
	/** Called every frame: updates and draws the screen. */
	protected void update( ) {
	}
	
	/**
	 * Does nothing here; a screen that takes keys overrides it.
	 */
	protected void handleKeyAction( int keyAction ) {
	}
	
	/** @param partial true: reload the textures only; false: full init */
	protected void loadGameData( boolean partial ) {
	}
	
	/** @param partial true: release the textures only; false: full teardown */
	protected void releaseResources( boolean partial ) {
	}
}
