package org.garvora.thoughtspot;

/**
 * A tag set on ThoughtSpot resources.
 */
public interface ThoughtspotTag extends ThoughtspotResource {
}
