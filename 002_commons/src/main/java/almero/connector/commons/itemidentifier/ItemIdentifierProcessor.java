package almero.connector.commons.itemidentifier;

import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.common.ItemIdentifier;
import almero.connector.commons.log.SimpleLogger;
import almero.connector.commons.log.TracingContext;
import almero.connector.commons.util.ObjectUtil;

/**
 * Automatic processing of a list of {@link ItemIdentifier} acting as a stream of simple steps : filter, map & process.
 * <h3>Example : a filter acting on database engines.</h3>
 * <p>
 * It will be used as follows :
 * <pre> {@code
 * final Stream<ItemIdentifier> identifierStream = ...
 * final Stream<SourceColumn> sourceColumnStream = ItemIdentifierProcessor.<DatabaseTableField>builder("dbms_scan")
 *    .parser(databaseTableFieldItemIdentifierPathParser)
 *    .filter(ref -> supportedEngines.contains(ref.getBase().getEngine()))
 *    .processor(ref -> readAndFilterColumn(...))
 *    .build()
 *    .process("Connection_az23F", identifierStream);
 *
 * final AlmeroClient almeroClient = ...
 * almeroClient.progress("Connection_az23F", ProgressMessage.message("Sending metadata ..."));
 * almeroClient.scan("Connection_az23F", sourceColumnStream, ProgressMessage.message("Integration is done"));
 * }</pre>
 * <p>
 * This filtering class will handle : logging, parsing, filtering and automatic ignoring of unknown {@link ItemIdentifier}.
 * Errors will be logged assuming the default value ({@link #defaultResult}) or will be thrown if configured.
 *
 * @param <T> the aggregation of parsed {@link ItemIdentifier}.
 * @param <R> the return type of the processor (use {@link Void} no type).
 */
public class ItemIdentifierProcessor<T, R> {
    @SuppressWarnings({"NotNullFieldNotInitialized"})
    private static final SimpleLogger log = SimpleLogger.of(ItemIdentifierProcessor.class);

    /**
     * Describes the behaviour in case of {@link Exception} in the processor phase of this stream.
     * <b>Warning</b> : unknown {@link ItemIdentifier} never throws.
     */
    public enum OnError {
        /**
         * The process will continue, the default result is returned for the failed item.
         */
        RETURN_DEFAULT,
        /**
         * The process stops, the {@link Exception} is rethrown by
         * {@link #process(TracingContext, ItemIdentifier)}.
         */
        RETHROW,
    }

    @SuppressWarnings({"ClassCanBeRecord"})
    private final @NotNull String action;

    private final @NotNull PathParserWithContext<T> parser;

    private final @NotNull Predicate<? super T> filter;

    private final @NotNull BiFunction<TracingContext, ? super T, R> processor;

    private final @NotNull Supplier<? extends R> defaultResult;

    private final @NotNull OnError onError;

    /**
     * Only Builder.build calls this, and it substitutes defaults for a missing filter and default
     * result, so every field is non-null here.
     */
    private ItemIdentifierProcessor(@NotNull String action,
                                    @NotNull PathParserWithContext<T> parser,
                                    @NotNull Predicate<? super T> filter,
                                    @NotNull BiFunction<TracingContext, ? super T, R> processor,
                                    @NotNull Supplier<? extends R> defaultResult,
                                    @NotNull OnError onError) {
        this.action = action;
        this.parser = parser;
        this.filter = filter;
        this.processor = processor;
        this.defaultResult = defaultResult;
        this.onError = onError;
    }


    /**
     * @param action logs the name of this process as prefix as '&lt;action>_prestart', '&lt;action>_success'
     * and '&lt;action>_failure'.
     * @return the {@link Builder} of this {@link ItemIdentifierProcessor}.
     * @see ItemIdentifierProcessor
     */
    public static Builder<Object, Object> builder(@NotNull String action) {
        // The builder starts untyped. parser() and processor() re-type it to the parsed type and
        // the result type.
        return new Builder<>(Objects.requireNonNull(action));
    }

