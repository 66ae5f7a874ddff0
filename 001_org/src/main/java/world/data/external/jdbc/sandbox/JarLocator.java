/*
 * Turns a DriverType into the jar files that make up its driver, found under
 * META-INF/world.data.external-jdbc-driver/pkg/<type>/ on the classpath. When that directory is a
 * plain folder, its jars are used in place; when it sits inside a jar, each nested jar is copied
 * out to a temporary directory. The resource is looked up on the calling thread, the listing or
 * extraction runs on the given executor, and the resulting future is cached per type so repeated
 * and concurrent lookups share one search.
 */
package world.data.external.jdbc.sandbox;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.extern.slf4j.Slf4j;

@Slf4j
class JarLocator {

    private static final String PROPERTY_DRIVER_EXTRACT_DIRECTORY = "jdbc.driver-extract-directory";

    /**
     * Holds futures rather than lists, so a second caller for the same type waits on the first
     * search instead of starting another.
     */
    private static final ConcurrentHashMap<DriverType, CompletableFuture<List<File>>> CACHE
            = new ConcurrentHashMap<>();

    static CompletableFuture<List<File>> findDriver(DriverType type, Executor executor) {
        // Only the first call for a type uses its executor; later calls get the cached future
        // whatever executor they pass.
        return CACHE.computeIfAbsent(type, t -> doFindDriver(t, executor));
    }

