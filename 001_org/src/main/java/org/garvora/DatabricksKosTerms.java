/*
 * Holds the Databricks vocabulary as Jena terms that belong to no model. Job, task, notebook and
 * table properties are grouped apart, and two enums map notebook languages and task kinds to terms
 * by their constant names. Every term is built from NS plus a local name through the two factory
 * methods at the end.
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the KOS vocabulary for Databricks jobs, tasks, notebooks and tables.
 */
public class DatabricksKosTerms {

    /**
     * Every term below is this namespace plus its local name.
     */
    public static final String NS = "https://open-kos.org/ext/kos-databricks/";

    /**
     * Class terms. Jobs link to their tasks through containsTask and to their tags through
     * hasJobTag.
     */
    public static final Resource DatabricksJob = resource("DatabricksJob");
    public static final Resource DatabricksTask = resource("DatabricksTask");
    public static final Resource JobTag = resource("JobTag");

    // jobs
    public static final Property format = property("format");
    /**
     * jobCreatedBy and jobRunAs hold separate identities: who made the job and whom it runs as.
     */
    public static final Property jobCreatedBy = property("jobCreatedBy");
    public static final Property jobRunAs = property("jobRunAs");
    public static final Property jobTimeout = property("jobTimeout");
    public static final Property maxConcurrentRuns = property("maxConcurrentRuns");
    public static final Property containsCluster = property("containsCluster");
    public static final Property containsTask = property("containsTask");
    public static final Property hasGitSource = property("hasGitSource");
    public static final Property hasJobSchedule = property("hasJobSchedule");
    public static final Property hasJobTag = property("hasJobTag");
    public static final Property hasNotification = property("hasNotification");
    /**
     * Each JobTag stores its key and value as separate literals.
     */
    public static final Property jobTagKey = property("jobTagKey");
    public static final Property jobTagValue = property("jobTagValue");
    // tasks
    public static final Property alertId = property("alertId");
    public static final Property catalog = property("catalog");
    public static final Property commands = property("commands");
    public static final Property dashboardId = property("dashboardId");
    public static final Property entryPoint = property("entryPoint");
    /**
     * A different IRI from the Azure filePath, because the namespace differs.
     */
    public static final Property filePath = property("filePath");
    public static final Property fullRefresh = property("fullRefresh");
    public static final Property mainClassName = property("mainClassName");
    public static final Property packageName = property("packageName");
    public static final Property parameters = property("parameters");
    public static final Property pipelineId = property("pipelineId");
    public static final Property profilesDirectory = property("profilesDirectory");
    public static final Property projectDirectory = property("projectDirectory");
    public static final Property queryId = property("queryId");
    public static final Property schema = property("schema");
    /**
     * The retry settings appear as a count, a flag and an interval, each under its own property.
     */
    public static final Property taskMaxRetries = property("taskMaxRetries");
    public static final Property taskRetry = property("taskRetry");
    public static final Property taskRetryInterval = property("taskRetryInterval");
    public static final Property taskTimeout = property("taskTimeout");
    public static final Property warehouse = property("warehouse");
    /**
     * Links a task to another task it depends on.
     */
    public static final Property dependsOn = property("dependsOn");
    public static final Property hasLibrary = property("hasLibrary");
    public static final Property hasSource = property("hasSource");
    public static final Property hasTaskType = property("hasTaskType");
    public static final Property usesCluster = property("usesCluster");
    // notebooks and workspace resources
    public static final Property hasLanguage = property("hasLanguage");
    public static final Property workspacePath = property("workspacePath");
    // tables
    public static final Property databricksTableFileCount = property("databricksTableFileCount");
    public static final Property databricksTableLocation = property("databricksTableLocation");
    public static final Property databricksTablePartitionColumns = property("databricksTablePartitionColumns");
    public static final Property databricksTableProvider = property("databricksTableProvider");
    public static final Property databricksTableSize = property("databricksTableSize");
    public static final Property databricksTableType = property("databricksTableType");
    public static final Property databricksTableVersion = property("databricksTableVersion");

    /**
     * Languages a notebook is written in.
     */
    public enum DatabricksNotebookLanguageEnum implements KosStatefulResourceGenerator.Term {
        /**
         * The IRI comes from name(), so the local names are exactly "Python", "Scala", "SQL" and
         * "R".
         */
        Python, Scala, SQL, R;

        @Override
        public Resource asResource() {
            return resource(name());
        }
    }

    /**
     * Kinds of task, one for each group of task properties.
     */
    public enum DatabricksTaskTypeEnum implements KosStatefulResourceGenerator.Term {
        /**
         * Each constant's name becomes its IRI's local name, the value of hasTaskType.
         */
        NotebookTask, SparkJarTask, SparkPythonTask, PythonWheelTask, SqlTask, DbtTask, PipelineTask;

        @Override
        public Resource asResource() {
            return resource(name());
        }
    }

    /**
     * ResourceFactory terms belong to no model and equal any model resource with the same IRI.
     */
    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
