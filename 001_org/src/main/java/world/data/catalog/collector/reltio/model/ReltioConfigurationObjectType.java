/*
 * Kind tags returned by getObjectType; RelationType and its two nested member classes return three
 * of them.
 */
package world.data.catalog.collector.reltio.model;

public enum ReltioConfigurationObjectType {

    Configuration,
    EntityType,
    AttributeType,
    Attribute,
    RelationType,
    GraphType,
    Source,
    Role,
    RelationMemberObject,
    RelationMemberDirectionalContext,
    SurvivorshipGroup

}
