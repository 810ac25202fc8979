// Stand-in for outside code: a styled table (un.adtcommons.client.swing).
package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class KTable extends JTable {
    public KTable(Font font, int headerHeight, boolean grid, Color header, Color background, Color lines, Color text) {
        setFont(font);
        setShowGrid(grid);
        setGridColor(lines);
        setBackground(background);
        setForeground(text);
        getTableHeader().setBackground(header);
        getTableHeader().setPreferredSize(new Dimension(0, headerHeight));
    }

    public void customizeTable(int[] widths, int[] aligns) {
        setAutoResizeMode(AUTO_RESIZE_OFF);
        for (int i = 0; i < getColumnCount() && i < widths.length; i++) {
            TableColumn c = getColumnModel().getColumn(i);
            c.setPreferredWidth(widths[i]);
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setHorizontalAlignment(aligns[i]);
            c.setCellRenderer(r);
        }
    }
}
