package world.data.catalog.collector.jdbc;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import world.data.external.jdbc.sandbox.DriverLoader;
import world.data.external.jdbc.sandbox.DriverType;
import world.data.external.jdbc.sandbox.SandboxClassLoader;

/**
 * Resolves drivers from its own fixed list instead of the JVM-wide java.sql.DriverManager
 * registry. This lets drivers loaded by separate sandbox classloaders be used. Instances are
 * created only through the static factories.
 */
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Slf4j
public class DriverManager implements ConnectionFactory
{
    /**
     * Base directory for jdbc drivers in the system properties file
     */
    public static final String PROP_DRIVER_DIR = "jdbc.driver-directory";

    // Empty manager singleton
    private static final DriverManager EMPTY_DRIVER_MANAGER = new DriverManager(ImmutableList.copyOf(new ArrayList<>()));

    /**
     * List of Service Provider Interface (SPI) packages to always load from the parent classloader
     *
     * If the configured JDBC driver requires additional packages from the parent classloader,
     * they can be added to this list
     */
    private static final List<String> SPI_PACKAGES = ImmutableList.<String>builder()
            .add("org.slf4j.")
            .build();

    /**
     *
     * @return DriverManager configured from classpath and driver directory, or null if no drivers were found
     */
    public static DriverManager fromEverywhere() {
        // Starts empty so that a missing or invalid directory still falls through to the classpath
        // drivers.
        DriverManager drivers = emptyManager();
        String driverDirectory = System.getProperty(PROP_DRIVER_DIR);

        if (driverDirectory != null) {
            final File driverDir = new File(driverDirectory);
            // A path that is not a directory is only logged here. Passing it on would fail the
            // precondition in loadDrivers.
            if (!driverDir.isDirectory()) {
                log.warn("configuration warning - JDBC driver path must be a directory ({}) - no drivers will be loaded from driver path",
                        driverDir);
            } else {
                try {
                    drivers = from(driverDir);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                if (drivers.isEmpty()) {
                    log.info("No JDBC drivers were found in directory: {}", driverDir);
                }
            }
        }

        // Directory drivers come first, so getDriver prefers them over a classpath driver that
        // accepts the same URL.
        drivers = join(drivers, fromClasspath());

        if (drivers.isEmpty()) {
            log.warn("No JDBC Drivers were found. Subsequent errors will likely indicate failed database connections.");
            // Callers receive null rather than an empty manager and must check for it.
            return null;
        }

        return drivers;
    }

    public List<Driver> getDrivers() {
        return Collections.unmodifiableList(drivers);
    }

    /**
     *
     * @return a DriverManager populated based on Drivers on the Classpath
     */
    public static DriverManager fromClasspath() {
        // Combines drivers already registered with java.sql.DriverManager and those listed by
        // DriverLoader, in that order.
        DriverLoader driverLoader = DriverLoader.all();
        return new DriverManager(ImmutableList.<Driver>builder()
                .addAll(Iterators.forEnumeration(java.sql.DriverManager.getDrivers()))
                .addAll(driverLoader.list())
                .build());
    }

    /**
     * Same as above, but only DriverLoader is limited to the given types. Registered drivers are
     * always included.
     */
    public static DriverManager fromClasspath(DriverType... types) {
        DriverLoader driverLoader = DriverLoader.of(types);
        return new DriverManager(ImmutableList.<Driver>builder()
                .addAll(Iterators.forEnumeration(java.sql.DriverManager.getDrivers()))
                .addAll(driverLoader.list())
                .build());
    }

    /**
     * Populate drivers available in driverRootDir.
     *
     * @param driverRootDir - path to root directory of JDBC drivers. The root directory and each of its immediate
     *                      subdirectories are searched for jar files containing JDBC drivers; the jars of each
     *                      directory are loaded into a distinct classloader so they do not conflict.
     *                      See {@link world.data.external.jdbc.sandbox.SandboxClassLoader}.
     * @return a DriverManager with located drivers
     * @throws IOException if the driver directory cannot be walked
     */
     public static DriverManager from(final File driverRootDir) throws IOException {
         return new DriverManager(loadDrivers(driverRootDir));
     }

    /**
     * Concatenates the lists in argument order and keeps duplicates. The order decides which
     * driver getDriver returns.
     */
    public static DriverManager join(DriverManager... driverManagers) {
        List<Driver> joinedDrivers = new ArrayList<>();
        for (DriverManager manager: driverManagers) {
            joinedDrivers.addAll(manager.drivers);
        }
        return new DriverManager(ImmutableList.copyOf(joinedDrivers));
    }

    public static DriverManager emptyManager() {
        return EMPTY_DRIVER_MANAGER;
    }

    // Drivers available to this manager
    private final List<Driver> drivers;

    /**
     * Finds a driver instance that will connect to the input URL
     *
     * @param url -  a database URL that specifies connection parameters
     * @return returns a driver instance the can connect to the given url
     * @throws SQLException if no driver instance matches
     */
    @Override
    public Driver getDriver(String url) throws SQLException {
        // The first driver in list order that accepts the URL wins.
        for (Driver driver : drivers) {
            try {
                // A driver whose acceptsURL throws is skipped as if it had declined.
                if (!driver.acceptsURL(url)) {
                    continue;
                }
                return driver;
            }
            catch (SQLException ignored) {

            }
        }
        // SQLState 08001 is the standard code for being unable to establish a connection.
        throw new SQLException(String.format("No suitable driver for %s", url), "08001");
    }

    /**
     * Gets a connection to the database using the driver that accepts URL
     * 
     * @param url -  a database URL that specifies connection parameters
     * @param properties - connection properties
     * @return Connection to the database
     */
    @Override
    public Connection getConnection(String url, Properties properties) throws SQLException  {
        // getDriver has already confirmed that this driver accepts the URL before connect is
        // called.
        return getDriver(url).connect(url, properties);
    }

    boolean isEmpty() {
        return drivers.isEmpty();
    }

    /**
     * Search driverRootDir and its immediate subdirectories for jar files to load in a
     * {@link SandboxClassLoader} that exposes JDBC Driver instances.
     *
     * @param driverRootDir - local file system path to root JDBC driver directory.
     * @return driver instances found in driverDir. Returns empty if no drivers are resolved.
     */
    private static List<Driver> loadDrivers(File driverRootDir)
            throws IOException {
        // Fails with IllegalArgumentException, not IOException, when the path is not a directory.
        Preconditions.checkArgument(
                driverRootDir.isDirectory(), "JDBC driver path must be a directory: %s", driverRootDir);
        List<Driver> drivers = new ArrayList<>();

        // Holds one jar list per directory currently open. preVisitDirectory pushes a list and
        // postVisitDirectory pops it, so each directory's jars stay grouped.
        Deque<List<File>> stack = new ArrayDeque<>();

        // Max depth 2 reaches the root's entries and the files inside its immediate
        // subdirectories. Jars nested deeper are never seen. Symbolic links are followed.
        Files.walkFileTree(
                driverRootDir.toPath(), ImmutableSet.of(FileVisitOption.FOLLOW_LINKS), 2, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                        stack.addLast(new ArrayList<>());
                        return FileVisitResult.CONTINUE;
                    }
                    @Override
                    public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) {
                        File file = path.toFile();
                        // Only the name suffix is checked, and the check is case-sensitive, so
                        // .JAR files are ignored.
                        if (file.getName().endsWith(".jar")) {
                            stack.getLast().add(file);
                        }
                        return FileVisitResult.CONTINUE;
                    }
                    @Override
                    public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
                        // Holds only the jars seen while this directory was open. Subdirectory
                        // jars were already popped and loaded.
                        List<File> jarFiles = stack.removeLast();
                        if (!jarFiles.isEmpty()) {
                            // Each directory gets its own SandboxClassLoader, so drivers in
                            // different directories do not share classes. SPI_PACKAGES are still
                            // resolved from the parent loader.
                            List<Driver> foundDrivers = loadDrivers(new SandboxClassLoader(jarFiles, SPI_PACKAGES));
                            if (foundDrivers.isEmpty()) {
                                log.debug("No JDBC driver found in {}", dir);
                            }
                            else {
                                for (Driver driver: foundDrivers) {
                                    log.debug("Found JDBC driver in {}: {}", dir, driver.getClass().getName());
                                }
                            }
                            drivers.addAll(foundDrivers);
                        }
                        return FileVisitResult.CONTINUE;
                    }
                });
        return drivers;
    }

    private static List<Driver> loadDrivers(ClassLoader classLoader) {
        // Instantiates every Driver the loader registers as a service. copyOf iterates eagerly, so
        // all instantiation happens here.
        return ImmutableList.copyOf(ServiceLoader.load(Driver.class, classLoader));
    }
}
