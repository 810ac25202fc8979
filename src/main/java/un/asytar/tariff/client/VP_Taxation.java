/*
 * Lays out the entries of a simulated import and shows the taxes computed for them. Each call to
 * row places a label and one or more text fields on a two-column grid, and queues a binding that
 * initFacets runs later. bind resolves a slash path under TAX into a data field, chooses a numeric
 * or text format, keeps CUS/VAL read-only and gives coded fields a double-click pick list. The
 * Calculate button fires event 3528, and a visual facet on TAX/RES redraws the result table from
 * the rows stored there.
 */
package un.asytar.tariff.client;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asytar.tariff.C_Tar;
import un.kernel.core.KDocument;

/**
 * The taxation page: the entries of a simulated import of the selected national line, the
 * Calculate button and the taxes it gives.
 */
public class VP_Taxation extends AWVisualTemplate implements C_Tar {
    /**
     * Maps each coded field path to the reference table its pick list reads. Only these six paths
     * get a double-click list.
     */
    private static final Map<String, String> PICK = Map.of("CTY/COD", "UN_CTY_TAB", "CTY/EXPT/COD", "UN_CTY_TAB",
            "PRF/COD", "UN_PRF_TAB", "CUS/COD", "UN_CP4_TAB", "CUR/COD", "UN_CUR_TAB", "STS/UOM/COD", "UN_UOM_TAB");
    /**
     * Paths in this set are bound as numbers with format N2. Every other path is bound as text
     * with format X35.
     */
    private static final Set<String> NUMERIC = Set.of("INV", "RAT", "REF", "CUS/VAL", "WGT", "STS/UNT", "STS/UNT1", "STS/UNT2");
    /**
     * Bindings queued by row while the controls are laid out. They run only in initFacets, where
     * the TAX data fields are resolved.
     */
    private final transient List<Runnable> facets = new ArrayList<>();
    /**
     * Headers reused each time the facet redraws the table.
     */
    private final Vector<String> columns = new Vector<>(List.of(lng("Tax"), lng("Basis"), lng("Rate"), lng("Amount")));
    private final DefaultTableModel model = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTableExpImp table = new JTableExpImp(model);

    public VP_Taxation() {
        super("asytar.TAX", 760, 470);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        row(0, 0, "Customs office", "CUO", 80);
        row(0, 1, "Type / procedure", "TYP/DEC", 50, "TYP/PRC", 50);
        row(0, 2, "Country of origin", "CTY/COD", 40, "CTY/DSC", 170);
        row(0, 3, "Country of export", "CTY/EXPT/COD", 40, "CTY/EXPT/DSC", 170);
        row(0, 4, "Preference", "PRF/COD", 50, "PRF/DSC", 160);
        row(0, 5, "CPC", "CUS/COD", 50, "CUS/DSC", 160);
        row(0, 6, "Additional code", "CUS/ADT/COD", 50);
        row(0, 7, "Unit of measure", "STS/UOM/COD", 50);
        row(1, 0, "Currency", "CUR/COD", 40, "CUR/DSC", 150);
        row(1, 1, "Invoice", "INV", 100);
        row(1, 2, "Rate", "RAT", 100);
        row(1, 3, "Reference", "REF", 100);
        row(1, 4, "Customs value", "CUS/VAL", 100);
        row(1, 5, "Net weight", "WGT", 100);
        row(1, 6, "Statistical units", "STS/UNT", 100);
        row(1, 7, "Suppl. units", "STS/UNT1", 70, "STS/UNT2", 70);
        // Event 3528 is the same id R_DoTaxation sends to the middle tier with the flattened TAX
        // entries.
        add(10, 222, 120, 24, new KButton("calculate", lng("Calculate")) {
            public void actionPerformed(ActionEvent e) {
                getDocument().fire(new KernelEvent(3528));
            }
        });
        add(10, 254, 740, 206, new JScrollPane(table));
    }

