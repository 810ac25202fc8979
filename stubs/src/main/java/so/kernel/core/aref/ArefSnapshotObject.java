// Stand-in for outside code: a snapshot of a reference table (so.kernel.core.aref).
package so.kernel.core.aref;

import java.util.List;

public class ArefSnapshotObject {
    private final ArefSnapshotViewObject view;

    public ArefSnapshotObject(String[] columns, List<Object[]> rows) {
        view = new ArefSnapshotViewObject(columns, rows);
    }

    public ArefSnapshotViewObject getViewObject(int index) {
        return view;
    }
}
