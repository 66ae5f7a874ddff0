/*
 * Maps a small hand-built KOS model through KosDwecMapperTransformation and checks the DWEC
 * result. Schemas get the DWEC schema type, and typed tables and views are linked to the database
 * that owns their schema. An externalUrl that parses as a URL becomes a separate external
 * resource.
 */
package world.data.catalog.collector.kos;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.junit.jupiter.api.Test;

import world.data.catalog.util.Digests;
import world.data.dwec.DWEC;

class KosDwecMapperTransformationTest {

    @Test
    void tablesAndViewsGetTheirDatabaseAndExternalUrlsBecomeResources() {
        // Database, schema, table and view are chained by isPartOf; other has isPartOf but no
        // type.
        Model kos = ModelFactory.createDefaultModel();
        Resource db = kos.createResource("https://example.org/db");
        Resource schema = kos.createResource("https://example.org/db/s");
        Resource table = kos.createResource("https://example.org/db/s/t");
        Resource view = kos.createResource("https://example.org/db/s/v");
        Resource other = kos.createResource("https://example.org/db/s/x");
        kos.add(db, RDF.type, KosTerms.Database);
        kos.add(schema, RDF.type, KosTerms.DatabaseSchema).add(schema, KosTerms.isPartOf, db);
        kos.add(table, RDF.type, KosTerms.DatabaseTable).add(table, KosTerms.isPartOf, schema);
        kos.add(view, RDF.type, KosTerms.DatabaseView).add(view, KosTerms.isPartOf, schema);
        // Untyped, and the test expects no database link for it.
        kos.add(other, KosTerms.isPartOf, schema);
        kos.add(table, KosTerms.externalUrl, kos.createTypedLiteral("https://example.org/t", XSDDatatype.XSDanyURI));
        // An anyURI literal that is not a URL, which the test expects to yield no source.
        kos.add(view, KosTerms.externalUrl, kos.createTypedLiteral("not a url", XSDDatatype.XSDanyURI));

        Model dwec = new KosDwecMapperTransformation().transform(kos);

        assertTrue(dwec.contains(schema, RDF.type, DWEC.DatabaseSchema));
        // Table and view link straight to the database, skipping their schema.
        assertTrue(dwec.contains(table, DCTerms.isPartOf, db));
        assertTrue(dwec.contains(view, DCTerms.isPartOf, db));
        assertFalse(dwec.contains(other, DCTerms.isPartOf, db));
        // The external resource's IRI ends in the MD5 digest of the URL text, so the same URL
        // always maps to the same resource.
        Resource external = dwec.createResource("https://dwec.data.world/v0/kos-external-url/" + Digests.md5("https://example.org/t"));
        assertTrue(dwec.contains(table, DWEC.source, external));
        assertTrue(dwec.contains(external, RDF.type, DWEC.ExternalResource));
        assertFalse(dwec.contains(view, DWEC.source));
    }
}
