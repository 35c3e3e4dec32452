package biz.garrinor.business.imp;

import biz.garrinor.business.core.BusinessLogic;
import biz.garrinor.business.imp.drools.DroolsBusinessException;
import biz.garrinor.business.imp.drools.DroolsBusinessLogic;
import biz.garrinor.configuration.utils.ConfigurationUtils;

import java.util.Properties;

/**
 * Chooses the engine from properties; only the Drools engine is accepted.
 */
public final class BusinessLogicFactory {

    private static final String DROOLS_KEY = "droolsengine";

    private static final String ENGINE_KEY = "businesslogicengine";

    /**
     * Creates the business logic of the configured engine
     * @param properties the set or properties needed in order to create the factory
     * @return the {@link BusinessLogic} implementation
     */
    public BusinessLogic makeBusinessLogic(Properties properties) {
        // When the engine key is missing, Drools is used.
        String property = properties.getProperty(ENGINE_KEY, DROOLS_KEY);

        if(DROOLS_KEY.equals(property)) {
            // Passes on only the properties under the Drools prefix, with that prefix removed.
            Properties specificProperties = ConfigurationUtils.discoverAndRemovePrefix(properties, DROOLS_KEY);
            return new DroolsBusinessLogic(specificProperties);
        }
        else {
            // Any other engine value fails here.
            throw new DroolsBusinessException("droolsengine property is not supported");
        }
    }

}
