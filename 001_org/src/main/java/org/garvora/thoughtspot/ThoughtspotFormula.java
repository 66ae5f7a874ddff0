package org.garvora.thoughtspot;

/**
 * A ThoughtSpot formula that computes a column.
 */
public interface ThoughtspotFormula extends ThoughtspotResource {
}
