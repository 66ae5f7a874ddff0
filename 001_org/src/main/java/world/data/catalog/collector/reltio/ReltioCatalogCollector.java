/*
 * Turns a Reltio tenant configuration file into RDF catalog entries: collect parses the JSON into
 * a Configuration, and catalogReltioConfiguration walks its sources, attribute types, roles,
 * entity types, relation types and graph types in that fixed order. Each top-level object gets a
 * resource, a catalog record and type triples through catalogObjectResource, and a dct:isPartOf
 * link back to the configuration resource. Cross-references between objects (supertypes, roles,
 * relation members, match fields, survivorship sources) are resolved by URI against the parsed
 * Configuration and linked through coinObjectResource, which adds no record or type triples.
 * Unresolvable references are logged as warnings and the link is skipped rather than failing the
 * run.
 */
package world.data.catalog.collector.reltio;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;

import world.data.catalog.collector.CatalogCollectorConfiguration;
import world.data.catalog.collector.CollectorException;
import world.data.catalog.collector.CollectorType;
import world.data.catalog.collector.FileSourcedCatalogCollector;
import world.data.catalog.collector.reltio.model.Attribute;
import world.data.catalog.collector.reltio.model.AttributeType;
import world.data.catalog.collector.reltio.model.Configuration;
import world.data.catalog.collector.reltio.model.EntityType;
import world.data.catalog.collector.reltio.model.GraphType;
import world.data.catalog.collector.reltio.model.RelationType;
import world.data.catalog.collector.reltio.model.ReltioConfigurationObject;
import world.data.catalog.collector.reltio.model.Role;
import world.data.catalog.collector.reltio.model.Source;
import world.data.dwec.DWEC;
import world.data.dwec.DWECReltio;

/**
 * Collector for a single Reltio configuration file; every triple is written into the model
 * returned by getModel(), and all lookups read from the Configuration passed down from collect, so
 * no per-run state is kept in fields.
 */
@Slf4j
public class ReltioCatalogCollector extends FileSourcedCatalogCollector {

    /**
     * Reltio-specific settings; collect only reads the configuration file location from it, and
     * both constructors set it.
     */
    private ReltioCatalogCollectorConfiguration reltioCatalogCollectorConfiguration;

    /**
     * Returned by getCollectorTitle, which is final, so subclasses cannot change the title.
     */
    private static final String COLLECTOR_TITLE = "Reltio";

    /**
     * Builds the collector with the shared catalog settings and the Reltio settings; the
     * superclass receives only the shared settings.
     */
    public ReltioCatalogCollector(CatalogCollectorConfiguration catalogCollectorConfiguration,
                                  ReltioCatalogCollectorConfiguration reltioCatalogCollectorConfiguration) {
        // The shared settings go to the superclass, which supplies getModel, getMint, getAgent,
        // getCatalogName and the logging helper used throughout.
        super(catalogCollectorConfiguration);
        this.reltioCatalogCollectorConfiguration = reltioCatalogCollectorConfiguration;
    }

    /**
     * Same as the other constructor but hands an existing Jena Model to the superclass as well.
     */
    public ReltioCatalogCollector(Model model,
                                  CatalogCollectorConfiguration catalogCollectorConfiguration,
                                  ReltioCatalogCollectorConfiguration reltioCatalogCollectorConfiguration) {
        // Passing the model on means the cataloged triples are added to that model rather than to
        // one of the superclass's choosing.
        super(model, catalogCollectorConfiguration);
        this.reltioCatalogCollectorConfiguration = reltioCatalogCollectorConfiguration;
    }

    /**
     * Entry point: parses the configuration file and catalogs its contents; an IOException from
     * reading is wrapped in a CollectorException, so callers only see that unchecked type.
     */
    @Override
    public void collect() {
        try {
            // The invalid-configuration condition is handed to the parser so that a file that
            // cannot be mapped to Configuration is reported under that condition.
            Configuration reltioConfig
                    = getRootJsonObject(reltioCatalogCollectorConfiguration.getReltioConfigurationFile(),
                    "Reltio configuration", Configuration.class,
                    CollectorException.ExceptionCondition.RELTIO_INVALID_CONFIGURATION);
            // Runs only after parsing succeeds; nothing is added to the model if the file cannot
            // be read.
            catalogReltioConfiguration(reltioConfig);
        } catch (IOException e) {
            throw new CollectorException("Error reading Reltio configuration", e);
        }
    }

