package io.github.ralvalix.remake.api.version;

/**
 * The version of the addon API that JelloApi publishes.
 */
public enum ApiVersion {
    VERSION_1_3_0(1, 3, 0);

    private final int major;
    private final int minor;
    private final int patch;

    ApiVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public String toString() { return major + "." + minor + "." + patch; }
}
