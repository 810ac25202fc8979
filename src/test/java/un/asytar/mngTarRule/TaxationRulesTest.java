/*
 * Drives the taxation rules screen against a fresh in-memory H2 database in each test. Each test
 * opens the document for one rule type and reads ranks and other columns from the rows currently
 * shown. The tests cover how a new rule's rank is chosen and how deleting renumbers the rows after
 * it, while an unsaved row leaves saved ranks alone. They also check that a rule body with an
 * unbalanced bracket is refused with the parser's message.
 */
package un.asytar.mngTarRule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import middle.Db;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.swing.KOptionPane;
import un.asytar.mngTarRule.HTE.D_MngTar_HTE;
import un.asytar.mngTarRule.HTE.RuleType;
import un.asytar.mngTarRule.client.HTE.DC_MngTar_HTE;
import un.asytar.mngTarRule.client.HTE.VD_MngTar_HTE;

class TaxationRulesTest {
    private VD_MngTar_HTE vd;
    private D_MngTar_HTE doc;

    @BeforeEach
    void freshDatabase() {
        // The nanosecond suffix gives each test its own database. DB_CLOSE_DELAY=-1 keeps that
        // database alive while no connection is open, until the JVM exits.
        System.setProperty("middle.db.url", "jdbc:h2:mem:rules" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        // The dialog helper is reset before each test, so no state from the previous test carries
        // over.
        KOptionPane.reset();
        KOptionPane.queue();
    }

    private void open(RuleType type) {
        vd = (VD_MngTar_HTE) DesktopMain.open(new D_MngTar_HTE(), new VD_MngTar_HTE(), new DC_MngTar_HTE(), type.name(), null);
        doc = (D_MngTar_HTE) vd.getDocument();
    }

    /**
     * Looks the column up by name through getColumnIndex, so the tests do not depend on column
     * order.
     */
    private Object cell(int row, String column) {
        return doc.getRestrictedPage().get(row).get(doc.getColumnIndex(column));
    }

    private List<Object> ranks() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < doc.getRestrictedPage().size(); i++) l.add(cell(i, "RUL_RNK"));
        return l;
    }

    @Test
    void newRuleIsRankedAboveTheHighestStoredOrShownRankWithTheTypeOfTheDocument() {
        open(RuleType.TARIFF_TYPE);
        assertEquals(List.of(1, 2, 3, 4), ranks());
        doc.setRow(doc.getRestrictedPage().get(3));
        // The fourth row is edited to rank 1 without saving. The shown ranks become 1, 2, 3, 1,
        // but the stored 4 still counts, so the new row gets 5.
        doc.ds("Form").de("RUL_RNK").setInteger(1);
        vd.new_base_actionPerformed(null);
        assertEquals(List.of(1, 2, 3, 1, 5), ranks());
        // RUL_TYP 1 is the type the tariff document was opened with; the item type yields 2 below.
        assertEquals(1, cell(4, "RUL_TYP"));
        assertEquals(5, doc.ds("Form").de("RUL_RNK").getContent());
        vd.new_base_actionPerformed(null);
        assertEquals(6, cell(5, "RUL_RNK"));

        open(RuleType.ITEM_TYPE);
        vd.new_base_actionPerformed(null);
        // The item type starts with one rule, so its new row is ranked 2.
        assertEquals(List.of(1, 2), ranks());
        assertEquals(2, cell(1, "RUL_TYP"));
    }

    @Test
    void deletingARuleRenumbersTheRulesAfterItAndAnUnsavedOneLeavesSavedRanks() {
        open(RuleType.TARIFF_TYPE);
        doc.setRow(doc.getRestrictedPage().get(1));
        // Deleting the rank-2 row moves the later ranks 3 and 4 down to 2 and 3 before anything is
        // saved.
        vd.del_base_actionPerformed(null);
        assertEquals(List.of(1, 2, 3), ranks());
        vd.save_base_actionPerformed(null);
        assertEquals("[{RUL_NAM=CD, RUL_RNK=1}, {RUL_NAM=STU, RUL_RNK=2}, {RUL_NAM=VAT, RUL_RNK=3}]",
                Db.query("SELECT RUL_NAM, RUL_RNK FROM TAXATION_RULES WHERE RUL_TYP = ? ORDER BY RUL_RNK", 1).toString());

        vd.new_base_actionPerformed(null);
        doc.ds("Form").de("RUL_RNK").setInteger(2);
        vd.new_base_actionPerformed(null);
        // The first new row got 4 and was then edited to 2. The highest shown rank is 3 and the
        // highest stored is 3, so the second new row gets 4.
        assertEquals(List.of(1, 2, 3, 2, 4), ranks());
        doc.setRow(doc.getRestrictedPage().get(3));
        // Deleting the unsaved rank-2 row renumbers only the unsaved row after it, from 4 to 3.
        // The saved ranks 1 to 3 are unchanged.
        vd.del_base_actionPerformed(null);
        assertEquals(List.of(1, 2, 3, 3), ranks());
        assertTrue(doc.getRestrictedPage().get(3).isStatusInserted());
    }

    @Test
    void ruleContentWithAnUnbalancedBracketIsRefusedWithTheParserMessage() {
        open(RuleType.TARIFF_TYPE);
        DataField content = doc.ds("Form").de("RUL_DSC");
        content.setString("(CUSTOMS_VALUE * RATE / 100");
        // The field and the row hold the text without the opening bracket. The message gives the
        // 1-based position of that bracket.
        assertEquals("CUSTOMS_VALUE * RATE / 100", content.getContent());
        assertEquals("CUSTOMS_VALUE * RATE / 100", cell(0, "RUL_DSC"));
        assertEquals(List.of("Taxation rule: unclosed '(' at position 1"), content.getMessages());

        // A balanced body is stored as typed, and the earlier message is cleared.
        content.setString("(CUSTOMS_VALUE * RATE) / 100");
        assertEquals("(CUSTOMS_VALUE * RATE) / 100", cell(0, "RUL_DSC"));
        assertTrue(content.getMessages().isEmpty());
    }
}
