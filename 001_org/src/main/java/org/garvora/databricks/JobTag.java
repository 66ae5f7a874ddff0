/*
 * Fluent setters for a job tag's key and value, each stored through the inherited setLiteral under
 * a term from DatabricksKosTerms. Both properties offer String or Literal forms returning
 * setLiteral's result cast to JobTag, an Iterable with one setLiteral call per element, and a
 * Supplier read once. Nothing is checked when these setters run; JobTagImpl.validate later
 * requires at least one jobTagKey and checks both properties against the XML Schema string
 * datatype.
 */
package org.garvora.databricks;

import org.garvora.DatabricksKosTerms;

public interface JobTag
extends
    org.garvora.KosStatefulResourceGenerator {

  public default JobTag jobTagKey(java.lang.String value) {
    return (JobTag) setLiteral(DatabricksKosTerms.jobTagKey, value);
  }

  public default JobTag jobTagKey(org.apache.jena.rdf.model.Literal value) {
    return (JobTag) setLiteral(DatabricksKosTerms.jobTagKey, value);
  }

  /**
   * Several keys may be added this way; validate checks a minimum of one but sets no maximum.
   */
  public default JobTag jobTagKey(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.jobTagKey, x));
    return this;
  }

  /**
   * Supplier form: a NullPointerException from get() or setLiteral is swallowed and this is
   * returned; any other throwable reaches the caller. If get() throws, nothing is set.
   */
  public default JobTag jobTagKey(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.jobTagKey, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }

  public default JobTag jobTagValue(java.lang.String value) {
    return (JobTag) setLiteral(DatabricksKosTerms.jobTagValue, value);
  }

  public default JobTag jobTagValue(org.apache.jena.rdf.model.Literal value) {
    return (JobTag) setLiteral(DatabricksKosTerms.jobTagValue, value);
  }

  public default JobTag jobTagValue(Iterable values) {
    values.forEach(x -> setLiteral(DatabricksKosTerms.jobTagValue, x));
    return this;
  }

  public default JobTag jobTagValue(java.util.function.Supplier function) {
    try {
        setLiteral(DatabricksKosTerms.jobTagValue, function.get());
        return this;
    } catch (NullPointerException e) {

    } 
    return this;
  }
    

}
