package almero.connector.commons.referential;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

import almero.connector.common.DataSourceIdentifier;
import almero.connector.common.IdentificationProperty;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Data source identifier for the Glue Data Catalog, made of exactly the keys type, region and
 * account, with type fixed to "aws-glue-datacatalog".
 */
public class AwsGlueDatacatalogDataSourceIdentifier extends DataSourceIdentifier {

    public static final String TYPE_KEY = "type";
    public static final String TYPE_VALUE = "aws-glue-datacatalog";
    public static final String REGION_KEY = "region";
    public static final String ACCOUNT_KEY = "account";

    /**
     * List.of throws NullPointerException on a null element, so every property passed here must be
     * non-null.
     */
    private AwsGlueDatacatalogDataSourceIdentifier(IdentificationProperty... properties) {
        this(List.of(properties));
    }

    private AwsGlueDatacatalogDataSourceIdentifier(List<IdentificationProperty> properties) {
        super(properties);
    }

    /** Converts the {@link DataSourceIdentifier} into a {@link AwsGlueDatacatalogDataSourceIdentifier}. */
    public static AwsGlueDatacatalogDataSourceIdentifier from(DataSourceIdentifier dataSourceIdentifier) throws InvalidScannerArgumentException {
        // AwsGlueDatacatalogDataSourceIdentifier does not impose any additional contract on data source identifier
        return new AwsGlueDatacatalogDataSourceIdentifier(dataSourceIdentifier.getIdentificationProperties());
    }

    /** Validates the {@link DataSourceIdentifier}. */
    public static boolean validate(DataSourceIdentifier dataSourceIdentifier) {
        // A null identifier is reported as invalid instead of throwing.
        if (dataSourceIdentifier == null) {
            return false;
        }

        // Only exactly the following keys, in this order, are accepted : type, region, account
        List<String> keys = dataSourceIdentifier.getIdentificationProperties().stream()
               .map(IdentificationProperty::getKey)
               .collect(Collectors.toList());
        // List.equals compares size and order, so a missing, extra, duplicated or reordered key
        // makes the identifier invalid.
        List<String> validKeys = List.of(TYPE_KEY, REGION_KEY, ACCOUNT_KEY);

        if (!keys.equals(validKeys)) {
            return false;
        }

        // Property 'type' must have 'aws-glue-datacatalog' value
        if (!TYPE_VALUE.equals(dataSourceIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) {
            // Also reached when the type value is absent, because TYPE_VALUE.equals(null) is
            // false.
            return false;
        }

        return true;
    }

    /** Creates a {@link AwsGlueDatacatalogDataSourceIdentifier}. */
    public static AwsGlueDatacatalogDataSourceIdentifier of(
        @NotNull String region,
        @NotNull String account) {
        // Properties are built in the order validate checks, so the result passes validate.
        return new AwsGlueDatacatalogDataSourceIdentifier(Stream.of(
                Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
                Stream.of(IdentificationProperty.of(REGION_KEY, region)),
                Stream.of(IdentificationProperty.of(ACCOUNT_KEY, account)))
        .flatMap(s -> s)
        .toArray(IdentificationProperty[]::new));
    }

    /** Gets the AWS region of the DataSourceIdentifier. */
    public String getRegion() {
        // This getter can be called because region is uniquely identifying
        return getUniquePropertyValue(REGION_KEY).orElseThrow();
    }

    /** Gets the AWS account of the DataSourceIdentifier. */
    public String getAccount() {
        // This getter can be called because account is uniquely identifying
        return getUniquePropertyValue(ACCOUNT_KEY).orElseThrow();
    }

    /**
     * This identifier becomes the data source of the returned reference.
     */
    public AwsGlueDatacatalogItemReference toItemReference(AwsGlueDatacatalogItemIdentifier itemId) {
        return AwsGlueDatacatalogItemReference.of(itemId, this);
    }
}
