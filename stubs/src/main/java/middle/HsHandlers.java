// Stand-in for outside code: middle-tier handlers of the HS structure (chapters, headings, subheadings): add, update, remove.
package middle;

import static middle.NationalHandlers.*;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import so.kernel.core.DataSet;

class HsHandlers {
    private static final String ADDED = "HS code added";

    static void register() {
        Middle.on(2327, (ask, doc) -> {
            String code = s(ask, "COD");
            Date from = date(ask, "DT1"), to = last(ask, "DT2");
            boolean parent = code.length() == 2 ? Hist.covers("UN_SEC_TAB", "SEC_COD", s(ask, "SEC"), from, to)
                    : valid(code.substring(0, code.length() - 2), from, to);
            return add(s(ask, "table"), s(ask, "field1"), code, from, to, parent, row(ask), "HS_ADD", ADDED);
        });
        Middle.on(2328, (ask, doc) -> intervals(ask, s(ask, "table"), s(ask, "COD"), row(ask), "HS_ADD", ADDED));
        Middle.on(2329, (ask, doc) -> answer("FLG", version(s(ask, "table"), s(ask, "field1"), s(ask, "COD"), date(ask, "DT1"),
                Map.of(Db.column(s(ask, "table"), s(ask, "field2")), s(ask, "DSC")), "HS_UPD", "HS description changed")));
        Middle.on(2330, (ask, doc) -> {
            String code = s(ask, "COD");
            if (under(s(ask, "table2"), s(ask, "field"), code + "%", date(ask, "DT1"), last(ask, "DT2")))
                return answer("DEP", false, "FLG", false);
            return answer("DEP", true, "FLG", end(s(ask, "table1"), s(ask, "field1"), code, code, date(ask, "DT1"), "HS_DEL", "HS code ended"));
        });
    }

    private static Map<String, Object> row(DataSet ask) {
        String table = Db.table(s(ask, "table"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(Db.column(table, s(ask, "field1")), s(ask, "COD"));
        m.put(Db.column(table, s(ask, "field2")), s(ask, "DSC"));
        if (table.equals("UN_HS2_TAB")) m.put("SEC_COD", s(ask, "SEC"));
        return m;
    }
}
