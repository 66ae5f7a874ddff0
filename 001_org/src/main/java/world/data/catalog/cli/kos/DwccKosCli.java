/*
 * Starts the command-line tool. main builds the KosCli command tree, then
 * modifyKosCommandArguments walks each direct subcommand to give it standard help options, uniform
 * headings and a per-command footer. For collector subcommands it also looks up a maturity status
 * in the collector ontology graph and hides unreleased ones from usage. It merges the base and
 * agent options into one required group, wires a JDBC connection factory into database-aware
 * commands and drops the application option from SnowflakeCommand. The two overridden hooks supply
 * exclusions to KosCli.
 */
package world.data.catalog.cli.kos;

import java.util.HashSet;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.jena.graph.Graph;
import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;
import org.apache.jena.graph.Triple;
import org.garvora.KosCollectorConfig;
import org.garvora.KosCollectorsTerms;
import org.garvora.cli.KosCli;
import org.garvora.collectors.jdbc.DatabaseAwareCommand;
import org.garvora.collectors.minimal.MinimalCollectorCommand;
import org.garvora.collectors.snowflake.SnowflakeCommand;
import org.garvora.command.KosCollectorCommand;

import picocli.CommandLine;

import world.data.catalog.cli.BaseCollectCommand;
import world.data.catalog.collector.CollectorOntologyIndividuals;
import world.data.catalog.collector.jdbc.DriverManager;
import world.data.catalog.config.DWCCConfig;

/**
 * A KosCli that customizes the command line behaviour of the collector subcommands.
 */
@Slf4j
@CommandLine.Command(name = "dwcc",
    versionProvider = DwccKosCli.VersionProvider.class,
    mixinStandardHelpOptions = true,
    commandListHeading = "%n@|bold COMMANDS: |@%n",
    optionListHeading  = "%n@|bold PARAMETERS: |@%n",
    footerHeading = "%n@|bold FURTHER HELP: |@ %n",
    footer = "Documentation for each collector can be found at %n@|fg(39) https://docs.data.world/en/105177-currently-supported-data-sources.html|@%n%n"
        + "Need support or have issues to report? Email us at @|fg(39) support@data.world|@ %n%n")
public class DwccKosCli extends KosCli {

    /**
     * Set.of gives an immutable one-element set; listing a class twice here would throw
     * IllegalArgumentException when the method runs.
     */
    @Override
    protected Set<Class<? extends KosCollectorCommand<? extends KosCollectorConfig>>> getExcludedCollectorCommands() {
        return Set.of(
                MinimalCollectorCommand.class);
    }

    /**
     * Seven option names. Set.of rejects duplicates with IllegalArgumentException, so each name
     * may appear only once, and callers cannot change the returned set.
     */
    @Override
    protected Set<String> getExcludedOptions() {
        return Set.of(
                "context",

                "outputLocation",
                "iriBase",
                "catalogName",

                "postProcessSparql",

                "dryRun",
                "collectorMetadata");
    }

    public static void main(String[] args) {

        // Subcommands are modified before the colour scheme is set, because picocli applies
        // setColorScheme to the hierarchy as it exists at that moment.
        CommandLine cli = modifyKosCommandArguments(buildCommandLine(new DwccKosCli()));
        // Copies the current scheme but resets the error style, so error messages print without
        // styling.
        CommandLine.Help.ColorScheme newColorScheme = new CommandLine.Help.ColorScheme.Builder(cli.getColorScheme())
                .errors(CommandLine.Help.Ansi.Style.reset)
                .build();
        int exitCode = cli.setColorScheme(newColorScheme).execute(args);
        // System.exit ends the JVM with the status that execute returned, for example 0 on
        // success.
        System.exit(exitCode);
    }

    protected static CommandLine modifyKosCommandArguments(CommandLine cli) {
        // Loads the collector ontology individuals graph; the two-argument overload takes a graph
        // directly.
        return modifyKosCommandArguments(cli, CollectorOntologyIndividuals.getCollectorOntologyIndividualsGraph());
    }

