/*
 * Turns a collection's warnings and errors into message resources of one execution in a Jena
 * model, and hands back the final text so the caller can log the same words it stored. Every
 * warning and error overload funnels into record. Record adds a blank node typed as an execution
 * message, with its level, type and text, and links it from the execution. Status messages are
 * returned unchanged and stored nowhere.
 */
package org.garvora;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageLevelEnum;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;

/**
 * Records each warning and error of a collection as a message of its execution, and returns the
 * text for the caller to log.
 */
public class LogMessageHandler {

    /**
     * Every message is added to this model, and the link from the execution is written here too.
     */
    private final Model model;
    private final Resource execution;

    public LogMessageHandler(Model model, Resource execution) {
        this.model = model;
        this.execution = execution;
    }

    /**
     * Passes the text straight through; unlike warnings and errors, it adds nothing to the model.
     */
    public String handleCollectorStatusMessage(String message) {
        return message;
    }

    public String handleWarningMessage(String message) {
        return handleWarningMessage(CollectorExecutionMessageTypeEnum.Other, message);
    }

    public String handleWarningMessage(CollectorExecutionMessageTypeEnum type, String message) {
        return record(CollectorExecutionMessageLevelEnum.Warning, type, message);
    }

    public String handleErrorMessage(String message, Throwable throwable) {
        return handleErrorMessage(CollectorExecutionMessageTypeEnum.Other, message, null, throwable);
    }

    /**
     * The hint, when given, follows the message; the throwable's own message is appended.
     */
    public String handleErrorMessage(CollectorExecutionMessageTypeEnum type, String message, String hint,
                                     Throwable throwable) {
        // With message "Read failed" and hint "retry later", the text becomes "Read failed retry
        // later".
        String text = hint == null ? message : message + " " + hint;
        // A throwable saying "timeout" then gives "Read failed retry later (timeout)"; a throwable
        // with a null message adds nothing.
        if (throwable != null && throwable.getMessage() != null) {
            text = text + " (" + throwable.getMessage() + ")";
        }
        return record(CollectorExecutionMessageLevelEnum.Error, type, text);
    }

    private String record(CollectorExecutionMessageLevelEnum level, CollectorExecutionMessageTypeEnum type,
                          String text) {
        // A new anonymous resource on each call, so two identical texts become two separate
        // messages.
        Resource message = model.createResource();
        model.add(message, RDF.type, KosCollectorsTerms.CollectorExecutionMessage);
        model.add(message, KosCollectorsTerms.messageLevel, level.asResource());
        model.add(message, KosCollectorsTerms.messageType, type.asResource());
        model.add(message, KosCollectorsTerms.messageText, text);
        // This triple ties the message to the run; without it, the message triples would not be
        // reachable from the execution.
        model.add(execution, KosCollectorsTerms.hasExecutionMessage, message);
        return text;
    }
}
