/*
 * Sends a middle request with code S01 and the document's current query date through
 * applyMiddleEvent, then checks that the view's cursor is back to the default one once the request
 * has returned.
 */
package un.asytar.tariff.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Cursor;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;

class EndOfTransactionTest {

    @Test
    void theDefaultCursorIsBackAfterAMiddleRequest() {
        VD_Tar vd = TariffFixture.open("Tariff Management");
        DataSet ask = new DataSet();
        ask.add("COD").setString("S01");
        ask.add("DAT").tryToSetContent(TariffFixture.doc(vd).ds("IDE").de("DAT").getContent());
        TariffFixture.doc(vd).applyMiddleEvent(2326, ask);
        assertEquals(Cursor.DEFAULT_CURSOR, vd.getCursor().getType());
    }
}
