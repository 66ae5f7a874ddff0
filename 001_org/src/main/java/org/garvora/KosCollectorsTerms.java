package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

/**
 * Terms of the KOS collectors vocabulary: the collector's description, its maturity, and the record
 * of one execution with its configuration options and messages.
 */
public class KosCollectorsTerms {

    public static final String NS = "https://open-kos.org/schema/collectors/";

    public static final Resource Collector = resource("Collector");
    public static final Resource CollectorExecution = resource("CollectorExecution");
    public static final Resource CollectorExecutionMessage = resource("CollectorExecutionMessage");
    public static final Resource OptionValue = resource("OptionValue");

    public static final Property collectorName = property("collectorName");
    public static final Property collectorCategory = property("collectorCategory");
    public static final Property hasMaturityStatus = property("hasMaturityStatus");
    public static final Resource MATURITY_STATUS_RELEASED = resource("Released");

    public static final Property executionOf = property("executionOf");
    public static final Property executionCatalog = property("executionCatalog");
    public static final Property hasOptionValue = property("hasOptionValue");
    public static final Property option = property("option");
    public static final Property optionValue = property("optionValue");
    public static final Property hasExecutionMessage = property("hasExecutionMessage");
    public static final Property messageLevel = property("messageLevel");
    public static final Property messageType = property("messageType");
    public static final Property messageText = property("messageText");

    /**
     * How severe an execution message is; each constant is the vocabulary individual of its name.
     */
    public enum CollectorExecutionMessageLevelEnum implements KosStatefulResourceGenerator.Term {
        Error, Warning;

        @Override
        public Resource asResource() {
            return resource(name());
        }
    }

    /**
     * What an execution message is about; each constant is the vocabulary individual of its name.
     */
    public enum CollectorExecutionMessageTypeEnum implements KosStatefulResourceGenerator.Term {
        Configuration, Other;

        @Override
        public Resource asResource() {
            return resource(name());
        }
    }

    protected static Resource resource(String localName) {
        return ResourceFactory.createResource(NS + localName);
    }

    protected static Property property(String localName) {
        return ResourceFactory.createProperty(NS + localName);
    }
}
