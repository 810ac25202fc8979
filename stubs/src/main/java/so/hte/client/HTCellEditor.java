// Stand-in for outside code: how a historized-table grid shows and edits one special column.
package so.hte.client;

import javax.swing.JComponent;

import so.kernel.core.Data;

public interface HTCellEditor {
    void editCell(VD_HTE table, Data data);

    JComponent getTableCellView(Object currentValue);
}
