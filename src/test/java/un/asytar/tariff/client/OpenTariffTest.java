/*
 * Checks the state of a freshly opened tariff: its language, dates, PRC value and which forms are
 * in the tabs. It also checks that the management page draws with its details button, that done
 * closes the document, and that a country code fills its description from the database.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.asytar.tariff.client.TariffFixture.doc;
import static un.asytar.tariff.client.TariffFixture.enter;

import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import un.asytar.tariff.D_Tar;

class OpenTariffTest {

    @Test
    void openingAsTheHostStartsTodayOnTheSearchForm() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        D_Tar doc = doc(vd);
        // Today at local midnight, the value that DAT and WDE are compared with.
        Date today = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        assertEquals(vd.getLocale().toString(), doc.de("LNG").getString());
        assertEquals(today, doc.ds("IDE").de("DAT").getContent());
        assertEquals(today, doc.de("WDE").getContent());
        assertEquals(2, doc.de("PRC").getContent());
        // The first tab's form is selected and its first page is a VP_Section; the second tab is
        // "Customs Tariff", and neither "Customs Splitting" nor "Tariff Details" is in the tabs
        // yet.
        assertSame(vd.getFormAtTabbedPane(0), vd.getSelectedForm());
        assertTrue(vd.getSelectedForm().getVisualPageAt(0) instanceof VP_Section);
        assertEquals("Customs Tariff", vd.getFormAtTabbedPane(1).getTitle());
        assertNull(vd.getFormAtTabbedPane("Customs Splitting"));
        assertNull(vd.getFormAtTabbedPane("Tariff Details"));
    }

    @Test
    void managementPageDrawsWithItsDetailsButton() {
        VP_Management page = TariffFixture.page(TariffFixture.open("Tariff Management"), "Customs Splitting", VP_Management.class);
        // The page is sized and painted into an off-screen image, so layout and painting run
        // without a visible window.
        page.setSize(1520, 1000);
        page.paint(new BufferedImage(1520, 1000, BufferedImage.TYPE_INT_RGB).createGraphics());
        assertTrue(Arrays.stream(page.getComponents()).anyMatch(c -> c instanceof JComponent
                && "Click here to display the details of this commodity code".equals(((JComponent) c).getToolTipText())));
    }

    @Test
    void doneClosesTheDocument() {
        D_Tar doc = doc(TariffFixture.open(""));
        assertTrue(DesktopMain.isOpen(doc));
        DesktopMain.done(doc);
        assertFalse(DesktopMain.isOpen(doc));
    }

    @Test
    void countryCodeFillsItsDescriptionFromTheDatabase() {
        DataSet cty = doc(TariffFixture.open("")).ds("TAX").ds("CTY");
        // A known code fills DSC with "Germany", and an unknown one such as "XX" leaves DSC null.
        enter(cty.de("COD"), "DE");
        assertEquals("Germany", cty.de("DSC").getContent());
        enter(cty.de("COD"), "XX");
        assertNull(cty.de("DSC").getContent());
    }
}
