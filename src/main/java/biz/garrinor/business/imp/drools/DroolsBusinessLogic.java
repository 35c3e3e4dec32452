/*
 * Turns each create, update or delete event into a map keyed newObject, oldObject or object and
 * hands it to the shared Drools session. In process mode the map becomes the parameters of the
 * process named by creation.processid, update.processid or delete.processid. The event's
 * LogicContext is registered for that process instance so ProcessEventListenerImp can append each
 * node name to it. In the other modes the map is inserted as a fact and all rules fire. The
 * session is built on first use from processtype, with the handlers from the configured
 * TaskHandlerFactory registered and the listener attached, and a failed process surfaces as the
 * first BusinessException in its cause chain when there is one.
 */
package biz.garrinor.business.imp.drools;

import biz.garrinor.business.core.AbstractBusinessLogic;
import biz.garrinor.business.core.BusinessException;
import biz.garrinor.business.core.BusinessExceptionUtils;
import biz.garrinor.business.core.LogicContext;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.drools.core.process.instance.WorkItemHandler;
import org.kie.api.KieServices;
import org.kie.api.runtime.KieContainer;
import org.kie.api.runtime.KieSession;
import org.kie.api.runtime.process.ProcessInstance;
import org.kie.api.runtime.process.WorkItemManager;

/**
 * Runs the Drools engine for each event, either as a process or by inserting facts and firing
 * rules, depending on processtype. A single session is created lazily and shared by all calls,
 * which run one at a time.
 */
public class DroolsBusinessLogic extends AbstractBusinessLogic {

    /**
     * Source of processtype, workitemfactory.class and the three process id keys; the whole set is
     * also handed to the handler factory when that factory takes a Properties constructor.
     */
    private Properties properties;

    /**
     * The type of the process
     */
    private static final String PROCESSTYPE_KEY = "processtype";

    /**
     * Accepted processtype values; any other value makes session creation fail. Only process
     * starts a process, while rules and decisiontable both insert facts and fire rules.
     */
    private static final String TYPE_PROCESS = "process";

    private static final String TYPE_RULES = "rules";

    private static final String TYPE_DECISIONTABLE = "decisiontable";

    /**
     * All the possible ksession names on the system
     */
    private static final String KSESSION_PROCESS = "ksession-process";

    private static final String KSESSION_RULES = "ksession-rules";

    private static final String KSESSION_DECISIONTABLES = "ksession-decisiontables";

    /**
     * Default value of the factory
     */
    private static final String DEFAULT_HANDLERFACTORY = TaskHandlerFactoryImp.class.getName();

    /**
     * The task handler factory
     */
    private static final String FACTORYCLASS_KEY = "workitemfactory.class";


    /**
     * The new object of the drools session
     */
    private static final String NEWOBJECT_KEY = "newObject";

    /**
     * The old object of the drools session
     */
    private static final String OLDOBJECT_KEY = "oldObject";

    /**
     * The object of the drools session
     */
    private static final String OBJECT_KEY = "object";

    /**
     * The id of the process that in charge of notify a creation
     */
    private static final String CREATION_PROCESSID = "creation.processid";

    /**
     * The id of the process that in charge of notify a update
     */
    private static final String UPDATE_PROCESSID = "update.processid";

    /**
     * The id of the process that in charge of notify a delete
     */
    private static final String DELETE_PROCESSID = "delete.processid";

    private static final String CANTBEEMPTY_ERROR = " can't be empty";

    /**
     * Built by loadKieSession on the first event and reused for every later event, so handlers and
     * the listener are attached only once.
     */
    private KieSession kieSession;

    public DroolsBusinessLogic(Properties properties) {
        Validate.notNull(properties, "properties can't be null");

        this.properties = properties;
    }


    /**
     * Maps processtype, which defaults to process, to a session name in the classpath container:
     * process to ksession-process, rules to ksession-rules and decisiontable to
     * ksession-decisiontables.
     */
    private KieSession makeKieSession() {
        KieServices kieServices = KieServices.Factory.get();
        KieContainer kieContainer = kieServices.getKieClasspathContainer();
        KieSession session = null;
        String processType = properties.getProperty(PROCESSTYPE_KEY, TYPE_PROCESS);

        if(TYPE_PROCESS.equals(processType)) {
            session = kieContainer.newKieSession(KSESSION_PROCESS);
        }
        else if(TYPE_RULES.equals(processType)) {
            session = kieContainer.newKieSession(KSESSION_RULES);
        }
        else if(TYPE_DECISIONTABLE.equals(processType)) {
            session = kieContainer.newKieSession(KSESSION_DECISIONTABLES);
        }
        else {
            throw new DroolsBusinessException("type " + processType + " not supported");
        }

        return session;
    }

