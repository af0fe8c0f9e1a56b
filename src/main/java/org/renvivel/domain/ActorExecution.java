package org.renvivel.domain;

/**
 * The record of one execution; subclasses such as EsorexExecution hold what it ran with.
 */
public abstract class ActorExecution {
}
