package biz.garrinor.business.imp.drools;

import biz.garrinor.business.core.LogicContext;

import java.util.concurrent.ConcurrentHashMap;

import org.kie.api.runtime.process.NodeInstance;
import org.kie.api.runtime.process.ProcessInstance;

/**
 * This class provides support for the task handlers: it keeps
 * the logic context of each running process instance in order
 * to provide a trace level on the process execution
 */
final class WorkItemHandlerUtils {

    /**
     * Process instance id to context; it is static, so the map is shared across sessions.
     */
    private static final ConcurrentHashMap<Long, LogicContext> CONTEXTS = new ConcurrentHashMap<>();

    private WorkItemHandlerUtils() {

    }

    public static void unregisterContext(long processInstanceId) {
        CONTEXTS.remove(processInstanceId);
    }


    public static void registerContext(long processInstanceId, LogicContext context) {
        CONTEXTS.put(processInstanceId, context);
    }

    /**
     * Precondition: the instance must be registered, otherwise the context is null and this
     * throws.
     */
    public static void addElementTrace(ProcessInstance processInstance, NodeInstance nodeInstance) {
        long processInstanceId = processInstance.getId();

        LogicContext context = CONTEXTS.get(processInstanceId);

        String task = nodeInstance.getNodeName();
        context.addExtraInformation(task);
    }
}
