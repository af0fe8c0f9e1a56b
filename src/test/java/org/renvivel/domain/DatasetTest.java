/*
 * Exercises Dataset through JSON. The helpers build its JSON by hand, and the tests check the
 * round trip, the formatted text and deep completeness.
 */
package org.renvivel.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class DatasetTest {

	// An action's flags are set only through JSON.
	private static JSONObject action( boolean complete, boolean auxiliary, JSONObject... subActions ) {
		// Holds exactly the five keys Action.fromJSON reads.
		return new JSONObject().put( "rawFiles", new JSONArray() ).put( "actions", new JSONArray( List.of( subActions ) ) )
				.put( "messages", new JSONArray() ).put( "complete", complete ).put( "auxiliary", auxiliary );
	}

	private static JSONObject descriptor( String key, String value ) {
		return new JSONObject().put( "key", key ).put( "value", value );
	}

	/**
	 * Every dataset gets raw file f1.fits with purpose master, the message "no FLAT" and three
	 * descriptors, where key A appears twice.
	 */
	private static Dataset dataset( boolean complete, JSONObject... actions ) {
		FitsFile file = new FitsFile( "f1.fits", "BIAS", "c1" );
		file.addAllPurposes( List.of( "master" ) );
		// This put replaces the empty messages array that action() wrote.
		JSONObject jo = action( complete, false, actions ).put( "datasetName", "DS1" )
				.put( "messages", new JSONArray( List.of( "no FLAT" ) ) )
				.put( "descriptors", new JSONArray( List.of( descriptor( "A", "1" ), descriptor( "B", "2" ), descriptor( "A", "3" ) ) ) );
		// getJSONArray returns the array held in jo, so the file is added in place.
		jo.getJSONArray( "rawFiles" ).put( file.toJSON() );
		return Dataset.fromJSON( jo );
	}

	@Test
	void jsonRoundTripKeepsEverything() {
		// The auxiliary flag is switched on by editing the JSON before it is read back.
		Dataset ds = Dataset.fromJSON( dataset( true, action( true, false, action( false, true ) ) ).toJSON().put( "auxiliary", true ) );
		ds.setNightlogFile( "night.log" );
		Dataset back = Dataset.fromJSON( ds.toJSON() );
		assertTrue( back.isAuxiliary() );
		assertTrue( ds.toJSON().similar( back.toJSON() ) );
		assertEquals( ds.toFormattedString( true ), back.toFormattedString( true ) );
		// The incomplete auxiliary sub-action prints one tab deeper than its parent.
		assertTrue( back.toFormattedString( true ).contains( "Action: complete\n\tAction: incomplete auxiliary\n" ) );
		assertEquals( "night.log", back.getNightlogFile() );
		// Descriptors keep their order and the repeated key A.
		assertEquals( List.of( new SimpleEntry<>( "A", "1" ), new SimpleEntry<>( "B", "2" ), new SimpleEntry<>( "A", "3" ) ),
				back.getDescriptors() );

		JSONObject jo = dataset( true ).toJSON();
		assertNull( Dataset.fromJSON( jo ).getNightlogFile() );
		jo.remove( "descriptors" );
		// Without descriptors the JSON no longer reads.
		assertThrows( JSONException.class, () -> Dataset.fromJSON( jo ) );
	}

	@Test
	void formattedStringShowsHeaderOnlyWhenAsked() {
		Dataset ds = dataset( false, action( true, false ) );
		String body = "RawFiles:\nf1.fits BIAS [master]\nAction: complete\n";
		assertEquals( "\nDataset Name: DS1 incomplete\n\nno FLAT\n\nDescriptor\tvalue\n-------------------------\n"
				+ "A\t1\nB\t2\nA\t3\n" + body, ds.toFormattedString( true ) );
		assertEquals( body, ds.toFormattedString( false ) );
		// Complete itself, incomplete through an action: the header says so, but no messages.
		assertTrue( dataset( true, action( false, false ) ).toFormattedString( true )
				.startsWith( "\nDataset Name: DS1 incomplete\n\nDescriptor" ) );
	}

	@Test
	void completeDeepSkipsOnlyAuxiliaryActions() {
		// The dataset's own false flag fails at once. An incomplete nested action that is not
		// auxiliary also fails. An incomplete auxiliary action directly under the dataset is
		// skipped.
		assertFalse( dataset( false ).isCompleteDeep() );
		assertFalse( dataset( true, action( true, false, action( false, false ) ) ).isCompleteDeep() );
		assertTrue( dataset( true, action( true, false ), action( false, true ) ).isCompleteDeep() );
	}
}
