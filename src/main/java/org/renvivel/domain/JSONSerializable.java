/*
 * Base type for domain objects that write themselves as JSON and as formatted text; the static
 * fromJSON here always throws.
 */
package org.renvivel.domain;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONSerializable {

	public static Object fromJSON(JSONObject o) throws JSONException{
		// NOT EXPECTED TO BE USED
		throw new JSONException("Method not implemented");
	}

	public abstract JSONObject toJSON() throws JSONException;

	public abstract String toFormattedString(boolean hdrAndFtr);
}
