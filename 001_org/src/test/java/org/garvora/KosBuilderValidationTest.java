/*
 * Checks that validate on the KOS builders gathers every broken rule into one
 * KosValidationException, and how supplier setters treat a supplier that fails.
 */
package org.garvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.garvora.databricks.DatabricksJobImpl;
import org.garvora.databricks.DatabricksTaskImpl;
import org.garvora.databricks.JobTagImpl;
import org.garvora.snowflake.SnowflakeDatabaseSchemaImpl;
import org.junit.jupiter.api.Test;

class KosBuilderValidationTest {

    private final Model model = ModelFactory.createDefaultModel();

    /**
     * Fails the test unless validate throws KosValidationException, then returns its error list in
     * the order it reports them.
     */
    private List<String> errors(KosStatefulResourceGenerator generator) {
        return assertThrows(KosValidationException.class, generator::validate).getErrors();
    }

    @Test
    void databricksJobReportsEveryBrokenRule() {
        DatabricksJobImpl job = new DatabricksJobImpl(model, "urn:job");
        // The job has a task, but jobTimeout and maxConcurrentRuns get long-typed literals; both
        // are reported, jobTimeout first, so validation goes on after the first broken rule.
        job.containsTask(new DatabricksTaskImpl(model, "urn:task"))
                .jobTimeout(model.createTypedLiteral(3600L)).maxConcurrentRuns(model.createTypedLiteral(2L));

        List<String> errors = errors(job);
        assertEquals(2, errors.size());
        assertTrue(errors.get(0).contains("jobTimeout") && errors.get(1).contains("maxConcurrentRuns"));
    }

    @Test
    void jobTagNeedsAStringKey() {
        assertTrue(errors(new JobTagImpl(model, "urn:t1").jobTagValue("prod")).get(0).contains("jobTagKey"));
        // A key given as an int literal fails on its datatype, and the error names the expected
        // xsd string type.
        assertTrue(errors(new JobTagImpl(model, "urn:t2").jobTagKey(model.createTypedLiteral(1))).get(0).contains("XMLSchema#string"));
    }

    @Test
    void snowflakeSchemaTagsAndPoliciesMustBeResources() throws Exception {
        SnowflakeDatabaseSchemaImpl schema = new SnowflakeDatabaseSchemaImpl(model, "urn:schema");
        // A tag URI passes validation; a plain string literal written directly on containsPolicy
        // afterwards makes the same schema fail on that property.
        schema.containsTag("urn:tag").validate();
        schema.setLiteral(SnowflakeKosTerms.containsPolicy, "masking");

        assertTrue(errors(schema).get(0).contains("containsPolicy"));
    }

    @Test
    void aSupplierSetterSkipsAMissingValueAndPassesOnOtherFailures() {
        DatabricksTaskImpl task = new DatabricksTaskImpl(model, "urn:supplied");
        // Calling trim on this null throws NullPointerException inside the supplier; the setter
        // takes that as no value and writes nothing, while the NumberFormatException below reaches
        // the caller.
        String missing = null;
        task.alertId(() -> missing.trim());
        assertFalse(task.getResource().hasProperty(DatabricksKosTerms.alertId));
        assertThrows(NumberFormatException.class, () -> task.alertId(() -> Integer.valueOf("none")));
    }
}
