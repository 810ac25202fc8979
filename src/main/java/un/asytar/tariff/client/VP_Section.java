/*
 * Section search page: the left table lists the rows of SEC/INF, and the right panel shows the
 * chapters of a numeric section search with its section note and coded note. doSearch refills both
 * tables from the document; clicking a row, or choose(code), puts the code in IDE/NAM and fires
 * 3033, the same event as the Query button of VP_TarQuery, unless the row's LVL is "SEC". Note
 * fields and the two update buttons are enabled only under the "Tariff Management" operation
 * class.
 */
package un.asytar.tariff.client;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asytar.tariff.C_Tar;

/**
 * The section search page: the sections, chapters and headings found beside the chapters and the
 * notes of a searched section. Choosing a chapter or heading queries it in "Customs Tariff".
 */
public class VP_Section extends AWVisualTemplate implements C_Tar {
    private transient JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private transient JPanel right = new JPanel(null);
    private transient JTable results = table();
    private transient JTable chapters = table();
    private transient ElfField Fld_Search = elfFieldPool.getElfField();
    private transient ElfField Fld_NoteCode = elfFieldPool.getElfField();
    private transient ElfField Fld_NoteDesc = elfFieldPool.getElfField();
    private transient JTextArea Txt_Sec = new JTextArea();
    private transient JTextArea Txt_Sec2 = new JTextArea();
    private transient KButton Btn_UpdSec = button(this, "UpdSec", lng("Update"), 2736);
    private transient KButton Btn_UpdSec2 = button(this, "UpdSec2", lng("Update"), 2737);
    /**
     * Rows behind results and chapters, in table order; a click's row index is looked up here, so
     * each vector must be refilled together with its table model, as fill does.
     */
    private transient Vector<DataSet> found = new Vector<>();
    private transient Vector<DataSet> sectionChapters = new Vector<>();

    public VP_Section() {
        super("asytar.SEC", 1200, 700);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        add(10, 10, 120, 22, lng("Search"));
        add(130, 10, 400, 22, Fld_Search, lng("Keywords or section number"));
        add(540, 9, 100, 24, button(this, "Search", lng("Search"), 2324));
        // This place() sets absolute bounds on the right panel, which has a null layout; results
        // goes on the left side of the split pane instead.
        place(new JScrollPane(chapters), 10, 10, 560, 190);
        place(new JLabel(lng("Section note")), 10, 210, 400, 18);
        place(new JScrollPane(Txt_Sec), 10, 230, 560, 100);
        place(Btn_UpdSec, 10, 335, 100, 24);
        place(new JLabel(lng("Coded section note")), 10, 370, 400, 18);
        // The two note fields are placed on the right panel directly, not through add().
        Fld_NoteCode.set(10, 390, 80, 22, lng("Note code"));
        Fld_NoteDesc.set(100, 390, 470, 22, lng("Description"));
        right.add(Fld_NoteCode.getDrawComponent());
        right.add(Fld_NoteDesc.getDrawComponent());
        place(new JScrollPane(Txt_Sec2), 10, 420, 560, 100);
        place(Btn_UpdSec2, 10, 525, 100, 24);
        right.setPreferredSize(new Dimension(580, 560));
        for (JTextArea a : new JTextArea[] {Txt_Sec, Txt_Sec2}) {
            a.setLineWrap(true);
            a.setWrapStyleWord(true);
        }
        // The click handlers hold these vectors, so they keep working after fill clears and
        // refills them.
        open(results, found);
        open(chapters, sectionChapters);
        splitPane.setLeftComponent(new JScrollPane(results));
        splitPane.setRightComponent(new JScrollPane(right));
        add(splitPane);
        resizeSplitPanel();
    }

    public void initFacets() {
        addFacetText(Fld_Search, ds("SEC").de("FLD"), "X80");
        addFacetText(Fld_NoteCode, ds("NOT").de("CSE"), "X10");
        addFacetText(Fld_NoteDesc, ds("NOT").de("DSE"), "X85");
        addVisualFacet(new VisualFacetJTextComponent(ds("NOT").de("SEC"), Txt_Sec, "X4000"));
        addVisualFacet(new VisualFacetJTextComponent(ds("NOT").de("SEC2"), Txt_Sec2, "X4000"));
    }

