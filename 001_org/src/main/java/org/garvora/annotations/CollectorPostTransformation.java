package org.garvora.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method {@code Model m(Model)} that turns the model of the named collectors after
 * collection. Its class must have a public no-argument constructor and be listed in the resource
 * META-INF/org.garvora.post-transformations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CollectorPostTransformation {
    Class<?>[] appliesToCollectors();
}
