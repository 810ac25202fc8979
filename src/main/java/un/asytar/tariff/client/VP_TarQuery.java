/*
 * Query page: the rows of IDE/TRE become a tree nested by code prefix, and selecting a node writes
 * its code into IDE and fires the history event of its level; a TAR node also shows the line panel
 * with details, units and the taxes named in IDE/TAX. A right-click menu lists operations chosen
 * from the operation class, the node's level and its code length; each opens the hidden Customs
 * Splitting form and calls its VP_Management page, or shows Taxation. selectNode and runOperation
 * follow the same paths as a click and a menu item, and note editing follows the "Tariff
 * Management" class.
 */
package un.asytar.tariff.client;

import static un.asytar.tariff.client.VP_Section.button;
import static un.asytar.tariff.client.VP_Section.place;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asytar.tariff.C_Tar;

/**
 * The query page: the tree of the queried commodity code beside the selected line's content and
 * the chapter notes. A node's pop-up menu offers the operations of the document's operation class.
 */
public class VP_TarQuery extends AWVisualTemplate implements C_Tar {
    /**
     * Tree levels indexed in parallel with HISTORY: a selected node fires the HISTORY entry at its
     * level's index, so GRN fires 2226 and TAR fires 2143.
     */
    private static final List<String> LEVELS = List.of("HS2", "HS4", "HS6", "GRN", "TAR");
    private static final int[] HISTORY = {2224, 2225, 2226, 2227, 2143};
    /**
     * Indexed by code length divided by two: the root "" gives 0, a 2-digit HS2 code gives 1, a
     * 4-digit HS4 code gives 2.
     */
    private static final String[] ADD_HS = {"Add chapter", "Add heading", "Add subheading"};
    private static final String[] HIDDEN = {"hidden", "hiddenQuota", "hiddenHS", "hiddenOffence", "hiddenExpress",
        "hiddenExpressConf", "hiddenExpressAut"};
    /**
     * Each entry is a three-letter IDE field name, a space, then a label; labels are taken with
     * substring(4) and field names with substring(0, 3).
     */
    private static final String[] DETAILS = {"DS1 Chapter", "DS2 Heading", "DS3 Subheading", "DS4 8 digits",
        "DS5 10 digits", "DTL Short description", "CLS Class"};

    private transient JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private transient JPanel right = new JPanel(null);
    private transient JPanel line = new JPanel(null);
    private transient DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private transient DefaultTreeModel model = new DefaultTreeModel(root);
    private transient JTree tree = new JTree(model) {
        // The root, whose user object is null, shows as Nomenclature; other nodes show code and
        // description.
        public String convertValueToText(Object v, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
            DataSet r = row(v);
            return r == null ? lng("Nomenclature") : code(v) + "  " + r.de("DSC").getString("");
        }
    };
    private transient ElfField Fld_Code = elfFieldPool.getElfField();
    private transient ElfField Fld_Date = elfFieldPool.getElfField();
    /**
     * Seven detail fields plus three statistical unit fields bound to MAJ/UOM ST1 to ST3.
     */
    private transient ElfField[] Fld_Details = new ElfField[DETAILS.length + 3];
    private transient ElfField[] Fld_RateCode = new ElfField[15];
    private transient ElfField[] Fld_Rate = new ElfField[15];
    private transient JLabel[] Lab_Tax = new JLabel[15];
    private transient ElfField[] Fld_Notes = new ElfField[4];
    private transient JTextArea[] Txt_Notes = {new JTextArea(), new JTextArea(), new JTextArea()};
    private transient KButton[] Btn_Notes = new KButton[3];
    private transient KButton Btn_Export = button(this, "Export", lng("Export"), 2741);

