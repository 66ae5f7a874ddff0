/*
 * Builds one shared footer text and names the command inside it.
 */
package world.data.catalog.cli.kos;

/**
 * The "further help" footer of each dwcc command.
 */
public class CommandDocumentationHelper {

    /**
     * The text carries %n line-break specifiers and picocli @|fg(39) ...|@ color markup, so it
     * only renders right once formatted; a % inside commandName would be read as a specifier.
     */
    public static String getFooter(String commandName) {
        return "Documentation for " + commandName + " and the other collectors can be found at %n"
                + "@|fg(39) https://docs.data.world/en/105177-currently-supported-data-sources.html|@%n%n"
                + "Need support or have issues to report? Email us at @|fg(39) support@data.world|@ %n%n";
    }
}
