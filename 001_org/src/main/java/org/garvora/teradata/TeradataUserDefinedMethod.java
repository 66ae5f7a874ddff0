/*
 * Marker interface with no members of its own; it only combines the listed parent interfaces into
 * one type.
 */
package org.garvora.teradata;

import org.garvora.KosStatefulResourceGenerator;

public interface TeradataUserDefinedMethod extends KosStatefulResourceGenerator, 
		TeradataFunction, 
		org.garvora.kos.Resource, 
		org.garvora.teradata.TeradataExecutable, 
		org.garvora.kos.DatabaseFunction, 
		org.garvora.kos.DataResource {
	
}
