/*
 * Holds one notification routing rule as a serializable value object. Its fields are an
 * identifier; several rule fields, some single strings and some string lists; type lists; a custom
 * message; nested digest-settings and audience objects; a daily incident count history; and an
 * incident count. It can be built with the no-argument constructor plus setters, with the
 * all-fields constructor, or with the Builder, whose build() passes its fields to that constructor
 * in the same order. toString writes every non-null reference field, and always the primitive
 * incidentCount, as name: value entries formatted by GraphQLRequestSerializer.getEntry.
 */
package org.garvora.collectors.montecarlo.graphql;

import com.kobylynskyi.graphql.codegen.model.graphql.GraphQLRequestSerializer;

import java.io.Serializable;
import java.util.List;
import java.util.StringJoiner;

import javax.validation.constraints.NotNull;

@SuppressWarnings("unused")
public class NotificationRoutingRule implements Serializable { 
	
	private static final long serialVersionUID = 1L;

	/**
	 * The NotNull mark on uuid is not enforced by the constructor, the setters or the builder;
	 * only a bean validator run on the object checks it, so a rule built without setUuid simply
	 * holds null.
	 */
	@NotNull
	private String uuid;
	/**
	 * tableRules, tagRules, tableStatsRules and tableIdRules are plain strings, while sqlRules and
	 * domainRules are lists, so code that fills them must use the matching type for each.
	 */
	private String tableRules;
	private String tagRules;
	private List<String> sqlRules;
	private String tableStatsRules;
	private List<String> domainRules;
	private String tableIdRules;
	private List<String> anomalyTypes;
	private List<String> incidentSubTypes;
	private String customMessage;
	private AccountNotificationDigestSettings digestSettings;
	private NotificationAudience audience;
	private List<NotificationIncidentDailyCount> incidentCountHistory;
	/**
	 * Unlike the other thirteen fields this one is a primitive, so it has no null state that could
	 * tell "never set" apart from a count of zero.
	 */
	private int incidentCount;

	public NotificationRoutingRule() {
	}

	/**
	 * This constructor takes fourteen arguments, and several of them share the type String or
	 * List<String>, so swapping two of the same type still compiles; the Builder avoids that
	 * positional risk.
	 */
	public NotificationRoutingRule(String uuid, String tableRules, String tagRules, List<String> sqlRules, String tableStatsRules, List<String> domainRules, String tableIdRules, List<String> anomalyTypes, List<String> incidentSubTypes, String customMessage, AccountNotificationDigestSettings digestSettings, NotificationAudience audience, List<NotificationIncidentDailyCount> incidentCountHistory, int incidentCount) {
		this.uuid = uuid;
		this.tableRules = tableRules;
		this.tagRules = tagRules;
		// Lists are stored as the references passed in, with no copy, so later changes to the
		// caller's list show through this object and through toString.
		this.sqlRules = sqlRules;
		this.tableStatsRules = tableStatsRules;
		this.domainRules = domainRules;
		this.tableIdRules = tableIdRules;
		this.anomalyTypes = anomalyTypes;
		this.incidentSubTypes = incidentSubTypes;
		this.customMessage = customMessage;
		this.digestSettings = digestSettings;
		this.audience = audience;
		this.incidentCountHistory = incidentCountHistory;
		this.incidentCount = incidentCount;
	}

	public String getUuid() { return this.uuid; }

	public void setUuid(String uuid) { this.uuid = uuid; }

	public String getTableRules() { return this.tableRules; }

	public void setTableRules(String tableRules) { this.tableRules = tableRules; }

	public String getTagRules() { return this.tagRules; }

	public void setTagRules(String tagRules) { this.tagRules = tagRules; }

	/**
	 * This returns the stored list itself, so changes a caller makes through it are seen by this
	 * rule.
	 */
	public List<String> getSqlRules() { return this.sqlRules; }

	public void setSqlRules(List<String> sqlRules) { this.sqlRules = sqlRules; }

	public String getTableStatsRules() { return this.tableStatsRules; }

	public void setTableStatsRules(String tableStatsRules) { this.tableStatsRules = tableStatsRules; }

	public List<String> getDomainRules() { return this.domainRules; }

	public void setDomainRules(List<String> domainRules) { this.domainRules = domainRules; }

	public String getTableIdRules() { return this.tableIdRules; }

	public void setTableIdRules(String tableIdRules) { this.tableIdRules = tableIdRules; }

	public List<String> getAnomalyTypes() { return this.anomalyTypes; }

	public void setAnomalyTypes(List<String> anomalyTypes) { this.anomalyTypes = anomalyTypes; }

	public List<String> getIncidentSubTypes() { return this.incidentSubTypes; }

	public void setIncidentSubTypes(List<String> incidentSubTypes) { this.incidentSubTypes = incidentSubTypes; }

	public String getCustomMessage() { return this.customMessage; }

	public void setCustomMessage(String customMessage) { this.customMessage = customMessage; }

	public AccountNotificationDigestSettings getDigestSettings() { return this.digestSettings; }

	public void setDigestSettings(AccountNotificationDigestSettings digestSettings) { this.digestSettings = digestSettings; }

	public NotificationAudience getAudience() { return this.audience; }

	public void setAudience(NotificationAudience audience) { this.audience = audience; }

	public List<NotificationIncidentDailyCount> getIncidentCountHistory() { return this.incidentCountHistory; }

	public void setIncidentCountHistory(List<NotificationIncidentDailyCount> incidentCountHistory) { this.incidentCountHistory = incidentCountHistory; }