    private static CompletableFuture<List<File>> doFindDriver(DriverType type, Executor executor) {
        // Resolved here on the calling thread, before the asynchronous step, so the caller's
        // context class loader decides where to look.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        URL resourceUrl = classLoader.getResource(
                String.format("META-INF/world.data.external-jdbc-driver/pkg/%s/", type));
        return CompletableFuture.supplyAsync(() -> collectJarFiles(type, resourceUrl), executor);
    }

    /**
     * <p>
     * Locate all jar files within the provided driver resourceUrl directory.
     *
     * <p>
     * This handles the special case where the jar files for the driver
     * are located inside a jar file on the classpath, or on the file-system
     * directly.
     *
     * @param type The driver type.
     * @param resourceUrl The URL to the driver resource location.
     * @return A list of files.
     */
    private static List<File> collectJarFiles(DriverType type, URL resourceUrl) {
        // An absent directory yields an empty list, which DriverLoader.Builder reports as the
        // driver not being found.
        if (resourceUrl == null) {
            return Collections.emptyList();
        }

        List<File> driverFiles;
        if ("file".equals(resourceUrl.getProtocol())) {
            File driverDir = new File(URI.create(resourceUrl.toString()));
            driverFiles = collectJarFiles(driverDir);
        } else if ("jar".equals(resourceUrl.getProtocol())) {
            // A jar URL's file part looks like
            // file:/lib/app.jar!/META-INF/world.data.external-jdbc-driver/pkg/DB2/. The text
            // before !/ is the outer jar's URI, and the text after it is the entry prefix of the
            // nested jars.
            String path = resourceUrl.getFile();
            int separator = path.indexOf("!/");
            if (separator == -1) {
                throw new IllegalStateException("Invalid JAR resource url: " + resourceUrl);
            }
            File jarFile = new File(URI.create(path.substring(0, separator)));
            String parentDirectory = path.substring(separator + 2);
            driverFiles = extractJarFiles(jarFile, parentDirectory, type);
        } else {
            throw new IllegalStateException("Unsupported resource url: " + resourceUrl);
        }
        // A directory that exists but holds no jars is an error, unlike an absent one.
        if (driverFiles.isEmpty()) {
            throw new IllegalStateException(
                    "No driver jar files found in driver directory: " + resourceUrl);
        }
        // Jars whose names start with world.data.external-jdbc. come first, then the rest by name;
        // for example, world.data.external-jdbc.db2.jar precedes a.jar. This becomes the class
        // loader's URL order, so a class in an earlier jar wins over a duplicate in a later one.
        return driverFiles.stream()
                .sorted(Comparator.comparing(JarLocator::getPriority)
                        .thenComparing(File::getName))
                .collect(Collectors.toList());
    }

    private static int getPriority(File jarFile) {
        return jarFile.getName().startsWith("world.data.external-jdbc.") ? 0 : 1;
    }

    private static List<File> collectJarFiles(File driverDir) {
        if (!driverDir.isDirectory()) {
            throw new IllegalStateException(
                    "Expected resource url to be a driver directory: " + driverDir);
        }
        // Lists the top level only. listFiles returns null on an I/O error, which is then treated
        // as no jars.
        File[] driverFiles = driverDir.listFiles((dir, name) -> name.endsWith(".jar"));
        return driverFiles != null ? Arrays.asList(driverFiles) : Collections.emptyList();
    }

    private static List<File> extractJarFiles(File jarFile, String entryPrefix, DriverType type) {
        // The prefix must end in a slash so that it matches only entries inside that directory and
        // leaves a relative name after it.
        if (!entryPrefix.endsWith("/")) {
            throw new IllegalArgumentException("Expected trailing '/': " + entryPrefix);
        }
        File tmpDir = new File(findTemporaryDirectory(), "dw-jdbc-drivers/" + type);
        List<File> results = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(jarFile)) {
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName();
                if (!entry.isDirectory()
                        && name.startsWith(entryPrefix)
                        && name.endsWith(".jar")) {
                    // Strips the prefix and the four-character .jar suffix. For example, an entry
                    // .../pkg/DB2/db2jcc.jar of size 1000 and CRC 1234 becomes
                    // db2jcc-1000-1234.jar, so changed content gets a new name rather than reusing
                    // an old copy.
                    String baseName = name.substring(
                            entryPrefix.length(), name.length() - 4);
                    String filename = baseName
                            + '-' + entry.getSize()
                            + '-' + entry.getCrc()
                            + ".jar";
                    File destFile = new File(tmpDir, filename);
                    extractFile(zipFile, entry, destFile);
                    results.add(destFile);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return results;
    }

    private static void extractFile(ZipFile zipFile, ZipEntry entry, File destFile)
            throws IOException {
        // The file name alone identifies the content; an existing file is reused unread. It is
        // written under another name first and renamed when complete, so it is never partial.
        if (destFile.isFile()) {
            return; // Already exists
        }
        makeDirectory(destFile.getParentFile());
        // createTempFile picks a unique name in the target directory, so concurrent extractions of
        // one entry never share a part file, and the final move stays within one directory.
        File partFile = File.createTempFile(destFile.getName(), ".part", destFile.getParentFile());
        try (InputStream in = zipFile.getInputStream(entry);
             OutputStream out = new FileOutputStream(partFile)) {
            byte[] buf = new byte[8192];
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
        } catch (IOException e) {
            // A failed copy deletes its partial file before rethrowing.
            Files.deleteIfExists(partFile.toPath());
            throw e;
        }
        Files.move(partFile.toPath(), destFile.toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    private static void makeDirectory(File dir) {
        // mkdirs also returns false when the directory already exists, for instance after another
        // thread made it, so only a directory that is still missing is an error.
        if (!dir.mkdirs() && !dir.exists()) {
            throw new IllegalStateException("Unable to create temporary directory: "
                    + dir);
        }
    }

    private static File findTemporaryDirectory() {
        // The jdbc.driver-extract-directory system property overrides the default of
        // dw-jdbc-drivers under java.io.tmpdir.
        String directoryName = System.getProperty(PROPERTY_DRIVER_EXTRACT_DIRECTORY);
        if (directoryName == null) {
            directoryName = Objects.requireNonNull(System.getProperty("java.io.tmpdir"),
                    "java.io.tmpdir") + "/dw-jdbc-drivers";
        }
        return new File(directoryName);
    }
}
