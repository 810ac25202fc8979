// Stand-in for outside code: the rows of a reference-table snapshot (so.kernel.core.ht).
package so.kernel.core.ht;

import java.util.List;

public class SnapshotViewObject {
    private final String[] columns;
    private final List<Object[]> rows;

    SnapshotViewObject(String[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public void addTask(Runnable task) {
        task.run();
    }

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }

    public String[] getColumns() {
        return columns;
    }
}
