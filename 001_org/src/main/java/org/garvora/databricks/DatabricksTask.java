/*
 * Fluent setters that record a Databricks task's properties on a resource, each pairing a term
 * from DatabricksKosTerms with a value. Plain values go through the inherited setLiteral, and
 * links to other tasks, libraries, notifications, sources, task types and clusters go through the
 * inherited setReference. Each property has a typed single value and a Jena Literal or Resource
 * form (references also a String), which return the setter's result cast to DatabricksTask. Each
 * also has an Iterable form making one call per element and a Supplier form read once, and both
 * return this. No method here reads values back or checks them.
 */
package org.garvora.databricks;

import org.garvora.DatabricksKosTerms;

/**
 * setLiteral and setReference, which every default method below calls, come through these parent
 * interfaces, so an implementing class must provide or inherit them; the same object can be used
 * wherever any listed parent type is expected.
 */
public interface DatabricksTask
extends
    org.garvora.kos.DatabaseTable,
    org.garvora.kos.DataResource,
    org.garvora.databricks.DatabricksTable,
    org.garvora.kos.Resource,
    org.garvora.kos.Table,
    org.garvora.KosStatefulResourceGenerator,
    org.garvora.databricks.DatabricksResource {

  /**
   * The cast on setLiteral's result throws ClassCastException at run time if that result is not a
   * DatabricksTask, so chained calls such as task.alertId("a").catalog("c") rely on the inherited
   * setLiteral returning a DatabricksTask.
   */
  public default DatabricksTask alertId(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.alertId, value);
  }

  /**
   * Takes a prebuilt Jena Literal, for when the caller wants to choose its datatype or language
   * tag, and sends it under the same alertId term as the String form.
   */
  public default DatabricksTask alertId(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.alertId, value);
  }

  /**
   * The raw Iterable makes each element reach setLiteral as an Object, in iteration order, and
   * setLiteral's return value is ignored. An empty Iterable sets nothing, a null one throws
   * NullPointerException from forEach, and if one element throws, the elements before it have
   * already been passed on. Example: List.of("a1", "a2") makes two setLiteral calls with the
   * alertId term.
   */
  public default DatabricksTask alertId(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.alertId, x));
    return this;
  }

  /**
   * The supplier is evaluated exactly once, during this call. A NullPointerException from get()
   * or from setLiteral is caught and dropped; any other throwable reaches the caller. If get()
   * throws, nothing is set. The result of get() is typed Object, as in the Iterable form.
   */
  public default DatabricksTask alertId(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.alertId, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    // Reached only when the try block threw a NullPointerException.
    return this;
  }

  /**
   * Calling catalog(null) does not compile without a cast, because null fits the String, Literal,
   * Iterable and Supplier overloads and none of those types is a subtype of another; the same
   * holds for every literal property in this interface.
   */
  public default DatabricksTask catalog(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.catalog, value);
  }

  public default DatabricksTask catalog(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.catalog, value);
  }

  public default DatabricksTask catalog(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.catalog, x));
    return this;
  }

  /**
   * Unlike the Iterable form, a collection returned by get() is passed to setLiteral as one value
   * and is not iterated; a supplier that returns null hands null to setLiteral, and a
   * NullPointerException raised for it there is swallowed below.
   */
  public default DatabricksTask catalog(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.catalog, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask commands(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.commands, value);
  }

  public default DatabricksTask commands(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.commands, value);
  }

  public default DatabricksTask commands(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.commands, x));
    return this;
  }

  public default DatabricksTask commands(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.commands, function.get());
        // Both this return and the one after the catch give the same object, so the caller cannot
        // tell from the result whether the value was stored or a NullPointerException dropped it.
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask dashboardId(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.dashboardId, value);
  }

  public default DatabricksTask dashboardId(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.dashboardId, value);
  }

  public default DatabricksTask dashboardId(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.dashboardId, x));
    return this;
  }

  public default DatabricksTask dashboardId(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.dashboardId, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask entryPoint(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.entryPoint, value);
  }

  public default DatabricksTask entryPoint(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.entryPoint, value);
  }

  public default DatabricksTask entryPoint(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.entryPoint, x));
    return this;
  }

  public default DatabricksTask entryPoint(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.entryPoint, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask filePath(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.filePath, value);
  }

  public default DatabricksTask filePath(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.filePath, value);
  }

  public default DatabricksTask filePath(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.filePath, x));
    return this;
  }

  public default DatabricksTask filePath(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.filePath, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * Typed as Boolean, so a primitive true or false is autoboxed into this overload and a String
   * argument does not compile; the Iterable and Supplier forms accept elements of any type with no
   * compile-time check, leaving type handling to setLiteral.
   */
  public default DatabricksTask fullRefresh(java.lang.Boolean value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.fullRefresh, value);
  }

  public default DatabricksTask fullRefresh(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.fullRefresh, value);
  }

  public default DatabricksTask fullRefresh(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.fullRefresh, x));
    return this;
  }

  public default DatabricksTask fullRefresh(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.fullRefresh, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask mainClassName(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.mainClassName, value);
  }

  public default DatabricksTask mainClassName(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.mainClassName, value);
  }

  public default DatabricksTask mainClassName(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.mainClassName, x));
    return this;
  }

  public default DatabricksTask mainClassName(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.mainClassName, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask packageName(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.packageName, value);
  }

  public default DatabricksTask packageName(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.packageName, value);
  }

  public default DatabricksTask packageName(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.packageName, x));
    return this;
  }

  public default DatabricksTask packageName(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.packageName, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * The whole String is passed as one value and nothing here splits or parses it; to send several
   * separate values, use the Iterable form, which makes one setLiteral call per element.
   */
  public default DatabricksTask parameters(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.parameters, value);
  }

  public default DatabricksTask parameters(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.parameters, value);
  }

  public default DatabricksTask parameters(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.parameters, x));
    return this;
  }

  public default DatabricksTask parameters(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.parameters, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask pipelineId(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.pipelineId, value);
  }

  public default DatabricksTask pipelineId(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.pipelineId, value);
  }

  public default DatabricksTask pipelineId(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.pipelineId, x));
    return this;
  }

  public default DatabricksTask pipelineId(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.pipelineId, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask profilesDirectory(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.profilesDirectory, value);
  }

  public default DatabricksTask profilesDirectory(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.profilesDirectory, value);
  }

  public default DatabricksTask profilesDirectory(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.profilesDirectory, x));
    return this;
  }

  public default DatabricksTask profilesDirectory(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.profilesDirectory, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask projectDirectory(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.projectDirectory, value);
  }

  public default DatabricksTask projectDirectory(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.projectDirectory, value);
  }

  public default DatabricksTask projectDirectory(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.projectDirectory, x));
    return this;
  }

  public default DatabricksTask projectDirectory(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.projectDirectory, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask queryId(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.queryId, value);
  }

  public default DatabricksTask queryId(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.queryId, value);
  }

  public default DatabricksTask queryId(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.queryId, x));
    return this;
  }

  public default DatabricksTask queryId(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.queryId, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask schema(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.schema, value);
  }

  public default DatabricksTask schema(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.schema, value);
  }

  public default DatabricksTask schema(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.schema, x));
    return this;
  }

  public default DatabricksTask schema(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.schema, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * An int argument is autoboxed to Integer and selects this overload; no range check is made, so
   * zero or a negative count reaches setLiteral unchanged. A null must be cast to Integer to pick
   * this overload, and is then passed straight on.
   */
  public default DatabricksTask taskMaxRetries(java.lang.Integer value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskMaxRetries, value);
  }

  public default DatabricksTask taskMaxRetries(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskMaxRetries, value);
  }

  public default DatabricksTask taskMaxRetries(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.taskMaxRetries, x));
    return this;
  }

  public default DatabricksTask taskMaxRetries(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.taskMaxRetries, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * Nothing here ties this flag to taskMaxRetries or taskRetryInterval; each property is set on
   * its own, so taskRetry(false) alongside taskMaxRetries(3) is not rejected by these methods.
   */
  public default DatabricksTask taskRetry(java.lang.Boolean value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskRetry, value);
  }

  public default DatabricksTask taskRetry(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskRetry, value);
  }

  public default DatabricksTask taskRetry(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.taskRetry, x));
    return this;
  }

  public default DatabricksTask taskRetry(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.taskRetry, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * Same Integer handling as taskMaxRetries: no range check or unit conversion happens before the
   * value reaches setLiteral.
   */
  public default DatabricksTask taskRetryInterval(java.lang.Integer value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskRetryInterval, value);
  }

  public default DatabricksTask taskRetryInterval(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskRetryInterval, value);
  }

  public default DatabricksTask taskRetryInterval(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.taskRetryInterval, x));
    return this;
  }

  /**
   * get() is typed Object, so a supplier may return any type here; only the Integer overload is
   * checked when compiling.
   */
  public default DatabricksTask taskRetryInterval(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.taskRetryInterval, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * Like the other Integer properties, the value is passed on as given, including zero or negative
   * numbers.
   */
  public default DatabricksTask taskTimeout(java.lang.Integer value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskTimeout, value);
  }

  public default DatabricksTask taskTimeout(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.taskTimeout, value);
  }

  public default DatabricksTask taskTimeout(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.taskTimeout, x));
    return this;
  }

  public default DatabricksTask taskTimeout(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.taskTimeout, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask warehouse(java.lang.String value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.warehouse, value);
  }

  public default DatabricksTask warehouse(org.apache.jena.rdf.model.Literal value) {
    return (DatabricksTask) setLiteral(DatabricksKosTerms.warehouse, value);
  }

  public default DatabricksTask warehouse(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.warehouse, x));
    return this;
  }

  public default DatabricksTask warehouse(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.warehouse, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * Takes another DatabricksTask, so tasks can be linked to the tasks they depend on; no existing
   * references are read, so nothing here stops a task from naming itself or forming a cycle with
   * other tasks.
   */
  public default DatabricksTask dependsOn(org.garvora.databricks.DatabricksTask dependsOn) {
    return (DatabricksTask) setReference(DatabricksKosTerms.dependsOn, dependsOn);
  }

  /**
   * Accepts any Jena Resource, so a reference can point at a resource that is not wrapped as a
   * DatabricksTask; no type check is made here.
   */
  public default DatabricksTask dependsOn(org.apache.jena.rdf.model.Resource dependsOn) {
    return (DatabricksTask) setReference(DatabricksKosTerms.dependsOn, dependsOn);
  }

  /**
   * The String goes to setReference unchanged; how it is turned into a reference is decided there.
   */
  public default DatabricksTask dependsOn(String dependsOn) {
    return (DatabricksTask) setReference(DatabricksKosTerms.dependsOn, dependsOn);
  }

  /**
   * Each element reaches setReference as an Object in iteration order, so a mix of tasks,
   * Resources and Strings compiles; an empty Iterable adds nothing and a null one throws
   * NullPointerException from forEach.
   */
  public default DatabricksTask dependsOn(Iterable dependsOn) {
    dependsOn.forEach(x -> setReference(DatabricksKosTerms.dependsOn, x));
    return this;
  }

  /**
   * Like the literal Supplier overloads, this one catches only NullPointerException. Any other
   * exception from get() or setReference propagates to the caller.
   */
  public default DatabricksTask dependsOn(java.util.function.Supplier function) {
    try {
        setReference(DatabricksKosTerms.dependsOn, function.get());
    } catch (NullPointerException e) {

    } 
    // Unlike the literal Supplier forms, the try block has no return of its own; the normal path
    // and the caught NullPointerException both fall through to this single return.
    return this;
  }

  /**
   * The typed overload is the only one of the five hasLibrary forms that restricts the argument to
   * DatabricksTaskLibrary.
   */
  public default DatabricksTask hasLibrary(org.garvora.databricks.DatabricksTaskLibrary hasLibrary) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasLibrary, hasLibrary);
  }

  public default DatabricksTask hasLibrary(org.apache.jena.rdf.model.Resource hasLibrary) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasLibrary, hasLibrary);
  }

  public default DatabricksTask hasLibrary(String hasLibrary) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasLibrary, hasLibrary);
  }

  public default DatabricksTask hasLibrary(Iterable hasLibrary) {
    hasLibrary.forEach(x -> setReference(DatabricksKosTerms.hasLibrary, x));
    return this;
  }

  public default DatabricksTask hasLibrary(java.util.function.Supplier function) {
    try {
        setReference(DatabricksKosTerms.hasLibrary, function.get());
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * A Resource or String for the same notification can be passed through the next two overloads
   * instead of the typed DatabricksNotification.
   */
  public default DatabricksTask hasNotification(org.garvora.databricks.DatabricksNotification hasNotification) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasNotification, hasNotification);
  }

  public default DatabricksTask hasNotification(org.apache.jena.rdf.model.Resource hasNotification) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasNotification, hasNotification);
  }

  public default DatabricksTask hasNotification(String hasNotification) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasNotification, hasNotification);
  }

  public default DatabricksTask hasNotification(Iterable hasNotification) {
    hasNotification.forEach(x -> setReference(DatabricksKosTerms.hasNotification, x));
    return this;
  }

  public default DatabricksTask hasNotification(java.util.function.Supplier function) {
    try {
        setReference(DatabricksKosTerms.hasNotification, function.get());
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default DatabricksTask hasSource(org.garvora.databricks.DatabricksTaskSource hasSource) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasSource, hasSource);
  }

  public default DatabricksTask hasSource(org.apache.jena.rdf.model.Resource hasSource) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasSource, hasSource);
  }

  public default DatabricksTask hasSource(String hasSource) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasSource, hasSource);
  }

  public default DatabricksTask hasSource(Iterable hasSource) {
    hasSource.forEach(x -> setReference(DatabricksKosTerms.hasSource, x));
    return this;
  }

  public default DatabricksTask hasSource(java.util.function.Supplier function) {
    try {
        setReference(DatabricksKosTerms.hasSource, function.get());
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * Takes a constant of the enum nested in DatabricksKosTerms, so this overload limits the task
   * type to that enum's constants at compile time; the Resource and String overloads below accept
   * any value.
   */
  public default DatabricksTask hasTaskType(org.garvora.DatabricksKosTerms.DatabricksTaskTypeEnum hasTaskType) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasTaskType, hasTaskType);
  }

  public default DatabricksTask hasTaskType(org.apache.jena.rdf.model.Resource hasTaskType) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasTaskType, hasTaskType);
  }

  public default DatabricksTask hasTaskType(String hasTaskType) {
    return (DatabricksTask) setReference(DatabricksKosTerms.hasTaskType, hasTaskType);
  }

  /**
   * The Iterable form also sidesteps the enum limit: each element, of any type, goes to
   * setReference as an Object.
   */
  public default DatabricksTask hasTaskType(Iterable hasTaskType) {
    hasTaskType.forEach(x -> setReference(DatabricksKosTerms.hasTaskType, x));
    return this;
  }

  public default DatabricksTask hasTaskType(java.util.function.Supplier function) {
    try {
        setReference(DatabricksKosTerms.hasTaskType, function.get());
    } catch (NullPointerException e) {

    } 
    return this;
  }

  /**
   * As with the other references, only this typed overload restricts the argument, here to
   * DatabricksComputeCluster.
   */
  public default DatabricksTask usesCluster(org.garvora.databricks.DatabricksComputeCluster usesCluster) {
    return (DatabricksTask) setReference(DatabricksKosTerms.usesCluster, usesCluster);
  }

  public default DatabricksTask usesCluster(org.apache.jena.rdf.model.Resource usesCluster) {
    return (DatabricksTask) setReference(DatabricksKosTerms.usesCluster, usesCluster);
  }

  public default DatabricksTask usesCluster(String usesCluster) {
    return (DatabricksTask) setReference(DatabricksKosTerms.usesCluster, usesCluster);
  }

  public default DatabricksTask usesCluster(Iterable usesCluster) {
    usesCluster.forEach(x -> setReference(DatabricksKosTerms.usesCluster, x));
    return this;
  }

  /**
   * A supplier that returns null hands null to setReference; if that raises a NullPointerException
   * it is swallowed here just like one from get(), and this is returned.
   */
  public default DatabricksTask usesCluster(java.util.function.Supplier function) {
    try {
        setReference(DatabricksKosTerms.usesCluster, function.get());
    } catch (NullPointerException e) {

    } 
    return this;
  }
    

}
