/*
 * Example tests of three kinds of generated or model code: Databricks KOS builders with their
 * validation, a Monte Carlo GraphQL query and its parsed result, and an ADF linked service read
 * from JSON. Each test prints what it built to standard output, then asserts on it.
 */
package org.garvora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequest;
import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLResult;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.garvora.collectors.adf.model.LinkedService;
import org.garvora.collectors.montecarlo.graphql.AssetUsageNodeResponseProjection;
import org.garvora.collectors.montecarlo.graphql.AssetsUsageFilterOptions;
import org.garvora.collectors.montecarlo.graphql.AssetsUsageResults;
import org.garvora.collectors.montecarlo.graphql.AssetsUsageResultsResponseProjection;
import org.garvora.collectors.montecarlo.graphql.GetAssetsUsageQueryRequest;
import org.garvora.databricks.DatabricksJob;
import org.garvora.databricks.DatabricksJobImpl;
import org.garvora.databricks.DatabricksTask;
import org.garvora.databricks.DatabricksTaskImpl;
import org.garvora.databricks.JobTag;
import org.garvora.databricks.JobTagImpl;
import org.junit.jupiter.api.Test;

class BuildersAndModelsExampleTest {

    @Test
    void databricksJobIsBuiltAndValidated() throws Exception {
        // The dbx prefix only shortens the Turtle printed below; it adds no statement.
        Model model = ModelFactory.createDefaultModel().setNsPrefix("dbx", DatabricksKosTerms.NS);
        // Each setter returns the builder, so calls chain; the task type is given as an enum
        // constant and the timeout as a plain int.
        DatabricksTask task = new DatabricksTaskImpl(model, "https://example.org/task/load")
                .hasTaskType(DatabricksKosTerms.DatabricksTaskTypeEnum.NotebookTask).taskTimeout(600);
        JobTag tag = new JobTagImpl(model, "https://example.org/tag/env").jobTagKey("env").jobTagValue("prod");
        tag.validate();
        DatabricksJob job = new DatabricksJobImpl(model, "https://example.org/job/nightly")
                .jobCreatedBy("alice").jobTimeout(3600).containsTask(task).hasJobTag(tag);
        // Passes because the job has a task and a tag; the job built below has no task, and its
        // first error names containsTask.
        job.validate();
        model.write(System.out, "TURTLE");

        // Built in the same model as the valid job, so its statements also appear in nothing
        // printed, since the Turtle was written before it.
        DatabricksJob noTask = new DatabricksJobImpl(model, "https://example.org/job/empty").jobTimeout(60);
        KosValidationException e = assertThrows(KosValidationException.class, noTask::validate);
        System.out.println(e.getErrors());

        // jobTimeout(3600) wrote a literal that reads back as the int 3600.
        assertEquals(3600, job.getResource().getProperty(DatabricksKosTerms.jobTimeout).getInt());
        assertTrue(e.getErrors().get(0).contains("containsTask"));
    }

    @Test
    void monteCarloQueryIsWrittenAndItsResponseRead() throws Exception {
        // Builder values become query arguments: mcon, limit 2 and filterOptions with isMonitored
        // true; the null second option is left out of the text, as the check on the query shows.
        GetAssetsUsageQueryRequest request = GetAssetsUsageQueryRequest.builder()
                .setMcon("MCON++a1++w1").setLimit(2).setFilterOptions(new AssetsUsageFilterOptions(true, null)).build();
        // The projection chooses the returned fields: for each asset its mconId, displayName and
        // tableCount.
        AssetsUsageResultsResponseProjection projection = new AssetsUsageResultsResponseProjection()
                .assets(new AssetUsageNodeResponseProjection().mconId().displayName().tableCount());
        // toHttpJsonBody wraps the query in a JSON body, which is why the quotes around the mcon
        // are escaped in the expected text.
        String query = new GraphQLRequest(request, projection).toHttpJsonBody();
        System.out.println(query);

        String body = "{\"data\":{\"getAssetsUsage\":{\"assets\":[{\"mconId\":\"MCON++a1++db1\",\"displayName\":\"sales\",\"tableCount\":12}]}}}";
        // The response data is a map from request alias to result, so the usage results are
        // fetched by request.getAlias().
        GraphQLResult<Map<String, AssetsUsageResults>> response = new ObjectMapper().readValue(body, new TypeReference<>() {});
        AssetsUsageResults results = response.getData().get(request.getAlias());
        System.out.println(results);

        assertTrue(query.contains("getAssetsUsage(mcon: \\\"MCON++a1++w1\\\", limit: 2, filterOptions: { isMonitored: true })"));
        assertEquals(12, results.getAssets().get(0).getTableCount());
    }

    @Test
    void adfLinkedServiceIsReadFromJson() throws Exception {
        // The nested properties object carries type, description, annotations, parameters,
        // typeProperties and connectVia; LinkedService exposes these through flat getters, as the
        // print below reads them.
        String json = """
                {"id": "/subscriptions/s1/resourceGroups/g1/providers/Microsoft.DataFactory/factories/f1/linkedservices/Lake",
                 "name": "Lake", "type": "Microsoft.DataFactory/factories/linkedservices", "etag": "0a00",
                 "properties": {"type": "AzureBlobFS", "description": "raw zone", "annotations": ["raw"],
                   "parameters": {"container": {"type": "String", "defaultValue": "landing"}},
                   "typeProperties": {"connectionString": "https://lake.dfs.example"},
                   "connectVia": {"referenceName": "ir-1", "type": "IntegrationRuntimeReference"}}}""";
        LinkedService service = new ObjectMapper().readValue(json, LinkedService.class);
        System.out.println(service.getName() + " " + service.getType() + " " + service.getResourcePropertyType()
                + " " + service.getDescription() + " " + service.getAnnotations() + " " + service.getParameters()
                + " " + service.getConnectionString() + " " + service.getConnectVia());

        // The inner properties type, AzureBlobFS, is read by getResourcePropertyType, apart from
        // the outer resource type that getType returns.
        assertEquals("AzureBlobFS", service.getResourcePropertyType());
        assertEquals("landing", service.getParameters().get("container").getDefaultValue());
        // connectVia reads back as just its referenceName, ir-1.
        assertEquals("ir-1", service.getConnectVia());
    }
}
