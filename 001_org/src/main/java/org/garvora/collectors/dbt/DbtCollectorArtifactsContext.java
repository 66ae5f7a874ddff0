package org.garvora.collectors.dbt;

/**
 * Where a dbt collector's artifacts came from, beside the artifacts. A local artifact directory
 * adds nothing to them; a source that knows more says it in a subclass.
 */
public class DbtCollectorArtifactsContext {
}
