package world.data.catalog.collector;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.jena.rdf.model.Model;

/**
 * A catalog collector that reads its source from a local file.
 */
public abstract class FileSourcedCatalogCollector extends CatalogCollector {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    protected FileSourcedCatalogCollector(CatalogCollectorConfiguration configuration) {
        super(configuration);
    }

    protected FileSourcedCatalogCollector(Model model, CatalogCollectorConfiguration configuration) {
        super(model, configuration);
    }

    /**
     * Reads the JSON file into the given type. A missing or unreadable file and invalid JSON end
     * the collection with a CollectorException of the given condition.
     */
    protected <T> T getRootJsonObject(String path, String description, Class<T> type,
                                      CollectorException.ExceptionCondition condition) throws IOException {
        Path file = Path.of(path);
        if (!Files.isRegularFile(file) || !Files.isReadable(file)) {
            throw new CollectorException(condition, description + " file " + path + " is missing or can't be read", null);
        }
        try {
            return OBJECT_MAPPER.readValue(file.toFile(), type);
        } catch (JsonProcessingException e) {
            throw new CollectorException(condition, description + " file " + path + " isn't valid: "
                    + e.getOriginalMessage(), e);
        }
    }
}