    public VP_TarQuery() {
        super("asytar.QRY", 1200, 700);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        add(10, 10, 60, 22, lng("Code"));
        add(70, 10, 120, 22, Fld_Code, lng("Commodity code"));
        add(210, 10, 50, 22, lng("Date"));
        add(260, 10, 100, 22, Fld_Date, lng("Query date"));
        add(370, 9, 90, 24, button(this, "Query", lng("Query"), 3033));
        add(470, 9, 90, 24, Btn_Export);
        // Indices 0 to 6 stack in 26-pixel steps; 7, 8 and 9 share the row of index 7 (y 192) side
        // by side at x 140, 250 and 360, and only index 7 gets a label, Units.
        for (int i = 0; i < Fld_Details.length; i++) {
            int y = 10 + 26 * Math.min(i, 7);
            String label = i < 7 ? lng(DETAILS[i].substring(4)) : lng("Statistical unit") + " " + (i - 6);
            if (i <= 7) place(line, new JLabel(i < 7 ? label : lng("Units")), 10, y, 130, 22);
            Fld_Details[i] = field(line, i < 7 ? 140 : 140 + 110 * (i - 7), y, i < 7 ? 600 : 100, label);
        }
        for (int i = 0; i < 15; i++) {
            // Five columns of 148 pixels and three rows of 66; i = 7 lands at x 306, y 296.
            int x = 10 + 148 * (i % 5), y = 230 + 66 * (i / 5);
            place(line, Lab_Tax[i] = new JLabel(), x, y, 140, 18);
            Fld_RateCode[i] = field(line, x, y + 20, 70, lng("Rate code"));
            Fld_Rate[i] = field(line, x + 72, y + 20, 66, lng("Rate"));
        }
        place(right, line, 0, 0, 760, 430);
        String[] notes = {"Chapter note", "Coded chapter note", "Other note"};
        for (int i = 0; i < 3; i++) {
            int y = 440 + 170 * i;
            place(right, new JLabel(lng(notes[i])), 10, y, 300, 18);
            if (i > 0) {
                // Only the coded chapter note and the other note have code fields: i = 1 fills
                // indices 0 and 1, i = 2 fills 2 and 3, and their text area moves down 46 pixels
                // instead of 20.
                Fld_Notes[2 * i - 2] = field(right, 10, y + 20, 80, lng("Note code"));
                Fld_Notes[2 * i - 1] = field(right, 100, y + 20, 640, lng("Description"));
            }
            int t = y + (i > 0 ? 46 : 20);
            place(right, new JScrollPane(Txt_Notes[i]), 10, t, 730, 90);
            Txt_Notes[i].setLineWrap(true);
            Txt_Notes[i].setWrapStyleWord(true);
            place(right, Btn_Notes[i] = button(this, "UpdNote" + i, lng("Update"), 2738 + i), 10, t + 94, 100, 24);
        }
        right.setPreferredSize(new Dimension(760, 950));
        line.setVisible(false);
        tree.addTreeSelectionListener(e -> {
            if (tree.getSelectionPath() != null) select(tree.getSelectionPath().getLastPathComponent());
        });
        // Press and release are both checked because the pop-up trigger comes on either, depending
        // on the platform.
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        splitPane.setLeftComponent(new JScrollPane(tree));
        splitPane.setRightComponent(new JScrollPane(right));
        add(splitPane);
        resizeSplitPanel();
    }

    public void initFacets() {
        addFacetText(Fld_Code, ds("IDE").de("NAM"), "X12");
        addFacetDate(Fld_Date, ds("IDE").de("DAT"), "Date");
        // Index 7 binds to ST1, 8 to ST2 and 9 to ST3.
        for (int i = 0; i < Fld_Details.length; i++)
            addFacetText(Fld_Details[i], i < 7 ? ds("IDE").de(DETAILS[i].substring(0, 3)) : ds("MAJ").ds("UOM").de("ST" + (i - 6)), "X85");
        for (int i = 0; i < 15; i++) {
            String t = String.format("T%02d", i + 1);
            addFacetText(Fld_RateCode[i], ds("MAJ").ds("VAL").de(t), "X17");
            addFacetNumeric(Fld_Rate[i], ds("MAJ").ds("TXE").de(t), "Taxes");
        }
        // CCH and COT are 10-character codes and DCH and DOT 85-character descriptions, in the
        // order the note fields were laid out.
        String[] codes = {"CCH", "DCH", "COT", "DOT"};
        for (int i = 0; i < 4; i++) addFacetText(Fld_Notes[i], ds("NOT").de(codes[i]), i % 2 == 0 ? "X10" : "X85");
        String[] texts = {"CHP", "CHP2", "OTH"};
        for (int i = 0; i < 3; i++) addVisualFacet(new VisualFacetJTextComponent(ds("NOT").de(texts[i]), Txt_Notes[i], "X4000"));
    }

