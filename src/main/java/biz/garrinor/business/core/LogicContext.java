/*
 * Holds the state of one business logic call: the logic, the activity name, a read-only view of
 * the input parameters, a link to the calling context and a list of extra information strings
 * created on first use. Contexts chain through previous, so getRoot walks to the first one and
 * getTrace lists the chain from the root down to this one. During a Drools process,
 * ProcessEventListenerImp appends the name of each node reached to this list, so the list records
 * the steps the process ran.
 */
package biz.garrinor.business.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class LogicContext {

    private Map<String, Object> inputParams;

    private LogicContext previous;

    private BusinessLogic logic;

    private String activity;

    private List<String> extraInformation;

    /**
     * Constructor of the class
     * @param logic the logic to use
     * @param activity the name of the activity
     * @param inputParams the set of the input params
     */
    public LogicContext(BusinessLogic logic, final String activity, Map<String, Object> inputParams) {
        Validate.notNull(inputParams, "inputParams can't be null");
        Validate.notNull(logic, "logic can't be null");
        Validate.notEmpty(activity, "activity can't be empty");

        this.activity = activity;
        // The wrapper blocks writes through getInputParams, but later changes the caller makes to
        // the original map still show through this view.
        this.inputParams = Collections.unmodifiableMap(inputParams);
        this.logic = logic;
    }

    /**
     * Returns the extra information
     * @return extra information
     */
    public Collection<String> getExtraInformation() {
        // Returns the live list, not a copy, so a caller sees entries added later.
        return getExtraInformationList();
    }

    public void addExtraInformation(String information) {
        final List<String> extraInformation = getExtraInformationList();
        extraInformation.add(information);
    }

    private String toStringExtraInformation(Collection<String> collection) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;

        for(String string:collection) {

            if(first) {
                stringBuilder.append(string);
                first = false;
            }
            else {
                stringBuilder.append("/" + string);
            }
        }

        return stringBuilder.toString();
    }

    private synchronized void loadExtraInformationList() {
        if(this.extraInformation == null) {
            // The anonymous subclass overrides toString to join the entries with slashes, so the
            // entries a, b and c print as a/b/c.
            this.extraInformation = new ArrayList<String>() {

                private static final long serialVersionUID = -5536169592184910750L;

                @Override
                public String toString() {
                    return toStringExtraInformation(this);
                }
            };
        }
    }

    private List<String> getExtraInformationList() {
        if(this.extraInformation == null) {
            loadExtraInformationList();
        }

        return this.extraInformation;
    }

    public String getActivity() {
        return activity;
    }

    public Map<String, Object> getInputParams() {
        return inputParams;
    }

    public LogicContext getPrevious() {
        return previous;
    }

    public void setPrevious(LogicContext previous) {
        this.previous = previous;
    }

    private void loadAncestors(LogicContext previous, List<LogicContext> list) {
        LogicContext ancestor = previous.getPrevious();

        if(ancestor != null) {
            loadAncestors(ancestor, list);
        }

        list.add(previous);
    }

    public BusinessLogic getLogic() {
        return logic;
    }

    public LogicContext getRoot() {
        LogicContext root = this;

        // Follows previous links until one is null; when C links to B and B links to A, it returns
        // A.
        for(;root.getPrevious() != null; root = root.getPrevious());

        return root;
    }

    /**
     * loadAncestors recurses before it adds, so the oldest context comes first: for C whose
     * previous is B whose previous is A, the result is [A, B, C].
     */
    public Collection<LogicContext> getTrace() {
        List<LogicContext> list = new ArrayList<>();

        if(this.previous != null) {
            loadAncestors(previous, list);
        }

        list.add(this);

        return list;
    }
}
