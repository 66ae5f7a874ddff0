/*
 * Joins the file, table and tabular data source interfaces, adding no members.
 */
package org.garvora.kos;

import org.garvora.KosStatefulResourceGenerator;

public interface TabularFile extends KosStatefulResourceGenerator, File, Table, TabularDataSource, DataResource, Resource {
}
