/*
 * Describes one recipe parameter: its names, recipe, typed value and optional range or enum
 * constraints. The string setters convert text into Integer, Double, Boolean or String according
 * to valType, while fromJSON stores JSON values as they arrive. equals and hashCode depend only on
 * fullName, but ordering uses recipe plus fullName.
 */
package org.renvivel.domain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeParameter extends JSONSerializable implements Comparable<RecipeParameter> {

    private String id;

	public String fullName;
    public String displayName;
    private Object value;
    public String recipe;
    public String description;
    public String valType;
    public String partype;
    private Object valMin;
    private Object valMax;
    /**
     * Starts as an empty array and is written only when partype is "enum".
     */
    public JSONArray valEnum = new JSONArray();

	/**
	 * Only fullName is hashed, so the hash stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fullName == null) ? 0 : fullName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecipeParameter other = (RecipeParameter) obj;
		if (fullName == null) {
			if (other.fullName != null)
				return false;
		} else if (!fullName.equals(other.fullName))
			return false;
		return true;
	}

	public JSONObject toJSON() throws JSONException{
		JSONObject json = new JSONObject();
		json.put( "class", this.getClass().getName() );
		json.put("display_name", this.displayName);
		json.put("name", this.fullName);
		json.put("recipe", this.recipe);
		// In org.json, put with a null value removes the key, so unset fields such as description
		// or valType are left out of the output.
		json.put("value", this.value);
		json.put("description", this.description);
		json.put("valtype", this.valType);
		json.put("partype", this.partype);
		// Bounds are written only for partype "range" and the choice list only for "enum"; any
		// other partype writes neither.
		if ("range".equals(this.partype) ){
			json.put("valmin",this.valMin);
			json.put("valmax",this.valMax);
		} else if ("enum".equals(this.partype) ){
			json.put("valenum",this.valEnum);
		}
		return json;
	}

	public static RecipeParameter fromJSON( JSONObject jo ) throws JSONException{
		RecipeParameter par = new RecipeParameter();
		// display_name, value and recipe are required, and each throws JSONException when missing;
		// the other keys fall back to null, or to an empty array for valenum.
		par.displayName = jo.getString( "display_name" );
		try{
			par.fullName = jo.getString( "name" );
		} catch (JSONException e){
			//Optional
		}
		// The value keeps its parsed JSON type and is not passed through valueStringToObject.
		par.value = jo.get("value");
		par.recipe = jo.getString( "recipe" );
		try{
			par.description = jo.getString( "description" );
		} catch (JSONException e){
			//Optional
		}
		try{
			par.valType = jo.getString( "valtype" );
		} catch (JSONException e){
			//Optional
		}
		try{
			par.partype = jo.getString( "partype" );
		} catch (JSONException e){
			//Optional
		}
		try{
			par.valMin = jo.get("valmin");
		} catch (JSONException e){
			//Optional
		}
		try{
			par.valMax = jo.get("valmax");
		} catch (JSONException e){
			//Optional
		}
		try{
			par.valEnum = jo.getJSONArray("valenum");
		} catch (JSONException e){
			//Optional
		}
		return par;
	}
	
	public String toFormattedString(boolean printHdr) {
		
		return this.toString();
	}

	public int compareTo( RecipeParameter p ) {
		// The two strings are joined with no separator, so recipe "ab" with name "c" compares
		// equal to recipe "a" with name "bc"; a null field joins as the text "null".
		String toComp1 = this.recipe + this.fullName;
		String toComp2 = p.recipe + p.fullName;
		return toComp1.compareTo( toComp2 );
	}

	@Override
	public String toString() {
		return "Recipe parameter:\nrecipe: " + this.recipe + "\nparameter name: "
				+ this.displayName + "\nvalue: " + this.value + "\ndescription: " + this.description + "\n";
	}

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName( String fullName ) {
		this.fullName = fullName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName( String displayName ) {
		this.displayName = displayName;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Conversion depends on valType, so valType must be set first or the stored value becomes
	 * null.
	 */
	public void setValue(String value) {
		this.value = valueStringToObject(value);
	}

	public String getRecipe() {
		return recipe;
	}

	public void setRecipe( String recipe ) {
		this.recipe = recipe;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

	/**
	 * Examples: valType "int" with "5" gives Integer 5; "double" with "1.5" gives Double 1.5;
	 * "bool" gives true only for "true" in any letter case; "PORT" stays a String; an unknown
	 * valType returns the text unchanged. Non-numeric text with "int" or "double" throws
	 * NumberFormatException.
	 */
	private Object valueStringToObject(String value){
    	if (value == null ||  valType == null){
    		return null;
		}
		if ("PORT".equals(value)){
			// special case, kept as a string whatever the type
			return value;
		}
		if (valType.equals("int")){
			return Integer.valueOf(value);
		}
		if (valType.equals("double")){
			return Double.valueOf(value);
		}
		if (valType.equals("bool")){
			return Boolean.valueOf(value);
		}
		return value; // string case
	}

	public Object getValMin() {
		return valMin;
	}

	public void setValMin(String valMin) {
		this.valMin = valueStringToObject(valMin);
	}

	public Object getValMax() {
		return valMax;
	}

	public void setValMax(String valMax) {
		this.valMax = valueStringToObject(valMax);
	}
}
