// Stand-in for outside code: the client framework's data set (so.kernel.core).
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSet extends Data {
    private final Map<String, Data> children = new LinkedHashMap<>();

    public DataField add(String name) {
        Data d = children.get(name);
        if (d instanceof DataField) return (DataField) d;
        DataField f = new DataField(name, this);
        children.put(name, f);
        return f;
    }

    public <T extends DataSet> T addDataSet(String name, T set) {
        set.name = name;
        set.parent = this;
        children.put(name, set);
        return set;
    }

    public DataSet addDataSet(String name) {
        return addDataSet(name, new DataSet());
    }

    public DataField de(String name) {
        Data d = children.get(name);
        return d instanceof DataField ? (DataField) d : null;
    }

    public DataSet ds(String name) {
        Data d = children.get(name);
        return d instanceof DataSet ? (DataSet) d : null;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void fire(KernelEvent e) {
        runRules(e);
    }

    public void setEnabled(boolean enabled) {
        for (Data d : children()) d.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public List<Data> children() {
        return new ArrayList<>(children.values());
    }

    public List<DataField> fields() {
        List<DataField> l = new ArrayList<>();
        for (Data d : children()) {
            if (d instanceof DataField) l.add((DataField) d);
            else l.addAll(((DataSet) d).fields());
        }
        return l;
    }

    public Enumeration elementsPos() {
        List<DataSet> l = new ArrayList<>();
        for (Data d : children()) if (d instanceof DataSet) l.add((DataSet) d);
        return Collections.enumeration(l);
    }

    public int sizePos() {
        return Collections.list(elementsPos()).size();
    }
}
