/*
 * Holds the settings for a Power BI collector run and turns them into an OAuth token request form.
 * Instances are made through builder(), whose self-typed builder collects values and hands itself
 * to the protected constructor. That constructor fills three fields with fixed defaults when their
 * builder setters were never called. Most fields are final, while three flags and the expression
 * limit keep setters for later change. equals, hashCode and toString cover this class's own
 * fields, and toString leaves out the password and client secret.
 */
package org.garvora.collectors.powerbi;

import java.util.Arrays;

import javax.ws.rs.core.Form;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.ApiCollectorConfig;

public class PowerBiCollectorConfig extends ApiCollectorConfig {
    /**
     * Namespace shared by every option IRI below. Each constant is this prefix plus an option
     * name, and the fields below carry these constants in CollectorConfigurationOptionIri
     * annotations.
     */
    public static final String POWERBI_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/powerbi/instances/";
    public static final String POWERBI_COLLECTOR_AZURE_USERNAME_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "AzureUsernameOption";
    public static final String POWERBI_COLLECTOR_AZURE_PASSWORD_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "AzurePasswordOption";
    public static final String POWERBI_COLLECTOR_AZURE_TENANT_ID_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "AzureTenantIdOption";
    public static final String POWERBI_COLLECTOR_CLIENT_ID_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "ClientIdOption";
    public static final String POWERBI_COLLECTOR_CLIENT_SECRET_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "ClientSecretOption";
    public static final String POWERBI_COLLECTOR_INCLUDE_USER_WORKSPACE_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "IncludeUserWorkspaceOption";
    public static final String POWERBI_COLLECTOR_INCLUDE_WORKSPACE_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "IncludeWorkspaceOption";
    public static final String POWERBI_COLLECTOR_EXCLUDE_WORKSPACE_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "ExcludeWorkspaceOption";
    public static final String POWERBI_COLLECTOR_DISABLE_EXPRESSION_LINEAGE_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "DisableExpressionLineageOption";
    public static final String POWERBI_COLLECTOR_CATALOG_ALL_WORKSPACES_AND_APPS_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "CatalogAllWorkspacesAndAppsOption";
    public static final String POWERBI_COLLECTOR_MAX_EXPRESSION_LENGTH_OPTION_IRI = POWERBI_COLLECTOR_OPTIONS_NS + "MaxExpressionLengthOption";

    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_AZURE_USERNAME_OPTION_IRI)
    private final String username;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_AZURE_PASSWORD_OPTION_IRI)
    @ExcludedCollectorConfigurationProperty
    private final String password;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_CLIENT_ID_OPTION_IRI)
    private final String clientId;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_CLIENT_SECRET_OPTION_IRI)
    @ExcludedCollectorConfigurationProperty
    private final String clientSecret;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_INCLUDE_USER_WORKSPACE_OPTION_IRI)
    private final boolean includeUsersWorkspace;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_EXCLUDE_WORKSPACE_OPTION_IRI)
    private final String[] excludedWorkspaceNames;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_INCLUDE_WORKSPACE_OPTION_IRI)
    private final String[] includedWorkspaceNames;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_AZURE_TENANT_ID_OPTION_IRI)
    private final String tenantId;
    /**
     * Not final, because setUseServicePrincipalAuthentication may flip it after build; it decides
     * which grant type getFormFromResource sends. The false initializer is always overwritten by
     * the constructor with the builder's value, which itself defaults to false.
     */
    @ExcludedCollectorConfigurationProperty
    private boolean useServicePrincipalAuthentication = false;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_DISABLE_EXPRESSION_LINEAGE_OPTION_IRI)
    private boolean disableLineageFromExpressions;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_CATALOG_ALL_WORKSPACES_AND_APPS_OPTION_IRI)
    private boolean catalogAllWorkspacesAndApps;
    @CollectorConfigurationOptionIri(POWERBI_COLLECTOR_MAX_EXPRESSION_LENGTH_OPTION_IRI)
    private int maxExpressionLength;

    /**
     * Builds the form body for a token request against resource. The form holds the client ID, the
     * client secret and a scope made of the resource followed by /.default, so resource R yields
     * scope R/.default. Which grant type follows depends on useServicePrincipalAuthentication.
     * Each param call adds to the same Form and returns it, so the returned object carries every
     * pair added before the branch.
     */
    public Form getFormFromResource(String resource) {
        Form form = new Form();
        form
                .param("client_id", this.getClientId())
                .param("client_secret", this.getClientSecret())
                .param("scope", resource + "/.default");

        // A service principal authenticates with the client credentials alone
        if (useServicePrincipalAuthentication) {
            return form.param("grant_type", "client_credentials");
        }

        // Otherwise the password grant is used, adding the username and password held by this
        // config after the client fields.
        return form
                .param("grant_type", "password")
                .param("username", this.getUsername())
                .param("password", this.getPassword());
    }

    /**
     * Defaults the constructor uses when the builder setter was never called. The array defaults
     * build a new empty array on each call, so separate configs never share one default instance.
     */
    private static boolean defaultIncludeUsersWorkspace() {
        return false;
    }

    private static String[] defaultExcludedWorkspaceNames() {
        return new String[0];
    }

    private static String[] defaultIncludedWorkspaceNames() {
        return new String[0];
    }

    /**
     * Copies every builder field into the new instance after the superclass takes its share. For
     * the three fields with a $set flag, the flag rather than the value decides. A builder that
     * called includeUsersWorkspace(false) and one that never called it both end up false. An
     * explicit excludedWorkspaceNames(null) keeps null, while an untouched builder gets an empty
     * array.
     */
    protected PowerBiCollectorConfig(PowerBiCollectorConfigBuilder<?, ?> b) {
        super(b);
        this.username = b.username;
        this.password = b.password;
        this.clientId = b.clientId;
        this.clientSecret = b.clientSecret;
        if (b.includeUsersWorkspace$set) {
            this.includeUsersWorkspace = b.includeUsersWorkspace$value;
        } else {
            this.includeUsersWorkspace = defaultIncludeUsersWorkspace();
        }
        if (b.excludedWorkspaceNames$set) {
            // The array is stored as passed, not copied, so later changes the caller makes to that
            // array show in this config and through its getter.
            this.excludedWorkspaceNames = b.excludedWorkspaceNames$value;
        } else {
            this.excludedWorkspaceNames = defaultExcludedWorkspaceNames();
        }
        if (b.includedWorkspaceNames$set) {
            this.includedWorkspaceNames = b.includedWorkspaceNames$value;
        } else {
            this.includedWorkspaceNames = defaultIncludedWorkspaceNames();
        }
        this.tenantId = b.tenantId;
        // The remaining flags and the limit have no $set flag, so an untouched builder gives false
        // or 0. In particular, maxExpressionLength is 0 unless the builder sets it.
        this.useServicePrincipalAuthentication = b.useServicePrincipalAuthentication;
        this.disableLineageFromExpressions = b.disableLineageFromExpressions;
        this.catalogAllWorkspacesAndApps = b.catalogAllWorkspacesAndApps;
        this.maxExpressionLength = b.maxExpressionLength;
    }

    /**
     * Returns a fresh builder. Outside subclasses this is the way to create a config, since the
     * constructor is protected and the concrete builder class is private.
     */
    public static PowerBiCollectorConfigBuilder<?, ?> builder() {
        return new PowerBiCollectorConfigBuilderImpl();
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public boolean isIncludeUsersWorkspace() {
        return this.includeUsersWorkspace;
    }

    public String[] getExcludedWorkspaceNames() {
        return this.excludedWorkspaceNames;
    }

    public String[] getIncludedWorkspaceNames() {
        return this.includedWorkspaceNames;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public boolean isUseServicePrincipalAuthentication() {
        return this.useServicePrincipalAuthentication;
    }

    public boolean isDisableLineageFromExpressions() {
        return this.disableLineageFromExpressions;
    }

    public boolean isCatalogAllWorkspacesAndApps() {
        return this.catalogAllWorkspacesAndApps;
    }

    public int getMaxExpressionLength() {
        return this.maxExpressionLength;
    }

    /**
     * Setters exist only for the non-final fields, so these four values can change after build.
     * That also changes equals and hashCode results for an instance already stored in a hash set
     * or map.
     */
    public void setUseServicePrincipalAuthentication(boolean useServicePrincipalAuthentication) {
        this.useServicePrincipalAuthentication = useServicePrincipalAuthentication;
    }

    public void setDisableLineageFromExpressions(boolean disableLineageFromExpressions) {
        this.disableLineageFromExpressions = disableLineageFromExpressions;
    }

    public void setCatalogAllWorkspacesAndApps(boolean catalogAllWorkspacesAndApps) {
        this.catalogAllWorkspacesAndApps = catalogAllWorkspacesAndApps;
    }

    public void setMaxExpressionLength(int maxExpressionLength) {
        this.maxExpressionLength = maxExpressionLength;
    }

    /**
     * Compares the primitives first and then the nullable strings, where null equals only null.
     * The workspace arrays are compared by content through Arrays.deepEquals, so two configs built
     * from separate arrays holding the same names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PowerBiCollectorConfig other)) {
            return false;
        }
        // canEqual is asked of the other object, so a subclass that overrides canEqual to reject
        // this class keeps equality symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.isIncludeUsersWorkspace() != other.isIncludeUsersWorkspace()) {
            return false;
        }
        if (this.isUseServicePrincipalAuthentication() != other.isUseServicePrincipalAuthentication()) {
            return false;
        }
        if (this.isDisableLineageFromExpressions() != other.isDisableLineageFromExpressions()) {
            return false;
        }
        if (this.isCatalogAllWorkspacesAndApps() != other.isCatalogAllWorkspacesAndApps()) {
            return false;
        }
        if (this.getMaxExpressionLength() != other.getMaxExpressionLength()) {
            return false;
        }
        Object thisUsername = this.getUsername();
        Object otherUsername = other.getUsername();
        if (thisUsername == null ? otherUsername != null : !thisUsername.equals(otherUsername)) {
            return false;
        }
        Object thisPassword = this.getPassword();
        Object otherPassword = other.getPassword();
        if (thisPassword == null ? otherPassword != null : !thisPassword.equals(otherPassword)) {
            return false;
        }
        Object thisClientId = this.getClientId();
        Object otherClientId = other.getClientId();
        if (thisClientId == null ? otherClientId != null : !thisClientId.equals(otherClientId)) {
            return false;
        }
        Object thisClientSecret = this.getClientSecret();
        Object otherClientSecret = other.getClientSecret();
        if (thisClientSecret == null ? otherClientSecret != null : !thisClientSecret.equals(otherClientSecret)) {
            return false;
        }
        // deepEquals compares element by element and treats two null arrays as equal but a null
        // and an empty array as different, matching the null-versus-empty distinction the
        // constructor keeps.
        if (!Arrays.deepEquals(this.getExcludedWorkspaceNames(), other.getExcludedWorkspaceNames())) {
            return false;
        }
        if (!Arrays.deepEquals(this.getIncludedWorkspaceNames(), other.getIncludedWorkspaceNames())) {
            return false;
        }
        Object thisTenantId = this.getTenantId();
        Object otherTenantId = other.getTenantId();
        if (thisTenantId == null ? otherTenantId != null : !thisTenantId.equals(otherTenantId)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof PowerBiCollectorConfig;
    }

    /**
     * Mixes fields in the same order as equals with multiplier 59. A boolean adds 79 for true and
     * 97 for false, and a null adds 43. With includeUsersWorkspace false, the first step gives 1 *
     * 59 + 97 = 156, and int overflow simply wraps. Array contents feed in through deepHashCode,
     * so configs that are equal under equals get equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isIncludeUsersWorkspace() ? 79 : 97);
        result = result * PRIME + (this.isUseServicePrincipalAuthentication() ? 79 : 97);
        result = result * PRIME + (this.isDisableLineageFromExpressions() ? 79 : 97);
        result = result * PRIME + (this.isCatalogAllWorkspacesAndApps() ? 79 : 97);
        result = result * PRIME + this.getMaxExpressionLength();
        Object username = this.getUsername();
        result = result * PRIME + (username == null ? 43 : username.hashCode());
        Object password = this.getPassword();
        result = result * PRIME + (password == null ? 43 : password.hashCode());
        Object clientId = this.getClientId();
        result = result * PRIME + (clientId == null ? 43 : clientId.hashCode());
        Object clientSecret = this.getClientSecret();
        result = result * PRIME + (clientSecret == null ? 43 : clientSecret.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getExcludedWorkspaceNames());
        result = result * PRIME + Arrays.deepHashCode(this.getIncludedWorkspaceNames());
        Object tenantId = this.getTenantId();
        result = result * PRIME + (tenantId == null ? 43 : tenantId.hashCode());
        return result;
    }

    /**
     * Leaves out the password and client secret, and prints the workspace arrays by content rather
     * than by array identity.
     */
    @Override
    public String toString() {
        return "PowerBiCollectorConfig(username=" + this.getUsername() + ", clientId=" + this.getClientId() + ", includeUsersWorkspace=" + this.isIncludeUsersWorkspace() + ", excludedWorkspaceNames=" + Arrays.deepToString(this.getExcludedWorkspaceNames()) + ", includedWorkspaceNames=" + Arrays.deepToString(this.getIncludedWorkspaceNames()) + ", tenantId=" + this.getTenantId() + ", useServicePrincipalAuthentication=" + this.isUseServicePrincipalAuthentication() + ", disableLineageFromExpressions=" + this.isDisableLineageFromExpressions() + ", catalogAllWorkspacesAndApps=" + this.isCatalogAllWorkspacesAndApps() + ", maxExpressionLength=" + this.getMaxExpressionLength() + ")";
    }

    /**
     * Self-typed builder: C is the config type it produces and B is the concrete builder. Each
     * setter returns self() typed as the subclass, so chains keep subclass-only setters available.
     * The enclosing constructor reads these fields directly.
     */
    public static abstract class PowerBiCollectorConfigBuilder<C extends PowerBiCollectorConfig, B extends PowerBiCollectorConfigBuilder<C, B>> extends ApiCollectorConfig.ApiCollectorConfigBuilder<C, B> {
        private String username;
        private String password;
        private String clientId;
        private String clientSecret;
        /**
         * Each $set flag records whether its setter ran, which lets the constructor tell an unset
         * field from one explicitly set to false or null.
         */
        private boolean includeUsersWorkspace$set;
        private boolean includeUsersWorkspace$value;
        private boolean excludedWorkspaceNames$set;
        private String[] excludedWorkspaceNames$value;
        private boolean includedWorkspaceNames$set;
        private String[] includedWorkspaceNames$value;
        private String tenantId;
        private boolean useServicePrincipalAuthentication;
        private boolean disableLineageFromExpressions;
        private boolean catalogAllWorkspacesAndApps;
        private int maxExpressionLength;

        public B username(String username) {
            this.username = username;
            return self();
        }

        public B password(String password) {
            this.password = password;
            return self();
        }

        public B clientId(String clientId) {
            this.clientId = clientId;
            return self();
        }

        public B clientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return self();
        }

        public B includeUsersWorkspace(boolean includeUsersWorkspace) {
            this.includeUsersWorkspace$value = includeUsersWorkspace;
            includeUsersWorkspace$set = true;
            return self();
        }

        public B excludedWorkspaceNames(String[] excludedWorkspaceNames) {
            this.excludedWorkspaceNames$value = excludedWorkspaceNames;
            excludedWorkspaceNames$set = true;
            return self();
        }

        public B includedWorkspaceNames(String[] includedWorkspaceNames) {
            this.includedWorkspaceNames$value = includedWorkspaceNames;
            includedWorkspaceNames$set = true;
            return self();
        }

        public B tenantId(String tenantId) {
            this.tenantId = tenantId;
            return self();
        }

        public B useServicePrincipalAuthentication(boolean useServicePrincipalAuthentication) {
            this.useServicePrincipalAuthentication = useServicePrincipalAuthentication;
            return self();
        }

        public B disableLineageFromExpressions(boolean disableLineageFromExpressions) {
            this.disableLineageFromExpressions = disableLineageFromExpressions;
            return self();
        }

        public B catalogAllWorkspacesAndApps(boolean catalogAllWorkspacesAndApps) {
            this.catalogAllWorkspacesAndApps = catalogAllWorkspacesAndApps;
            return self();
        }

        public B maxExpressionLength(int maxExpressionLength) {
            this.maxExpressionLength = maxExpressionLength;
            return self();
        }

        protected abstract B self();

        public abstract C build();

        /**
         * Omits the password and client secret, like the config's own toString. It prints the raw
         * $value fields, so an unset array shows as null even though build would give an empty
         * array.
         */
        public String toString() {
            return "PowerBiCollectorConfig.PowerBiCollectorConfigBuilder(super=" + super.toString() + ", username=" + this.username + ", clientId=" + this.clientId + ", includeUsersWorkspace$value=" + this.includeUsersWorkspace$value + ", excludedWorkspaceNames$value=" + java.util.Arrays.deepToString(this.excludedWorkspaceNames$value) + ", includedWorkspaceNames$value=" + java.util.Arrays.deepToString(this.includedWorkspaceNames$value) + ", tenantId=" + this.tenantId + ", useServicePrincipalAuthentication=" + this.useServicePrincipalAuthentication + ", disableLineageFromExpressions=" + this.disableLineageFromExpressions + ", catalogAllWorkspacesAndApps=" + this.catalogAllWorkspacesAndApps + ", maxExpressionLength=" + this.maxExpressionLength + ")";
        }
    }

    /**
     * The concrete builder used by builder(): self returns this, and build passes the builder to
     * the protected constructor. Each build call therefore creates a new config from the builder's
     * current values.
     */
    private static final class PowerBiCollectorConfigBuilderImpl extends PowerBiCollectorConfigBuilder<PowerBiCollectorConfig, PowerBiCollectorConfigBuilderImpl> {
        private PowerBiCollectorConfigBuilderImpl() {
        }

        protected PowerBiCollectorConfigBuilderImpl self() {
            return this;
        }

        public PowerBiCollectorConfig build() {
            return new PowerBiCollectorConfig(this);
        }
    }
}