    /**
     * Only InvalidItemIdentifierException is turned into an invalid result. Any other exception
     * from the parser or the filter propagates out of process whatever onError says, because
     * parsing runs outside the try block.
     */
    private ParsedRef<T> parse(TracingContext ctx, ItemIdentifier itemIdentifier) {
        try {
            final var itemRef = this.parser.parse(ctx, itemIdentifier);
            // The filter runs only after a successful parse. A rejected item is ignored, which is
            // different from invalid.
            if (this.filter.test(itemRef)) {
                return ParsedRef.supported(itemIdentifier, itemRef);
            } else {
                return ParsedRef.ignored(itemIdentifier);
            }
        } catch (InvalidItemIdentifierException e) {
            return ParsedRef.invalid(itemIdentifier, e);
        }
    }

    /**
     * <b>Implementation note</b> logs {@link #process(TracingContext, ItemIdentifier)}.
     *
     * @param connectionCode          the current connection code.
     * @param itemIdentifierStream    a {@link Stream} of {@link ItemIdentifier} consumed with this process.
     * @return a {@link Stream} of results.
     * @see #process(TracingContext, ItemIdentifier)
     */
    public Stream<R> process(@NotNull String connectionCode, @NotNull Stream<ItemIdentifier> itemIdentifierStream) {
        // The mapping is lazy: nothing is parsed or logged until a terminal operation runs. The
        // result stream has one element per input, with default results in place of ignored,
        // invalid or failed items.
        return itemIdentifierStream.map(itemIdentifier ->
                this.process(
                        TracingContext.extractItem(connectionCode, itemIdentifier),
                        itemIdentifier
                )
        );
    }

    /**
     * <b>Implementation note</b> : run the following steps :
     * <ol>
     * <li>Log the prestart.</li>
     * <li>Parse and filter the {@link ItemIdentifier}.</li>
     * <li>Log the prestart result.</li>
     * <li>Log the start.</li>
     * <li>On {@link InvalidItemIdentifierException} : return the default result.</li>
     * <li>Try to process the mapped {@link ItemIdentifier}, on {@link Exception} :
     * <ul>
     * <li>Log the failure.</li>
     * <li>On {@link OnError#RETHROW} : rethrow the {@link Exception}.</li>
     * <li>On {@link OnError#RETURN_DEFAULT} : return the default result.</li>
     * </ul>
     * </li>
     * <li>Log the success.</li>
     * </ol>
     *
     * @param ctx             the {@link TracingContext} used to log information like progress, errors.
     * @param itemIdentifier  an {@link ItemIdentifier} consumed with this process see.
     * @return the result of the processor; if the processor {@link Function} fails it will return the default result (null unless configured).
     */
    public R process(TracingContext ctx, ItemIdentifier itemIdentifier) {
        // Every item logs prestart at debug level, including items the filter later rejects.
        this.log.entry(this.action + "_prestart").context(ctx).debug();

        ParsedRef<T> parsedRef = this.parse(ctx, itemIdentifier);

        // Ignored items stop before the start log, so filtered-out items leave only debug entries.
        if (parsedRef.isIgnored()) {
            this.log.entry(this.action + "_prestart_not_report").context(ctx).debug();
            return this.defaultResult.get();
        }

        // Logged for supported items and for invalid ones, so an invalid path appears as start
        // followed by invalid_path.
        this.log.entry(this.action + "_start").context(ctx).info();

        if (parsedRef.isInvalid()) {
            // An invalid path is logged quietly with its exception and never rethrown, even with
            // OnError.RETHROW.
            this.log.entry(this.action + "_invalid_path").context(ctx).quiet().error(parsedRef.getException());
            return this.defaultResult.get();
        }

        // Only exceptions thrown by the processor are governed by onError. Errors such as
        // OutOfMemoryError are not caught.
        try {
            /* Invoke the main processor function */
            final var result = this.processor.apply(ctx, parsedRef.get());

            this.log.entry(this.action + "_success").context(ctx).info();

            return result;
        } catch (Exception e) {
            this.log.entry(this.action + "_failure").context(ctx).error(e);

            if (this.onError == OnError.RETHROW) {
                // Rethrowing a plain Exception compiles because the processor can only throw
                // unchecked exceptions. No success entry is logged for this item.
                throw e;
            }

            // The supplier is called once per failure, so each failed item gets its own default
            // value.
            return this.defaultResult.get();
        }
    }

