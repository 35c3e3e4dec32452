package biz.garrinor.configuration.utils;

import java.util.Properties;

/**
 * Helpers over configuration properties.
 */
public final class ConfigurationUtils {

    private ConfigurationUtils() {

    }

    /**
     * Returns the properties whose keys start with {@code prefix + "."}, with that prefix and the
     * dot removed, for example "droolsengine.processtype" becomes "processtype".
     * @param properties the properties to read
     * @param prefix the prefix to look for
     * @return new properties holding only the prefixed keys
     */
    public static Properties discoverAndRemovePrefix(Properties properties, String prefix) {
        // The dot is part of the prefix, so "droolsenginex.a" is skipped and the key
        // "droolsengine." alone becomes the empty key.
        String fullPrefix = prefix + ".";
        Properties specificProperties = new Properties();

        // stringPropertyNames also returns keys from the defaults and leaves out pairs whose key
        // or value isn't a String.
        for(String key:properties.stringPropertyNames()) {
            if(key.startsWith(fullPrefix)) {
                specificProperties.setProperty(key.substring(fullPrefix.length()), properties.getProperty(key));
            }
        }

        return specificProperties;
    }
}
