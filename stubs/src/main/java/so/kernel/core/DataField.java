// Stand-in for outside code: the client framework's data field (so.kernel.core).
package so.kernel.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataField extends Data implements MessageDestination {
    private Object original;
    private final List<Object[]> messages = new ArrayList<>();

    public DataField(String name, DataSet parent) {
        this.name = name;
        this.parent = parent;
    }

    public void tryToSetContent(Object value) {
        clearMessages(KernelEventConstants.DATA_CHANGING);
        KernelEvent e = new KernelEvent(KernelEventConstants.DATA_CHANGING);
        e.dataField = this;
        e.newContent = value;
        runRules(e);
        for (Object[] m : messages) if ((Integer) m[0] == KernelEventConstants.DATA_CHANGING) return;
        content = value;
        changed();
    }

    public void tryToSetContentNull() {
        tryToSetContent(null);
    }

    public void setString(String s) {
        tryToSetContent(s);
    }

    public void setInteger(int i) {
        tryToSetContent(i);
    }

    public void setDouble(double d) {
        tryToSetContent(d);
    }

    public void copyFrom(DataField other) {
        tryToSetContent(other.getContent());
    }

    public void changeOriginalContent() {
        original = content;
    }

    public String getString() {
        return content == null ? null : getString("");
    }

    public String getString(String def) {
        if (content == null) return def;
        if (content instanceof Date) return new SimpleDateFormat("dd/MM/yyyy").format((Date) content);
        return content.toString();
    }

    public String getContentString() {
        return getString("");
    }

    public boolean getBoolean() {
        return getBoolean(false);
    }

    public boolean getBoolean(boolean def) {
        if (content instanceof Boolean) return (Boolean) content;
        return content == null ? def : Boolean.parseBoolean(content.toString().trim());
    }

    public int getInt() {
        return getInt(0);
    }

    public int getInt(int def) {
        if (content instanceof Number) return ((Number) content).intValue();
        try {
            return content == null ? def : Integer.parseInt(content.toString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public double getDouble(double def) {
        if (content instanceof Number) return ((Number) content).doubleValue();
        try {
            return content == null ? def : Double.parseDouble(content.toString().trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public String getHumanName() {
        return name;
    }

    public void verify() {
        clearMessages(KernelEventConstants.DATA_VERIFY);
        runVerify();
    }

    void runVerify() {
        KernelEvent e = new KernelEvent(KernelEventConstants.DATA_VERIFY);
        e.dataField = this;
        for (Data d = this; d != null && !e.isConsumed(); d = d.parent) {
            e.source = d;
            d.runRules(e);
        }
    }

    public void addMessage(int kind, String text) {
        messages.add(new Object[] {kind, text});
        changed();
    }

    public void clearMessages(int kind) {
        if (messages.removeIf(m -> (Integer) m[0] == kind)) changed();
    }

    public boolean hasMessages() {
        return !messages.isEmpty();
    }

    public List<String> getMessages() {
        List<String> l = new ArrayList<>();
        for (Object[] m : messages) l.add((String) m[1]);
        return l;
    }
}
