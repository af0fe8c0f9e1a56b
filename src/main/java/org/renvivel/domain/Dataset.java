/*
 * Holds a named dataset as an Action extended with ordered key/value descriptors and an optional
 * nightlog file name. toJSON writes the inherited Action fields and then these extra fields, and
 * fromJSON reverses it: Action.fromJSON reads the base fields, and the copy-style constructor
 * wraps the result. toFormattedString builds a text report of the name, completeness, descriptors,
 * raw files and child actions. isCompleteDeep combines the dataset's own completeness with that of
 * each non-auxiliary child action.
 */
package org.renvivel.domain;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dataset extends  Action {
	
	private String datasetName;
	
	/**
	 * Ordered pairs; keys may repeat, and the order survives a JSON round trip because both
	 * directions walk the list in sequence.
	 */
	private List<Entry<String, String>> descriptors;
	/**
	 * Null means no nightlog file; toJSON then omits the key, and fromJSON leaves it null when the
	 * key is absent.
	 */
	private String nightlogFile = null;
	
	public String getNightlogFile() {
		return nightlogFile;
	}

	public void setNightlogFile(String nightlogFile) {
		this.nightlogFile = nightlogFile;
	}

	public Dataset( Action action ) {
		super( action );
		descriptors = new ArrayList<Entry<String, String>>();
	}
	
	/**
	 * The descriptors list is shared by reference, so adding to one dataset's list also changes
	 * the other's.
	 */
	public Dataset( Dataset dataset ) {
		super( dataset );
		this.descriptors = dataset.descriptors;
		this.datasetName = dataset.datasetName;
		this.nightlogFile = dataset.nightlogFile;
	}

	/**
	 * descriptors stays null here, so setDescriptors must be called before toJSON or
	 * toFormattedString(true), which iterate it.
	 */
	public Dataset() {
		super();
	}

	public List<Entry<String, String>> getDescriptors() {
		return descriptors;
	}

	public void setDescriptors(List<Entry<String, String>> descriptors) {
		this.descriptors = descriptors;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName( String datasetName ) {
		this.datasetName = datasetName;
	}

	public String toString() {
		return getDatasetName();
	}
	
    public String toFormattedString(boolean hdrAndFtr) {
    	// In hdrAndFtr mode, the output has 2 parts.
    	// First,all the attributes of the Dataset object and input files
    	//   Dataset Name: XXXXXXX
    	//   Descriptor	value
    	//   --------------------
    	//   kw1	name1
    	//   RawFiles
    	//   filename	category	purposes
    	// Second, all the actions with format of each action printed in their toString() method
		String output = "";
		////////////////  PART 1
		if (hdrAndFtr) {
			// The status uses the deep check, but messages are listed only when the shallow
			// isComplete fails, so a dataset with only an unfinished child action shows
			// "incomplete" with no messages.
			output += "\nDataset Name: "+getDatasetName()+" "
					  +(isCompleteDeep()?"complete":"incomplete")+"\n\n";
			if (!isComplete()){
				for (String msg: getMessages()){
					output += msg+"\n";
				}
				output += "\n";
			}
			output += "Descriptor\tvalue\n";
			output += "-------------------------\n";
			List<Entry<String, String>> kwds = getDescriptors();
			for ( Entry<String, String> kw : kwds ) {
				output += kw.getKey() + "\t" + kw.getValue() + "\n";
			}
		}
		// The raw file list is printed in both modes; only the name and descriptor header depend
		// on hdrAndFtr.
		output += "RawFiles:\n";
		for (FitsFile f: getRawFiles()){
			output += f.getName()+" "+f.getCategory()+" "+f.getPurposes()+"\n";
		}

		////////////////   PART 2
		for (Action a: getActions()){
			output += a.toString("");
		}
		return output;

	}

	public JSONObject toJSON() throws JSONException {
		// "class" is written after the inherited fields, so it replaces any "class" value that
		// Action.toJSON put.
		JSONObject json = super.toJSON();
		json.put("class", this.getClass().getName());
		
		JSONArray array = new JSONArray();
		for ( Entry<String,String> desc : descriptors ) {
			JSONObject obj = new JSONObject();
			obj.put( "key", desc.getKey().toString());
			obj.put( "value", desc.getValue().toString());
			array.put( obj );
		}
		json.put( "descriptors", array );
		json.put( "datasetName", datasetName );

		if (nightlogFile != null){
			json.put( "nightlogFile", nightlogFile );
		}
		return json;
	}
	
	public static Dataset fromJSON( JSONObject jo ) throws JSONException {
		// The keys datasetName and descriptors are required, and getString or get throw
		// JSONException when either is missing.
		Dataset so = new Dataset( Action.fromJSON(jo) );
		
		so.setDatasetName(jo.getString("datasetName"));
		JSONArray joDesc = (JSONArray)jo.get("descriptors");
		so.setDescriptors( Dataset.getListStringString(joDesc) );
	
		// A missing nightlogFile key is tolerated and leaves the field null.
		try{
			so.setNightlogFile(jo.getString("nightlogFile"));
		} catch (JSONException e){
			// optional
		}
		
		return so;
	}

	/**
	 * Each element must be an object with string "key" and "value" members, or JSONException is
	 * thrown.
	 */
	private static List<Entry<String, String>> getListStringString(JSONArray jArray) throws JSONException {
		List<Entry<String, String>> list = new  ArrayList<Entry<String, String>>();
		for ( int i = 0; i < jArray.length(); ++i ) {
			JSONObject obj = jArray.getJSONObject( i );
			String key = obj.getString( "key" );
			String value = obj.getString( "value" );
			list.add( new AbstractMap.SimpleEntry<String, String>(key, value) );
		}
		return list;
	}
	
	/**
	 * The first failing child stops the loop. For example, actions [auxiliary unfinished, normal
	 * finished] give true, while [normal unfinished] gives false.
	 */
	public boolean isCompleteDeep() {
		
        // The dataset is not ok if the raw files are not there 
        // and/or some action of this dataset is not finished
		if (!isComplete()){
			return false;
		}
		for (Action a : getActions()){
			if (a.isAuxiliary()){
				// Do not check success if the action is for aux/pre data
				continue;
			}
			if (!a.isCompleteDeep()){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads a JSON file holding a "losos" array, rebuilds each element as a Dataset and prints its
	 * name; any exception is printed rather than rethrown.
	 */
	public static void main( String args[] ) {
		try {
			JSONObject obj = new JSONObject( FileUtils.readFileToString( new File("/home/jdoe/test/reflex/losos.json") ) );

			JSONArray jLosos = obj.getJSONArray( "losos" );
			for ( int i = 0; i < jLosos.length(); ++i ) {
				Dataset so = Dataset.fromJSON( jLosos.getJSONObject( i ) );
				System.out.println(so.toString());
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

}
