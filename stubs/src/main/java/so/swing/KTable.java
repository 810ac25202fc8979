// Stand-in for outside code: the framework's table (so.swing).
package so.swing;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class KTable extends JTable {
    public KTable(Object[][] rows, Object[] columns) {
        super(rows, columns);
    }

    public KTable(Vector rows, Vector columns) {
        super(rows, columns);
    }

    public KTable(TableModel model, TableColumnModel columns, ListSelectionModel selection) {
        super(model, columns, selection);
    }
}
