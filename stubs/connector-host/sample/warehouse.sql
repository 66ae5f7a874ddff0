-- The SQL warehouse of the sample workspace (workspace.json) for the Databricks JDBC stand-in:
-- catalog main's tags and the column lineage system table, each catalog.schema an H2 schema.
CREATE SCHEMA "main.information_schema";
CREATE TABLE "main.information_schema"."table_tags" (catalog_name VARCHAR, schema_name VARCHAR,
    table_name VARCHAR, tag_name VARCHAR, tag_value VARCHAR);
CREATE TABLE "main.information_schema"."column_tags" (catalog_name VARCHAR, schema_name VARCHAR,
    table_name VARCHAR, column_name VARCHAR, tag_name VARCHAR, tag_value VARCHAR);
INSERT INTO "main.information_schema"."table_tags" VALUES
    ('main', 'sales', 'orders', 'domain', 'sales'),
    ('main', 'sales', 'order_totals', 'domain', 'finance');
INSERT INTO "main.information_schema"."column_tags" VALUES
    ('main', 'sales', 'orders', 'customer', 'pii', 'true');

CREATE SCHEMA "system.access";
CREATE TABLE "system.access"."column_lineage" (source_table_catalog VARCHAR, source_table_schema VARCHAR,
    source_table_name VARCHAR, source_column_name VARCHAR, target_table_catalog VARCHAR,
    target_table_schema VARCHAR, target_table_name VARCHAR, target_column_name VARCHAR,
    entity_type VARCHAR, entity_id VARCHAR);
INSERT INTO "system.access"."column_lineage" VALUES
    ('main', 'sales', 'orders', 'order_id', 'main', 'sales', 'order_totals', 'order_id', 'JOB', '1001'),
    ('main', 'sales', 'orders', 'amount', 'main', 'sales', 'order_totals', 'total', 'JOB', '1001'),
    ('main', 'sales', 'orders', 'quantity', 'main', 'sales', 'order_totals', 'total', 'JOB', '1001');