    /**
     * The configuration resource is cataloged first because every other object is linked to it
     * with dct:isPartOf. Each array is passed to Stream.of without a null check, so all six arrays
     * must be non-null; an empty array just catalogs nothing of that kind.
     */
    private void catalogReltioConfiguration(Configuration config) {
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio Configuration with uri: " + config.getUri()));

        // Reltio Configuration (a.k.a. environment)
        Resource configResource = catalogObjectResource(config, config, DWECReltio.ReltioConfiguration);

        // Reltio Sources
        Stream.of(config.getSources()).forEach(source -> catalogSource(source, config, configResource));

        // Reltio Attribute Types
        Stream.of(config.getAttributeTypes())
                .forEach(attributeType -> catalogAttributeType(attributeType, config, configResource));

        // Reltio Roles
        Stream.of(config.getRoles()).forEach(role -> catalogRole(role, config, configResource));

        // Reltio Entity Types
        Stream.of(config.getEntityTypes())
                .forEach(entityType -> catalogEntityType(entityType, config, configResource));

        // Reltio Relation Types
        Stream.of(config.getRelationTypes())
                .forEach(relationType -> catalogRelationType(relationType, config, configResource));

        // Reltio Graph Types
        Stream.of(config.getGraphTypes())
                .forEach(graphType -> catalogGraphType(graphType, config, configResource));
    }

