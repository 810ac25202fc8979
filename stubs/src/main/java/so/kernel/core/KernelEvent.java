// Stand-in for outside code: an event fired on a data node (so.kernel.core).
package so.kernel.core;

public class KernelEvent {
    private final int id;
    private boolean consumed;
    Object source;
    DataField dataField;
    Object newContent;

    public KernelEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public Object getSource() {
        return source;
    }

    public DataField getDataField() {
        return dataField;
    }

    public Object getNewContent() {
        return newContent;
    }
}