    /**
     * Builder with a stateful {@link ItemIdentifier} consumer.
     * <h3>Example : Filtering and mapping the {@link Stream}</h3>
     * <p>
     * Filtering and mapping can be :
     * <pre> {@code
     * final Stream<ItemIdentifier> identifierStream = ...
     * final Stream<SourceFileRef> fileRefStream = ItemIdentifierProcessor.<ABCItemType, SourceFileRef>builder("process_fileNamesFromABCInstance")
     *    .parser(abcItemIdentifierPathParser)
     *    .filter(ref ->
     *        (ref.getEngine() == ABCEngine.CSV || ref.getEngine() == ABCEngine.JSON)
     *        && "Producers".equals(ref.getItemType()))
     *    .processor(ref -> extractFileNameFromProducers(...))
     *    .build()
     *    .process("Connection_az23F", identifierStream);
     *
     * final AlmeroClient almeroClient = ...
     * almeroClient.progress("Connection_az23F", ProgressMessage.message("Sending metadata ..."));
     * almeroClient.scan("Connection_az23F", fileRefStream, ProgressMessage.message("Integration is done"));
     * }</pre>
     *
     * @param <T> the type of ItemIdentifier parsed with the {@link PathParser}.
     * @param <R> the type returned by the processor function.
     */
    public static class Builder<T, R> {
        private final @NotNull String action;
        private @Nullable PathParserWithContext<T> parser;
        private @Nullable Predicate<? super T> filter;
        private @Nullable BiFunction<TracingContext, ? super T, R> processor;
        private @Nullable Supplier<? extends R> defaultResult;
        private @NotNull OnError onError = OnError.RETURN_DEFAULT;

        private Builder(@NotNull String action) {
            this.action = action;
        }

        /**
         * The parser must come first because changing T would leave an earlier filter or processor
         * typed on the old T. The check guarantees none is held when the raw cast re-labels the
         * type parameter.
         */
        public <U> Builder<U, R> parser(@NotNull PathParserWithContext<U> parser) {
            Objects.requireNonNull(parser);

            if (this.parser != null || this.filter != null || this.processor != null) {
                throw new IllegalStateException("parser must be set once, before filter and processor");
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            Builder<U, R> self = (Builder) this;
            self.parser = parser;
            return self;
        }

        public <U> Builder<U, R> parser(@NotNull PathParser<U> parser) {
            Objects.requireNonNull(parser);
            // Adapter that ignores the tracing context.
            return this.parser((ctx, p) -> parser.parse(p));
        }

        /**
         * The filter may be set or replaced any number of times. Null means accept every parsed
         * item.
         */
        public Builder<T, R> filter(@Nullable Predicate<? super T> filter) {
            this.filter = filter;
            return this;
        }

        public <S> Builder<T, S> processor(@NotNull BiFunction<TracingContext, ? super T, S> processor) {
            Objects.requireNonNull(processor);

            // The processor changes R, so a default result typed on the old R must not already be
            // held.
            if (this.processor != null || this.defaultResult != null) {
                throw new IllegalStateException("processor must be set once, before defaultResult");
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            Builder<T, S> self = (Builder) this;
            self.processor = processor;
            return self;
        }

        public <S> Builder<T, S> processor(@NotNull Function<? super T, S> processor) {
            Objects.requireNonNull(processor);
            // Adapter that ignores the tracing context.
            return this.processor((ctx, ref) -> processor.apply(ref));
        }

        /**
         * Null restores the default supplier, which returns null.
         */
        public Builder<T, R> defaultResult(@Nullable Supplier<? extends R> defaultResult) {
            this.defaultResult = defaultResult;
            return this;
        }

        public Builder<T, R> onError(@Nullable OnError onError) {
            // Null falls back to RETURN_DEFAULT.
            this.onError = ObjectUtil.defaultTo(onError, OnError.RETURN_DEFAULT);
            return this;
        }

        /**
         * Throws NullPointerException naming "parser" or "processor" when either was never set.
         */
        public ItemIdentifierProcessor<T, R> build() {
            return new ItemIdentifierProcessor<>(
                    action,
                    Objects.requireNonNull(parser, "parser"),
                    filter != null ? filter : ref -> true,
                    Objects.requireNonNull(processor, "processor"),
                    defaultResult != null ? defaultResult : () -> null,
                    onError
            );
        }
    }
}
