/*
 * Checks that exporting a selected tariff line writes its code fields into the item a calling
 * document passed in, and that such an item's code is queried when the tariff opens. open builds
 * the caller as a BinderShortcut holding, under an entry, a list with one item built from
 * "path=value" specs. item reads those fields back through the document's parent shortcut and
 * joins them with "/". export selects the line, queues the dialog answer and clicks the "Export"
 * button.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.TariffFixture.doc;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.core.BinderShortcut;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;

class ExportTest {

    /** Opens the tariff for a caller whose item under that entry holds the fields "path=value" ("path": empty). */
    private static VD_Tar open(String entry, String... fields) {
        DataSet item = new DataSet(), hidden = new DataSet();
        // split("=", 2) keeps any later '=' inside the value, and a spec without '=' gives an
        // empty string, so "HS2" sets HS2 to "".
        for (String f : fields) field(item, f.split("=")[0]).setString(f.contains("=") ? f.split("=", 2)[1] : "");
        // The entry holds a one-element list, and item() always reads index 0 of it.
        hidden.setContent(new ArrayList<>(List.of(item)));
        BinderShortcut shortcut = new BinderShortcut();
        shortcut.putData(entry, hidden);
        return TariffFixture.open("", shortcut);
    }

    private static DataField field(DataSet set, String path) {
        String[] p = path.split("/");
        // Walks the path and creates missing nested sets, so "TAR/HSC/NB1" yields set TAR, inside
        // it set HSC, and then field NB1.
        for (int i = 0; i < p.length - 1; i++) set = set.ds(p[i]) != null ? set.ds(p[i]) : set.addDataSet(p[i]);
        return set.add(p[p.length - 1]);
    }

    private static String item(VD_Tar vd, String entry, String... paths) {
        DataSet item = (DataSet) ((List<?>) doc(vd).getParentShortcut().getData(entry).getContent()).get(0);
        // Null values read as "", so HS1 "0101", an empty HS2 and UOM "LTR" join to "0101//LTR".
        return Stream.of(paths).map(p -> field(item, p).getString("")).collect(Collectors.joining("/"));
    }

    private static VP_TarQuery query(VD_Tar vd) {
        return TariffFixture.page(vd, "Customs Tariff", VP_TarQuery.class);
    }

    private static void export(VD_Tar vd, String line, int answer) {
        assertTrue(query(vd).selectNode(line));
        // The answer is queued before the click so that the confirmation dialog takes it.
        KOptionPane.queue(answer);
        // Clicks every component named "Export"; if none is found, nothing happens.
        for (Component c : query(vd).getComponents())
            if ("Export".equals(c.getName())) ((AbstractButton) c).doClick();
    }

    @Test
    void exportToADeclarationItemWritesTheLineAndItsUnitOnlyWhenConfirmed() {
        VD_Tar vd = open("hidden", "HS1=0101", "HS2", "UOM=LTR");
        // Answer 1 leaves the item unchanged and the document open, while answer 0 writes the line
        // and closes it.
        export(vd, "0101210010", 1);
        assertEquals("0101//LTR", item(vd, "hidden", "HS1", "HS2", "UOM"));
        assertTrue(DesktopMain.isOpen(doc(vd)));
        export(vd, "0101210010", 0);
        assertEquals("01012100/10/NAR", item(vd, "hidden", "HS1", "HS2", "UOM"));
        assertFalse(DesktopMain.isOpen(doc(vd)));
    }

    @Test
    void exportToTheOtherCallersWritesTheirCodeFields() {
        // Each case holds the entry, the field paths and the expected joined values. "hidden" gets
        // the eight digits and the suffix in TAR/HSC, the others get the full ten digits, and the
        // Offence and Express callers also get the unit KGM.
        String[][] cases = {{"hidden", "TAR/HSC/NB1", "TAR/HSC/NB2", "02011000/00"},
            {"hiddenQuota", "COM/COD", "0201100000"}, {"hiddenHS", "COD", "0201100000"},
            {"hiddenOffence", "REC/HSC", "REC/UNT", "0201100000/KGM"},
            {"hiddenExpress", "HSC/NB1", "SUP/COD", "0201100000/KGM"},
            {"hiddenExpressConf", "HSC", "0201100000"}, {"hiddenExpressAut", "HSC", "0201100000"}};
        for (String[] c : cases) {
            // The paths sit between the entry and the expected value, and all of them start empty.
            String[] paths = Arrays.copyOfRange(c, 1, c.length - 1);
            VD_Tar vd = open(c[0], paths);
            doc(vd).ds("IDE").de("NAM").setString("02011000");
            doc(vd).fire(new KernelEvent(3033));
            export(vd, "0201100000", 0);
            // The entry name is the failure message, so a failing case names its caller.
            assertEquals(c[c.length - 1], item(vd, c[0], paths), c[0]);
            assertFalse(DesktopMain.isOpen(doc(vd)), c[0]);
        }
    }

    @Test
    void theCallersCodeIsQueriedOnOpen() {
        // Each case holds the entry, the NAM expected after opening and the item's field specs. In
        // the second case the TAR/HSC fields win over HS1/HS2, and the last case has an empty HSC.
        String[][] cases = {{"hidden", "0101210010", "HS1=01012100", "HS2=10"},
            {"hidden", "0101290010", "HS1=01012100", "HS2=10", "TAR/HSC/NB1=01012900", "TAR/HSC/NB2=10"},
            {"hiddenExpress", "01022100", "HSC/NB1=01022100"}, {"hiddenExpressConf", "02011000", "HSC=02011000"},
            {"hiddenExpressAut", "0201100000", "HSC=0201100000"}, {"hiddenExpressConf", "", "HSC"}};
        for (String[] c : cases) {
            VD_Tar vd = open(c[0], Arrays.copyOfRange(c, 2, c.length));
            assertEquals(c[1], doc(vd).ds("IDE").de("NAM").getString(""), c[0]);
            // An empty code must leave the tree content null; otherwise the expected node must be
            // selectable.
            assertTrue(c[1].isEmpty() ? doc(vd).ds("IDE").de("TRE").getContent() == null : query(vd).selectNode(c[1]), c[0]);
        }
    }
}
