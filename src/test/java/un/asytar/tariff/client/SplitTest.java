/*
 * Exercises the Customs Splitting form. Each test selects a national tariff line, starts one kind
 * of split on the VP_Management page and fills the fields a user would. It then confirms and reads
 * UN_TAR_TAB and UN_TRC_TAB directly to check the new lines, the closed old line and the trace.
 * select must run first, because it sets the doc and page fields that every other helper uses. New
 * lines are expected to start at FROM, which lets line() find them by code and that date. Dialog
 * answers come from the KOptionPane queue, and assertions read the list of shown messages.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.TariffFixture.enter;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import middle.Db;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

class SplitTest {
    /**
     * This is the start date of every split, thirty days ahead. It is computed once when the class
     * loads, so all tests of a run share the same value.
     */
    private static final Date FROM = day(30);
    private D_Tar doc;
    private VP_Management page;

    /**
     * Returns local midnight of today plus the given days, so it compares equal to DATE values
     * read back without a time of day. day(0) is today.
     */
    private static Date day(int plus) {
        return Date.from(LocalDate.now().plusDays(plus).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** Selects a national line at a query date as the query page does, then shows "Customs Splitting". */
    private void select(String key, Date at) {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        doc = TariffFixture.doc(vd);
        // A null date leaves the document's own query date in place.
        if (at != null) doc.ds("IDE").de("DAT").tryToSetContent(at);
        // Both KEY and NEW get the code before either event fires.
        doc.ds("IDE").de("KEY").setString(key);
        doc.ds("IDE").de("NEW").setString(key);
        doc.fire(new KernelEvent(2143));
        doc.fire(new KernelEvent(2228));
        // The form is shown and selected by hand, and page keeps its first visual page, which the
        // tests drive directly.
        VisualForm form = vd.getForm("Customs Splitting");
        form.setFormVisible(true);
        vd.setSelectedForm(form);
        page = (VP_Management) form.getVisualPageAt(0);
    }

    /**
     * Walks a slash path of sub-datasets from the document and enters the value with verification.
     * For example, "MAJ/UOM/ST1" goes ds("MAJ"), then ds("UOM"), then field ST1.
     */
    private void set(String path, Object value) {
        String[] p = path.split("/");
        DataSet ds = doc;
        for (int i = 0; i < p.length - 1; i++) ds = ds.ds(p[i]);
        enter(ds.de(p[p.length - 1]), value);
    }

    /**
     * Sets the split's start and end dates, queues one YES answer for the confirmation and then
     * fires 2745. A null end date enters an empty DTV.
     */
    private void execute(Date to) {
        set("IDE/SUG/DTF", FROM);
        set("IDE/SUG/DTV", to);
        KOptionPane.queue(KOptionPane.YES_OPTION);
        doc.fire(new KernelEvent(2745));
    }

    /**
     * Returns the first row for the code that starts at FROM, or null when no such line exists.
     */
    private static Map<String, Object> line(String code) {
        List<Map<String, Object>> rows = Db.query("SELECT * FROM UN_TAR_TAB WHERE TAR_COD = ? AND VALID_FROM = ?", code, FROM);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Checks the three outcomes of a finished split. The success dialog must have been shown, the
     * old line valid today must now end at FROM, and there must be exactly one SPLIT trace row for
     * the old code. If the first check fails, it prints every shown message.
     */
    private static void assertSplit(String old) {
        assertTrue(KOptionPane.shown().contains("The Split has been done"), KOptionPane.shown().toString());
        assertEquals(FROM, Db.value("SELECT VALID_TO FROM UN_TAR_TAB WHERE TAR_COD = ? AND VALID_FROM <= ?", old, day(0)));
        assertEquals(1L, Db.value("SELECT COUNT(*) FROM UN_TRC_TAB WHERE TRC_COD = ? AND OPERATION_NAME = 'SPLIT'", old));
    }

    /**
     * Fills one row of a multiple split. SP4 is the precision that becomes the code's suffix, DS5
     * and DTL both take the description, and the duty goes into T01. Event 78024 is expected to
     * add the row to SPLITM.
     */
    private void addRow(String precision, String description, double duty) {
        set("SPT/SP4", precision);
        set("IDE/DS5", description);
        set("IDE/DTL", description);
        set("MAJ/UOM/ST1", "NAR");
        set("MAJ/UOM/ST2", "KGM");
        set("MAJ/TXE/T01", duty);
        doc.fire(new KernelEvent(78024));
    }

    /**
     * Selects a table row and then clicks one of the page's private menu items, read by
     * reflection. The item name must therefore match a field declared in VP_Management.
     */
    private void popup(String item, int row) throws ReflectiveOperationException {
        page.getTableSplit().setRowSelectionInterval(row, row);
        java.lang.reflect.Field f = VP_Management.class.getDeclaredField(item);
        f.setAccessible(true);
        ((JMenuItem) f.get(page)).doClick();
    }

    @Test
    void firstLevelSplitOfAnEightDigitLineCreatesItsTenAndNinetyLines() {
        // An eight-digit code splits into suffixes 10 and 90. DS4 describes the 10 line and DS5
        // the 90 line, and the 90 line has no end date.
        select("01022100", null);
        page.split_L1();
        set("IDE/DS4", "Heifers for breeding");
        set("IDE/DS5", "Other breeding cattle");
        execute(null);
        assertSplit("01022100");
        assertEquals("Heifers for breeding", line("01022110").get("TAR_ALL"));
        assertEquals("10", line("01022110").get("TAR_PR1"));
        assertEquals("Other breeding cattle", line("01022190").get("TAR_ALL"));
        assertNull(line("01022190").get("VALID_TO"));
    }

    @Test
    void singleSplitWithoutItsSecondDescriptionIsRefusedBeforeAsking() {
        // Only DS4 is filled, so DS5 gets a field message and no "Do you really want" confirmation
        // appears.
        select("01022100", null);
        page.split_L1();
        set("IDE/DS4", "Heifers for breeding");
        execute(null);
        assertTrue(doc.ds("IDE").de("DS5").hasMessages());
        assertFalse(KOptionPane.shown().stream().anyMatch(m -> m.startsWith("Do you really want")));
    }

    @Test
    void thirdLevelSplitCreatesTwoTenDigitLinesWithTheTaxes() {
        // A ten-digit line is described through DS5 and DS6 instead, and both new lines carry the
        // old unit, rate and value code. An end date 400 days ahead is expected back as VALID_TO
        // of day(401).
        select("0201100000", null);
        page.split_L1();
        set("IDE/DS5", "Half-carcasses");
        set("IDE/DS6", "Other carcasses");
        execute(day(400));
        assertSplit("0201100000");
        for (String code : new String[] {"0201100010", "0201100090"}) {
            Map<String, Object> l = line(code);
            assertEquals("KGM", l.get("UOM_COD1"));
            assertEquals(2.5, l.get("TAR_T02"));
            assertEquals("CD10", l.get("TAR_V01"));
            assertEquals(day(401), l.get("VALID_TO"));
        }
        assertEquals("Other carcasses", line("0201100090").get("TAR_ALL"));
    }

    @Test
    void multipleSplitCreatesTheRowsLeftAfterModifyAndDelete() throws ReflectiveOperationException {
        select("0101210010", null);
        page.split_L1_Multiple();
        set("IDE/SUG/DTF", FROM);
        addRow("20", "Stallions for racing", 5);
        addRow("30", "Stallions for shows", 5);
        addRow("40", "Stallions for work", 5);
        // Row 1, precision 30, gets a new description and a duty of 7.5, and event 78025 saves the
        // change.
        popup("modifySplit", 1);
        set("IDE/DS5", "Show stallions");
        set("MAJ/TXE/T01", 7.5);
        doc.fire(new KernelEvent(78025));
        // The queued 0 answers the prompt for deleting row 2, precision 40, which leaves two rows
        // in SPLITM.
        KOptionPane.queue(0);
        popup("itemSplit", 2);
        assertEquals(2, ((KNumberedSubDataSet) doc.ds("SPLITM")).countDocuments());
        KOptionPane.queue(KOptionPane.YES_OPTION);
        doc.fire(new KernelEvent(2745));
        assertSplit("0101210010");
        assertEquals("Stallions for racing", line("0101210020").get("TAR_ALL"));
        assertEquals("CD05", line("0101210020").get("TAR_V01"));
        assertEquals("Show stallions", line("0101210030").get("TAR_ALL"));
        assertEquals(7.5, line("0101210030").get("TAR_T01"));
        assertEquals("NAR", line("0101210030").get("UOM_COD1"));
        assertNull(line("0101210040"));
    }

    @Test
    void multipleSplitRefusesARepeatedOrDefaultPrecision() {
        select("0101210090", null);
        page.split_L1();
        page.split_L1_Multiple();
        // A repeated precision 20 and the default 90 are each refused with a dialog and not added,
        // so SPLITM keeps only the first row.
        addRow("20", "Mares", 10);
        addRow("20", "Mares again", 10);
        assertTrue(KOptionPane.shown().contains("Precision 2 already exists"));
        addRow("90", "Default", 10);
        assertTrue(KOptionPane.shown().contains("Precision 2 cannot be the default one 90"));
        assertEquals(1, ((KNumberedSubDataSet) doc.ds("SPLITM")).countDocuments());
    }

    @Test
    void particularSplitCreatesTheTwoCodes() {
        select("01022900", null);
        // The particular split fills SP1 with 01 by itself. With SP2 set to 05, the two new codes
        // end in 01 and 05.
        page.particularSplit();
        assertEquals("01", doc.ds("SPT").de("SP1").getString());
        set("SPT/SP2", "05");
        set("IDE/DS4", "Cattle for slaughter");
        set("IDE/DS5", "Cattle for work");
        execute(null);
        assertSplit("01022900");
        assertEquals("Cattle for slaughter", line("01022901").get("TAR_ALL"));
        assertEquals("Cattle for work", line("01022905").get("TAR_ALL"));
    }

    @Test
    void splittingOutsideTheLineValidityAsksToCheckTheDates() {
        // The line is selected at a fixed past query date. The split is refused with a dialog
        // asking to check the dates, and nothing is written: HS6 010129 still has three lines and
        // there is no SPLIT trace.
        select("0101290010", Date.from(LocalDate.of(2010, 6, 1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        page.split_L1();
        set("IDE/DS5", "Horses for slaughter: foals");
        set("IDE/DS6", "Horses for slaughter: other");
        execute(null);
        assertTrue(KOptionPane.shown().contains("Please check the dates "), KOptionPane.shown().toString());
        assertEquals(3L, Db.value("SELECT COUNT(*) FROM UN_TAR_TAB WHERE HS6_COD = '010129'"));
        assertEquals(0L, Db.value("SELECT COUNT(*) FROM UN_TRC_TAB WHERE OPERATION_NAME = 'SPLIT' AND TRC_COD = '0101290010'"));
    }
}