    public void initRules() {
        // The raw operation class name is compared; any other class leaves NOT read-only and hides
        // both update buttons.
        boolean manage = getDocument().getOperationClassName().equals("Tariff Management");
        ds("NOT").setEnabled(manage);
        Btn_UpdSec.setVisible(manage);
        Btn_UpdSec2.setVisible(manage);
    }

    public void resizeSplitPanel() {
        // The pane fills the page below the 40-pixel search row with the divider halfway; a 1200
        // by 700 page gives a 1200 by 660 pane divided at 600.
        splitPane.setBounds(0, 40, getWidth(), getHeight() - 40);
        splitPane.setDividerLocation(getWidth() / 2);
    }

    /**
     * Redraws the rows found and, after a section search, its chapters and coded note.
     */
    public void doSearch() {
        // A section search is recognised by KY1 being all digits: "11" counts, "textile" or an
        // empty key does not, and only then are chapters shown.
        boolean section = ds("SEC").de("KY1").getString("").matches("[0-9]+");
        fill(results, found, ds("SEC").de("INF").getContent());
        fill(chapters, sectionChapters, section ? ds("SEC").de("CHP").getContent() : null);
        // The coded note comes from the last row found; if the search was not a section or found
        // nothing, CSE and DSE are cleared.
        DataSet last = section && !found.isEmpty() ? found.lastElement() : null;
        ds("NOT").de("CSE").tryToSetContent(last == null ? null : last.de("CSE").getContent());
        ds("NOT").de("DSE").tryToSetContent(last == null ? null : last.de("DSE").getContent());
    }

    /**
     * Picks the chapter or heading of that code among the rows shown, as a click does.
     */
    public boolean choose(String code) {
        // Section chapters are checked before the found rows, so a code present in both picks the
        // chapter row; rows whose LVL is "SEC" never match.
        Vector<DataSet> all = new Vector<>(sectionChapters);
        all.addAll(found);
        for (DataSet r : all)
            if (r.de("COD").getString("").equals(code) && !r.de("LVL").getString("").equals("SEC")) {
                pick(r);
                return true;
            }
        return false;
    }

    private void pick(DataSet row) {
        // Section rows are ignored here too, so clicking one in either table does nothing.
        if (row.de("LVL").getString("").equals("SEC")) return;
        ds("IDE").de("NAM").setString(row.de("COD").getString(""));
        getDocument().fire(new KernelEvent(3033));
    }

    private void place(JComponent c, int x, int y, int w, int h) {
        place(right, c, x, y, w, h);
    }

    static void place(JPanel panel, JComponent c, int x, int y, int w, int h) {
        c.setBounds(x, y, w, h);
        panel.add(c);
    }

    private void open(JTable table, Vector<DataSet> rows) {
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int i = table.rowAtPoint(e.getPoint());
                // rowAtPoint gives -1 for a click below the last row.
                if (i >= 0) pick(rows.get(i));
            }
        });
    }

    private static void fill(JTable table, Vector<DataSet> rows, Object content) {
        rows.clear();
        // The content is cast to a Vector of row data sets; null just leaves the table empty.
        if (content != null) rows.addAll((Vector<DataSet>) content);
        DefaultTableModel m = (DefaultTableModel) table.getModel();
        m.setRowCount(0);
        for (DataSet r : rows) m.addRow(new Object[] {r.de("COD").getString(""), r.de("DSC").getString("")});
    }

    private static JTable table() {
        // A read-only two-column model of code and description, with the code column capped at 90
        // pixels.
        JTable t = new JTable(new DefaultTableModel(new Object[] {lng("Code"), lng("Description")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        t.getColumnModel().getColumn(0).setMaxWidth(90);
        return t;
    }

    /**
     * A button of the page that fires the event on its document.
     */
    static KButton button(VisualPage page, String name, String text, int event) {
        // The document is fetched when the button is clicked, not when it is built.
        return new KButton(name, text) {
            public void actionPerformed(ActionEvent e) {
                page.getDocument().fire(new KernelEvent(event));
            }
        };
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
