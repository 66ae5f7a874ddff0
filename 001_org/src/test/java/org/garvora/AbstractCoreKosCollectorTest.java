/*
 * Checks the run configuration that the minimal collector writes into the catalog when collector
 * metadata is switched on.
 */
package org.garvora;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.azure.AdlsGen2CollectorConfig;
import org.garvora.collectors.minimal.MinimalCollector;
import org.junit.jupiter.api.Test;

class AbstractCoreKosCollectorTest {

    @Test
    void runConfigurationLeavesOutSecretsAndWritesEachValueOfAList() {
        Model model = new MinimalCollector().collect(AdlsGen2CollectorConfig.builder()
                .iriBase("https://example.org/").catalogName("c").collectorMetadata(true)
                .clientId("id").clientSecret("secret").storageAccountNames(List.of("one", "two"))
                .build());

        // Gathers the lexical form of every optionValue. The expected set has the IRI base, the
        // catalog name, one option reading false, the client id and each storage account as a
        // separate value, while the client secret never appears.
        Set<String> values = model.listObjectsOfProperty(KosCollectorsTerms.optionValue).toList().stream()
                .map(v -> v.asLiteral().getLexicalForm()).collect(Collectors.toSet());
        assertEquals(Set.of("https://example.org/", "c", "false", "id", "one", "two"), values);
    }
}
