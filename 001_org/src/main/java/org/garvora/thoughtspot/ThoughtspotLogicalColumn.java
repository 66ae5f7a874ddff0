/*
 * Fluent setters for a logical column resource. Each property has overloads taking one value, an
 * Iterable or a Supplier, and all of them write through setLiteral or setReference from
 * KosStatefulResourceGenerator under a term from ThoughtspotKosTerms. The single-value forms
 * return the result of setLiteral or setReference cast to this interface. The Iterable and
 * Supplier forms return this directly, so calls can be chained either way.
 */
package org.garvora.thoughtspot;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.ThoughtspotKosTerms;

public interface ThoughtspotLogicalColumn extends KosStatefulResourceGenerator, 
		org.garvora.thoughtspot.ThoughtspotResource, 
		org.garvora.kos.Column, 
		org.garvora.kos.DataResource, 
		org.garvora.kos.Resource {
	default ThoughtspotLogicalColumn isPrimaryKey(Boolean literal) {
		// The cast throws ClassCastException if setLiteral hands back an object that is not a
		// ThoughtspotLogicalColumn.
		return (ThoughtspotLogicalColumn) this.setLiteral(ThoughtspotKosTerms.isPrimaryKey, literal);
	}
	default ThoughtspotLogicalColumn isPrimaryKey(Literal literal) {
		return (ThoughtspotLogicalColumn) this.setLiteral(ThoughtspotKosTerms.isPrimaryKey, literal);
	}
	/**
	 * Calls setLiteral once per element, in iteration order. An empty Iterable changes nothing,
	 * and a null one throws NullPointerException from forEach.
	 */
	default ThoughtspotLogicalColumn isPrimaryKey(Iterable literals) {
		literals.forEach(lit ->  
			this.setLiteral(ThoughtspotKosTerms.isPrimaryKey, lit));
		return this;
	}
	/**
	 * Any Throwable from supplier.get() or setLiteral is swallowed and this is still returned. If
	 * get() throws, no value is written.
	 */
	default ThoughtspotLogicalColumn isPrimaryKey(Supplier supplier) {
		try{
			this.setLiteral(ThoughtspotKosTerms.isPrimaryKey, supplier.get());
			return this;
		} catch(java.lang.NullPointerException e){return this;} catch(Throwable e){return this;}
	}
	
	default ThoughtspotLogicalColumn hasThoughtspotTag(org.garvora.thoughtspot.ThoughtspotTag reference) {
		return (ThoughtspotLogicalColumn) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotLogicalColumn hasThoughtspotTag(org.apache.jena.rdf.model.Resource reference) {
		return (ThoughtspotLogicalColumn) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotLogicalColumn hasThoughtspotTag(String reference) {
		return (ThoughtspotLogicalColumn) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotLogicalColumn hasThoughtspotTag(Iterable references) {
		references.forEach(ref ->  
			this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, ref));
		return this;
	}
	
	/**
	 * Only NullPointerException is caught here, unlike the literal Supplier form. Any other
	 * exception from get() or setReference reaches the caller.
	 */
	default ThoughtspotLogicalColumn hasThoughtspotTag(Supplier supplier) {
		try{
			this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, supplier.get());
		}catch(java.lang.NullPointerException e){}
		return this;
	}
	
	
	default ThoughtspotLogicalColumn implementedAs(org.garvora.thoughtspot.ThoughtspotFormula reference) {
		return (ThoughtspotLogicalColumn) this.setReference(ThoughtspotKosTerms.implementedAs, reference);
	}
	
	default ThoughtspotLogicalColumn implementedAs(org.apache.jena.rdf.model.Resource reference) {
		return (ThoughtspotLogicalColumn) this.setReference(ThoughtspotKosTerms.implementedAs, reference);
	}
	
	default ThoughtspotLogicalColumn implementedAs(String reference) {
		return (ThoughtspotLogicalColumn) this.setReference(ThoughtspotKosTerms.implementedAs, reference);
	}
	
	default ThoughtspotLogicalColumn implementedAs(Iterable references) {
		references.forEach(ref ->  
			this.setReference(ThoughtspotKosTerms.implementedAs, ref));
		return this;
	}
	
	default ThoughtspotLogicalColumn implementedAs(Supplier supplier) {
		try{
			this.setReference(ThoughtspotKosTerms.implementedAs, supplier.get());
		}catch(java.lang.NullPointerException e){}
		return this;
	}
	
}