	public int getIncidentCount() { return this.incidentCount; }

	public void setIncidentCount(int incidentCount) { this.incidentCount = incidentCount; }

	@Override
	public String toString() {
		// Entries appear in field declaration order. For example, with only uuid and anomalyTypes
		// set, the output has three entries, uuid, anomalyTypes and then incidentCount with value
		// 0 formatted by getEntry, between "{ " and " }".
		StringJoiner joiner = new StringJoiner(", ", "{ ", " }");
		if (uuid != null)
			joiner.add("uuid: " + GraphQLRequestSerializer.getEntry(uuid));
		if (tableRules != null)
			joiner.add("tableRules: " + GraphQLRequestSerializer.getEntry(tableRules));
		if (tagRules != null)
			joiner.add("tagRules: " + GraphQLRequestSerializer.getEntry(tagRules));
		if (sqlRules != null)
			joiner.add("sqlRules: " + GraphQLRequestSerializer.getEntry(sqlRules));
		if (tableStatsRules != null)
			joiner.add("tableStatsRules: " + GraphQLRequestSerializer.getEntry(tableStatsRules));
		if (domainRules != null)
			joiner.add("domainRules: " + GraphQLRequestSerializer.getEntry(domainRules));
		if (tableIdRules != null)
			joiner.add("tableIdRules: " + GraphQLRequestSerializer.getEntry(tableIdRules));
		if (anomalyTypes != null)
			joiner.add("anomalyTypes: " + GraphQLRequestSerializer.getEntry(anomalyTypes));
		if (incidentSubTypes != null)
			joiner.add("incidentSubTypes: " + GraphQLRequestSerializer.getEntry(incidentSubTypes));
		if (customMessage != null)
			joiner.add("customMessage: " + GraphQLRequestSerializer.getEntry(customMessage));
		// The nested digestSettings and audience objects, and each element of
		// incidentCountHistory, are rendered by getEntry rather than here, so their text depends
		// on how that serializer handles those types.
		if (digestSettings != null)
			joiner.add("digestSettings: " + GraphQLRequestSerializer.getEntry(digestSettings));
		if (audience != null)
			joiner.add("audience: " + GraphQLRequestSerializer.getEntry(audience));
		if (incidentCountHistory != null)
			joiner.add("incidentCountHistory: " + GraphQLRequestSerializer.getEntry(incidentCountHistory));
		// There is no null check here because an int cannot be null, so a rule that was never
		// given a count still prints incidentCount with 0.
		joiner.add("incidentCount: " + GraphQLRequestSerializer.getEntry(incidentCount));
		return joiner.toString();
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * The Builder mirrors every field of the rule. Each setter stores its value and returns this,
	 * and any field left unset is null, or 0 for incidentCount, when build() runs.
	 */
	public static class Builder {
 
		private String uuid;
		private String tableRules;
		private String tagRules;
		private List<String> sqlRules;
		private String tableStatsRules;
		private List<String> domainRules;
		private String tableIdRules;
		private List<String> anomalyTypes;
		private List<String> incidentSubTypes;
		private String customMessage;
		private AccountNotificationDigestSettings digestSettings;
		private NotificationAudience audience;
		private List<NotificationIncidentDailyCount> incidentCountHistory;
		private int incidentCount;

		public Builder setUuid(String uuid) {
			this.uuid = uuid;
			return this;
		}

		public Builder setTableRules(String tableRules) {
			this.tableRules = tableRules;
			return this;
		}

		public Builder setTagRules(String tagRules) {
			this.tagRules = tagRules;
			return this;
		}

		public Builder setSqlRules(List<String> sqlRules) {
			this.sqlRules = sqlRules;
			return this;
		}

		public Builder setTableStatsRules(String tableStatsRules) {
			this.tableStatsRules = tableStatsRules;
			return this;
		}

		public Builder setDomainRules(List<String> domainRules) {
			this.domainRules = domainRules;
			return this;
		}

		public Builder setTableIdRules(String tableIdRules) {
			this.tableIdRules = tableIdRules;
			return this;
		}

		public Builder setAnomalyTypes(List<String> anomalyTypes) {
			this.anomalyTypes = anomalyTypes;
			return this;
		}

		public Builder setIncidentSubTypes(List<String> incidentSubTypes) {
			this.incidentSubTypes = incidentSubTypes;
			return this;
		}

		public Builder setCustomMessage(String customMessage) {
			this.customMessage = customMessage;
			return this;
		}

		public Builder setDigestSettings(AccountNotificationDigestSettings digestSettings) {
			this.digestSettings = digestSettings;
			return this;
		}

		public Builder setAudience(NotificationAudience audience) {
			this.audience = audience;
			return this;
		}

		public Builder setIncidentCountHistory(List<NotificationIncidentDailyCount> incidentCountHistory) {
			this.incidentCountHistory = incidentCountHistory;
			return this;
		}

		public Builder setIncidentCount(int incidentCount) {
			this.incidentCount = incidentCount;
			return this;
		}

		public NotificationRoutingRule build() {
			// The argument order here must match the constructor's parameter order exactly, since
			// several neighbouring parameters share a type and a swap would compile silently.
			return new NotificationRoutingRule(uuid, tableRules, tagRules, sqlRules, tableStatsRules, domainRules, tableIdRules, anomalyTypes, incidentSubTypes, customMessage, digestSettings, audience, incidentCountHistory, incidentCount);
		}
	}
}
