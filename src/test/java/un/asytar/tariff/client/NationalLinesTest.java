/*
 * Tests national tariff line operations through ManagementDriver on "Tariff Management". These
 * cover adding a ten-digit line, deleting an eight-digit line with its lines, updating rates,
 * changing end dates or both dates, and how tax columns are laid out. It also checks that past or
 * inverted dates are refused before any request. The checks read UN_TAR_TAB rows, UN_TRC_TAB
 * counts, field messages and the dialogs shown. Dates are counted from today, so they stay in the
 * future.
 */
package un.asytar.tariff.client;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.ManagementDriver.YES;
import static un.asytar.tariff.client.ManagementDriver.day;
import static un.asytar.tariff.client.ManagementDriver.rows;
import static un.asytar.tariff.client.ManagementDriver.shown;
import static un.asytar.tariff.client.ManagementDriver.tracked;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

import middle.Db;
import so.kernel.core.DataField;
import so.swing.KOptionPane;

class NationalLinesTest {
    /**
     * An end date typed as FROM is stored as DAY1, the next day. Likewise an end of day(400) is
     * stored as day(401), while a start date or a delete date is stored unchanged.
     */
    private static final Date FROM = day(30), DAY1 = day(31);
    private static final String PERIODS = "SELECT VALID_FROM, VALID_TO FROM UN_TAR_TAB WHERE TAR_COD = ? ORDER BY VALID_FROM";

    private static ManagementDriver line(String key) {
        return new ManagementDriver(TariffFixture.open("Tariff Management"), key);
    }

    @Test
    void addsATenDigitLineThenOffersTheFreePeriodWhenItOverlaps() {
        ManagementDriver m = line("01022100").start(VP_Management::Add_Records10);
        // The suffix "10" under 01022100 makes the ten-digit code 0102210010, stored with its
        // description, unit NAR, rate 5.0 and rate code CD05.
        m.set("SPT/SP4", "10").set("IDE/DS5", "Breeding heifers").set("MAJ/UOM/ST1", "NAR").set("MAJ/TXE/T01", 5.0).set("MAJ/VAL/T01", "CD05");
        m.execute(FROM, null, YES);
        assertTrue(m.done("Add Operation Completed Successfully", "01022100"), KOptionPane.shown().toString());
        assertEquals(asList(asList("10", "Breeding heifers", "NAR", 5.0, "CD05", FROM, null)), rows("SELECT TAR_PR2, TAR_ALL, UOM_COD1,"
                + " TAR_T01, TAR_V01, VALID_FROM, VALID_TO FROM UN_TAR_TAB WHERE TAR_COD = '0102210010'"));

        // The same driver starts a second add of 0102210010 whose period, day 20 to day 39,
        // overlaps the first.
        m.start(VP_Management::Add_Records10).set("SPT/SP4", "10").set("IDE/DS5", "Breeding heifers");
        m.execute(day(20), day(39), YES, YES);
        assertTrue(shown("This record exists with dates : "));
        // Only day 20 up to FROM is added before the open period that starts at FROM.
        assertEquals(asList(asList(day(20), FROM), asList(FROM, null)), rows(PERIODS, "0102210010"));
        assertEquals(2, tracked("0102210010", "ADD10"));
    }

    @Test
    void deletingAnEightDigitLineEndsItsValidLinesWhenAcceptedAndTheirEndCannotPassItsEndButBindsNoOtherCode() {
        // One answer accepts the warning that lines under the code are still valid, and the other
        // confirms. The eight-digit line and both its ten-digit lines then end at FROM.
        line("01012100").start(VP_Management::Delete_Records).execute(FROM, null, YES, YES);
        assertTrue(shown("Lines under this commodity code are still valid") && shown("Delete Operation Done"));
        for (String code : new String[] {"01012100", "0101210010", "0101210090"})
            assertEquals(asList(asList(FROM)), rows("SELECT VALID_TO FROM UN_TAR_TAB WHERE TAR_COD = ?", code));
        assertEquals(1, tracked("01012100", "DEL8"));

        // The line now ends at FROM, so an end of day 40 is past it and is refused with a message
        // on DTV; VALID_TO stays FROM.
        ManagementDriver m = line("0101210010").start(VP_Management::changeBoth);
        m.execute(DAY1, day(40), YES);
        assertTrue(m.doc.ds("IDE").ds("SUG").de("DTV").getMessages().get(0)
                .startsWith("The end date should be less or equal to the end date defined for this commodity code"));
        assertEquals(asList(asList(FROM)), rows("SELECT VALID_TO FROM UN_TAR_TAB WHERE TAR_COD = ?", "0101210010"));

        // A green label under 0101 can run past FROM, because the ended lines do not bind other
        // codes; its end of day(400) is stored as day(401).
        m = new ManagementDriver(m.vd, "0101").start(VP_Management::AddGreen);
        assertTrue(m.type("Fld_Green_Code", "01014"));
        m.set("GRN/DSC", "Horses: draught").execute(DAY1, day(400), YES);
        assertTrue(shown("Do you really want to add a new precision?"), KOptionPane.shown().toString());
        assertEquals(asList(asList(DAY1, day(401))), rows("SELECT VALID_FROM, VALID_TO FROM UN_GRN_TAB WHERE GRN_COD = '01014'"));
    }

