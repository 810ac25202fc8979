/*
 * Tests the Customs Tariff query page. query puts a code into IDE/NAM, fires the query event and
 * returns the VP_TarQuery page. The tests then read the tree codes, notes, line history,
 * descriptions, taxes, and which operations the node menu accepts. Nodes are selected and
 * operations started through the page's own methods, and tree finds the JTree inside the page to
 * check the selected path. The last part of the second test opens Tariff HS Management to compare
 * the operations it accepts.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.SectionSearchTest.codes;
import static un.asytar.tariff.client.SectionSearchTest.rows;
import static un.asytar.tariff.client.TariffFixture.doc;
import static un.asytar.tariff.client.TariffFixture.enter;

import java.awt.Component;
import java.awt.Container;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

class TariffQueryTest {

    /**
     * The page is looked up after the event, as the first visual page of the Customs Tariff form.
     */
    private static VP_TarQuery query(VD_Tar vd, String code) {
        doc(vd).ds("IDE").de("NAM").setString(code);
        doc(vd).fire(new KernelEvent(3033));
        return TariffFixture.page(vd, "Customs Tariff", VP_TarQuery.class);
    }

    /**
     * Returns local midnight of a calendar day, to match DATE values loaded into the document.
     */
    private static Date day(int y, int m, int d) {
        return Date.from(LocalDate.of(y, m, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Depth-first search of the component hierarchy. It returns the first JTree found, or null.
     */
    private static JTree tree(Container c) {
        for (Component k : c.getComponents()) {
            JTree t = k instanceof JTree ? (JTree) k : k instanceof Container ? tree((Container) k) : null;
            if (t != null) return t;
        }
        return null;
    }

    @Test
    void aQueryShowsTheNodesUnderTheCodeAndItsChapterNotesAndAnUnknownCodeAMessage() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        D_Tar doc = doc(vd);
        VP_TarQuery page = query(vd, "0101");
        assertEquals("Customs Tariff", vd.getSelectedForm().getTitle());
        // TRE lists the queried code and every node under it in tree order, mixing code lengths:
        // 4-digit heading, 5-digit group, 6-digit subheadings, 8- and 9-digit lines and 10-digit
        // lines.
        assertEquals(List.of("0101", "01011", "010121", "01012100", "010121001", "0101210010", "0101210090", "0101211", "010129",
                "01012900", "0101290010", "010130"), codes(doc.ds("IDE").de("TRE")));
        assertFalse(doc.ds("NOT").de("CHP").getString("").isEmpty());
        // Besides the chapter note, the code's other note comes back with its code O01 and its
        // text.
        assertEquals("O01", doc.ds("NOT").de("COT").getContent());
        assertTrue(doc.ds("NOT").de("OTH").getString("").startsWith("Live animals are subject to veterinary control"));
        assertTrue(page.selectNode("0101210010"));
        // Six matches the chain 0101, 01011, 010121, 01012100, 010121001, 0101210010 taken from
        // the list above.
        assertEquals(6, tree(page).getSelectionPath().getPathCount());
        // 0102 lies outside the queried code, so it cannot be selected.
        assertFalse(page.selectNode("0102"));

        // An unknown code gives a single dialog and empties TRE. The page from the earlier query
        // then cannot select even 0101.
        query(vd, "0199");
        assertEquals(List.of("This commodity code does not exist at the query date"), KOptionPane.shown());
        assertTrue(((Vector<?>) doc.ds("IDE").de("TRE").getContent()).isEmpty());
        assertFalse(page.selectNode("0101"));
    }

    @Test
    void selectingANodeLoadsItsPeriodsAndContentAndItsMenuStartsTheOperation() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        D_Tar doc = doc(vd);
        VP_TarQuery page = query(vd, "01");
        assertTrue(page.selectNode("0101290010"));
        // HST lists the line's periods newest first: the open one, then the one it closed. Each is
        // given as start and end dates.
        assertEquals(List.of(Arrays.asList(day(2020, 1, 1), null), Arrays.asList(day(2000, 1, 1), day(2020, 1, 1))),
                ((Vector<?>) doc.ds("HST").de("VEC").getContent()).stream().map(r -> Arrays.asList(((DataSet) r).de("DT1")
                        .getContent(), ((DataSet) r).de("DT2").getContent())).collect(Collectors.toList()));
        assertEquals("Horses: other", doc.ds("IDE").de("DS3").getContent());
        assertEquals("Other live horses: for slaughter", doc.ds("IDE").de("DS5").getContent());
        assertEquals("EX02", doc.ds("MAJ").ds("VAL").de("T02").getContent());
        assertEquals(2.5, doc.ds("MAJ").ds("TXE").de("T02").getContent());
        assertEquals(List.of("CD", "EXC", "STU", "VAT"), doc.ds("IDE").de("TAX").getContent());
        assertTrue(page.selectNode("010121"));
        assertEquals("Horses: pure-bred breeding animals", doc.ds("IDE").de("DS3").getContent());

        assertTrue(page.selectNode("0101210010"));
        // With a 10-digit line selected, the operation is UPD10. Particular split and Add green
        // are refused for it, while Update opens Customs Splitting with the status, start date and
        // value codes carried over.
        assertEquals("UPD10", doc.ds("GCF").de("OPERATION_NAME").getContent());
        assertFalse(page.runOperation("Particular split"));
        assertFalse(page.runOperation("Add green"));
        assertTrue(page.runOperation("Update"));
        assertSame(vd.getForm("Customs Splitting"), vd.getSelectedForm());
        assertEquals("UPD10", doc.ds("SPT").de("STS").getContent());
        assertEquals(day(2000, 1, 1), doc.ds("IDE").de("DFR").getContent());
        assertEquals("CD05", doc.ds("MAJ").ds("VAL").de("T01").getContent());

        assertTrue(page.selectNode("0101211"));
        // 0101211 accepts Update green, which loads its description into GRN.
        assertTrue(page.runOperation("Update green"));
        assertEquals("Breeding horses registered in a national stud-book", doc.ds("GRN").de("DSC").getContent());
        // A new query is expected to remove the Customs Splitting tab.
        query(vd, "01");
        assertNull(vd.getFormAtTabbedPane("Customs Splitting"));

        // Under HS management, 0105 refuses Add green but accepts Remove, which fills GRN/COD and
        // the start date.
        VD_Tar hs = TariffFixture.open("Tariff HS Management");
        page = query(hs, "01");
        assertTrue(page.selectNode("0105"));
        assertFalse(page.runOperation("Add green"));
        assertTrue(page.runOperation("Remove"));
        assertEquals("0105", doc(hs).ds("GRN").de("COD").getContent());
        assertEquals(day(2000, 1, 1), doc(hs).ds("IDE").de("DFR").getContent());
    }

    @Test
    void updatedChapterNotesAreNewVersionsOfTheQueriedChapter() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        D_Tar doc = doc(vd);
        // Notes are updated for chapter 01, the chapter of queried code 0102, which is why the SQL
        // below selects TXT_NUM '01'.
        query(vd, "0102");
        doc.ds("NOT").de("CHP").setString("New chapter note");
        // One answer is queued for each confirmation: first the note text, then the note code.
        KOptionPane.queue(0, 0);
        doc.fire(new KernelEvent(2738));
        enter(doc.ds("NOT").de("CCH"), "N02");
        assertEquals("Import licence", doc.ds("NOT").de("DCH").getContent());
        doc.fire(new KernelEvent(2739));
        Object today = doc.ds("IDE").de("DAT").getContent();
        // As with section notes, each update ends the current CHP or CHP2 row at the query date
        // and opens a new row. CHP2 moves from C01 to N02.
        assertEquals(List.of(Arrays.asList("CHP", null, today), Arrays.asList("CHP", null, null),
                Arrays.asList("CHP2", "C01", today), Arrays.asList("CHP2", "N02", null)),
                rows("SELECT TXT_TYP, NOT_COD, VALID_TO FROM UN_TXT_TAB WHERE TXT_NUM = '01' AND TXT_TYP LIKE 'CHP%'"
                        + " ORDER BY TXT_TYP, VALID_FROM"));
        // Querying the whole chapter reads back the new CHP text and the CHP2 text of the new N02
        // version.
        query(vd, "01");
        assertEquals("New chapter note", doc.ds("NOT").de("CHP").getContent());
        assertTrue(doc.ds("NOT").de("CHP2").getString("").startsWith("An import licence"));
    }
}
