/*
 * A value type for a FITS file. Name, category and checksum fix its identity, order and hash. Its
 * purposes form a mutable sorted set that callers grow through addAllPurposes. toJSON and fromJSON
 * turn it into a flat object and back.
 */
package org.renvivel.domain;

import java.util.Collection;
import java.util.Comparator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A FITS file known by its name, category and checksum, with the sorted purposes it serves.
 */
public class FitsFile implements Comparable<FitsFile> {

	/**
	 * For example, two files named "a.fits" with categories "BIAS" and "FLAT" sort by category;
	 * this agrees with equals, which uses the same three fields.
	 */
	private static final Comparator<FitsFile> ORDER = Comparator.comparing( FitsFile::getName )
			.thenComparing( FitsFile::getCategory ).thenComparing( FitsFile::getChecksum );

	private String name;
	private String category;
	private String checksum;
	/**
	 * The TreeSet keeps purposes distinct and sorted: adding "B", "A", "B" gives [A, B].
	 */
	private Set<String> purposes = new TreeSet<String>();

	public FitsFile( String name, String category, String checksum ) {
		this.name = name;
		this.category = category;
		this.checksum = checksum;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public String getChecksum() {
		return checksum;
	}

	public Set<String> getPurposes() {
		return purposes;
	}

	public void addAllPurposes( Collection<String> purposes ) {
		this.purposes.addAll( purposes );
	}

	/**
	 * Orders by name, then category, then checksum.
	 */
	public int compareTo( FitsFile f ) {
		return ORDER.compare( this, f );
	}

	/**
	 * Equality and hash use name, category and checksum; purposes are left out.
	 */
	@Override
	public int hashCode() {
		// Because purposes are left out, adding purposes never changes the hash of a file already
		// held in a hash-based collection.
		return Objects.hash( name, category, checksum );
	}

	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		// The getClass test means an instance of a subclass never equals a plain FitsFile.
		if ( obj == null || getClass() != obj.getClass() )
			return false;
		FitsFile other = (FitsFile) obj;
		return Objects.equals( name, other.name ) && Objects.equals( category, other.category )
				&& Objects.equals( checksum, other.checksum );
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put( "class", this.getClass().getName() );
		json.put( "name", name );
		json.put( "category", category );
		json.put( "checksum", checksum );
		json.put( "purposes", new JSONArray( purposes ) );
		return json;
	}

	public static FitsFile fromJSON( JSONObject obj ) throws JSONException {
		// Each getString throws JSONException if its key is absent.
		FitsFile file = new FitsFile( obj.getString( "name" ), obj.getString( "category" ),
				obj.getString( "checksum" ) );
		JSONArray jPurposes = obj.getJSONArray( "purposes" );
		for ( int i = 0; i < jPurposes.length(); ++i ) {
			file.purposes.add( jPurposes.getString( i ) );
		}
		return file;
	}
}
