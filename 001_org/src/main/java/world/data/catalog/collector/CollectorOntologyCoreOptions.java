package world.data.catalog.collector;

/**
 * Option IRIs shared by every collector. Each one is CORE_OPTIONS_NS plus a fixed local name, so
 * changing the namespace changes every IRI below.
 */
public class CollectorOntologyCoreOptions {

    /** The DWCC namespace URL for core collector options */
    public static final String CORE_OPTIONS_NS = "https://world.data/collectors/option/core/instances/";

    /** The optionIRI for the API token */
    public static final String API_TOKEN_OPTION_IRI = CORE_OPTIONS_NS + "ApiTokenOption";

    /** The optionIRI for any API host */
    public static final String API_HOST_OPTION_IRI = CORE_OPTIONS_NS + "ApiHostOption";

    /** The optionIRI for a site characteristic */
    public static final String SITE_OPTION_IRI = CORE_OPTIONS_NS + "SiteOption";

    /** The optionIRI for an upload characteristic */
    public static final String UPLOAD_OPTION_IRI = CORE_OPTIONS_NS + "UploadOption";

    /** The optionIRI for an upload location */
    public static final String UPLOAD_LOCATION_OPTION_IRI = CORE_OPTIONS_NS + "UploadLocationOption";

    /** The optionIRI for log upload */
    public static final String LOG_UPLOAD_OPTION_IRI =
            CORE_OPTIONS_NS + "LogUploadOption";
}
