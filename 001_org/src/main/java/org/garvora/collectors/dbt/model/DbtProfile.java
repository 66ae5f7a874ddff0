package org.garvora.collectors.dbt.model;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.function.BiConsumer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

import org.garvora.LogMessageHandler;
import org.garvora.collectors.dbt.LocalDbtCollectorConfig;

/**
 * One profile of a dbt profiles.yml: its default target and its outputs by target name.
 */
@Slf4j
@Data
public class DbtProfile {

    /** Reads dbt's YAML files, whose keys are in snake case; keys that no field names are skipped. */
    static final ObjectMapper YAML_MAPPER = new ObjectMapper(new YAMLFactory())
            .setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** A top-level key of profiles.yml that holds dbt's settings, not a profile. */
    private static final String CONFIG_KEY = "config";

    private String name;
    private String target;
    private Map<String, Output> outputs = Map.of();
    private BiConsumer<String, Throwable> errorHandler;

    /**
     * The profile that the configuration names, else the first, from the configuration's profile
     * file, else the artifact directory's profiles.yml, else dbt's own ~/.dbt/profiles.yml. A
     * missing file or profile is reported to the handler and gives null.
     */
    public static DbtProfile fromCollectorConfig(LocalDbtCollectorConfig config,
                                                 BiConsumer<String, Throwable> errorHandler,
                                                 LogMessageHandler logMessageHandler) {
        File file = config.getProfileFile() != null ? new File(config.getProfileFile())
                : config.getArtifactDirectory() != null && new File(config.getArtifactDirectory(), "profiles.yml").isFile()
                ? new File(config.getArtifactDirectory(), "profiles.yml")
                : new File(System.getProperty("user.home"), ".dbt/profiles.yml");
        if (!file.isFile()) {
            errorHandler.accept("Profile file " + file + " not found. Database location comes from the options alone.", null);
            return null;
        }
        try {
            JsonNode profiles = YAML_MAPPER.readTree(file);
            String name = config.getProfile();
            if (name == null) {
                for (Iterator<String> names = profiles.fieldNames(); names.hasNext() && name == null; ) {
                    String next = names.next();
                    name = CONFIG_KEY.equals(next) ? null : next;
                }
            }
            if (name == null || !profiles.path(name).isObject()) {
                errorHandler.accept("Profile " + (name == null ? "" : name + " ") + "not found in " + file, null);
                return null;
            }
            log.info(logMessageHandler.handleCollectorStatusMessage("Reading profile " + name + " of " + file));
            DbtProfile profile = YAML_MAPPER.treeToValue(profiles.get(name), DbtProfile.class);
            profile.setName(name);
            profile.setErrorHandler(errorHandler);
            return profile;
        } catch (IOException e) {
            errorHandler.accept("Unexpected error parsing " + file, e);
            return null;
        }
    }

    public Output getTargetOutput() {
        return getOutput(target);
    }

    /**
     * The output of the target; one that the profile lacks is reported to the handler and gives
     * null.
     */
    public Output getOutput(String target) {
        Output output = target == null ? null : outputs.get(target);
        if (output == null) {
            errorHandler.accept("Target " + target + " not found in profile " + name, null);
        }
        return output;
    }
}
