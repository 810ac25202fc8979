/*
 * Drives the tariff document's section search by writing text into SEC/FLD and firing an event,
 * then checks what comes back: the selected tab, section and chapter rows, section notes, the
 * dialogs shown and the field messages. The codes and rows helpers are also used by
 * TariffQueryTest. codes reads COD from each row of a vector field, and rows flattens a SQL result
 * into value lists. Each test opens its document through TariffFixture, which keys the in-memory
 * database URL by test class and keeps it open. Rows written by one test therefore stay visible to
 * the other tests of this class.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.TariffFixture.doc;
import static un.asytar.tariff.client.TariffFixture.enter;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import middle.Db;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

class SectionSearchTest {

    /**
     * The field content must be a Vector of DataSet rows; a null content fails on stream(). A row
     * with an empty COD gives "" through the getString default.
     */
    static List<String> codes(DataField rows) {
        return ((Vector<?>) rows.getContent()).stream().map(r -> ((DataSet) r).de("COD").getString("")).collect(Collectors.toList());
    }

    /**
     * Db.query builds each row as a LinkedHashMap, so each list follows the SELECT column order.
     * Null values are kept, which is why expectations are built with Arrays.asList, since List.of
     * rejects nulls.
     */
    static List<List<Object>> rows(String sql) {
        return Db.query(sql).stream().map(r -> Arrays.asList(r.values().toArray())).collect(Collectors.toList());
    }

    /**
     * The text has to be in SEC/FLD before the event fires, because the event itself carries no
     * argument.
     */
    private static void search(D_Tar doc, String text) {
        doc.ds("SEC").de("FLD").setString(text);
        doc.fire(new KernelEvent(2324));
    }

    @Test
    void aSectionShowsItsChaptersAndNotesAndKeywordsFindTheHeadingToQuery() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        D_Tar doc = doc(vd);
        // The second tab is selected first, so the next assertion shows that the search itself
        // moves back to the first tab.
        vd.setSelectedForm(vd.getFormAtTabbedPane(1));
        search(doc, "01");
        assertEquals(vd.getFormAtTabbedPane(0), vd.getSelectedForm());
        // A two-digit query is taken as a section number: it gives one section row, its three
        // chapters, both note texts and note code S01.
        assertEquals(List.of("01"), codes(doc.ds("SEC").de("INF")));
        assertEquals(List.of("01", "02", "03"), codes(doc.ds("SEC").de("CHP")));
        assertTrue(doc.ds("NOT").de("SEC").getString("").startsWith("Except where the context"));
        assertTrue(doc.ds("NOT").de("SEC2").getString("").startsWith("Any reference to a genus"));
        assertEquals("S01", doc.ds("NOT").de("CSE").getContent());

        // A word query in mixed case narrows the result to heading 0101. Choosing that heading on
        // the Search page must switch to Customs Tariff with 0101 first in the tree.
        search(doc, "horses LIVE");
        assertEquals(List.of("0101"), codes(doc.ds("SEC").de("INF")));
        assertTrue(TariffFixture.page(vd, "Search", VP_Section.class).choose("0101"));
        assertEquals("Customs Tariff", vd.getSelectedForm().getTitle());
        assertEquals("0101", codes(doc.ds("IDE").de("TRE")).get(0));

        // A word that matches nothing gives exactly one dialog and also leaves a message on the
        // query field.
        search(doc, "zebra");
        assertEquals(List.of("Please enter a new research query and press the search button"), KOptionPane.shown());
        assertTrue(doc.ds("SEC").de("FLD").hasMessages());
    }

    @Test
    void updatedSectionNotesAreNewVersionsFromTheQueryDate() {
        D_Tar doc = doc(TariffFixture.open("Tariff Management"));
        // This test rewrites the notes of section 02, while the first test reads section 01, so
        // the two do not collide in the shared class database.
        search(doc, "02");
        doc.ds("NOT").de("SEC").setString("New section note");
        // Two answers of 0 are queued, one for each confirmation below: the note text update and
        // then the note code update.
        KOptionPane.queue(0, 0);
        doc.fire(new KernelEvent(2736));
        // The code is entered and verified, not only set, so that its description DSE gets looked
        // up.
        enter(doc.ds("NOT").de("CSE"), "S01");
        assertEquals("Young animals", doc.ds("NOT").de("DSE").getContent());
        doc.fire(new KernelEvent(2737));
        String ask = "Do you really want to update this record?";
        assertEquals(List.of(ask, "Update Done", ask, "Update Done"), KOptionPane.shown());
        Object today = doc.ds("IDE").de("DAT").getContent();
        // Each update ends the current row at the query date and adds an open row. SEC and SEC2
        // therefore each have two versions ordered by VALID_FROM, and SEC2 moves from S02 to S01.
        assertEquals(List.of(Arrays.asList("SEC", null, today), Arrays.asList("SEC", null, null),
                Arrays.asList("SEC2", "S02", today), Arrays.asList("SEC2", "S01", null)),
                rows("SELECT TXT_TYP, NOT_COD, VALID_TO FROM UN_TXT_TAB WHERE TXT_NUM = '02' ORDER BY TXT_TYP, VALID_FROM"));
        // Searching again shows that the open versions are the ones read back.
        search(doc, "02");
        assertEquals("New section note", doc.ds("NOT").de("SEC").getContent());
        assertEquals("S01", doc.ds("NOT").de("CSE").getContent());
    }

    @Test
    void aOneDigitSectionAndAShortWordAreRefusedWithoutARequest() {
        D_Tar doc = doc(TariffFixture.open("Tariff Management"));
        // A rule counts END_OF_TRANSACTION events. A count of zero after both searches shows that
        // neither search got that far.
        int[] requests = {0};
        doc.addRule(new Rule() {
            protected void apply(KernelEvent e) {
                requests[0]++;
            }
        }, KernelEventConstants.END_OF_TRANSACTION);
        // "1" has one digit and "ab" is a short word. Each is refused with its own dialog, in this
        // order, and SEC/INF stays null.
        search(doc, "1");
        search(doc, "ab");
        assertEquals(List.of("Please enter a valid number section: 2 digits", "Please try with another keyword"), KOptionPane.shown());
        assertEquals(0, requests[0]);
        assertNull(doc.ds("SEC").de("INF").getContent());
    }
}