    /**
     * Instantiates the configured factory, TaskHandlerFactoryImp by default, via its constructor
     * taking Properties, or else its no-argument one.
     */
    private TaskHandlerFactory getWorkItemHandlerFactory() {
        TaskHandlerFactory taskHandlerFactory = null;

        String factoryClass = properties.getProperty(FACTORYCLASS_KEY, DEFAULT_HANDLERFACTORY);

        try {
            Class clazz = Class.forName(factoryClass);
            Constructor constructor = null;

            // getDeclaredConstructor throws rather than returning null, so a class without a
            // Properties constructor is left null here and reaches the no-argument branch.
            try {
                constructor = clazz.getDeclaredConstructor(Properties.class);
            } catch (NoSuchMethodException e) {
                // no Properties constructor
            }

            if(constructor != null) {
                // TaskHandlerFactoryImp takes this branch and receives these engine properties,
                // from which it reads its handler file name.
                taskHandlerFactory = (TaskHandlerFactory) constructor.newInstance(this.properties);
            }
            else {
                // Fallback for factories without a Properties constructor; if no no-argument
                // constructor exists either, the exception is wrapped below with the class name.
                constructor = clazz.getDeclaredConstructor();
                taskHandlerFactory = (TaskHandlerFactory) constructor.newInstance();
            }
        } catch (Exception e) {
            throw new DroolsBusinessException("can't create " + factoryClass, e);
        }

        return taskHandlerFactory;
    }


    /**
     * Builds the session in a fixed order: the session kind, then handlers registered under their
     * work item names, then the trace listener, and only after that assigns the field. If any step
     * throws, the field stays null and the next event tries again. It locks the same object as the
     * event methods, so concurrent callers build it only once.
     */
    private synchronized void loadKieSession() {

        if(this.kieSession == null) {
            KieSession kieSessionT = makeKieSession();

            TaskHandlerFactory factory = getWorkItemHandlerFactory();
            Map<String, WorkItemHandler> handlers = factory.makeTaskHandlers();

            WorkItemManager workItemManager = kieSessionT.getWorkItemManager();

            for(Map.Entry<String, WorkItemHandler> entry:handlers.entrySet()) {
                String workItem = entry.getKey();
                WorkItemHandler taskHandler = entry.getValue();
                workItemManager.registerWorkItemHandler(workItem, taskHandler);
            }

            // The listener reports every node reached to WorkItemHandlerUtils, which looks up the
            // context registered for that process instance.
            ProcessEventListenerImp processEventListener = new ProcessEventListenerImp();
            kieSessionT.addEventListener(processEventListener);

            this.kieSession = kieSessionT;
        }
    }

    private KieSession getKieSession() {
        if(this.kieSession == null) {
            loadKieSession();
        }

        return this.kieSession;
    }

    /**
     * Bundles the process id, parameters and context that executeProcess needs.
     */
    private class ProcessInfoAux {

        private String processid;

        private Map<String, Object> params;

        private LogicContext context;

        public ProcessInfoAux(String processid, Map<String, Object> params, LogicContext context) {
            this.processid = processid;
            this.params = params;
            this.context = context;
        }

        public String getProcessid() {
            return processid;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public LogicContext getContext() {
            return context;
        }
    }

    /**
     * Wraps a checked exception in a plain RuntimeException; an unchecked one passes through
     * unchanged.
     */
    private RuntimeException asRuntimeException(Exception e) {
        RuntimeException runtimeException;
        if(e instanceof RuntimeException) {
            runtimeException = (RuntimeException) e;
        }
        else {
            runtimeException = new RuntimeException(e);
        }

        return runtimeException;
    }

    /**
     * Prefers the first BusinessException that BusinessExceptionUtils finds in the cause chain, up
     * to 50 levels deep, over the exception actually caught. For example, a BusinessExceptionImp
     * thrown inside a handler and wrapped in a TaskBusinessException is rethrown itself.
     */
    private RuntimeException findAnException(Exception e) {
        BusinessException be = BusinessExceptionUtils.findBusinessException(e);

        RuntimeException throwable;
        if(be == null) {
            throwable = asRuntimeException(e);
        }
        else {
            throwable = asRuntimeException((Exception) be);
        }

        return throwable;
    }

