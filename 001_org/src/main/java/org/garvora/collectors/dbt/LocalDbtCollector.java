/*
 * Reads dbt Core artifacts from a local directory and hands them to the shared dbt collector base
 * as a DbtArtifacts bundle. getArtifacts first resolves the profile, then checks the directory,
 * parses manifest.json, catalog.json and run_results.json through parseDbtDocsFile, reads
 * dbt_project.yml through DbtProjectConfig, and picks an output from the profile. A missing or
 * unparseable artifact file becomes a reported event and leaves that artifact null. Only a missing
 * artifact-directory setting, or a path that is not an existing directory, aborts with
 * CollectorException. Problems with the profile and project files go to a replaceable handler that
 * by default reports them as warnings.
 */
package org.garvora.collectors.dbt;

import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.IOException;
import java.util.function.BiConsumer;

import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.dbt.model.DbtCatalog;
import org.garvora.collectors.dbt.model.DbtManifest;
import org.garvora.collectors.dbt.model.DbtProfile;
import org.garvora.collectors.dbt.model.DbtProjectConfig;
import org.garvora.collectors.dbt.model.DbtRunResults;
import org.garvora.collectors.dbt.model.Output;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DefaultConnectionFactory;
import org.garvora.events.KosCollectorEvent;

/**
 * Collector that reads dbt artifacts from a local artifact directory.
 */

public final class LocalDbtCollector
        extends AbstractDbtCollector<LocalDbtCollectorConfig, DbtCollectorArtifactsContext> {

    /**
     * Package-visible name returned by getCollectorName, with the same text as LocalDbtCommand's
     * label.
     */
    static final String COLLECTOR_NAME = "dbt Local";
    /**
     * Receives a message and a cause for problems reading the profile or project files. It is
     * passed into both DbtProfile.fromCollectorConfig and DbtProjectConfig.fromFile.
     */
    private BiConsumer<String, Throwable> profileFileErrorHandler;

    public LocalDbtCollector() {
        this(new DefaultConnectionFactory());
    }

    public LocalDbtCollector(ConnectionFactory connectionFactory) {
        super(connectionFactory);
        // The lambda calls getEventReporter() each time it runs, so it uses whatever reporter is
        // in effect when the warning is raised, not one captured at construction.
        setProfileFileErrorHandler((message, throwable) ->
                getEventReporter().reportEvent(KosCollectorEvent.builder()
                        .message(message)
                        .throwable(throwable)
                        .source(this.getClass())
                        .level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
                        .build()));
    }

    /**
     * Lets tests capture profile-file problems instead of reporting them. It must be set before
     * getArtifacts runs to take effect.
     */
    @VisibleForTesting
    void setProfileFileErrorHandler(BiConsumer<String, Throwable> profileFileErrorHandler) {
        this.profileFileErrorHandler = profileFileErrorHandler;
    }

    @Override
    protected DbtArtifacts<DbtCollectorArtifactsContext> getArtifacts(LocalDbtCollectorConfig config) {
        // The profile is resolved before the directory checks, so its warnings are reported even
        // if the run then fails on the directory. A null profile is allowed and leads to a null
        // selected output.
        DbtProfile profile =
                DbtProfile.fromCollectorConfig(
                        config,
                        profileFileErrorHandler,
                        logMessageHandler);

        if (config.getArtifactDirectory() == null) {
            throw new CollectorException(
                    "Collector configuration did not include artifact directory. " +
                            "Unable to produce catalog.");
        }
        File dataDir = new File(config.getArtifactDirectory());
        // A path that exists but is a regular file also fails here, with the same "does not exist"
        // message.
        if (!dataDir.exists() || !dataDir.isDirectory()) {
            throw new CollectorException(
                    "Directory " + dataDir + " does not exist. Unable to produce catalog.");
        }

        // Files are read in builder-chain order (manifest, catalog, project config, run results),
        // so their events appear in that order, and any of them can be null. The selected output
        // is null without a profile, the profile's default target output when no target is
        // configured, and otherwise the named target; with target "prod" it is
        // profile.getOutput("prod").
        return
                DbtArtifacts.<DbtCollectorArtifactsContext>builder()
                        .manifest(parseDbtDocsFile(
                                dataDir,
                                "manifest.json",
                                DbtManifest.class))
                        .catalog(parseDbtDocsFile(
                                dataDir,
                                "catalog.json",
                                DbtCatalog.class))
                        .projectConfig(DbtProjectConfig.fromFile(
                                new File(dataDir, "dbt_project.yml"),
                                profileFileErrorHandler))
                        .runResults(parseDbtDocsFile(
                                dataDir,
                                "run_results.json",
                                DbtRunResults.class))
                        .selectedOutput(
                                profile == null ?
                                        null :
                                        config.getTarget() == null ?
                                                profile.getTargetOutput() :
                                                profile.getOutput(config.getTarget()))
                        .build();
    }

    /**
     * Delegates to Output.fromConfig, passing the event reporter, to combine the config, the
     * manifest metadata and the selected output, which may be null.
     */
    @Override
    protected Output createOutputFromConfig(
            LocalDbtCollectorConfig config,
            DbtManifest.Metadata manifestMetadata,
            Output output) {
        return Output.fromConfig(config, manifestMetadata, output, getEventReporter());
    }

    /**
     * Returns the deserialized file, or null when the file is missing or cannot be read. Either
     * case is reported through the handlers below rather than thrown.
     */
    private <T> T parseDbtDocsFile(
            File dbtDocsDirectory,
            String fileName,
            Class<T> fileObjectClass) {
        T ret = null;
        try {
            File f = new File(dbtDocsDirectory, fileName);
            // A path that exists but is a directory passes this check, fails when read, and is
            // then reported as a parsing error.
            if (f.exists()) {
                ret = OBJECT_MAPPER.readValue(f, fileObjectClass);
            } else {
                handleMissingDbtFile(dbtDocsDirectory, fileName);
            }
        }
        catch (IOException e) {
            handleDbtFileParsingException(fileName, e);
        }
        return ret;
    }

    /**
     * Reported at Error level, yet collection continues with the artifact left null.
     */
    @VisibleForTesting
    void handleDbtFileParsingException(String fileName, IOException e) {
        getEventReporter().reportEvent(KosCollectorEvent.builder()
                .message("Unexpected error parsing " + fileName + " file")
                .level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Error)
                .source(getClass())
                .throwable(e)
                .build()
        );
    }

    /**
     * Both branches report a Configuration warning at the same severity and differ only in
     * wording. Missing manifest or catalog files are described as preventing the catalog, and any
     * other file, such as run_results.json, as only reducing detail.
     */
    @VisibleForTesting
    void handleMissingDbtFile(File dbtDocsDirectory, String fileName) {
        if (fileName.equals("catalog.json") || fileName.equals("manifest.json")) {
            reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Configuration,
                    fileName + " file not found in " + dbtDocsDirectory +
                            ", unable to produce catalog",
                    null
            );
        } else {
            reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Configuration,
                    fileName + " file not found in " + dbtDocsDirectory +
                            ". Catalog will be produced but missing detailed data.",
                    null
            );
        }
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }
}
