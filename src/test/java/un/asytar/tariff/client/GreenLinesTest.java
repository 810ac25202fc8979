/*
 * Tests adding, updating and deleting green labels through ManagementDriver on "Tariff
 * Management". The checks cover the validation messages, the dialogs shown, the UN_GRN_TAB
 * validity periods and the number of UN_TRC_TAB tracking rows. Dates are relative to today, so the
 * tests do not age.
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

class GreenLinesTest {
    /**
     * Thirty days ahead keeps start dates in the future, since a start of today is refused.
     */
    private static final Date FROM = day(30);
    /**
     * Ordering by VALID_FROM lets the periods compare as an ordered list.
     */
    private static final String PERIODS = "SELECT GRN_DSC, VALID_FROM, VALID_TO FROM UN_GRN_TAB WHERE GRN_COD = ? ORDER BY VALID_FROM";

    private static ManagementDriver node(String code) {
        return new ManagementDriver(TariffFixture.open("Tariff Management"), code);
    }

    @Test
    void addsALabelUnderASubheadingRefusingAWrongLengthThenOffersTheFreePeriodWhenItOverlaps() {
        ManagementDriver m = node("010121").start(VP_Management::AddGreen);
        // No code has been typed yet and no answers are queued, so execute stops at the COD check.
        m.set("GRN/DSC", "Breeding horses: mares").execute(FROM, null);
        assertEquals(List.of("COD is mandatory and should be 7 digits"), m.doc.ds("GRN").de("COD").getMessages());
        // type returns false when the code field is locked or hidden.
        assertTrue(m.type("Fld_Green_Code", "0101212"));
        m.execute(FROM, null, YES);
        assertTrue(m.done("Add Operation Completed Successfully", "010121"), KOptionPane.shown().toString());

        assertTrue(m.start(VP_Management::AddGreen).type("Fld_Green_Code", "0101212"));
        // The second add runs from day 20 to day 39 and overlaps the period that starts at FROM.
        // The queued answers accept the dialogs, including the one reporting the existing dates,
        // so only day 20 up to FROM is stored.
        m.set("GRN/DSC", "Breeding horses: mares").execute(day(20), day(39), YES, YES);
        assertTrue(shown("This record exists with dates : "));
        // The label ends up with two periods that meet at FROM, the later one open-ended.
        assertEquals(asList(asList("Breeding horses: mares", day(20), FROM), asList("Breeding horses: mares", FROM, null)),
                rows(PERIODS, "0101212"));
        // Both adds count as GRN_ADD tracking rows.
        assertEquals(2, tracked("0101212", "GRN_ADD"));
    }

    @Test
    void updatingALabelStoresItsNewDescriptionFromTheChosenDate() {
        ManagementDriver m = node("01011").start(VP_Management::UpdateGreen);
        assertEquals("Horses", m.doc.ds("GRN").de("DSC").getString());
        m.set("GRN/DSC", "Horses and asses").execute(FROM, null, YES);
        // After the update, the view is back on "Customs Tariff" with NAM set to "0101".
        assertTrue(m.done("Update Operation Completed Successfully", "0101"));
        // The old description closes at FROM and the new one runs from FROM with no end.
        assertEquals(asList(asList("Horses", java.sql.Date.valueOf("2000-01-01"), FROM), asList("Horses and asses", FROM, null)),
                rows(PERIODS, "01011"));
        assertEquals(1, tracked("01011", "GRN_UPD"));
    }

    @Test
    void deletingALabelIsRefusedWhileALineIsUnderItAndEndsAnEmptyOne() {
        // 0102290 still has a line under it within the period, so the delete is refused and its
        // open period stays.
        node("0102290").start(VP_Management::DeleteGreen).execute(FROM, null, YES);
        assertTrue(shown("This record has dependencies which exist within the period selected"));
        assertEquals(1, rows("SELECT 1 FROM UN_GRN_TAB WHERE GRN_COD = '0102290' AND VALID_TO IS NULL").size());

        // 01023 has nothing under it, so its period is ended at FROM.
        node("01023").start(VP_Management::DeleteGreen).execute(FROM, null, YES);
        assertTrue(shown("Delete Operation Done"));
        assertEquals(asList(asList(FROM)), rows("SELECT VALID_TO FROM UN_GRN_TAB WHERE GRN_COD = '01023'"));
        assertEquals(1, tracked("01023", "GRN_DEL"));
    }
}
