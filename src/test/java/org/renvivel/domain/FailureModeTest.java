/*
 * Checks that FailureMode.STOP prints as the label "Stop".
 */
package org.renvivel.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FailureModeTest {

	@Test
	void toStringGivesTheLabel() {
		assertEquals( "Stop", FailureMode.STOP.toString() );
	}
}
