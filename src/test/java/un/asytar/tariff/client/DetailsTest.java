/*
 * Exercises the "Customs Splitting" page reached through the "View details" pop-up operation on a
 * queried line of the sample tariff. viewDetails sets the query code and date, fires the query
 * event, selects the node in the "Customs Tariff" tree, runs the menu operation and returns the
 * management page. click then finds a button on that page by its tooltip. One test checks that the
 * history button loads the tracking rows into a TableTracking. The other checks that the details
 * button shows or removes the "Tariff Details" form, depending on whether a line is valid at the
 * query date.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.TariffFixture.doc;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.swing.KButton;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

class DetailsTest {

    /**
     * Gives local midnight in the system zone for a calendar day, so day(2010, 6, 1) is 1 June
     * 2010 at 00:00 local time.
     */
    private static Date day(int y, int m, int d) {
        return Date.from(LocalDate.of(y, m, d).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Collects cells 0 to columns-1 into a list, so one assertEquals compares a whole row. For
     * example, row(3, c -> log.getValueAt(2, c + 4)) reads columns 4, 5 and 6 of row 2.
     */
    private static List<Object> row(int columns, IntFunction<Object> cell) {
        return IntStream.range(0, columns).mapToObj(cell).collect(Collectors.toList());
    }

    /** Queries the line at the date, selects it in the tree and runs "View details" from its pop-up menu. */
    private static VP_Management viewDetails(VD_Tar vd, String key, Date at) {
        // Both NAM and DAT are set before the event fires, so the query sees the code and the date
        // together; tryToSetContent takes the Date object as is.
        doc(vd).ds("IDE").de("NAM").setString(key);
        doc(vd).ds("IDE").de("DAT").tryToSetContent(at);
        doc(vd).fire(new KernelEvent(3033));
        VP_TarQuery query = TariffFixture.page(vd, "Customs Tariff", VP_TarQuery.class);
        // The && stops before runOperation when the node cannot be selected, and either false
        // result fails the test.
        assertTrue(query.selectNode(key) && query.runOperation("View details"));
        return TariffFixture.page(vd, "Customs Splitting", VP_Management.class);
    }

    private static void click(VP_Management page, String tip) {
        // Takes the first KButton whose tooltip equals tip; get() throws when no button matches,
        // which fails the test.
        Arrays.stream(page.getComponents()).filter(c -> c instanceof KButton && tip.equals(((KButton) c).getToolTipText()))
                .map(KButton.class::cast).findFirst().get().doClick();
    }

    @Test
    void historyButtonShowsTheTrackingRowsOfTheLine() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        D_Tar doc = doc(vd);
        String tip = "Click here to display the full history";
        // new Date() queries the line as valid at the current moment.
        VP_Management page = viewDetails(vd, "0101210010", new Date());
        // Counting the dialogs before the click lets the later check prove that the history button
        // showed exactly one more.
        int shown = KOptionPane.shown().size();
        click(page, tip);
        // Built after the click, so it reads the tracking rows the history action put into the
        // document.
        TableTracking log = new TableTracking(doc);
        assertEquals(3, log.getRowCount());
        assertEquals(List.of("0101210010", "01/01/2000", "", "01/01/2000 09:00", "admin", "ADD10", "National line created"),
                row(7, c -> log.getValueAt(0, c)));
        // Only columns 4 to 6 of the third row are compared here.
        assertEquals(List.of("tariff", "UPD10", "Duty per unit set to SU15"), row(3, c -> log.getValueAt(2, c + 4)));
        assertEquals(shown + 1, KOptionPane.shown().size());

        // A line with no tracking rows leaves the table empty.
        click(viewDetails(vd, "0201100000", new Date()), tip);
        assertEquals(0, new TableTracking(doc).getRowCount());
        // With no rows, the table model reports Object as the class of the first column.
        assertEquals(Object.class, new JTable(new TableTracking(doc)).getColumnClass(0));
    }

    @Test
    void detailsFormShowsTheLineValidAtTheQueryDateAndHidesWhenNoneIs() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        D_Tar doc = doc(vd);
        String tip = "Click here to display the details of this commodity code";
        // 1 June 2010 falls in a period where the line exists, so the details are found.
        VP_Management page = viewDetails(vd, "0101290010", day(2010, 6, 1));
        click(page, tip);
        // FLG is the document flag that the details button sets when a line is found at the date.
        assertTrue(doc.de("FLG").getBoolean());
        VisualForm form = vd.getFormAtTabbedPane("Tariff Details");
        assertSame(form, vd.getSelectedForm());
        assertEquals("Other live horses: for slaughter", doc.ds("DET").de("ALL").getContent());
        assertEquals("NAR Number of items, KGM Kilogram", doc.ds("DET").de("UOM").getContent());
        // The tax table is the view of the first scroll pane on the details form's first page.
        JTable taxes = (JTable) Arrays.stream(form.getVisualPageAt(0).getComponents()).filter(c -> c instanceof JScrollPane)
                .map(c -> ((JScrollPane) c).getViewport().getView()).findFirst().get();
        assertEquals(4, taxes.getRowCount());
        // Each tax row holds the tax code, the rate code, the rate and its description.
        assertEquals(List.of("CD", "CD10", 10.0, "Customs duty 10 %"), row(4, c -> taxes.getValueAt(0, c)));
        assertEquals(List.of("VAT", "VA20", 20.0, "VAT 20 %"), row(4, c -> taxes.getValueAt(3, c)));

        // Only DAT changes and the same page is reused; at 1 June 1999 no version of the line is
        // valid, so the next click clears FLG and removes the form.
        doc.ds("IDE").de("DAT").tryToSetContent(day(1999, 6, 1));
        click(page, tip);
        assertFalse(doc.de("FLG").getBoolean());
        assertNull(vd.getFormAtTabbedPane("Tariff Details"));
    }
}
