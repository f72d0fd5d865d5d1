package com.hello.hello.helpers;

/**
 * The build's flags: its type (debug or release) and its flavor (production, staging, beta, dev,
 * test, internal team build). This build is a production release: the debug features, logging
 * and simulated purchases are off.
 */
public final class DebugFlags {

    private static final boolean DEBUG = false;
    private static final String FLAVOR = "production";

    /** Kotlin callers read these three as properties. */
    public static final boolean isDebugBuild = DEBUG;
    public static final boolean isReleaseBuild = !DEBUG;
    public static final boolean isForcePlayStoreInApps = false;

    private DebugFlags() {
    }

    public static boolean isDebugBuild() {
        return DEBUG;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    public static boolean isEnabled() {
        return DEBUG;
    }

    public static boolean isVerboseLogging() {
        return DEBUG;
    }

    public static boolean isVerboseEnabled() {
        return DEBUG;
    }

    /** Screen rotation is locked to portrait except in debug builds. */
    public static boolean isRotationAllowed() {
        return DEBUG;
    }

    public static boolean isRelease() {
        return !DEBUG;
    }

    public static boolean isProdBuild() {
        return "production".equals(FLAVOR);
    }

    public static boolean isProductionBuild() {
        return isProdBuild();
    }

    public static boolean isDevBuild() {
        return "dev".equals(FLAVOR);
    }

    public static boolean isBetaBuild() {
        return "beta".equals(FLAVOR);
    }

    public static boolean isStagingBuild() {
        return "staging".equals(FLAVOR);
    }

    public static boolean isTestBuild() {
        return "test".equals(FLAVOR);
    }

    public static boolean isInternalBuild() {
        return "internal".equals(FLAVOR);
    }

    public static boolean isInternal() {
        return isInternalBuild();
    }

    /** Builds for the team: internal, dev and test builds. */
    public static boolean isTeamBuild() {
        return isInternalBuild() || isDevBuild() || isTestBuild();
    }

    /** Purchases are simulated only in a debug build. */
    public static boolean isSimulatedBilling() {
        return DEBUG;
    }
}
