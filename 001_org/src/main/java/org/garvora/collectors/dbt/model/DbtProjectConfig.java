package org.garvora.collectors.dbt.model;

import java.io.File;
import java.io.IOException;
import java.util.function.BiConsumer;

import lombok.Data;

/**
 * The parts of a dbt_project.yml that the collectors read.
 */
@Data
public class DbtProjectConfig {
    private String name;

    /**
     * Reads the file; a missing or unreadable file is reported to the handler and gives null.
     */
    public static DbtProjectConfig fromFile(File file, BiConsumer<String, Throwable> errorHandler) {
        if (!file.isFile()) {
            errorHandler.accept(file.getName() + " file not found in " + file.getParentFile()
                    + ". Catalog will be produced but missing detailed data.", null);
            return null;
        }
        try {
            return DbtProfile.YAML_MAPPER.readValue(file, DbtProjectConfig.class);
        } catch (IOException e) {
            errorHandler.accept("Unexpected error parsing " + file, e);
            return null;
        }
    }
}
