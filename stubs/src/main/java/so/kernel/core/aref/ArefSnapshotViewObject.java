// Stand-in for outside code: the rows of a reference-table snapshot as a table model (so.kernel.core.aref).
package so.kernel.core.aref;

import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ArefSnapshotViewObject {
    private final DefaultTableModel model;

    ArefSnapshotViewObject(String[] columns, List<Object[]> rows) {
        model = new DefaultTableModel(rows.toArray(new Object[0][]), columns);
    }

    public TableModel getModel() {
        return model;
    }
}
