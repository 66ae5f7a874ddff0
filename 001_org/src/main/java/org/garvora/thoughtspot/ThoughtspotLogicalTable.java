/*
 * Fluent setters for a logical table resource. datasourceId writes literals through setLiteral and
 * hasThoughtspotTag writes references through setReference. Each has single-value, Iterable and
 * Supplier overloads, and every overload returns the instance so calls can be chained.
 */
package org.garvora.thoughtspot;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosStatefulResourceGenerator;
import org.garvora.ThoughtspotKosTerms;

public interface ThoughtspotLogicalTable extends KosStatefulResourceGenerator, 
		org.garvora.thoughtspot.ThoughtspotResource, 
		org.garvora.kos.Table, 
		org.garvora.kos.Resource, 
		org.garvora.kos.DataResource {
	default ThoughtspotLogicalTable datasourceId(String literal) {
		return (ThoughtspotLogicalTable) this.setLiteral(ThoughtspotKosTerms.datasourceId, literal);
	}
	default ThoughtspotLogicalTable datasourceId(Literal literal) {
		return (ThoughtspotLogicalTable) this.setLiteral(ThoughtspotKosTerms.datasourceId, literal);
	}
	/**
	 * Makes one setLiteral call per element. An empty Iterable is a no-op, and a null one throws
	 * NullPointerException.
	 */
	default ThoughtspotLogicalTable datasourceId(Iterable literals) {
		literals.forEach(lit ->  
			this.setLiteral(ThoughtspotKosTerms.datasourceId, lit));
		return this;
	}
	/**
	 * Swallows every Throwable, including one thrown by supplier.get(), and still returns this.
	 */
	default ThoughtspotLogicalTable datasourceId(Supplier supplier) {
		try{
			this.setLiteral(ThoughtspotKosTerms.datasourceId, supplier.get());
			return this;
		} catch(java.lang.NullPointerException e){return this;} catch(Throwable e){return this;}
	}
	
	default ThoughtspotLogicalTable hasThoughtspotTag(org.garvora.thoughtspot.ThoughtspotTag reference) {
		return (ThoughtspotLogicalTable) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotLogicalTable hasThoughtspotTag(org.apache.jena.rdf.model.Resource reference) {
		return (ThoughtspotLogicalTable) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotLogicalTable hasThoughtspotTag(String reference) {
		return (ThoughtspotLogicalTable) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotLogicalTable hasThoughtspotTag(Iterable references) {
		references.forEach(ref ->  
			this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, ref));
		return this;
	}
	
	/**
	 * Catches only NullPointerException; any other exception from the supplier or setReference
	 * propagates to the caller.
	 */
	default ThoughtspotLogicalTable hasThoughtspotTag(Supplier supplier) {
		try{
			this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, supplier.get());
		}catch(java.lang.NullPointerException e){}
		return this;
	}
	
	
	
}
