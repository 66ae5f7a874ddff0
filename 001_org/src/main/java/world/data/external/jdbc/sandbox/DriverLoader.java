/*
 * Builds one SandboxClassLoader per DriverType from the jars JarLocator finds. On first use of
 * each type, it discovers that type's java.sql.Driver implementations with ServiceLoader inside
 * the loader. Each driver is wrapped by ContextClassLoaderProxy, so calls on it, and on the
 * connections and statements it returns, run with the sandbox loader as context class loader.
 * Builder starts the jar searches as futures and build waits for all of them. The loader map is
 * then fixed, while driver lists fill lazily in a concurrent map.
 */
package world.data.external.jdbc.sandbox;

import java.security.Permission;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceLoader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DriverLoader {

    /**
     * <p>
     * Packages loaded from the calling context class loader instead of the driver's sandbox.
     */
    private static final List<String> SPI_PACKAGES = Collections.singletonList("org.slf4j.");

    /**
     * Tests the declared return type for membership in exactly these interfaces; an interface not
     * listed, even a subtype of one, is returned unwrapped.
     */
    private static final Predicate<Class<?>> PROXY_INTERFACES = Stream.of(
            Driver.class,
            Connection.class,
            DatabaseMetaData.class,
            Statement.class,
            PreparedStatement.class,
            CallableStatement.class
    ).collect(Collectors.toSet())::contains;

    /**
     * Holder class: the JVM initializes it on the first call to all(), so buildAll runs once and
     * only once, even under concurrent calls.
     */
    private static final class Lazy {
        static final DriverLoader ALL = buildAll();

        private Lazy() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }

    private static DriverLoader buildAll() {
        // Only types listed in a types resource found by DriverInfo are included.
        List<DriverType> types = DriverInfo.listInstalled().stream()
                .map(DriverInfo::getType)
                // A type installed with two versions is loaded once.
                .distinct()
                .collect(Collectors.toList());
        return DriverLoader.of(types);
    }

    /**
     * <p>
     * Returns a DriverLoader for installed driver.
     *
     * @return The driver loader for all drivers installed on the classpath.
     */
    public static DriverLoader all() {
        return Lazy.ALL;
    }

    public static DriverLoader of(DriverType... types) {
        return of(Arrays.asList(types));
    }

    public static DriverLoader of(List<DriverType> types) {
        // A cached pool lets the jar search for each type run in parallel. It is shut down after
        // build has joined every future, or after a failure.
        ExecutorService executor = Executors.newCachedThreadPool();
        try {
            Builder builder = builder().using(executor);
            for (DriverType type : types) {
                builder = builder.add(type);
            }
            return builder.build();
        } finally {
            executor.shutdownNow();
        }
    }

    public static class Builder {

        private final Map<DriverType, CompletableFuture<ClassLoader>> classLoaders =
                new EnumMap<>(DriverType.class);
        /**
         * By default each jar search runs on the calling thread inside add.
         */
        private Executor executor = Runnable::run;

        public Builder using(Executor executor) {
            this.executor = Objects.requireNonNull(executor, "executor");
            return this;
        }

        public Builder add(DriverType type) {
            return add(type, null);
        }

        /**
         * A null permissions list grants nothing extra and needs no security manager. A type whose
         * resource directory is absent gets an empty jar list from JarLocator and fails here as
         * not found.
         */
        public Builder add(DriverType type, List<Permission> permissions) {
            Objects.requireNonNull(type, "type");
            if (classLoaders.containsKey(type)) {
                throw new IllegalArgumentException("Driver already configured: " + type);
            }
            classLoaders.put(type, JarLocator.findDriver(type, executor)
                    .thenApply(jarFiles -> {
                        if (jarFiles.isEmpty()) {
                            throw new IllegalArgumentException(
                                    "Driver not found in the classpath: " + type);
                        }
                        return new SandboxClassLoader(jarFiles, SPI_PACKAGES, permissions);
                    }));
            return this;
        }

        /**
         * join blocks until every search is done and rethrows any failure wrapped in a
         * CompletionException, so one missing driver fails the whole build.
         */
        public DriverLoader build() {
            return new DriverLoader(
                    classLoaders.entrySet().stream()
                            .collect(Collectors.toMap(Map.Entry::getKey,
                                    e -> e.getValue().join())));
        }

    }

    public static Builder builder() {
        return new Builder();
    }

    private final EnumMap<DriverType, ClassLoader> classLoaderMap;

    private final ConcurrentHashMap<DriverType, List<Driver>> driverMap
            = new ConcurrentHashMap<>();

    private DriverLoader(Map<DriverType, ClassLoader> classLoaderMap) {
        // Copying into an EnumMap makes iteration follow the enum's declaration order, which
        // decides which type get(url) tries first; for example, DB2 is tried before POSTGRES.
        this.classLoaderMap = new EnumMap<>(DriverType.class);
        this.classLoaderMap.putAll(classLoaderMap);
    }

    public List<DriverType> listTypes() {
        return new ArrayList<>(classLoaderMap.keySet());
    }

    public List<Driver> list() {
        return classLoaderMap.keySet().stream()
                .flatMap(type -> getDrivers(type).stream())
                .collect(Collectors.toList());
    }

    /**
     * Walks the types in that order and returns the first driver whose acceptsURL is true, loading
     * the drivers of each type it reaches.
     */
    public Driver get(String url) throws SQLException {
        for (DriverType type : classLoaderMap.keySet()) {
            for (Driver driver : getDrivers(type)) {
                if (accepts(driver, url)) {
                    return driver;
                }
            }
        }
        throw new SQLException(String.format("No suitable driver found for url: %s", url), "08002");
    }

    public Driver get(DriverType type, String url) throws SQLException {
        for (Driver driver : getDrivers(type)) {
            if (accepts(driver, url)) {
                return driver;
            }
        }
        throw new SQLException(String.format("No suitable %s driver found for url: %s", type, url), "08002");
    }

    public ClassLoader getClassLoaderFor(DriverType driverType) {
        return classLoaderMap.get(driverType);
    }

    /**
     * A driver that throws SQLException while checking the URL counts as not accepting it, so the
     * search moves on.
     */
    private boolean accepts(Driver driver, String url) {
        try {
            if (!driver.acceptsURL(url)) {
                return false;
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    private List<Driver> getDrivers(DriverType type) {
        // computeIfAbsent loads each type at most once; if loadDrivers throws, nothing is stored
        // and the next call tries again.
        return driverMap.computeIfAbsent(type, this::loadDrivers);
    }

    private List<Driver> loadDrivers(DriverType type) {
        ClassLoader classLoader = classLoaderMap.get(type);
        if (classLoader == null) {
            throw new IllegalArgumentException("Driver not installed: " + type);
        }
        List<Driver> drivers = new ArrayList<>();
        // ServiceLoader reads META-INF/services entries through the sandbox loader, so it finds
        // implementations from that type's jars and the platform.
        for (Driver driver : ServiceLoader.load(Driver.class, classLoader)) {
            log.debug("Found JDBC driver for {}: {}", type, driver.getClass().getName());
            drivers.add(ContextClassLoaderProxy
                    .wrap(driver, Driver.class, classLoader, PROXY_INTERFACES));
        }
        // getDrivers therefore either returns a non-empty list or throws.
        if (drivers.isEmpty()) {
            throw new IllegalStateException("No implementations found via ServiceLoader api" +
                    " for driver: " + type);
        }
        return drivers;
    }
}
