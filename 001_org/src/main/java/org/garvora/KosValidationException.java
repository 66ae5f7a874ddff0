package org.garvora;

import java.util.List;

import lombok.Getter;

/**
 * Thrown by validate() with the messages of the rules a resource breaks.
 */
@Getter
public class KosValidationException extends Exception {

    private final List<String> errors;

    public KosValidationException(List<String> errors) {
        super(String.join("; ", errors));
        this.errors = List.copyOf(errors);
    }
}