    /**
     * Starts the process with the context registered for its trace
     * @param kieSession the session to use
     * @param processInfo the process id, params and context
     */
    private void executeProcess(KieSession kieSession, ProcessInfoAux processInfo) {
        String processid = processInfo.getProcessid();
        Map<String, Object> params = processInfo.getParams();
        LogicContext context = processInfo.getContext();

        // Stays -1 when createProcessInstance fails, so the finally block then unregisters id -1.
        long processInstanceId = -1;

        try {
            final ProcessInstance processInstance = kieSession.createProcessInstance(processid, params);
            Validate.notNull(processInstance, "process instance can't be null");
            processInstanceId = processInstance.getId();

            //register a process trace
            WorkItemHandlerUtils.registerContext(processInstanceId, context);

            // The context must be registered before the start, because the listener looks it up as
            // soon as the first node is triggered.
            kieSession.startProcessInstance(processInstanceId);
        }
        catch(Exception e) {
            throw findAnException(e);

        }
        finally {
            // Removes the entry after the start returns or fails, so the shared static map keeps a
            // context only while its start call is running.
            WorkItemHandlerUtils.unregisterContext(processInstanceId);
        }
    }

    @Override
    public synchronized void onCreation(LogicContext context, Object newObject) {
        // Creation puts the new object under newObject, which is the name processes and rules read
        // it by.
        Map<String, Object> params = new HashMap<>();
        params.put(NEWOBJECT_KEY, newObject);
        String processType = properties.getProperty(PROCESSTYPE_KEY, TYPE_PROCESS);
        KieSession kieSessionT = getKieSession();

        if(TYPE_PROCESS.equals(processType)) {
            String processid = properties.getProperty(CREATION_PROCESSID);
            // Checked only in process mode: a missing or empty creation.processid fails before any
            // process starts, although the session has already been built.
            if(StringUtils.isEmpty(processid)) {
                throw new DroolsBusinessException(CREATION_PROCESSID + CANTBEEMPTY_ERROR);
            }

            ProcessInfoAux processInfo = new ProcessInfoAux(processid, params, context);
            executeProcess(kieSessionT, processInfo);
        }
        else {
            // Here the map itself is the fact the rules match on, with the created object under
            // its newObject key.
            kieSessionT.insert(params);
            kieSessionT.fireAllRules();
        }
    }

    @Override
    public synchronized void onUpdate(LogicContext context, Object oldObject, Object newObject) {
        // An update carries both versions, under newObject and oldObject.
        Map<String, Object> params = new HashMap<>();
        params.put(NEWOBJECT_KEY, newObject);
        params.put(OLDOBJECT_KEY, oldObject);
        String processType = properties.getProperty(PROCESSTYPE_KEY, TYPE_PROCESS);
        KieSession kieSessionT = getKieSession();

        if(TYPE_PROCESS.equals(processType)) {
            String processid = properties.getProperty(UPDATE_PROCESSID);
            if(StringUtils.isEmpty(processid)) {
                // A missing or empty update.processid fails in the same way, and only in process
                // mode.
                throw new DroolsBusinessException(UPDATE_PROCESSID + CANTBEEMPTY_ERROR);
            }

            ProcessInfoAux processInfo = new ProcessInfoAux(processid, params, context);
            executeProcess(kieSessionT, processInfo);
        }
        else {
            kieSessionT.insert(params);
            kieSessionT.fireAllRules();
        }
    }

    @Override
    public synchronized void onDelete(LogicContext context, Object object) {
        Map<String, Object> params = new HashMap<>();
        // Delete uses a third key, object, so a process or rule for deletion must read that name
        // rather than newObject.
        params.put(OBJECT_KEY, object);
        String processType = properties.getProperty(PROCESSTYPE_KEY, TYPE_PROCESS);
        KieSession kieSessionT = getKieSession();

        if(TYPE_PROCESS.equals(processType)) {
            String processid = properties.getProperty(DELETE_PROCESSID);
            if(StringUtils.isEmpty(processid)) {
                throw new DroolsBusinessException(DELETE_PROCESSID + CANTBEEMPTY_ERROR);
            }

            ProcessInfoAux processInfo = new ProcessInfoAux(processid, params, context);
            executeProcess(kieSessionT, processInfo);
        }
        else {
            kieSessionT.insert(params);
            kieSessionT.fireAllRules();
        }
    }
}
