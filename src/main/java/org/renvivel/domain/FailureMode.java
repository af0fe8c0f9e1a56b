/*
 * Three failure-handling choices, each printed as its capitalised label.
 */
package org.renvivel.domain;

public enum FailureMode {
	CONTINUE("Continue"), STOP("Stop"), ASK("Ask");

	private final String name;

	FailureMode(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name;
	}
}
