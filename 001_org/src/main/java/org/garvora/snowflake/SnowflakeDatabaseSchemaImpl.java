/*
 * Concrete schema resource whose constructor hands the model, IRI and schema type term to the base
 * class. Its validate method passes the policy and tag property IRIs, each with its expected type
 * IRI, to checkDatatype before returning this for chaining.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.KosValidationException;
import org.garvora.SnowflakeKosTerms;

public class SnowflakeDatabaseSchemaImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeDatabaseSchema {

    public SnowflakeDatabaseSchemaImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeDatabaseSchema);
    }

    @Override
    public SnowflakeDatabaseSchema validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();

        // Every check runs, so errors holds the messages of all failing checks.
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/containsPolicy", "https://open-kos.org/ext/kos-snowflake/SnowflakePolicy", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/containsTag", "https://open-kos.org/ext/kos-snowflake/SnowflakeTag", errors) && valid;

        // A single failed check is enough to throw, and the exception carries every message
        // gathered above.
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
