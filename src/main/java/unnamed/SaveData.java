package unnamed;

import javax.microedition.rms.RecordStore;

/** The saved match of each game mode, kept in the record store "match<mode>". */
public class SaveData {
	
	public boolean hasSave( int gameMode ) {
		return load( gameMode ) != null;
	}
	
	/** The saved match, or null. */
	byte[] load( int gameMode ) {
		try {
			// With false as the second argument the store is not created, so a mode never saved
			// throws here and load returns null.
			RecordStore rs = RecordStore.openRecordStore( "match" + gameMode, false );
			byte[] data = rs.getNumRecords( ) > 0 ? rs.getRecord( 1 ) : null;
			rs.closeRecordStore( );
			return data;
		} catch( Exception e ) {
			return null;
		}
	}
	
	void save( int gameMode, byte[] data ) {
		try {
			// Deleting the whole store first leaves exactly one record after addRuns, so load's
			// getRecord(1) reads this save.
			clear( gameMode );
			RecordStore rs = RecordStore.openRecordStore( "match" + gameMode, true );
			try {
				rs.addRecord( data, 0, data.length );
			} finally {
				rs.closeRecordStore( );
			}
		} catch( Exception e ) {
			System.out.println( "save failed: " + e );
		}
	}
	
	void clear( int gameMode ) {
		try {
			RecordStore.deleteRecordStore( "match" + gameMode );
		} catch( Exception e ) {
			// nothing saved
		}
	}
}
