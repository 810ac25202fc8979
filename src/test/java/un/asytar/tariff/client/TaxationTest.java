/*
 * Tests the Taxation form. select loads a national line by key, inputs are entered into the TAX
 * dataset, the page's button runs the calculation, and the result table and its tooltips are read
 * back. A second test fires the calculation event with bad inputs and checks which field each
 * message lands on. A third checks DOMMapper id 403. find walks the page's components to reach the
 * button and the table.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.TariffFixture.doc;
import static un.asytar.tariff.client.TariffFixture.enter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.swing.KButton;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

class TaxationTest {

    @Test
    void calculateShowsOneRowPerTaxOfTheLineAndSelectingALineClearsIt() {
        // An empty operation class still opens a document that has a Taxation form.
        VD_Tar vd = TariffFixture.open("");
        D_Tar doc = doc(vd);
        DataSet tax = doc.ds("TAX");
        select(doc, "0101210010");
        assertEquals("NAR", tax.ds("STS").ds("UOM").de("COD").getContent());
        enter(tax.ds("CTY").de("COD"), "FR");
        enter(tax.ds("CUR").de("COD"), "EUR");
        enter(tax.de("INV"), 1000.0);
        enter(tax.de("RAT"), 1.0);
        enter(tax.de("REF"), 1.0);
        assertEquals(1000.0, tax.ds("CUS").de("VAL").getContent());
        // Two statistical units feed the per-unit STU tax below.
        enter(tax.ds("STS").de("UNT"), 2.0);

        VP_Taxation page = TariffFixture.page(vd, "Taxation", VP_Taxation.class);
        find(page, KButton.class).doClick();
        JTableExpImp table = find(page, JTableExpImp.class);
        // Rows are tax code, basis, rate and amount. CD is 5% of 1000 = 50, STU is 15 per unit × 2
        // = 30, and VAT is 20% of 1000 + 50 + 0 + 30, which is 216.
        assertEquals(List.of(List.of("CD", "Customs Value", 5.0, 50.0), List.of("EXC", "Net Weight", 0.0, 0.0),
                List.of("STU", "Satistical Unit", 15.0, 30.0), List.of("VAT", "VAT Basis", 20.0, 216.0)),
                ((DefaultTableModel) table.getModel()).getDataVector());
        // The tooltip on the basis cell of the VAT row spells out that basis.
        Rectangle cell = table.getCellRect(3, 1, true);
        assertEquals("Customs Value + Assessed duties and Taxes", table.getToolTipText(
                new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false)));
        assertTrue(KOptionPane.shown().isEmpty());

        // Selecting another line switches the unit to KGM and empties the result table.
        select(doc, "0201100000");
        assertEquals("KGM", tax.ds("STS").ds("UOM").de("COD").getContent());
        assertEquals(0, table.getRowCount());
    }

    @Test
    void missingOrUnknownInputsGoToTheFieldsTheirIdsMapTo() {
        D_Tar doc = doc(TariffFixture.open(""));
        DataSet tax = doc.ds("TAX");
        enter(tax.de("INV"), 100.0);
        enter(tax.de("RAT"), 2.0);
        enter(tax.de("REF"), 4.0);
        // Invoice 100, rate 2 and reference 4 give a customs value of 50. A reference of 0 then
        // leaves the value empty.
        assertEquals(50.0, tax.ds("CUS").de("VAL").getContent());
        enter(tax.de("REF"), 0.0);
        assertNull(tax.ds("CUS").de("VAL").getContent());
        enter(tax.de("INV"), null);
        enter(tax.ds("CTY").de("COD"), "XX");
        enter(tax.ds("CUR").de("COD"), "EUR");

        // With no invoice amount, an unknown country and no line loaded, one calculation puts a
        // message on each faulty input's own field. IND on the document gets a message and the
        // content 1, EUR raises none, the first dialog names the missing invoice amount, and RES
        // stays an empty list.
        doc.fire(new KernelEvent(3528));
        assertEquals(List.of("Country of origin XX is unknown"), tax.ds("CTY").de("COD").getMessages());
        assertEquals(List.of("Invoice amount is missing"), tax.de("INV").getMessages());
        assertEquals(List.of("No national line is valid at this date"), doc.de("IND").getMessages());
        assertEquals(1, doc.de("IND").getContent());
        assertEquals(List.of(), tax.ds("CUR").de("COD").getMessages());
        assertTrue(KOptionPane.shown().get(0).contains("Invoice amount is missing"));
        assertEquals(List.of(), tax.de("RES").getContent());

        // Fixing the country and invoice moves the failure to the customs value, which stays empty
        // because REF is still 0.
        enter(tax.ds("CTY").de("COD"), "DE");
        enter(tax.de("INV"), 100.0);
        doc.fire(new KernelEvent(3528));
        assertEquals(List.of(), tax.ds("CTY").de("COD").getMessages());
        assertEquals(List.of("Customs value is missing"), tax.ds("CUS").de("VAL").getMessages());
        assertEquals(1, doc.de("IND").getMessages().size());
    }

    @Test
    void domMapperId403CutsThePrecisionOutOfTheKey() {
        D_Tar doc = doc(TariffFixture.open(""));
        doc.ds("IDE").de("KEY").setString("0101210090");
        // Id 403 resolves to the document's CLE field and fills it with the last two digits of
        // KEY, 90 for 0101210090.
        assertSame(doc.de("CLE"), DOMMapper.getDataField(403, doc));
        assertEquals("90", doc.de("CLE").getContent());
    }

    private static void select(D_Tar doc, String key) {
        doc.ds("IDE").de("KEY").setString(key);
        // The key must be set before 2138 fires, because the event takes no argument.
        doc.fire(new KernelEvent(2138));
    }

    /**
     * Returns the first component of the type in depth-first order, or null when there is none.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            T found = type.isInstance(k) ? type.cast(k) : k instanceof Container ? find((Container) k, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}