    public void initFacets() {
        // Runs the queued bindings in the order row created the fields.
        facets.forEach(Runnable::run);
        addVisualFacet(new VisualFacet(tax("RES"), table, "") {
            protected void show(Object rows) {
                // Null content (R_DoTaxation.clear nulls TAX/RES before each calculation) shows an
                // empty table. Any other content is taken as the vector of row vectors that
                // R_DoTaxation stores.
                model.setDataVector(rows == null ? new Vector<Vector>() : (Vector<Vector>) rows, columns);
            }
        });
    }

    /**
     * column 0 or 1 selects a 370-pixel-wide column, and rows are 26 pixels apart. For example,
     * row(0, 2, "Country of origin", "CTY/COD", 40, "CTY/DSC", 170) gives y = 62, the label at x =
     * 10, CTY/COD at x = 145 with width 40, and CTY/DSC at x = 190 with width 170.
     */
    private void row(int column, int row, String label, Object... fields) {
        int x = 10 + column * 370, y = 10 + row * 26;
        add(x, y, 130, 22, lng(label));
        x += 135;
        // fields must alternate a String path and an Integer width. An odd count or a wrong type
        // throws here.
        for (int i = 0; i < fields.length; i += 2) {
            String path = (String) fields[i];
            int width = (Integer) fields[i + 1];
            ElfField f = elfFieldPool.getElfField();
            add(x, y, width, 22, f, lng(label));
            // The lambda keeps this field and path, so the binding is made later against the data
            // set.
            facets.add(() -> bind(f, path));
            x += width + 5;
        }
    }

    private void bind(ElfField f, String path) {
        DataField d = tax(path);
        // Assumes the pooled field draws as a text component.
        JTextComponent text = (JTextComponent) f.getDrawComponent();
        if (NUMERIC.contains(path))
            addFacetNumeric(f, d, "N2");
        else
            addFacetText(f, d, "X35");
        // Customs value is display-only; every other field stays editable.
        text.setEditable(!path.equals("CUS/VAL"));
        if (PICK.containsKey(path))
            text.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A pick list opens only on a double click, and only while the field is
                    // enabled.
                    if (e.getClickCount() == 2 && text.isEnabled())
                        pickList(text, d, PICK.get(path));
                }
            });
    }

    /**
     * Builds a header-less, non-editable table of reference rows and selects the row of the
     * current value. It shows the table in a popup just below the field. A double click on a
     * selected row writes that row's column 0 into the data field and verifies it.
     */
    private void pickList(JTextComponent text, DataField d, String tab) {
        ReferenceTableModel m = new ReferenceTableModel((KDocument) getDocument(), tab, 2);
        JTable list = new JTable(m);
        // With no default editor, a double click selects a row instead of starting an edit.
        list.setDefaultEditor(Object.class, null);
        list.setTableHeader(null);
        list.setPreferredScrollableViewportSize(new Dimension(320, 130));
        // When the current value is not in the table, the index is negative and no row is
        // selected.
        int at = m.getIndex(d.getString(""));
        if (at >= 0)
            list.setRowSelectionInterval(at, at);
        JPopupMenu popup = new JPopupMenu();
        popup.add(new JScrollPane(list));
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() < 2 || list.getSelectedRow() < 0)
                    return;
                popup.setVisible(false);
                // The popup is hidden first, then the first column of the chosen row is set and
                // verified so the data field's checks run on the new value.
                d.tryToSetContent(m.getValueAt(list.getSelectedRow(), 0));
                d.verify();
            }
        });
        popup.show(text, 0, text.getHeight());
    }

    /**
     * Walks every segment but the last as a nested data set and takes the last segment as the
     * element. For example, "CTY/EXPT/COD" gives ds("TAX").ds("CTY").ds("EXPT").de("COD"), and
     * "INV" gives ds("TAX").de("INV").
     */
    private DataField tax(String path) {
        DataSet s = ds("TAX");
        String[] p = path.split("/");
        for (int i = 0; i < p.length - 1; i++)
            s = s.ds(p[i]);
        return s.de(p[p.length - 1]);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
