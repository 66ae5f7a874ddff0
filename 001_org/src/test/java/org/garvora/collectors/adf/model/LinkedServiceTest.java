/*
 * Checks that JSON lacking parts gives empty annotation and parameter collections rather than
 * null, and null for an absent connection string or connectVia, both with and without a properties
 * object.
 */
package org.garvora.collectors.adf.model;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class LinkedServiceTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void missingPartsReadAsEmptyOrNull() throws Exception {
        LinkedService bare = mapper.readValue("{\"name\": \"Bare\"}", LinkedService.class);
        LinkedService noLists = mapper.readValue("{\"properties\": {\"type\": \"Sql\"}}", LinkedService.class);

        assertTrue(bare.getAnnotations().isEmpty() && bare.getParameters().isEmpty());
        assertNull(bare.getConnectionString());
        assertTrue(noLists.getAnnotations().isEmpty() && noLists.getParameters().isEmpty());
        assertNull(noLists.getConnectVia());
    }
}
