-- The Hive metastore of the v1 example for the Databricks JDBC stand-in: database db of catalog
-- hive_metastore is the H2 schema "hive_metastore.db".
CREATE SCHEMA "hive_metastore.sales";
CREATE TABLE "hive_metastore.sales"."orders" ("order_id" INT NOT NULL COMMENT 'Order number',
    "customer" VARCHAR(100), "amount" DECIMAL(10,2) COMMENT ' Order amount ', "placed_at" TIMESTAMP);
CREATE TABLE "hive_metastore.sales"."order_totals" ("order_id" INT, "total" DECIMAL(12,2));
CREATE SCHEMA "hive_metastore.hr";
CREATE TABLE "hive_metastore.hr"."employees" ("id" INT, "name" VARCHAR(100) COMMENT 'Full name');
