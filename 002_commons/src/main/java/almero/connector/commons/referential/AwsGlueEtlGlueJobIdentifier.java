package almero.connector.commons.referential;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.IdentificationProperty;
import almero.connector.common.ItemIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Glue ETL item identifier for a Glue job, made of the single key job_name.
 */
public class AwsGlueEtlGlueJobIdentifier extends AwsGlueEtlItemIdentifier {

    public static final String JOB_NAME_KEY = "job_name";

    /**
     * List.of throws NullPointerException on a null property.
     */
    private AwsGlueEtlGlueJobIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private AwsGlueEtlGlueJobIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /** Converts the {@link ItemIdentifier} into a {@link AwsGlueEtlGlueJobIdentifier}. */
    public static AwsGlueEtlGlueJobIdentifier from(ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
        // AwsGlueEtlGlueJobIdentifier does not impose any additional contract on item identifier
        return new AwsGlueEtlGlueJobIdentifier(itemIdentifier.getIdentificationProperties());
    }

    /** Validates the {@link ItemIdentifier}. */
    public static boolean validate(ItemIdentifier itemIdentifier) {
        if (itemIdentifier == null) {
            return false;
        }

        // Only exactly the following key is accepted : job_name
        List<String> keys = itemIdentifier.getIdentificationProperties().stream()
               .map(IdentificationProperty::getKey)
               .collect(Collectors.toList());
        // Exactly one key: a missing job_name, any extra key or a duplicate fails.
        List<String> validKeys = List.of(JOB_NAME_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        return true;
    }

    /** Creates a {@link AwsGlueEtlGlueJobIdentifier} with the given parameters. */
    public static AwsGlueEtlGlueJobIdentifier of(
        @NotNull String jobName) {
        // The result always passes validate.
        return new AwsGlueEtlGlueJobIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(JOB_NAME_KEY, jobName)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }

    /** Creates a partial {@link AwsGlueEtlGlueJobIdentifier} with the given parameters. */
    public static AwsGlueEtlGlueJobIdentifier partial(
        @Nullable String jobName) {
        // A null or empty jobName gives an identifier with no properties, which fails validate and
        // makes getJobName throw.
        return new AwsGlueEtlGlueJobIdentifier(Stream.of(
                Stream.of(Map.entry(JOB_NAME_KEY, Optional.ofNullable(jobName))))
        .flatMap(s -> s)
        .filter(e -> e.getValue().isPresent() && !e.getValue().get().isEmpty())
        .map(e -> IdentificationProperty.of(e.getKey(), e.getValue().get()))
        .collect(Collectors.toList()));
    }

    /** Gets the job name of the ItemIdentifier. */
    public String getJobName() {
        // This getter can be called because job_name is uniquely identifying
        return getUniquePropertyValue(JOB_NAME_KEY).orElseThrow();
    }
}
