/*
 * Fluent setters for a worksheet resource, limited to hasThoughtspotTag. Each overload records a
 * tag reference through setReference and returns the worksheet so calls can be chained.
 */
package org.garvora.thoughtspot;

import java.util.function.Supplier;

import org.garvora.KosStatefulResourceGenerator;
import org.garvora.ThoughtspotKosTerms;

public interface ThoughtspotWorksheet extends KosStatefulResourceGenerator, 
		org.garvora.thoughtspot.ThoughtspotResource, 
		org.garvora.kos.Table, 
		org.garvora.kos.Resource, 
		org.garvora.kos.DataResource {
	
	default ThoughtspotWorksheet hasThoughtspotTag(org.garvora.thoughtspot.ThoughtspotTag reference) {
		return (ThoughtspotWorksheet) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotWorksheet hasThoughtspotTag(org.apache.jena.rdf.model.Resource reference) {
		return (ThoughtspotWorksheet) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	default ThoughtspotWorksheet hasThoughtspotTag(String reference) {
		return (ThoughtspotWorksheet) this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, reference);
	}
	
	/**
	 * Adds one reference per element; with an empty Iterable no call is made.
	 */
	default ThoughtspotWorksheet hasThoughtspotTag(Iterable references) {
		references.forEach(ref ->  
			this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, ref));
		return this;
	}
	
	/**
	 * A NullPointerException from get() or setReference is ignored; any other exception
	 * propagates.
	 */
	default ThoughtspotWorksheet hasThoughtspotTag(Supplier supplier) {
		try{
			this.setReference(ThoughtspotKosTerms.hasThoughtspotTag, supplier.get());
		}catch(java.lang.NullPointerException e){}
		return this;
	}
	
}