    /**
     * Graph types are linked to the relation types they name; each URI is matched against
     * config.getRelationTypes() and the first match wins.
     */
    private void catalogGraphType(GraphType graphType, Configuration config, Resource configResource) {

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio GraphType with uri: "
                + graphType.getUri()));

        // Catalogs the graph type with its own record and the ReltioGraphType rdf:type before the
        // literal properties are attached.
        Resource r = catalogObjectResource(config, graphType, DWECReltio.ReltioGraphType);
        // Ties the graph type to its configuration, as done for every top-level object.
        getModel().add(r, DCTerms.isPartOf, configResource);

        addNullableStringLiteralToModel(r, DWECReltio.graphStructure, graphType.getGraphStructure());
        addNullableStringLiteralToModel(r, DWECReltio.graphLayout, graphType.getLayout());
        addNullableStringLiteralToModel(r, DWECReltio.graphType, graphType.getType());
        // The boolean helpers receive the getter values directly; the cycle and single-instance
        // flags are copied as they appear in the configuration.
        addNullableBooleanLiteralToModel(r, DWECReltio.allowGraphCycles, graphType.isAllowCycles());
        addNullableBooleanLiteralToModel(r, DWECReltio.limitMemberToOneGraphInstance,
                graphType.isLimitMemberToOneGraphInstance());

        // A graph type with no relationship URI array gets no hasRelation links and no warnings.
        if (graphType.getRelationshipTypeURIs() != null) {
            // Each URI is resolved independently, so one dangling URI only drops that single link.
            Stream.of(graphType.getRelationshipTypeURIs()).forEach(uri -> {
                // Linear search over all relation types per URI; if two relation types shared a
                // URI only the first would be linked.
                Optional<RelationType> relationType = Arrays.stream(config.getRelationTypes())
                        .filter(eachRelationType -> uri.equals(eachRelationType.getUri())).findFirst();
                if (relationType.isPresent()) {
                    // Uses coinObjectResource so the link points at the relation type's resource
                    // without creating a second catalog record for it.
                    Resource relationTypeResource = coinObjectResource(config, relationType.get());
                    getModel().add(r, DWECReltio.hasRelation, relationTypeResource);
                } else {
                    // A URI with no matching relation type only produces a warning; the graph type
                    // is still cataloged.
                    log.warn(logMessageHandler.handleWarningMessage(
                            "Reltio graph type with URI " + graphType.getUri()
                                    + " references relation type with URI " + uri
                                    + " but no relation type with that URI is found"));
                }
            });
        }
    }

    /**
     * Catalogs a relation type, its optional supertype, its start and end member objects and its
     * own attributes, which are contained in the relation's resource.
     */
    private void catalogRelationType(RelationType relationType, Configuration config, Resource configResource) {

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio RelationType with uri: "
                + relationType.getUri()));

        // Relation types are cataloged after entity types, but the member-object links below do
        // not depend on that order because they coin the target resource rather than reading it
        // from the model.
        Resource r = catalogObjectResource(config, relationType, DWECReltio.ReltioRelationType);
        getModel().add(r, DCTerms.isPartOf, configResource);
        // Only relation types are searched for the supertype, so a relation type that extends an
        // entity-type URI falls into the warning branch.
        if (relationType.getExtendsTypeURI() != null) {
            Optional<RelationType> base = Arrays.stream(config.getRelationTypes())
                    .filter(eachRelationType -> relationType.getExtendsTypeURI().equals(eachRelationType.getUri()))
                    .findFirst();
            if (base.isPresent()) {
                Resource baseResource = coinObjectResource(config, base.get());
                // Uses the shared DWEC supertype property, the same one entity types use for their
                // extends link.
                getModel().add(r, DWEC.hasSuperType, baseResource);
            } else {
                log.warn(logMessageHandler.handleWarningMessage(
                        "Reltio relation type with URI " + relationType.getUri()
                                + " extends type with URI " + relationType.getExtendsTypeURI()
                                + " but no relation type with that URI is found"));
            }
        }
        // Direction and colour are copied as literal strings without interpretation.
        addNullableStringLiteralToModel(r, DWECReltio.direction, relationType.getDirection());
        addNullableStringLiteralToModel(r, DWECReltio.typeColor, relationType.getTypeColor());

        // A missing start or end object is logged and skipped; the relation type itself is still
        // cataloged.
        if (relationType.getStartObject() != null) {
            catalogRelationMemberObject(config, r, relationType.getStartObject(), DWECReltio.hasStartObject);
        } else {
            log.warn(logMessageHandler.handleWarningMessage(
                    "Reltio relation " + relationType.getUri() + " has no start object"));
        }

        if (relationType.getEndObject() != null) {
            catalogRelationMemberObject(config, r, relationType.getEndObject(), DWECReltio.hasEndObject);
        } else {
            log.warn(logMessageHandler.handleWarningMessage(
                    "Reltio relation " + relationType.getUri() + " has no end object"));
        }

        // Attributes of a relation are cataloged with the relation's resource as their container,
        // so their dct:isPartOf points at the relation type.
        if (relationType.getAttributes() != null) {
            Stream.of(relationType.getAttributes()).forEach(attribute -> catalogAttribute(attribute, config, r));
        }
    }

    /**
     * Represents one end of a relation as a blank node carrying the member's URI, its directional
     * contexts and, when resolvable, a link to the entity type it refers to.
     */
    private void catalogRelationMemberObject(
            Configuration config,
            Resource relationResource, RelationType.MemberObject memberObject, Property memberObjectProperty) {
        // createResource() with no URI gives a blank node, so member objects have no URI of their
        // own and are reachable only through the relation's start or end property.
        Resource objectResource = getModel().createResource();
        // The relation-to-member link is added before anything else, so the blank node is attached
        // even if later steps add nothing.
        getModel().add(relationResource, memberObjectProperty, objectResource);
        getModel().add(objectResource, RDF.type, DWECReltio.ReltioRelationMemberObject);
        // The member URI is stored as a plain dct:identifier literal because the blank node cannot
        // carry it as its own URI.
        getModel().add(objectResource, DCTerms.identifier, memberObject.getUri());
        RelationType.MemberObject.DirectionalContext[] directionalContexts = memberObject.getDirectionalContext();
        if (directionalContexts != null) {
            // Each directional context becomes its own blank node with identifier and optional
            // label pattern, then is attached to the member object.
            Stream.of(directionalContexts).forEach(directionalContext -> {
                Resource dcResource = getModel().createResource();
                getModel().add(dcResource, RDF.type, DWECReltio.ReltioDirectionalContext);
                getModel().add(dcResource, DCTerms.identifier, directionalContext.getUri());
                addNullableStringLiteralToModel(dcResource, DWECReltio.directionalContextLabelPattern,
                        directionalContext.getLabelPattern());
                getModel().add(objectResource, DWECReltio.hasDirectionalContext, dcResource);
            });
        }
        // The object type URI is resolved against entity types; an unknown URI produces a warning
        // naming the member object's class and URI.
        if (memberObject.getObjectTypeURI() != null) {
            findAndAddRelatedEntity(memberObject, config, objectResource, memberObject.getObjectTypeURI(),
                    DWECReltio.hasRelationMemberObjectEntity);
        }
    }

    /**
     * Catalogs an entity type and its nested structures: roles, match groups, survivorship groups
     * with their per-attribute mappings and source orders, and finally its attributes.
     */
    private void catalogEntityType(EntityType entityType, Configuration config, Resource configResource) {

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio EntityType with uri: "
                + entityType.getUri()));

        Resource r = catalogObjectResource(config, entityType, DWECReltio.ReltioEntityType);
        // An abstract entity type keeps its ReltioEntityType type and gains DWEC.AbstractDataType
        // as a second rdf:type.
        if (entityType.isAbstract()) {
            getModel().add(r, RDF.type, DWEC.AbstractDataType);
        }
        if (entityType.getExtendsTypeURI() != null) {
            // Supertypes are looked up among entity types only; a missing one is logged by
            // findAndAddRelatedEntity and no hasSuperType is added.
            findAndAddRelatedEntity(entityType, config, r, entityType.getExtendsTypeURI(), DWEC.hasSuperType);
        }

        getModel().add(r, DCTerms.isPartOf, configResource);
        addNullableStringLiteralToModel(r, DWECReltio.typeColor, entityType.getTypeColor());
        addNullableStringLiteralToModel(r, DWECReltio.typeIcon, entityType.getTypeIcon());
        addNullableStringLiteralToModel(r, DWECReltio.typeImage, entityType.getTypeImage());
        addNullableStringLiteralToModel(r, DWECReltio.typeGraphIcon, entityType.getTypeGraphIcon());
        addNullableStringLiteralToModel(r, DWECReltio.entitySmartLogic, entityType.getEntitySmartLogic());
        addNullableStringLiteralToModel(r, DWECReltio.dataLabelPattern, entityType.getDataLabelPattern());
        addNullableStringLiteralToModel(r, DWECReltio.secondaryLabelPattern, entityType.getSecondaryLabelPattern());
        addNullableBooleanLiteralToModel(r, DWECReltio.matchBeforeCreateFlag, entityType.isMatchBeforeCreate());
        addNullableBooleanLiteralToModel(r, DWECReltio.uniqueGeneratedValuePerEntityPerRequest,
                entityType.isUniqueGeneratedValuePerEntityPerRequest());

        // Roles were cataloged before entity types, but linking only needs the coined role
        // resource, so the lookup here is purely against config.getRoles().
        if (entityType.getEntityTypeRoleURIs() != null) {
            Arrays.stream(entityType.getEntityTypeRoleURIs()).forEach(roleUri -> {
                // Compares eachRole.getUri() against the requested URI, so every role in the
                // configuration must have a non-null URI for this search to run.
                Optional<Role> role = Arrays.stream(config.getRoles())
                        .filter(eachRole -> eachRole.getUri().equals(roleUri))
                        .findFirst();
                if (role.isPresent()) {
                    Resource roleResource = coinObjectResource(config, role.get());
                    getModel().add(r, DWECReltio.hasRole, roleResource);
                } else {
                    log.warn(logMessageHandler.handleWarningMessage(
                            "Reltio entity type with URI " + entityType.getUri()
                                    + " associated with Role with URI " + roleUri
                                    + " but no Role with that URI is found"));
                }
            });
        }

        if (entityType.getMatchGroups() != null) {
            // Each match group is a blank node hanging off the entity type; it gets no catalog
            // record of its own.
            Arrays.stream(entityType.getMatchGroups()).forEach(matchGroup -> {
                Resource matchGroupResource = getModel().createResource();
                getModel().add(r, DWECReltio.hasMatchGroup, matchGroupResource);
                getModel().add(matchGroupResource, RDF.type, DWECReltio.ReltioEntityMatchGroup);
                getModel().add(matchGroupResource, DCTerms.identifier, matchGroup.getUri());
                addNullableStringLiteralToModel(matchGroupResource, DCTerms.title, matchGroup.getLabel());
                addNullableStringLiteralToModel(matchGroupResource, DWECReltio.matchGroupType, matchGroup.getType());
                addNullableStringLiteralToModel(matchGroupResource, DWECReltio.matchServiceClassName,
                        matchGroup.getMatchServiceClass());
                // Scores are stored as integer literals through the nullable helper, so groups
                // without a standalone or incremental score simply lack that property.
                addNullableIntLiteralToModel(matchGroupResource, DWECReltio.matchStandaloneScore,
                        matchGroup.getScoreStandalone());
                addNullableIntLiteralToModel(matchGroupResource, DWECReltio.matchIncrementalScore,
                        matchGroup.getScoreIncremental());
                // The rule is stored as its pretty-printed text, so its whole structure is kept as
                // one string literal rather than as triples.
                if (matchGroup.getRule() != null) {
                    getModel().add(matchGroupResource, DWECReltio.matchRule, matchGroup.getRule().toPrettyString());
                }
            });
        }

        if (entityType.getSurvivorshipGroups() != null) {
            // Survivorship groups, like match groups, are blank nodes with identifier and optional
            // title, and own one mapping node per entry in the mapping array.
            Arrays.stream(entityType.getSurvivorshipGroups()).forEach(survivorshipGroup -> {
                Resource survivorshipGroupResource = getModel().createResource();
                getModel().add(r, DWECReltio.hasSurvivorshipGroup, survivorshipGroupResource);
                getModel().add(survivorshipGroupResource, RDF.type, DWECReltio.ReltioSurvivorshipGroup);
                getModel().add(survivorshipGroupResource, DCTerms.identifier, survivorshipGroup.getUri());
                addNullableStringLiteralToModel(survivorshipGroupResource, DCTerms.title, survivorshipGroup.getLabel());

                if (survivorshipGroup.getMapping() != null) {
                    Arrays.stream(survivorshipGroup.getMapping()).forEach(mapping -> {
                        Resource mappingResource = getModel().createResource();
                        getModel().add(mappingResource, RDF.type, DWECReltio.ReltioSurvivorshipGroupMapping);
                        // Mapping identifiers combine the group URI and the attribute URI, for
                        // example group "g1" and attribute "a/Name" give "g1:s:a/Name", so two
                        // mappings for the same attribute in one group get the same identifier.
                        getModel().add(mappingResource, DCTerms.identifier,
                                survivorshipGroup.getUri() + ":s:" + mapping.getAttribute());
                        getModel().add(survivorshipGroupResource, DWECReltio.hasSurvivorshipGroupMapping,
                                mappingResource);
                        // Uses the flattened attribute map from the configuration, so a mapping
                        // can reference an attribute defined on any type, not only on this entity
                        // type.
                        Attribute attribute = config.getAllAttributes().get(mapping.getAttribute());
                        // A missing attribute only loses the hasAttribute link; the strategy name
                        // and source order are still recorded for the mapping.
                        if (attribute != null) {
                            Resource attributeResource = coinObjectResource(config, attribute);
                            getModel().add(mappingResource, DWECReltio.hasAttribute, attributeResource);
                        } else {
                            log.warn(logMessageHandler.handleWarningMessage(
                                    "Survivorship group " + survivorshipGroup.getUri()
                                    + " references attribute " + mapping.getAttribute()
                                    + " but no such attribute exists in configuration"));
                        }
                        addNullableStringLiteralToModel(mappingResource, DWECReltio.survivorshipStrategyName,
                                mapping.getSurvivorshipStrategy());
                        // The position in this array is the survivorship priority of each source,
                        // recorded below as an explicit number.
                        String[] sourcesUriOrder = mapping.getSourcesUriOrder();
                        if (sourcesUriOrder != null) {
                            for (int i = 0; i < sourcesUriOrder.length; i++) {
                                // The association node is created and attached before the source
                                // is looked up, so a URI with no matching source still leaves an
                                // association carrying only its rdf:type.
                                Resource sourceOrderAssociationResource = getModel().createResource();
                                getModel().add(mappingResource, DWECReltio.hasSourceOrderedAssociation,
                                        sourceOrderAssociationResource);
                                getModel().add(sourceOrderAssociationResource, RDF.type,
                                        DWECReltio.ReltioSourceOrderedAssociation);
                                String uriSourceOrder = sourcesUriOrder[i];
                                // Resolves the source through the configuration's URI-to-source
                                // map rather than a linear search.
                                Source source = config.getSourcesMap().get(uriSourceOrder);
                                if (source != null) {
                                    Resource sourceResource = coinObjectResource(config, source);
                                    getModel().add(sourceOrderAssociationResource, DWECReltio.hasSource,
                                            sourceResource);
                                    // source order is 1-based
                                    addNullableIntLiteralToModel(sourceOrderAssociationResource,
                                            DWECReltio.sourceOrder, i + 1);
                                }
                            }
                        }
                    });
                }
            });
        }

        // Attributes come last and are contained in the entity type's resource; nested attributes
        // recurse from catalogAttribute.
        if (entityType.getAttributes() != null) {
            Stream.of(entityType.getAttributes()).forEach(attribute -> catalogAttribute(attribute, config, r));
        }
    }

    /**
     * Catalogs one attribute: computes its rdf:types from its flags, adds its literal properties
     * and match-field links, then resolves its value type as a referenced entity, a nested
     * anonymous type or a named simple type.
     */
    private void catalogAttribute(Attribute attribute, Configuration config, Resource attributeContainerResource) {

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio Attribute with uri: "
                + attribute.getUri()));

        // A set is used so each rdf:type is added once; catalogObjectResource writes one type
        // triple per element.
        Set<Resource> typeResources = new HashSet<>();
        typeResources.add(DWECReltio.ReltioAttribute);

        if (attribute.isFaceted()) {
            typeResources.add(DWECReltio.ReltioFacetedAttribute);
        }
        if (attribute.isHidden()) {
            typeResources.add(DWECReltio.ReltioHiddenAttribute);
        }
        if (attribute.isImportant()) {
            typeResources.add(DWECReltio.ReltioImportantAttribute);
        }
        if (attribute.isSystem()) {
            typeResources.add(DWECReltio.ReltioSystemAttribute);
        }
        if (attribute.isSearchable()) {
            typeResources.add(DWECReltio.ReltioSearchableAttribute);
        }

        // Example: a faceted, searchable attribute ends with {ReltioFacetedAttribute,
        // ReltioSearchableAttribute}; an attribute with no flags keeps only ReltioAttribute.
        if (typeResources.size() > 1) {
            // it can only be a more specific subtype of ReltioAttribute if it got here, so remove the
            // generic type
            typeResources.remove(DWECReltio.ReltioAttribute);
        }

        // Uses the set-based overload so all computed types are written together with the catalog
        // record.
        Resource r = catalogObjectResource(config, attribute, typeResources);
        // The container is the entity type, relation type or anonymous nested type that called
        // this method, not always the configuration.
        getModel().add(r, DCTerms.isPartOf, attributeContainerResource);
        addNullableBooleanLiteralToModel(r, DWECReltio.skipInDataAccess, attribute.isSkipInDataAccess());
        addNullableStringLiteralToModel(r, DWEC.propertyName, attribute.getName());
        addNullableStringLiteralToModel(r, DWECReltio.attributeLookupCode, attribute.getLookupCode());
        addNullableStringLiteralToModel(r, DWECReltio.attributeDefaultValue, attribute.getDefaultValue());
        // Each allowed value becomes a separate attributeValue literal, so order is not preserved
        // in the model.
        if (attribute.getValues() != null) {
            Arrays.stream(attribute.getValues())
                    .forEach(value -> addNullableStringLiteralToModel(r, DWECReltio.attributeValue, value));
        }

        // match fields
        Map<String, Attribute> allAttributes = config.getAllAttributes();
        // Match fields are resolved through the flattened attribute map; unknown URIs are logged
        // and skipped one by one.
        if (attribute.getMatchFieldURIs() != null) {
            Arrays.stream(attribute.getMatchFieldURIs()).forEach(matchFieldUri -> {
                Attribute matchAttribute = allAttributes.get(matchFieldUri);
                if (matchAttribute != null) {
                    getModel().add(r, DWECReltio.hasMatchField, coinObjectResource(config, matchAttribute));
                } else {
                    log.warn(logMessageHandler.handleWarningMessage(
                            "Attribute " + attribute.getUri() + " has match field with uri " + matchFieldUri
                                    + " but no attribute with that uri exists"));
                }
            });
        }

        // value type
        String attributeType = attribute.getType();
        // The type string is compared case-sensitively, so only "Reference" and "Nested" take the
        // special branches; anything else goes to the simple-type lookup.
        if ("Reference".equals(attributeType)) { // attribute is a reference to an external entity;
            String referencedEntityTypeUri = attribute.getReferencedEntityTypeURI();
            if (referencedEntityTypeUri != null) {
                // The referenced entity type becomes the attribute's data type, linking the
                // attribute straight to that entity type's resource.
                findAndAddRelatedEntity(attribute, config, r, referencedEntityTypeUri, DWEC.hasDataType);
            } else {
                log.warn(logMessageHandler.handleWarningMessage("Attribute " + attribute.getUri() +
                        " is of Reference type but has no referenced entity type uri"));
            }
        } else if ("Nested".equals(attributeType)) { // attribute has child attributes
            // Nested attributes get a blank ComplexDataType as their data type; its identifier is
            // the attribute URI plus "_NestedType", for example "a/Address" gives
            // "a/Address_NestedType".
            Resource anonymousEntityTypeResource = getModel().createResource();
            getModel().add(anonymousEntityTypeResource, RDF.type, DWEC.ComplexDataType);
            getModel().add(r, DWEC.hasDataType, anonymousEntityTypeResource);
            getModel().add(anonymousEntityTypeResource, DCTerms.identifier, attribute.getUri() + "_NestedType");
            if (attribute.getAttributes() != null) {
                // Child attributes are cataloged recursively with the blank type as container, so
                // their dct:isPartOf points at that blank node rather than at the parent
                // attribute.
                Arrays.stream(attribute.getAttributes())
                        .forEach(childAttribute -> catalogAttribute(childAttribute, config, anonymousEntityTypeResource));
            }
        } else { // simple named value type
            // A null type skips the vocabulary lookup and goes straight to the warning below.
            Resource attributeValueResource = attributeType == null ? null : getAttributeValueResource(attributeType);
            if (attributeValueResource != null) {
                getModel().add(r, DWEC.hasDataType, attributeValueResource);
            } else {
                log.warn(logMessageHandler.handleWarningMessage("Attribute with URI " + attribute.getUri()
                        + " has no data type; type value from the configuration file was "
                        + attributeType));
            }
        }
    }

    /**
     * Resolves an entity type URI by linear search of config.getEntityTypes(), linking r to the
     * first match with the given property, or logging a warning that names the referring object's
     * runtime class and URI.
     */
    private void findAndAddRelatedEntity(
            ReltioConfigurationObject sourceObject, Configuration config, Resource r, String referencedEntityTypeUri,
            Property relationshipProperty) {
        Optional<EntityType> referencedEntityType =
                Arrays.stream(config.getEntityTypes())
                        .filter(entityType -> referencedEntityTypeUri.equals(entityType.getUri()))
                        .findFirst();
        if (referencedEntityType.isPresent()) {
            getModel().add(r, relationshipProperty,
                    coinObjectResource(config, referencedEntityType.get()));
        } else {
            // The simple class name makes the message read, for example, "Attribute a/Owner
            // references entity type ..." depending on who called.
            log.warn(logMessageHandler.handleWarningMessage(
                    sourceObject.getClass().getSimpleName() + " " + sourceObject.getUri()
                            + " references entity type " + referencedEntityTypeUri
                            + " but no entity type with that uri exists"));
        }
    }

    /**
     * Roles carry no properties beyond those catalogObjectResource adds, plus the link to the
     * configuration.
     */
    private void catalogRole(Role role, Configuration config, Resource configResource) {

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio Role with uri: " + role.getUri()));

        Resource r = catalogObjectResource(config, role, DWECReltio.ReltioRole);
        getModel().add(r, DCTerms.isPartOf, configResource);
    }

    private void catalogSource(Source source, Configuration config, Resource configResource) {

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio Source with uri: "
                + source.getUri()));

        Resource sourceResource = catalogObjectResource(config, source,
                source.isAutoGenerated() ? DWECReltio.ReltioAutoGeneratedSource : DWECReltio.ReltioSource);
        getModel().add(sourceResource, DCTerms.isPartOf, configResource);
        addNullableStringLiteralToModel(sourceResource, DWECReltio.sourceGeneratorName, source.getGenerator());
        addNullableStringLiteralToModel(sourceResource, DWECReltio.sourceAbbreviation, source.getAbbreviation());
        addNullableStringLiteralToModel(sourceResource, DWECReltio.autoGenerationPattern,
                source.getAutoGenerationPattern());
        addNullableIntLiteralToModel(sourceResource, DWECReltio.priority, source.getPriority());
    }

    /**
     * Catalogs an attribute type with its matching and comparator class names and its value type.
     */
    private void catalogAttributeType(AttributeType attributeType, Configuration config, Resource configResource) {

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Reltio Attribute Type with uri: "
                + attributeType.getUri()));

        Resource r = catalogObjectResource(config, attributeType, DWECReltio.ReltioAttributeType);
        getModel().add(r, DCTerms.isPartOf, configResource);

        // The class-name wrappers are checked for null before their names are read; the names
        // themselves go through the nullable helper.
        if (attributeType.getMatchTokenClass() != null) {
            addNullableStringLiteralToModel(r, DWECReltio.matchClassName,
                    attributeType.getMatchTokenClass().getClassName());
        }

        if (attributeType.getComparatorClass() != null) {
            addNullableStringLiteralToModel(r, DWECReltio.comparatorClassName,
                    attributeType.getComparatorClass().getClassName());
        }

        // Uses the same vocabulary lookup as simple attributes, so an unknown value type is linked
        // to the 'other' type with a warning.
        if (attributeType.getValueType() != null) {
            getModel().add(r, DWECReltio.hasValueType, getAttributeValueResource(attributeType.getValueType()));
        }
    }

    /**
     * Single-type convenience overload that wraps the type in a one-element set.
     */
    private Resource catalogObjectResource(Configuration reltioConfig, ReltioConfigurationObject object, Resource rdfType) {
        return catalogObjectResource(reltioConfig, object, Set.of(rdfType));
    }

    /**
     * Creates the full catalog entry for a configuration object: its coined resource, a catalog
     * record minted from the catalog name, agent, configuration URI, object URI and object type,
     * its rdf:types and its identifier, title and description.
     */
    private Resource catalogObjectResource(Configuration reltioConfig, ReltioConfigurationObject object,
                                           Set<Resource> rdfTypes) {

        // coin the object resource, create and add the object catalog record, and add
        // the object's rdf type
        Resource objectResource = coinObjectResource(reltioConfig, object);
        // The record URI includes the catalog name, unlike the object URI coined above, which uses
        // only agent, configuration URI, object URI and object type.
        Resource objectRecordResource = getMint().coinReltioConfigurationObjectRecordUri(getCatalogName(), getAgent(),
                reltioConfig.getUri(), object.getUri(), object.getObjectType());
        // The record is created before any types or literals are added to the object resource.
        createCatalogRecord(objectRecordResource, objectResource);

        rdfTypes.forEach(rdfType -> getModel().add(objectResource, RDF.type, rdfType));

        // add uri (as dct:identifier), name (as dct:title), and description (as
        // dct:description) -
        // obviously, these will not be present for all objects
        addNullableStringLiteralToModel(objectResource, DCTerms.identifier, object.getUri(),
                    "Object of type " + object.getObjectType()
                            + " has no uri and will not have a dct:identifier");
        // Name and description go to dct:title and dct:description when the object supplies them.
        addNullableStringLiteralToModel(objectResource, DCTerms.title, object.getName());
        addNullableStringLiteralToModel(objectResource, DCTerms.description, object.getDescription());

        // Callers attach their own properties and dct:isPartOf links to this resource.
        return objectResource;
    }

    /**
     * Coins the object's resource from agent, configuration URI, object URI and object type;
     * cross-references call this rather than catalogObjectResource, so linking adds no catalog
     * record or type triples.
     */
    private Resource coinObjectResource(Configuration reltioConfig, ReltioConfigurationObject object) {
        return getMint().coinReltioConfigurationObjectUri(
                getAgent(), reltioConfig.getUri(), object.getUri(), object.getObjectType());
    }

    /**
     * Maps a Reltio value-type string to a term of the DWECReltio vocabulary, falling back to the
     * 'other' attribute type when the match is not unique.
     */
    private Resource getAttributeValueResource(String valueType) {
        Resource ret = DWECReltio.ReltioOtherAttributeType;
        // Searches the vocabulary's own model, not the collector's model, so only terms defined
        // there can match.
        Model reltioModel = DWECReltio.getModel();
        // First collects every term typed as a simple attribute type.
        List<Triple> triples = reltioModel.getGraph()
                .find(Node.ANY, RDF.type.asNode(), DWECReltio.ReltioSimpleAttributeType.asNode())
                .toList();
        // Keeps the terms whose dct:identifier equals the value type as a typed literal;
        // createTypedLiteral on a String gives an xsd:string literal, so the match is exact and
        // case-sensitive.
        triples = triples.stream()
                .filter(t -> reltioModel.getGraph()
                        .contains(t.getSubject(), DCTerms.identifier.asNode(),
                        reltioModel.createTypedLiteral(valueType).asNode()))
                .collect(Collectors.toList());
        // Both zero and several matches fall back: for example a value type with no vocabulary
        // term logs "0 triples found ..." and returns the 'other' type.
        if (triples.size() != 1) {
            log.warn(logMessageHandler.handleWarningMessage(triples.size()
                    + " triples found for attribute type value " + valueType + ", 'other' type will be used"));
        } else {
            // Exactly one match: returns a resource with that term's URI, created in the
            // collector's model.
            ret = getModel().createResource(triples.get(0).getSubject().getURI());
        }

        return ret;
    }

    /**
     * Reports this collector under the shared 'other' collector type set.
     */
    @Override
    protected Set<CollectorType> getCollectorTypes() {
        return CollectorType.OTHER_SET;
    }

    /**
     * Final so every Reltio collector reports the same title.
     */
    @Override
    protected final String getCollectorTitle() {
        return COLLECTOR_TITLE;
    }

}