    protected static CommandLine modifyKosCommandArguments(CommandLine cli, Graph collectorOntologyIndividualsGraph) {

        // Names of collector commands already changed. Picocli's subcommand map can list one
        // command under several keys, such as aliases, and this set keeps one-time steps like
        // removing options from running twice on the same command.
        Set<String> doctoredCommands = new HashSet<>();


        // Only direct subcommands are visited; nested sub-subcommands keep their defaults.
        for (CommandLine command : cli.getSubcommands().values()) {

            CommandLine.Model.CommandSpec commandSpec = command.getCommandSpec();


            // add default --help and --version command mixin
            commandSpec.mixinStandardHelpOptions(true);

            // customize the styles
            commandSpec.usageMessage().commandListHeading("%n@|bold COMMANDS: |@%n");
            commandSpec.usageMessage().optionListHeading("%n@|bold PARAMETERS: |@%n");
            commandSpec.usageMessage().footerHeading("%n@|bold FURTHER HELP: |@ %n");
            // The footer is picked per subcommand from its name and replaces the top-level footer
            // text.
            commandSpec.usageMessage().footer(CommandDocumentationHelper.getFooter(command.getCommandName()));

            // The styling above runs for every subcommand, including those skipped below; only
            // KosCollectorCommand instances get the changes that follow.
            if (commandSpec.userObject() instanceof KosCollectorCommand<?> collectorCommand) {
                // skip base collect commands and commands already handled
                if ((commandSpec.userObject() instanceof BaseCollectCommand) || doctoredCommands.contains(commandSpec.name())) {
                    continue;
                }
                doctoredCommands.add(commandSpec.name());

                // A null status, from a missing annotation, node or status, never equals the
                // released node, so such commands are hidden as well; they stay registered.
                Node maturityStatus = getCollectorMaturityStatus(collectorCommand, collectorOntologyIndividualsGraph);
                // hide the subcommand from the usage text unless its maturity status is released
                commandSpec.usageMessage().hidden(!KosCollectorsTerms.MATURITY_STATUS_RELEASED.asNode().equals(maturityStatus));

                // combine the base and agent options into one group
                CommandLine.Model.OptionSpec baseOption = commandSpec.findOption("base");
                CommandLine.Model.OptionSpec agentOption = commandSpec.findOption("agent");
                // Both options must exist; if either is missing, the command is left unchanged.
                if ((baseOption != null) && (agentOption != null)) {
                    // The options are taken off the command before the group adds them back, so
                    // each one ends up registered only once.
                    commandSpec.remove(baseOption);
                    commandSpec.remove(agentOption);
                    // Rebuilt as not required, so inside the group base is optional; the group's
                    // multiplicity of 1 is what requires the group to appear once.
                    baseOption = CommandLine.Model.OptionSpec.builder(baseOption)
                            .required(false)
                            .build();

                    CommandLine.Model.ArgGroupSpec uriBasegroup = CommandLine.Model.ArgGroupSpec.builder()
                            .multiplicity("1")
                            .exclusive(false)
                            .addArg(baseOption)
                            .addArg(agentOption)
                            .build();
                    commandSpec.addArgGroup(uriBasegroup);

                }

                // isAssignableFrom on the runtime class matches subclasses too. Each connection
                // the command requests goes through DriverManager.fromEverywhere() at the time of
                // the call.
                if (DatabaseAwareCommand.class.isAssignableFrom(command.getCommand().getClass())) {
                    ((DatabaseAwareCommand) command.getCommand()).setConnectionFactory(
                            (url, properties) -> DriverManager.fromEverywhere().getConnection(url, properties));
                }

                // equals matches SnowflakeCommand exactly, so its subclasses keep the application
                // option.
                if (SnowflakeCommand.class.equals(command.getCommand().getClass())) {
                    CommandLine.Model.OptionSpec applicationOption = commandSpec.findOption("application");
                    commandSpec.remove(applicationOption);
                }
            }
        }

        return cli;
    }

    private static Node getCollectorMaturityStatus(KosCollectorCommand<?> collectorCommand, Graph collectorOntologyIndividualsGraph) {
        Node ret = null;
        CommandLine.Command commandAnnotation = collectorCommand.getClass().getAnnotation(CommandLine.Command.class);
        if (commandAnnotation != null) {
            // look up the collector in the ontology by its name
            final Node collectorNode = collectorOntologyIndividualsGraph.find(Node.ANY, KosCollectorsTerms.collectorName.asNode(), NodeFactory.createLiteral(commandAnnotation.name()))
                    .mapWith(Triple::getSubject)
                    .nextOptional()
                    .orElse(null);

            // If several nodes share the name, only the first one the graph iterator yields is
            // used.
            if (collectorNode != null) {
                // Likewise, only the first status is taken when a node has several.
                ret = collectorOntologyIndividualsGraph.find(collectorNode, KosCollectorsTerms.hasMaturityStatus.asNode(), Node.ANY)
                        .mapWith(Triple::getObject)
                        .nextOptional()
                        .orElse(null);
                if (ret == null) {
                    log.warn("No status node found for collector command with name " + commandAnnotation.name() +
                            " so that collector will not be included in the cli");
                }
            } else {
                log.warn("No collector in collectors ontology found with name " + commandAnnotation.name() +
                        " so that collector will not be included in the cli");
            }
        } else {
            log.warn("a kos collector command " + collectorCommand.getClass() + " is not properly annotated " +
                    "and will not be included in the cli");
        }
        return ret;
    }

    public static class VersionProvider implements CommandLine.IVersionProvider {
        @Override
        public String[] getVersion() {
            // Only a trailing -SNAPSHOT is removed, so version abc-SNAPSHOT with build 42 gives
            // "abc (build 42)"; a -SNAPSHOT anywhere else stays in place.
            String version = DWCCConfig.getVersion().replaceAll("-SNAPSHOT$", "");
            String build   = DWCCConfig.getBuild();

            return new String[] {
                    String.format("%s (build %s)", version, build)
            };
        }
    }

}
