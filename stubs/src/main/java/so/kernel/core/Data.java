// Stand-in for outside code: the client framework's data node (so.kernel.core).
package so.kernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Data {
    String name;
    DataSet parent;
    Object content;
    boolean enabled = true;
    private final Map<Integer, List<Rule>> rules = new HashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public Object getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public DataSet getParent() {
        return parent;
    }

    public Document getDocument() {
        Data d = this;
        while (d != null && !(d instanceof Document)) d = d.parent;
        return (Document) d;
    }

    public void addRule(Rule rule, int event) {
        rules.computeIfAbsent(event, k -> new ArrayList<>()).add(rule);
    }

    public void addRule(Rule rule, KernelEvent event) {
        addRule(rule, event.getId());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        changed();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    void changed() {
        for (Runnable r : new ArrayList<>(listeners)) r.run();
        if (parent != null) parent.changed();
    }

    void runRules(KernelEvent e) {
        if (e.source == null) e.source = this;
        for (Rule r : new ArrayList<>(rules.getOrDefault(e.getId(), List.of()))) {
            if (e.isConsumed()) return;
            r.apply(e);
        }
    }
}
