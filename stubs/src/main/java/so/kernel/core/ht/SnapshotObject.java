// Stand-in for outside code: a snapshot of a reference table (so.kernel.core.ht).
package so.kernel.core.ht;

import java.util.List;

public class SnapshotObject {
    private final SnapshotViewObject view;

    public SnapshotObject(String[] columns, List<Object[]> rows) {
        view = new SnapshotViewObject(columns, rows);
    }

    public SnapshotViewObject getViewObject(int index) {
        return view;
    }
}
