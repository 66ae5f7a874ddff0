/*
 * Joins the Bigquery labelable, table and view interfaces, declaring nothing itself.
 */
package org.garvora.kos;

import org.garvora.KosStatefulResourceGenerator;

public interface BigqueryView extends KosStatefulResourceGenerator, BigqueryLabelable, BigqueryTable, DatabaseView, Table, DataResource, Resource, DatabaseTable {
}
