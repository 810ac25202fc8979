/*
 * Tests adding, updating and removing HS headings and subheadings through ManagementDriver on
 * "Tariff HS Management". The checks cover the validation messages, the dialogs shown, the
 * UN_HS4_TAB and UN_HS6_TAB validity periods and the tracking counts. Dates are counted from
 * today.
 */
package un.asytar.tariff.client;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.ManagementDriver.YES;
import static un.asytar.tariff.client.ManagementDriver.day;
import static un.asytar.tariff.client.ManagementDriver.rows;
import static un.asytar.tariff.client.ManagementDriver.shown;
import static un.asytar.tariff.client.ManagementDriver.tracked;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import so.swing.KOptionPane;

class HsStructureTest {
    private static final Date FROM = day(30);

    private static ManagementDriver node(String code) {
        return new ManagementDriver(TariffFixture.open("Tariff HS Management"), code);
    }

    @Test
    void addsAHeadingRefusingAShortCodeThenOffersTheFreePeriodWhenItOverlaps() {
        ManagementDriver m = node("01").start(VP_Management::AddHeadings);
        // "010" has three digits, so COD is refused because a heading needs four.
        m.set("GRN/COD", "010").set("GRN/DSC", "Live birds").execute(FROM, null);
        assertEquals(List.of("COD is mandatory and should be 4 digits"), m.doc.ds("GRN").de("COD").getMessages());
        m.set("GRN/COD", "0106").execute(FROM, null, YES);
        assertTrue(m.done("Add Operation Completed Successfully", "01"), KOptionPane.shown().toString());

        // This add from day 20 to day 39 overlaps the 0106 period that starts at FROM, so only day
        // 20 up to FROM is stored.
        m.start(VP_Management::AddHeadings).set("GRN/COD", "0106").set("GRN/DSC", "Live birds").execute(day(20), day(39), YES, YES);
        assertTrue(shown("This record exists with dates : "));
        assertEquals(asList(asList("Live birds", day(20), FROM), asList("Live birds", FROM, null)),
                rows("SELECT HS4_DSC, VALID_FROM, VALID_TO FROM UN_HS4_TAB WHERE HS4_COD = '0106' ORDER BY VALID_FROM"));
        assertEquals(2, tracked("0106", "HS_ADD"));
        // A fresh driver on the same view opens the add with an empty "To" date, so the end date
        // typed in the last operation is not carried over.
        assertEquals("", new ManagementDriver(m.vd, "01").start(VP_Management::AddHeadings).field("Fld_ToDate").getText());
    }

    @Test
    void updatingASubheadingStoresItsNewDescriptionFromTheChosenDate() {
        ManagementDriver m = node("010221").start(VP_Management::UpdateHS);
        m.set("GRN/DSC", "Cattle: registered breeding animals").execute(FROM, null, YES);
        assertTrue(m.done("Update Operation Completed Successfully", "0102"));
        // The old description ends at FROM and the new one starts there with no end.
        assertEquals(asList(asList("Cattle: pure-bred breeding animals", FROM), asList("Cattle: registered breeding animals", null)),
                rows("SELECT HS6_DSC, VALID_TO FROM UN_HS6_TAB WHERE HS6_COD = '010221' ORDER BY VALID_FROM"));
        assertEquals(1, tracked("010221", "HS_UPD"));
    }

    @Test
    void removingAHeadingIsRefusedWhileItHasSubheadingsAndEndsAnEmptyOne() {
        // 0102 still has subheadings such as 010221, so the removal is refused and VALID_TO stays
        // null.
        node("0102").start(VP_Management::RemoveHS).execute(FROM, null, YES);
        assertTrue(shown("This record has dependencies which exist within the period selected"));
        // The cast makes asList build a one-element list holding null, instead of taking null as
        // the varargs array.
        assertEquals(asList(asList((Object) null)), rows("SELECT VALID_TO FROM UN_HS4_TAB WHERE HS4_COD = '0102'"));

        // 0105 has no subheadings, so it is ended at FROM.
        node("0105").start(VP_Management::RemoveHS).execute(FROM, null, YES);
        assertTrue(shown("Delete Operation Done"));
        assertEquals(asList(asList(FROM)), rows("SELECT VALID_TO FROM UN_HS4_TAB WHERE HS4_COD = '0105'"));
        assertEquals(1, tracked("0105", "HS_DEL"));
    }
}
