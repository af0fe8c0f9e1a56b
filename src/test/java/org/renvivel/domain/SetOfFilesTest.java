/*
 * Checks SetOfFiles in four areas: merging purposes when the same file is added twice, the
 * purposes all files share, the JSON round trip with and without a dataset name, and equality that
 * ignores file order and duplicates.
 */
package org.renvivel.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class SetOfFilesTest {

	/**
	 * Every file gets category RAW, so name and checksum alone tell files apart.
	 */
	private static FitsFile file( String name, String checksum, String... purposes ) {
		FitsFile f = new FitsFile( name, "RAW", checksum );
		f.addAllPurposes( List.of( purposes ) );
		return f;
	}

	@Test
	void addFileCheckPurposeMergesOnlyTheSameFile() {
		SetOfFiles sof = new SetOfFiles( "DS" );
		sof.addFileCheckPurpose( file( "a.fits", "c1", "P1" ) );
		// Same name, category and checksum give one entry, whose purposes grow to P1 and P2.
		sof.addFileCheckPurpose( file( "a.fits", "c1", "P2" ) );
		assertEquals( 1, sof.getFiles().size() );
		assertEquals( Set.of( "P1", "P2" ), sof.getFiles().get( 0 ).getPurposes() );
		// A new checksum makes a second entry even with the same name.
		sof.addFileCheckPurpose( file( "a.fits", "c2", "P3" ) );
		assertEquals( 2, sof.getFiles().size() );
	}

	@Test
	void commonPurposesAreSharedByAllFiles() {
		SetOfFiles sof = new SetOfFiles( "DS", List.of( file( "a.fits", "c1", "A", "B" ), file( "b.fits", "c2", "B", "C" ) ) );
		// {A, B} and {B, C} share only B; with no files the result is empty.
		assertEquals( Set.of( "B" ), sof.getCommonPurposes() );
		assertEquals( Set.of(), new SetOfFiles().getCommonPurposes() );
	}

	@Test
	void jsonRoundTripAndMissingName() {
		SetOfFiles sof = new SetOfFiles( "DS", List.of( file( "a.fits", "c1", "A", "B" ) ) );
		SetOfFiles back = SetOfFiles.fromJSON( sof.toJSON() );
		assertEquals( sof, back );
		assertEquals( sof.toString(), back.toString() );

		JSONObject jo = sof.toJSON();
		jo.remove( "datasetName" );
		// With files present, a missing datasetName fails to read; with no files, the name falls
		// back to UNDEFINED_DATASET.
		assertThrows( JSONException.class, () -> SetOfFiles.fromJSON( jo ) );
		JSONObject empty = new SetOfFiles().toJSON();
		empty.remove( "datasetName" );
		assertEquals( SetOfFiles.UNDEFINED_DATASET, SetOfFiles.fromJSON( empty ).getDatasetName() );
	}

	@Test
	void equalityIgnoresFileOrder() {
		SetOfFiles one = new SetOfFiles( "DS", new ArrayList<>( List.of( file( "a.fits", "c1" ), file( "b.fits", "c2" ) ) ) );
		SetOfFiles two = new SetOfFiles( "DS", new ArrayList<>( List.of( file( "b.fits", "c2" ), file( "a.fits", "c1" ) ) ) );
		assertEquals( one, two );
		assertEquals( one.hashCode(), two.hashCode() );
		assertNotEquals( one, new SetOfFiles( "OTHER", one.getFiles() ) );

		FitsFile a = file( "a.fits", "c1" ), b = file( "b.fits", "c2" );
		SetOfFiles aab = new SetOfFiles( "DS", new ArrayList<>( List.of( b, a, a ) ) );
		SetOfFiles abb = new SetOfFiles( "DS", List.of( a, b, b ) );
		// Both lists hold the distinct files a and b, so they are equal despite their different
		// order and repeats.
		assertEquals( aab, abb );
		assertEquals( aab.hashCode(), abb.hashCode() );
		// getFiles still keeps the order and duplicates it was given.
		assertEquals( List.of( b, a, a ), aab.getFiles() );
		SetOfFiles abc = new SetOfFiles( "DS", List.of( a, b, file( "c.fits", "c3" ) ) );
		assertNotEquals( aab, abc );
	}
}
