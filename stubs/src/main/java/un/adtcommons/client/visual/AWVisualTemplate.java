// Stand-in for outside code: the page template placing labels, components and light fields, and binding them (un.adtcommons.client.visual).
package un.adtcommons.client.visual;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfFieldPool;
import so.kernel.client.elf.SpaceIndex;
import so.kernel.core.DataField;
import so.kernel.core.client.facets.VisualFacetJDouble;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.kernel.core.ht.SnapshotObject;
import so.kernel.core.ht.SnapshotViewObject;
import so.swing.KTitleStripe;

public class AWVisualTemplate extends VisualPage {
    protected ElfFieldPool elfFieldPool = new ElfFieldPool();
    private final SpaceIndex spaceIndex = new SpaceIndex();

    public AWVisualTemplate(String name, int width, int height) {
        super(width, height);
        setName(name);
    }

    public void add(int x, int y, int w, int h, String label) {
        add(x, y, w, h, new JLabel(label));
    }

    public void add(int x, int y, int w, int h, JComponent c) {
        c.setBounds(x, y, w, h);
        add(c);
    }

    public void add(int x, int y, int w, int h, ElfField f) {
        add(x, y, w, h, f, f.getToolTipText());
    }

    public void add(int x, int y, int w, int h, ElfField f, String humanName) {
        f.set(x, y, w, h, humanName);
        add(f.getDrawComponent());
    }

    public void addFacetText(ElfField f, DataField d, String format) {
        addVisualFacet(new VisualFacetJTextComponent(d, text(f), format));
    }

    public void addFacetDate(ElfField f, DataField d, String format) {
        addFacetText(f, d, format);
    }

    public void addFacetNumeric(ElfField f, DataField d, String format) {
        addVisualFacet(new VisualFacetJDouble(d, text(f), format));
    }

    public void addFacetHistorize(ElfField f, DataField d, Object htModel, String columns) {
        JTextComponent text = text(f);
        VisualFacetJTextComponent facet = new VisualFacetJTextComponent(d, text, "");
        addVisualFacet(facet);
        text.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && text.isEnabled()) showPickList(text, facet, (SnapshotObject) htModel, columns);
            }
        });
    }

    private void showPickList(JTextComponent text, VisualFacetJTextComponent facet, SnapshotObject model, String spec) {
        SnapshotViewObject view = model.getViewObject(0);
        List<Integer> cols = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int key = 0;
        for (String part : spec.split(";")) {
            String name = part.trim().split("[\\s\\[]")[0];
            for (int i = 0; i < view.getColumns().length; i++) {
                if (!view.getColumns()[i].equalsIgnoreCase(name)) continue;
                if (part.contains("*")) key = cols.size();
                cols.add(i);
                names.add(name);
            }
        }
        Object[][] rows = new Object[view.getRowCount()][cols.size()];
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < cols.size(); c++) rows[r][c] = view.getValueAt(r, cols.get(c));
        JTable table = new JTable(rows, names.toArray()) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JPopupMenu popup = new JPopupMenu();
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(420, 200));
        popup.add(scroll);
        int keyColumn = key;
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() < 2 || table.getSelectedRow() < 0) return;
                popup.setVisible(false);
                text.setText(String.valueOf(rows[table.getSelectedRow()][keyColumn]));
                facet.commitText();
            }
        });
        popup.show(text, 0, text.getHeight());
    }

    private static JTextComponent text(ElfField f) {
        return (JTextComponent) f.getDrawComponent();
    }

    public void addTitleStripeAndFlag(int x, int y, int w, int h, KTitleStripe stripe) {
        add(x, y, w, h, stripe);
    }

    public void addTitledBorder(int x, int y, int w, int h, String title) {
        JPanel box = new JPanel();
        box.setOpaque(false);
        box.setBorder(BorderFactory.createTitledBorder(title));
        add(x, y, w, h, box);
        setComponentZOrder(box, getComponentCount() - 1);
    }

    public SpaceIndex getSpaceIndex() {
        return spaceIndex;
    }

    public Font getDefaultJLabelFont() {
        return new JLabel().getFont();
    }
}
