package org.garvora.cli;

import java.lang.reflect.Field;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;

import org.garvora.KosCollectorConfig;
import org.garvora.command.KosCollectorCommand;

import picocli.CommandLine;

/**
 * The top command of a collectors program: every collector command the program registers (in
 * META-INF/services/org.garvora.command.KosCollectorCommand) is a subcommand, under its name and
 * aliases. A subclass leaves commands out, and takes options out of every collector command by the
 * name of the field they fill; such a field keeps its initial value.
 */
@CommandLine.Command(name = "kos", mixinStandardHelpOptions = true,
        description = "Catalog a source's metadata with one of the collector commands.")
public class KosCli {

    @SuppressWarnings("rawtypes")
    protected static CommandLine buildCommandLine(KosCli cli) {
        CommandLine commandLine = new CommandLine(cli);
        Set<String> excludedOptions = cli.getExcludedOptions();
        for (KosCollectorCommand<?> command : ServiceLoader.load(KosCollectorCommand.class, KosCli.class.getClassLoader())) {
            if (cli.getExcludedCollectorCommands().contains(command.getClass())) {
                continue;
            }
            CommandLine subcommand = new CommandLine(command);
            CommandLine.Model.CommandSpec spec = subcommand.getCommandSpec();
            for (CommandLine.Model.OptionSpec option : List.copyOf(spec.options())) {
                if (option.userObject() instanceof Field field && excludedOptions.contains(field.getName())) {
                    spec.remove(option);
                }
            }
            commandLine.addSubcommand(subcommand);
        }
        return commandLine;
    }

    protected Set<Class<? extends KosCollectorCommand<? extends KosCollectorConfig>>> getExcludedCollectorCommands() {
        return Set.of();
    }

    /**
     * Names of the fields whose options are taken out of every collector command.
     */
    protected Set<String> getExcludedOptions() {
        return Set.of();
    }
}
