/*
 * Exposes the SDK version string as one public compile-time constant.
 */
package software.amazon.awssdk.core.util;

public final class VersionInfo {
    public static final String SDK_VERSION = "2.23.19";
}
