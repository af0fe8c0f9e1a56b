/*
 * Groups FitsFile entries under a dataset name, defaulting to UNDEFINED. addFileCheckPurpose
 * merges a file into a matching entry instead of adding a repeat, and getCommonPurposes returns
 * the purposes shared by every file. equals compares the name and the file lists without regard to
 * order, and hashCode hashes the distinct files in sorted order to match. JSON conversion writes
 * and reads the name with a "files" array of FitsFile objects.
 */
package org.renvivel.domain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A SetOfFiles is a list of FITS files belonging to a dataset.
 */
public class SetOfFiles extends JSONSerializable {

	/**
	 * Default name; fromJSON keeps it when the JSON has no datasetName and no files.
	 */
	public static final String UNDEFINED_DATASET = "UNDEFINED";

	private List<FitsFile> files = new ArrayList<FitsFile>();
	private String datasetName = UNDEFINED_DATASET;
	
	public SetOfFiles() {
		super();
	}

	public SetOfFiles(String datasetName) {
		super();
		this.datasetName = datasetName;
	}
	
	public SetOfFiles(String datasetName, List<FitsFile> files) {
		super();
		this.files = files;
		this.datasetName = datasetName;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((datasetName == null) ? 0 : datasetName.hashCode());
		// The distinct files are hashed in sorted order, so the hash ignores file order and
		// duplicates, as equals does, and the stored list is left as it is.
		for ( FitsFile f : new TreeSet<FitsFile>( files ) ) {
			result = prime * result + ((f == null) ? 0 : f.hashCode());
		}
		return result;
	}

	@Override
	public boolean equals( Object obj ) {
		if ( this == obj )
			return true;
		if ( obj == null )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		SetOfFiles other = (SetOfFiles) obj;
		if ( datasetName == null ) {
			if ( other.datasetName != null )
				return false;
		} else if ( !datasetName.equals( other.datasetName ) )
			return false;
		if ( files == null ) {
			if ( other.files != null )
				return false;
		} else {
			// Equal sizes plus containment both ways ignore order. For example, [a, a, b] and [a,
			// b, b] count as equal, and both hash over the distinct set {a, b}.
			if ( files.size() != other.files.size() )
				return false;
			for ( FitsFile f : files ) {
				if ( !other.files.contains( f ) )
					return false;
			}
			if ( !files.containsAll( other.files ) )
				return false;
		}
		return true;
	}

	/**
	 * A file matching an entry on name, category and checksum adds its purposes to that entry and
	 * is not stored. Otherwise it is appended, so two files with the same name but different
	 * checksums are both kept.
	 */
	public void addFileCheckPurpose( FitsFile file ) {
		
		for (FitsFile f : files){
			if ( file.getName().equals( f.getName() ) &&
				 file.getCategory().equals( f.getCategory() ) &&
				 file.getChecksum().equals( f.getChecksum() ) ) {
				 f.addAllPurposes( file.getPurposes() );
				 return;
			 }				
		}
		files.add( file );
	}

	public List<FitsFile> getFiles() {
		return files;
	}

	public void setFiles( List<FitsFile> files ) {
		this.files = files;
	}

	public String getDatasetName() {
		return this.datasetName;
	}

	public void setDatasetName( String datasetName ) {
		this.datasetName = datasetName;
	}
	
	public String toString(){
		String res = "Dataset name: "+datasetName+"\n";
		res += "Filename\tCategory\tChecksum\tPurposes\n";
		for (FitsFile f : files) {
			res += f.getName()+"\t"+f.getCategory()+"\t"+f.getChecksum() +"\t"+f.getPurposes()+ "\n";
		}
		
		return res;
	}

	@Override
	public String toFormattedString( boolean hdrAndFtr ) {
		String output = "";
		// The header and dashed footer appear only with hdrAndFtr; the file rows are always
		// written.
		if (hdrAndFtr) {
			output = "Dataset: " + this.getDatasetName() + "\n";
			output += "Filename\tCategory\tChecksum\tPurposes\n";
			output += "------------------------------------\n";
		}
		for (FitsFile file : this.getFiles()) {
			output += file.getName() + "\t" + file.getCategory() + "\t" + file.getChecksum() + "\t" + file.getPurposes() + "\n";
		}
		if (hdrAndFtr) {
			output += "------------------------------------\n";
		}
		return output;
	}

	public Set<String> getCommonPurposes() {
		Iterator<FitsFile> it = files.iterator();
		if (it.hasNext()){
			FitsFile first = it.next();
			// Copying into a new TreeSet keeps retainAll from changing the first file's purposes
			// and returns them sorted. For example, {A, B} and {B, C} give {B}.
			Set<String> res = new TreeSet<String>(first.getPurposes());
			while(it.hasNext()){
				res.retainAll(it.next().getPurposes());
			}
			return res;
		}
		// There are no files in this set
		return new TreeSet<String>();
	}

	/**
	 * The files array is required. datasetName may be missing only when there are no files;
	 * otherwise JSONException is thrown.
	 */
	public static SetOfFiles fromJSON( JSONObject obj ) throws JSONException {
		SetOfFiles sof = new SetOfFiles();
		JSONArray jFiles = obj.getJSONArray( "files" );
		List<FitsFile> files = new ArrayList<FitsFile>();
		for ( int i = 0; i < jFiles.length(); ++i ) {
			files.add( FitsFile.fromJSON( jFiles.getJSONObject( i ) ) );
		}
		sof.setFiles( files );
		try{
			sof.setDatasetName( obj.getString( "datasetName" ) );
		} catch (Exception e){
			if (jFiles.length() != 0){
				throw new JSONException("This object contains files but no datasetName");
			}
		}
		return sof;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("class", this.getClass().getName());
		// A null datasetName is dropped by put, so fromJSON would then fall back to UNDEFINED or
		// throw if files are present.
		json.put( "datasetName", datasetName );
		JSONArray files = new JSONArray();
		for ( FitsFile f : getFiles() ) {
			files.put( f.toJSON() );
		}
		json.put( "files", files );
		return json;
	}
}