    public void initRules() {
        boolean manage = getDocument().getOperationClassName().equals("Tariff Management");
        ds("NOT").setEnabled(manage);
        for (KButton b : Btn_Notes) b.setVisible(manage);
        // Export shows when the parent shortcut holds a non-null value for any HIDDEN key.
        Btn_Export.setVisible(Stream.of(HIDDEN).anyMatch(k -> getDocument().getParentShortcut().getData(k) != null));
        // The tree and tax labels are drawn only when TRE or TAX change, not at set-up.
        ds("IDE").de("TRE").addListener(this::drawTree);
        ds("IDE").de("TAX").addListener(this::showTaxNames);
    }

    public void resizeSplitPanel() {
        splitPane.setBounds(0, 40, getWidth(), getHeight() - 40);
        splitPane.setDividerLocation(getWidth() / 3);
    }

    /**
     * Selects the node of that code ("" for the root) as a click does; false when the tree has none.
     */
    public boolean selectNode(String code) {
        // Breadth-first, so the shallowest node with a matching code wins; the root matches "".
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (code(n).equals(code)) {
                // Clearing first makes a reselection of the selected node fire the listener again,
                // as a fresh click would.
                tree.clearSelection();
                tree.setSelectionPath(new TreePath(n.getPath()));
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the pop-up menu item of that text for the selected node; false when it is not offered.
     */
    public boolean runOperation(String itemText) {
        // The map is rebuilt from the current selection, so itemText must be the localized menu
        // text.
        Runnable op = operations().get(itemText);
        if (op != null) op.run();
        return op != null;
    }

    private void drawTree() {
        root.removeAllChildren();
        Deque<DefaultMutableTreeNode> path = new ArrayDeque<>();
        Object rows = ds("IDE").de("TRE").getContent();
        // Rows are read in order and each node goes under the nearest kept ancestor whose code
        // prefixes its own: 01, 0101, 010121, 0102 puts 0102 under 01 once 010121 and 0101 are
        // popped. A null TRE leaves only the root.
        for (Object r : rows == null ? new Vector<>() : (Vector<?>) rows) {
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(r);
            while (!path.isEmpty() && !code(n).startsWith(code(path.peek()))) path.pop();
            (path.isEmpty() ? root : path.peek()).add(n);
            path.push(n);
        }
        model.reload();
        // getRowCount grows as rows expand, so the loop opens every level.
        for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
    }

    private void select(Object node) {
        // KEY and NEW both take the code, and the dates are cleared before any event fires.
        String code = code(node), level = level(node);
        DataSet ide = ds("IDE");
        ide.de("KEY").setString(code);
        ide.de("NEW").setString(code);
        ide.de("DTV").tryToSetContent(null);
        ide.ds("SUG").de("DTF").tryToSetContent(null);
        ide.ds("SUG").de("DTV").tryToSetContent(null);
        line.setVisible(level.equals("TAR"));
        // Selecting the root only clears the history vector; no event fires.
        if (level.isEmpty()) {
            ds("HST").de("VEC").tryToSetContent(null);
            return;
        }
        // A TAR code is cut into its 2-, 4- and 6-digit prefixes, digits 7 and 8, and the rest:
        // "0101210010" gives HS2 01, HS4 0101, HS6 010121, HS8 00, HS11 10.
        if (level.equals("TAR")) {
            ide.de("HS2").setString(code.substring(0, 2));
            ide.de("HS4").setString(code.substring(0, 4));
            ide.de("HS6").setString(code.substring(0, 6));
            ide.de("HS8").setString(code.substring(6, 8));
            ide.de("HS11").setString(code.substring(8));
        }
        getDocument().fire(new KernelEvent(HISTORY[LEVELS.indexOf(level)]));
        if (level.equals("TAR"))
            for (int event : new int[] {2230, 2228, 2138}) getDocument().fire(new KernelEvent(event));
    }

    /**
     * Built fresh on each call; insertion order is menu order, keys are localized texts, and a
     * repeated text replaces the earlier entry.
     */
    private Map<String, Runnable> operations() {
        Map<String, Runnable> m = new LinkedHashMap<>();
        TreePath p = tree.getSelectionPath();
        if (p == null) return m;
        String level = level(p.getLastPathComponent()), cls = getDocument().getOperationClassName();
        // n is the code length: 8 offers Particular split and Add 10 digits, more than 8 offers
        // Multiple split.
        int n = code(p.getLastPathComponent()).length();
        boolean nat = level.equals("TAR");
        if (cls.equals("Tariff Management")) {
            if (nat) {
                op(m, "Update", VP_Management::Update_Records);
                op(m, "Delete", VP_Management::Delete_Records);
                op(m, "Split", VP_Management::split_L1);
                if (n > 8) op(m, "Multiple split", VP_Management::split_L1_Multiple);
                else op(m, "Particular split", VP_Management::particularSplit);
                op(m, "Change start date", VP_Management::changeStart);
                op(m, "Change end date", VP_Management::changeEnd);
                op(m, "Change both dates", VP_Management::changeBoth);
                op(m, "View history", VP_Management::ViewContentHisto);
                op(m, "View details", VP_Management::ViewDetails);
                if (n == 8) op(m, "Add 10 digits", VP_Management::Add_Records10);
            }
            if (level.equals("HS6")) op(m, "Add 8 digits", VP_Management::Add_Records8);
            // Offered on 8-digit TAR nodes and on HS4, HS6 and GRN nodes.
            if (nat && n == 8 || level.matches("HS4|HS6|GRN")) op(m, "Add green", VP_Management::AddGreen);
            if (level.equals("GRN")) {
                op(m, "Update green", VP_Management::UpdateGreen);
                op(m, "Delete green", VP_Management::DeleteGreen);
            }
        } else if (cls.equals("Tariff HS Management")) {
            // The pattern's empty alternative matches the root, whose level is "".
            if (level.matches("|HS2|HS4")) op(m, ADD_HS[n / 2], VP_Management::AddHeadings);
            if (level.matches("HS2|HS4|HS6")) {
                op(m, "Update", VP_Management::UpdateHS);
                op(m, "Remove", VP_Management::RemoveHS);
            }
        }
        // Every TAR node gets Taxation, under any operation class.
        if (nat) m.put(lng("Taxation"), () -> show("Taxation"));
        return m;
    }

    private void op(Map<String, Runnable> m, String text, Consumer<VP_Management> method) {
        // The form is found and shown when the item runs; its first page is cast to VP_Management,
        // so that page must stay first on the Customs Splitting form.
        m.put(lng(text), () -> method.accept((VP_Management) show("Customs Splitting").getVisualPageAt(0)));
    }

    private VisualForm show(String title) {
        // Looked up by localized title, matching the titles VD_Tar gives; an unknown title returns
        // null and nothing is shown.
        VisualForm f = getVisualDocument().getForm(lng(title));
        if (f != null) {
            f.setFormVisible(true);
            getVisualDocument().setSelectedForm(f);
        }
        return f;
    }

    private void popup(MouseEvent e) {
        TreePath p = tree.getPathForLocation(e.getX(), e.getY());
        // Only the platform's pop-up trigger over a node opens a menu; the node under the pointer
        // is selected first, which also runs select.
        if (!e.isPopupTrigger() || p == null) return;
        if (!p.equals(tree.getSelectionPath())) tree.setSelectionPath(p);
        JPopupMenu menu = new JPopupMenu();
        operations().forEach((text, op) -> menu.add(new JMenuItem(text)).addActionListener(a -> op.run()));
        if (menu.getComponentCount() > 0) menu.show(tree, e.getX(), e.getY());
    }

    private void showTaxNames() {
        Vector<?> names = (Vector<?>) ds("IDE").de("TAX").getContent();
        for (int i = 0; i < 15; i++) {
            // Only as many tax columns as IDE/TAX has names are shown, up to 15; a null TAX hides
            // all of them.
            boolean shown = names != null && i < names.size();
            Lab_Tax[i].setText(shown ? String.valueOf(names.get(i)) : "");
            Lab_Tax[i].setVisible(shown);
            Fld_RateCode[i].setVisible(shown);
            Fld_Rate[i].setVisible(shown);
        }
    }

    private static DataSet row(Object node) {
        return (DataSet) ((DefaultMutableTreeNode) node).getUserObject();
    }

    private static String code(Object node) {
        // Nodes without a row, such as the root, have code and level "".
        return row(node) == null ? "" : row(node).de("COD").getString("");
    }

    private static String level(Object node) {
        return row(node) == null ? "" : row(node).de("LVL").getString("");
    }

    private ElfField field(JPanel panel, int x, int y, int w, String name) {
        ElfField f = elfFieldPool.getElfField();
        f.set(x, y, w, 22, name);
        panel.add(f.getDrawComponent());
        ((JTextComponent) f.getDrawComponent()).setEditable(panel == right);
        return f;
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
