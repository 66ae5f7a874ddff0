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
import almero.connector.common.LabelIdentifier;
import almero.connector.commons.InvalidScannerArgumentException;

/**
 * Report identifier for reports in <code>Strategy</code>.
 * @apiNote a valid identifier consists in the
 * following identification properties :
 *  <ul>
 *  <li><code> project_id: [project id] </code></li>
 *  <li><code> type: "report" </code></li>
 *  <li><code> id: [report id] </code></li>
 *  </ul>
 */
public class StrategyReportIdentifier extends StrategyItemIdentifier {

	public static final String PROJECT_ID_KEY = "project_id";
	public static final String TYPE_KEY = "type";
	public static final String TYPE_VALUE = "report";
	public static final String ID_KEY = "id";

	public static final String LABEL_PROJECT_NAME_KEY = "project_name";
	public static final String LABEL_TYPE_KEY = TYPE_KEY;
	public static final String LABEL_TYPE_VALUE = TYPE_VALUE;
	public static final String LABEL_PATH_KEY = "path";
	public static final String LABEL_NAME_KEY = "name";
	
	
	private StrategyReportIdentifier(final IdentificationProperty... properties) {
		this(List.of(properties));
	}
	
	private StrategyReportIdentifier(final List<IdentificationProperty> properties) {
		super(properties);
	}

	/**
	 * Similar to <code>ItemIdentifier.of</code> with properties in the Strategy format.
	 */
	public static StrategyReportIdentifier from(final ItemIdentifier itemIdentifier) throws InvalidScannerArgumentException {
		// Properties are taken unchanged and unvalidated; a caller that needs the exact shape
		// should call validate first.
		return new StrategyReportIdentifier(itemIdentifier.getIdentificationProperties());
	}
	
	/**
	 * Returns <code>true</code> if, and only if, the provided <code>ItemIdentifier</code> contains a valid set of properties.
	 */
	public static boolean validate(final ItemIdentifier itemIdentifier) {
		// A null identifier is reported invalid rather than throwing.
		if (itemIdentifier == null) { return false; }

		final List<String> keys = itemIdentifier.getIdentificationProperties().stream().map(IdentificationProperty::getKey).collect(Collectors.toList());
		final List<String> validKeys = List.of(PROJECT_ID_KEY, TYPE_KEY, ID_KEY);
		
		// Key order matters: project_id, type, id. Any other order, a missing key or an extra key
		// fails.
		if (!keys.equals(validKeys)) { return false; }
		// A missing type becomes null and fails; the type must equal "report".
		if (!TYPE_VALUE.equals(itemIdentifier.getUniquePropertyValue(TYPE_KEY).orElse(null))) { return false ;}
		
		return true;
	}
	
	/**
	 * Strategy report identifier generator.
	 * @param projectId the report project id property
	 * @param id the report id property
	 * @return an identifier for a report within this project.
	 */
	public static StrategyReportIdentifier of(@NotNull final String projectId, @NotNull final String id) {
		// The order matches validate, so every result of this method passes it.
		return new StrategyReportIdentifier(Stream.of(
				Stream.of(IdentificationProperty.of(PROJECT_ID_KEY, projectId)),
				Stream.of(IdentificationProperty.of(TYPE_KEY, TYPE_VALUE)),
				Stream.of(IdentificationProperty.of(ID_KEY, id))
				)
		.flatMap(s -> s).toArray(IdentificationProperty[]::new));
	}
	
	/**
	 * Strategy report identifier partial generator.
	 * @param projectId the report project id property (or <code>null</code>)
	 * @param id the report id property (or <code>null</code>).
	 * @return an identifier for a report within this project.
	 */
	public static StrategyReportIdentifier partial(@Nullable final String projectId, @Nullable final String id) {
		// Null or empty values are dropped, while type is always kept. For example, partial(null,
		// null) yields just [type=report].
		return new StrategyReportIdentifier(Stream.of(
				Stream.of(Map.entry(PROJECT_ID_KEY, Optional.ofNullable(projectId))),
				Stream.of(Map.entry(TYPE_KEY, Optional.ofNullable(TYPE_VALUE))),
				Stream.of(Map.entry(ID_KEY, Optional.ofNullable(id)))
				)
				.flatMap(s -> s)
				.filter(e -> (e.getValue().isPresent() && !e.getValue().get().isEmpty()))
				.map((e) -> IdentificationProperty.of(e.getKey(), e.getValue().get())).collect(Collectors.toList()));
	}
	
	/**
	 * Strategy project id getter.
	 * @throws NoSuchElementException if the property is not defined in this identifier
	 */
	public String getProjectId() {
		return getUniquePropertyValue(PROJECT_ID_KEY).orElseThrow();
	}
	
	/**
	 * Strategy report id getter.
	 * @throws NoSuchElementException if the property is not defined in this identifier
	 */
	public String getId() {
		return getUniquePropertyValue(ID_KEY).orElseThrow();
	}

	/**
	 * Return a <code>LabelIdentifier</code> pointing to a report, supplying the required properties.
	 * @param projectName the name of the report's project.
	 * @param path the report's path in the project. Each element in the path where the report is located MUST be present (as opposed to
	 * each "folder" only when required, or when one of its descendants is in a path element).
	 * @param name the report's name.
	 */
	public static LabelIdentifier reportLabel(@NotNull final String projectName, @NotNull final List<String> path, @NotNull String name) {
		// Property order is project_name, type, one path property per element, then name. An empty
		// path adds no path properties.
		return LabelIdentifier.of(
				Stream.of(
						Stream.of(IdentificationProperty.of(LABEL_PROJECT_NAME_KEY, projectName)),
						Stream.of(IdentificationProperty.of(LABEL_TYPE_KEY, LABEL_TYPE_VALUE)),
						path.stream().map((element) -> IdentificationProperty.of(LABEL_PATH_KEY, element)),
						Stream.of(IdentificationProperty.of(LABEL_NAME_KEY, name))
						).flatMap(s -> s).toArray(IdentificationProperty[]::new));
	}
}
