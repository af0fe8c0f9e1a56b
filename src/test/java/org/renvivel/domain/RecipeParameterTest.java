/*
 * Checks RecipeParameter in three ways: which fields its JSON keeps for range and enum kinds, how
 * setValue converts text by valType, and how sorting and equality use different fields.
 */
package org.renvivel.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class RecipeParameterTest {

	/**
	 * valType is assigned straight to the field and stays null when null is passed.
	 */
	private static RecipeParameter parameter( String recipe, String fullName, String valType ) {
		RecipeParameter p = new RecipeParameter();
		p.setRecipe( recipe );
		p.setFullName( fullName );
		p.setDisplayName( fullName );
		p.valType = valType;
		return p;
	}

	@Test
	void jsonKeepsBoundsForRangeAndValuesForEnum() {
		RecipeParameter range = parameter( "bias", "bias.kappa", "int" );
		// A range parameter writes its bounds but no valenum key.
		range.partype = "range";
		range.setValue( "3" );
		range.setValMin( "1" );
		range.setValMax( "9" );
		JSONObject jo = range.toJSON();
		assertFalse( jo.has( "valenum" ) );
		RecipeParameter back = RecipeParameter.fromJSON( jo );
		// Comparing with int literals shows that the bounds and the value come back as Integer
		// under valType int.
		assertEquals( 1, back.getValMin() );
		assertEquals( 9, back.getValMax() );
		assertEquals( 3, back.getValue() );

		RecipeParameter choice = parameter( "bias", "bias.method", "string" );
		choice.partype = "enum";
		choice.setValue( "median" );
		choice.valEnum.put( "median" ).put( "mean" );
		JSONObject enumJson = choice.toJSON();
		// An enum parameter writes its choices but neither bound.
		assertFalse( enumJson.has( "valmin" ) || enumJson.has( "valmax" ) );
		assertTrue( choice.valEnum.similar( RecipeParameter.fromJSON( enumJson ).valEnum ) );

		enumJson.remove( "recipe" );
		// recipe is a required key.
		assertThrows( JSONException.class, () -> RecipeParameter.fromJSON( enumJson ) );
	}

	@Test
	void setValueConvertsByValType() {
		RecipeParameter p = parameter( "r", "n", "int" );
		p.setValue( "3" );
		assertEquals( Integer.valueOf( 3 ), p.getValue() );
		// Under int, the text "PORT" is stored as the String itself, while "three" below throws.
		p.setValue( "PORT" );
		assertEquals( "PORT", p.getValue() );
		assertThrows( NumberFormatException.class, () -> p.setValue( "three" ) );
		p.valType = "double";
		p.setValue( "2.5" );
		assertEquals( Double.valueOf( 2.5 ), p.getValue() );
		p.valType = "bool";
		p.setValue( "true" );
		assertEquals( Boolean.TRUE, p.getValue() );
		p.valType = "string";
		p.setValue( "7" );
		assertEquals( "7", p.getValue() );
		// With no valType the value becomes null.
		p.valType = null;
		p.setValue( "7" );
		assertNull( p.getValue() );
	}

	@Test
	void sortsByRecipeThenNameButEqualsByFullName() {
		RecipeParameter b1 = parameter( "b", "x", null );
		RecipeParameter a2 = parameter( "a", "y", null );
		RecipeParameter a1 = parameter( "a", "x", null );
		List<RecipeParameter> list = new ArrayList<>( List.of( b1, a2, a1 ) );
		// Ordering is by recipe, then name: (a,x), (a,y), then (b,x).
		Collections.sort( list );
		// b1 equals a1, so the order is checked by identity.
		assertSame( a1, list.get( 0 ) );
		assertSame( a2, list.get( 1 ) );
		// a1 and b1 differ in recipe but share full name x, so they are equal and have equal
		// hashes.
		assertEquals( a1, b1 );
		assertEquals( a1.hashCode(), b1.hashCode() );
		assertNotEquals( a1, a2 );
	}
}
