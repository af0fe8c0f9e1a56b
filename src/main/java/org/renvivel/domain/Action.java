/*
 * Models a tree of processing steps. Each action holds raw FITS files, notes on what it lacks and
 * two flags, and may nest further actions. isCompleteDeep and toString walk the tree recursively.
 * toJSON and fromJSON write and rebuild the whole tree, each nested action as a nested object. The
 * flags have no setters, so outside the copy constructor they come only from JSON.
 */
package org.renvivel.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Action works on a list of raw files and may hold sub-actions; it records whether it is
 * complete, whether it is for auxiliary data, and messages on what it lacks.
 */
public class Action extends JSONSerializable {

	private List<FitsFile> rawFiles;
	private List<Action> actions;
	private List<String> messages;
	/**
	 * A new Action starts incomplete and not auxiliary.
	 */
	private boolean complete;
	private boolean auxiliary;

	public Action() {
		super();
		rawFiles = new ArrayList<FitsFile>();
		actions = new ArrayList<Action>();
		messages = new ArrayList<String>();
	}

	/**
	 * The lists are shared with the source, not copied.
	 */
	public Action( Action action ) {
		super();
		this.rawFiles = action.rawFiles;
		this.actions = action.actions;
		this.messages = action.messages;
		this.complete = action.complete;
		this.auxiliary = action.auxiliary;
	}

	/**
	 * Returns the live list, so callers add files here directly; the same holds for the other two
	 * list getters.
	 */
	public List<FitsFile> getRawFiles() {
		return rawFiles;
	}

	public List<Action> getActions() {
		return actions;
	}

	public List<String> getMessages() {
		return messages;
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isAuxiliary() {
		return auxiliary;
	}

	/**
	 * Complete only if this action and every sub-action are complete, checked recursively.
	 */
	public boolean isCompleteDeep() {
		if (!isComplete()){
			return false;
		}
		// Auxiliary sub-actions count like any other: a complete action holding one incomplete
		// auxiliary child gives false.
		for (Action a : getActions()){
			if (!a.isCompleteDeep()){
				return false;
			}
		}
		return true;
	}

	/**
	 * One line with the state, the raw files one a line, then the sub-actions one tab deeper.
	 */
	public String toString( String indent ) {
		String output = indent + "Action: " + (complete?"complete":"incomplete")
				+ (auxiliary?" auxiliary":"") + "\n";
		for (FitsFile f: rawFiles){
			// Purposes print as a sorted set, e.g. "f1.fits BIAS [master]".
			output += indent + "\t" + f.getName()+" "+f.getCategory()+" "+f.getPurposes()+"\n";
		}
		for (Action a: actions){
			output += a.toString( indent + "\t" );
		}
		return output;
	}

	@Override
	public String toFormattedString( boolean hdrAndFtr ) {
		return toString( "" );
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		// fromJSON never reads this key.
		json.put( "class", this.getClass().getName() );
		JSONArray files = new JSONArray();
		for ( FitsFile f : rawFiles ) {
			files.put( f.toJSON() );
		}
		json.put( "rawFiles", files );
		JSONArray subActions = new JSONArray();
		for ( Action a : actions ) {
			subActions.put( a.toJSON() );
		}
		json.put( "actions", subActions );
		json.put( "messages", new JSONArray( messages ) );
		json.put( "complete", complete );
		json.put( "auxiliary", auxiliary );
		return json;
	}

	public static Action fromJSON( JSONObject jo ) throws JSONException {
		Action action = new Action();
		// getJSONArray and getBoolean throw JSONException when a key is absent, so all five keys
		// are required; any "class" value goes unchecked.
		JSONArray jFiles = jo.getJSONArray( "rawFiles" );
		for ( int i = 0; i < jFiles.length(); ++i ) {
			action.rawFiles.add( FitsFile.fromJSON( jFiles.getJSONObject( i ) ) );
		}
		JSONArray jActions = jo.getJSONArray( "actions" );
		for ( int i = 0; i < jActions.length(); ++i ) {
			// Recurses, so the nesting depth in the JSON is kept.
			action.actions.add( Action.fromJSON( jActions.getJSONObject( i ) ) );
		}
		JSONArray jMessages = jo.getJSONArray( "messages" );
		for ( int i = 0; i < jMessages.length(); ++i ) {
			action.messages.add( jMessages.getString( i ) );
		}
		action.complete = jo.getBoolean( "complete" );
		action.auxiliary = jo.getBoolean( "auxiliary" );
		return action;
	}
}