    @Test
    void updatingARateStoresANewVersionFromTheChosenDate() {
        ManagementDriver m = line("0201100000").start(VP_Management::Update_Records);
        // An update starts with an empty "From" field.
        assertEquals("", m.field("Fld_FromDate").getText());
        m.set("MAJ/TXE/T01", 5.0).set("MAJ/VAL/T01", "CD05").execute(FROM, null, YES);
        assertTrue(m.done("Update Operation Completed Successfully", "02011000"));
        // The old version keeps rate 10.0 until FROM, and the new version has rate 5.0 from FROM;
        // unit KGM carries over.
        assertEquals(asList(asList(java.sql.Date.valueOf("2000-01-01"), FROM, 10.0, "KGM"),
                asList(FROM, null, 5.0, "KGM")), rows("SELECT VALID_FROM, VALID_TO, TAR_T01, UOM_COD1 FROM UN_TAR_TAB"
                        + " WHERE TAR_COD = ? ORDER BY VALID_FROM", "0201100000"));
        assertEquals(1, tracked("0201100000", "UPD10"));
    }

    @Test
    void aShortTaxLabelAfterAWideOneGetsTheBaseColumnWidth() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        // A long-named taxation rule valid during 2010 is added, and the query date 1 June 2010
        // makes it one of the page's tax columns.
        Db.update("INSERT INTO TAXATION_RULES(RUL_NAM, RUL_TYP, RUL_RNK, VALID_FROM, VALID_TO)"
                + " VALUES ('SPECIAL AGRICULTURAL SAFEGUARD DUTY', 1, 0, DATE '2010-01-01', DATE '2011-01-01')");
        TariffFixture.doc(vd).ds("IDE").de("DAT").tryToSetContent(java.sql.Date.valueOf("2010-06-01"));
        // vRes holds the column positions, and the steps are the differences between neighbours
        // from index 1 on.
        Vector<?> columns = new ManagementDriver(vd, "0101210010").start(VP_Management::Update_Records).page.vRes;
        List<Integer> steps = new ArrayList<>();
        for (int i = 2; i < columns.size(); i++) steps.add((Integer) columns.get(i) - (Integer) columns.get(i - 1));
        // All four steps are 206, so the columns after the wide label keep the base width.
        assertEquals(asList(206, 206, 206, 206), steps);
    }

    @Test
    void changingTheEndOfAnEightDigitLineMovesTheLinesEndingWithIt() {
        // changeEnd is given only an end date, and the start field stays empty.
        line("01012900").start(VP_Management::changeEnd).execute(null, FROM, YES);
        assertTrue(shown("Operation Completed Successfully!\nthe stars have been updated"), KOptionPane.shown().toString());
        assertEquals(asList(DAY1), rows("SELECT VALID_TO FROM UN_TAR_TAB WHERE TAR_COD = '01012900'").get(0));
        assertEquals(asList(DAY1), rows("SELECT MAX(VALID_TO) FROM UN_TAR_TAB WHERE TAR_COD = '0101290010'").get(0));
        assertEquals(1, tracked("01012900", "DATES"));
    }

    @Test
    void changingTheEndOfALineKeepsItsStartWhateverAnEarlierOperationEntered() {
        // Before the date change on another line, changeBoth here enters a start of FROM.
        ManagementDriver m = line("01022900").start(VP_Management::changeBoth);
        m.execute(FROM, day(300), YES);
        new ManagementDriver(m.vd, "0201100000").start(VP_Management::changeEnd).execute(null, day(200), YES);
        // 0201100000 keeps its 2000-01-01 start, and its end of day(200) is stored as day(201).
        assertEquals(asList(java.sql.Date.valueOf("2000-01-01"), day(201)),
                rows("SELECT MIN(VALID_FROM), MAX(VALID_TO) FROM UN_TAR_TAB WHERE TAR_COD = ?", "0201100000").get(0));
    }

    @Test
    void aDateChangeAfterADeleteShowsBothDatesOfItsLine() {
        ManagementDriver m = line("0101290010").start(VP_Management::Delete_Records);
        // The delete's start date is only typed and never executed.
        m.type("Fld_FromDate", "01/01/2030");
        m = new ManagementDriver(m.vd, "0101210090").start(VP_Management::changeEnd);
        // The following changeEnd still shows the line's own start, with the end field visible.
        assertEquals("01/01/2000", m.field("Fld_FromDate").getText());
        assertTrue(m.field("Fld_ToDate").isVisible());
        m.execute(null, day(20), YES);
        assertEquals(asList(java.sql.Date.valueOf("2000-01-01"), day(21)),
                rows("SELECT MIN(VALID_FROM), MAX(VALID_TO) FROM UN_TAR_TAB WHERE TAR_COD = ?", "0101210090").get(0));
    }

    @Test
    void pastOrInvertedDatesAreRefusedBeforeAnyRequestAndMarkTheStartField() {
        ManagementDriver m = line("02011000").start(VP_Management::Update_Records);
        DataField from = m.doc.ds("IDE").ds("SUG").de("DTF");
        JTextField field = m.field("Fld_FromDate");
        // A start of today is refused: DTF gets the message with spaces around it, the tooltip
        // gets the trimmed text, and the border turns red.
        m.execute(day(0), null);
        assertEquals(List.of(" The begin date should be after today "), from.getMessages());
        assertEquals("The begin date should be after today", field.getToolTipText());
        assertEquals(Color.RED, ((LineBorder) field.getBorder()).getLineColor());
        // An end before the start is refused, and no dialog appears because nothing is sent.
        m.execute(day(40), day(35));
        assertTrue(from.getMessages().get(0).contains("The end date should be equal or greater than the begin date"));
        assertTrue(KOptionPane.shown().isEmpty());
        // Valid dates pass, after which the tooltip returns to "Valid From" and the red border
        // goes away.
        m.execute(day(40), null, YES);
        assertTrue(shown("Update Operation Completed Successfully"));
        assertEquals("Valid From", field.getToolTipText());
        assertNotEquals(Color.RED, ((LineBorder) field.getBorder()).getLineColor());
    }
}
