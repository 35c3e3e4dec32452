package biz.garrinor.configuration.imp;

/**
 * Locates the folder that holds the configuration files.
 */
public final class ConfigurationFactory {

    private static final String BASEPATH_KEY = "configuration.basepath";

    private ConfigurationFactory() {

    }

    /**
     * Returns the folder named by the system property "configuration.basepath", or else the
     * working directory.
     * @return the configuration folder
     */
    public static String getBasePath() {
        // The working directory is used only when the property is absent; a property set to an
        // empty value is returned as it is.
        return System.getProperty(BASEPATH_KEY, System.getProperty("user.dir"));
    }
}
