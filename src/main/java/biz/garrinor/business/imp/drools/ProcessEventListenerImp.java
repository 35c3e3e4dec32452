package biz.garrinor.business.imp.drools;

import org.drools.core.event.DefaultProcessEventListener;
import org.kie.api.event.process.ProcessNodeTriggeredEvent;
import org.kie.api.runtime.process.NodeInstance;
import org.kie.api.runtime.process.ProcessInstance;

/**
 * This class is on charge of listen the notifications in the process
 * in order to obtain the executions traces.
 */
class ProcessEventListenerImp extends DefaultProcessEventListener {

    @Override
    public void beforeNodeTriggered(ProcessNodeTriggeredEvent event) {
        // Called before each node runs and appends its name to the context trace, for example
        // "start/validate/end".
        ProcessInstance processInstance = event.getProcessInstance();
        NodeInstance nodeInstance = event.getNodeInstance();

        // This fails with a NullPointerException for an instance not registered in
        // WorkItemHandlerUtils.
        WorkItemHandlerUtils.addElementTrace(processInstance, nodeInstance);
    }
}
