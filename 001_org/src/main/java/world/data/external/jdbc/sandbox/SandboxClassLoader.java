/*
 * Isolates a driver's jars in their own URLClassLoader whose parent is the platform class loader,
 * which keeps application classpath classes out of sight. Names under the configured SPI package
 * prefixes are the exception: their classes and resources come from the context class loader of
 * the thread that built this loader. In DriverLoader this lets drivers use the application's
 * slf4j. Any extra permissions are added to every code source in the jars, which needs a security
 * manager.
 */
package world.data.external.jdbc.sandbox;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Objects;
import java.util.stream.Collectors;

public class SandboxClassLoader extends URLClassLoader {

    private final ClassLoader        spiClassLoader;
    private final Collection<String> spiPackages;
    /**
     * Package prefixes become resource path prefixes, for example org.slf4j. becomes org/slf4j/,
     * so resource names like org/slf4j/Logger.class match.
     */
    private final Collection<String> spiResources;
    private final Collection<Permission> permissions;

    public SandboxClassLoader(Collection<File> jarFiles, Collection<String> spiPackages) {
        this(jarFiles, spiPackages, null);
    }

    public SandboxClassLoader(
            Collection<File> jarFiles, Collection<String> spiPackages, Collection<Permission> permissions) {
        // Jar order is kept as URL order, so the earlier jar supplies a class that is present in
        // several.
        super(SandboxClassLoader.asUrls(jarFiles), ClassLoader.getPlatformClassLoader());
        this.spiClassLoader = Thread.currentThread().getContextClassLoader();
        this.spiPackages = Objects.requireNonNull(spiPackages, "spiPackages");
        this.spiResources = this.spiPackages.stream()
                .map(pkg -> pkg.replace('.', '/'))
                .collect(Collectors.toList());
        // Extra permissions only take effect under a security manager, so asking for them without
        // one fails at construction.
        if (permissions != null && System.getSecurityManager() == null) {
            throw new IllegalStateException("Security manager must be installed" +
                    " and custom security policy must be installed");
        }
        this.permissions = permissions;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // The per-name lock keeps two threads from loading the same name at once.
        synchronized (getClassLoadingLock(name)) {
            // First check if it's already been loaded
            Class<?> cachedClass = findLoadedClass(name);
            if (cachedClass != null) {
                return resolveClass(cachedClass, resolve);
            }

            // SPI classes come from the context class loader of the creating thread
            if (isSpiClass(name)) {
                // Matched by a plain prefix on the binary name; for example, org.slf4j.Logger
                // matches the prefix org.slf4j.
                return resolveClass(spiClassLoader.loadClass(name), resolve);
            }

            // Use default delegation class loading strategy
            return super.loadClass(name, resolve);
        }
    }

    /**
     * Resolves only when asked and returns the class, so callers can use it directly in a return
     * statement.
     */
    private Class<?> resolveClass(Class<?> clazz, boolean resolve) {
        if (resolve) {
            resolveClass(clazz);
        }
        return clazz;
    }

    @Override
    public URL getResource(String name) {
        // SPI resources come from the context class loader of the creating thread
        if (isSpiResource(name)) {
            return spiClassLoader.getResource(name);
        }

        return super.getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        // SPI resources come from the context class loader of the creating thread
        if (isSpiResource(name)) {
            return spiClassLoader.getResources(name);
        }

        return super.getResources(name);
    }

    private boolean isSpiClass(String name) {
        return this.spiPackages.stream().anyMatch(name::startsWith);
    }

    private boolean isSpiResource(String name) {
        return this.spiResources.stream().anyMatch(name::startsWith);
    }

    @Override
    protected PermissionCollection getPermissions(CodeSource codeSource) {
        // Starts from what URLClassLoader grants the code source and appends the configured
        // permissions; a null list adds nothing.
        PermissionCollection perms = super.getPermissions(codeSource);
        if (permissions != null) {
            for (Permission permission : permissions) {
                perms.add(permission);
            }
        }
        return perms;
    }

    private static URL[] asUrls(Collection<File> jarFiles) {
        return jarFiles.stream().map(f -> asUrl(f.toURI()))
                .toArray(URL[]::new);
    }

    private static URL asUrl(URI uri) {
        try {
            return uri.toURL();
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

}
