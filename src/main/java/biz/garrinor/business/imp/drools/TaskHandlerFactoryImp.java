/*
 * Builds the Drools work item handlers from a properties file whose keys are work item names and
 * whose values are handler class names. The file name comes from taskhandlerfactory.filename, with
 * task-handlers.properties as the default, and is resolved against the configuration base path.
 * The map is built on the first makeTaskHandlers call and the same map is returned on later calls.
 */
package biz.garrinor.business.imp.drools;

import biz.garrinor.configuration.imp.ConfigurationFactory;
import biz.garrinor.configuration.imp.PlainConfUtils;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.Validate;
import org.drools.core.process.instance.WorkItemHandler;

public class TaskHandlerFactoryImp implements TaskHandlerFactory {

    private Map<String, WorkItemHandler> taskHandlers;

    private Properties properties;

    private static final String DEFAULT_FILENAME = "task-handlers.properties";

    private static final String FILENAME_KEY = "taskhandlerfactory.filename";

    public TaskHandlerFactoryImp(Properties properties) {
        Validate.notNull(properties, "properties can't be null");

        this.properties = properties;
    }

    private Properties loadProperties() {
        Properties taskHandlerProperties = new Properties();

        String filename = this.properties.getProperty(FILENAME_KEY, DEFAULT_FILENAME);
        String basePath = ConfigurationFactory.getBasePath();
        String filePath = PlainConfUtils.concatFile(basePath, filename);

        // The file is read from disk, not from the classpath; a missing or unreadable file aborts
        // with its full path in the message.
        try(FileInputStream inputStream = new FileInputStream(filePath)) {
            taskHandlerProperties.load(inputStream);
        } catch (Exception e) {
            throw new DroolsBusinessException("can't load resource " + filePath, e);
        }

        return taskHandlerProperties;
    }

    private void loadTaskHandlers() {
        final Properties taskHandlerProperties = loadProperties();
        final Map<String, WorkItemHandler> taskHandlersT = new HashMap<>();

        try {
            for (Object keyObject : taskHandlerProperties.keySet()) {
                final String key = (String) keyObject;
                final String handlerClassname = taskHandlerProperties.getProperty(key);
                // Each handler class needs an accessible no-argument constructor, and the first
                // entry that fails aborts the whole load.
                final WorkItemHandler handler = (WorkItemHandler) Class.forName(handlerClassname).newInstance();

                taskHandlersT.put(key, handler);
            }
        }
        catch(Exception e) {
            throw new DroolsBusinessException("can't create handlers", e);
        }

        // Assigned only after every entry succeeds, so after a failure the field stays null and
        // the next call reads the file again.
        this.taskHandlers = taskHandlersT;
    }

    @Override
    public Map<String, WorkItemHandler> makeTaskHandlers() {

        if(this.taskHandlers == null) {
            loadTaskHandlers();
        }

        return this.taskHandlers;
    }
}
