package biz.garrinor.business.example;

/**
 * A caller's object: the process, the rules and the decision table set its status.
 */
public class Item {

    private final String name;

    /**
     * Null until a handler, a rule or the decision table sets it, so toString prints "(null)"
     * before then.
     */
    private String status;

    public Item(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return name + " (" + status + ")";
    }
}
