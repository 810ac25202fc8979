/*
 * Exercises the tariff's decision and regulation pages through the shared tariff fixture. Typing a
 * code fills the decision page with its latest decision. The list buttons fill the title and
 * document tables for the code and the query date. A blank decision title must not reach the
 * middle tier, and each test also checks that no dialog was shown.
 */
package un.asytar.tariff.client;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.TariffFixture.doc;
import static un.asytar.tariff.client.TariffFixture.enter;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

class DecisionRegulationTest {
    private static final String D2005 = "Decision 2005/14 on the classification of breeding stallions";
    private static final String D2018 = "Decision 2018/7 on the classification of racing stallions";
    private static final String R2010 = "Regulation 2010/3 on the import of live equidae";
    private static final String R2010_DSC = "Live equidae are imported with a veterinary certificate";

    @Test
    void typedCodeShowsItsLatestDecisionAndTheButtonListsDecisionsAndTheirDocuments() throws Exception {
        VD_Tar vd = TariffFixture.open("");
        D_Tar doc = doc(vd);
        VP_Decision page = TariffFixture.page(vd, "Decisions", VP_Decision.class);
        CountDownLatch shown = new CountDownLatch(1);
        // The latch is released when DEC/KEY changes, so the test waits for the work that entering
        // the code starts. await returns false after ten seconds, which fails the test.
        doc.ds("DEC").de("KEY").addListener(shown::countDown);
        enter(doc.ds("IDE").de("NAM"), "0101210010");
        assertTrue(shown.await(10, SECONDS));
        assertEquals(D2018, ((JTextField) page.tit.getDrawComponent()).getText());
        assertEquals("D2018-007", ((JTextField) page.key.getDrawComponent()).getText());

        page.list.doClick();
        // Titles are expected newest first: the 2018 decision comes before the 2005 one.
        assertEquals(List.of(D2018, D2005), column(page.titles, 0));
        page.titles.setRowSelectionInterval(1, 1);
        // The expected document URLs are built from the client property, and the annex is listed
        // before the main file.
        String url = (String) Document.getClientProperty(".decision.IPserver");
        assertEquals(List.of(url + "dec-2005-014-annex.pdf", url + "dec-2005-014.pdf"), column(page.documents, 1));

        // With the query date moved to 1 June 2010, only the 2005 decision is listed. With no row
        // selected, the documents table is empty.
        doc.ds("IDE").de("DAT").tryToSetContent(day(2010, 6, 1));
        page.list.doClick();
        assertEquals(List.of(D2005), column(page.titles, 0));
        assertEquals(0, page.documents.getRowCount());
        assertTrue(KOptionPane.shown().isEmpty());
    }

    @Test
    void theButtonListsRegulationsAndTheirDocumentsAndACodeWithoutAnyShowsEmptyTables() {
        VD_Tar vd = TariffFixture.open("");
        D_Tar doc = doc(vd);
        VP_Regulation page = TariffFixture.page(vd, "Regulations", VP_Regulation.class);
        // Here the code is set directly and the button is clicked at once; no latch is needed.
        doc.ds("IDE").de("NAM").tryToSetContent("0101210010");
        page.list.doClick();
        assertEquals(List.of(R2010), column(page.titles, 0));
        assertEquals(List.of(R2010_DSC), column(page.titles, 1));
        page.titles.setRowSelectionInterval(0, 0);
        // Selecting a row also copies its title into REG/DET/TIT.
        assertEquals(R2010, doc.ds("REG").ds("DET").de("TIT").getContent());
        String url = (String) Document.getClientProperty(".regulation.IPserver");
        assertEquals(List.of(url + "reg-2010-003-annex.pdf", url + "reg-2010-003.pdf"), column(page.documents, 1));

        // For a code with no regulations, both tables are empty and the title table's second
        // column reports Object as its class.
        doc.ds("IDE").de("NAM").tryToSetContent("0201100000");
        page.list.doClick();
        assertEquals(0, page.titles.getRowCount());
        assertEquals(Object.class, page.titles.getColumnClass(1));
        assertEquals(0, page.documents.getRowCount());
        assertTrue(KOptionPane.shown().isEmpty());
    }

    @Test
    void anEmptyDecisionTitleAsksTheMiddleTierNothing() {
        D_Tar doc = doc(TariffFixture.open(""));
        // A one-element array lets the anonymous rule count its calls, since it cannot assign a
        // captured local int.
        int[] transactions = {0};
        doc.addRule(new Rule() {
            protected void apply(KernelEvent e) {
                transactions[0]++;
            }
        }, 289);
        // assertSame checks identity, so RES/DOC must stay the very same vector, not an equal
        // replacement.
        Vector<String> former = new Vector<>(List.of("kept.pdf"));
        doc.ds("RES").de("DOC").tryToSetContent(former);
        doc.ds("RES").de("TIT").tryToSetContent("");
        // Firing event 3037 with a blank title must neither trigger the rule registered for 289
        // nor touch RES/DOC.
        doc.fire(new KernelEvent(3037));
        assertEquals(0, transactions[0]);
        assertSame(former, doc.ds("RES").de("DOC").getContent());
        assertTrue(KOptionPane.shown().isEmpty());
    }

    private static List<Object> column(JTable table, int c) {
        List<Object> l = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) l.add(table.getValueAt(r, c));
        return l;
    }

    private static Date day(int y, int m, int d) {
        // Builds midnight of the given day in the JVM's default time zone as a java.util.Date.
        return Date.from(LocalDate.of(y, m, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
