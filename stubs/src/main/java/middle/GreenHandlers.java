// Stand-in for outside code: middle-tier handlers of the national precisions (green label lines): add, update, delete.
package middle;

import static middle.NationalHandlers.*;

import java.util.Date;
import java.util.Map;

import so.kernel.core.DataSet;

class GreenHandlers {
    private static final String GRN = "UN_GRN_TAB", COD = "GRN_COD", ADDED = "Green line added";

    static void register() {
        Middle.on(2436, (ask, doc) -> {
            String code = s(ask, "COD");
            Date from = date(ask, "DT1"), to = last(ask, "DT2");
            return add(GRN, COD, code, from, to, valid(code.substring(0, code.length() - 1), from, to), row(ask), "GRN_ADD", ADDED);
        });
        Middle.on(2733, (ask, doc) -> intervals(ask, GRN, s(ask, "COD"), row(ask), "GRN_ADD", ADDED));
        Middle.on(2434, (ask, doc) -> answer("FLG", version(GRN, COD, s(ask, "COD"), date(ask, "DT1"), Map.of("GRN_DSC", s(ask, "DSC")),
                "GRN_UPD", "Green line description changed")));
        Middle.on(2435, (ask, doc) -> {
            String code = s(ask, "COD");
            for (String t : new String[] {"UN_HS6_TAB", "UN_TAR_TAB", GRN})
                if (under(t, t.substring(3, 6) + "_COD", code + "_%", date(ask, "DT1"), null)) return answer("DEP", false, "FLG", false);
            return answer("DEP", true, "FLG", end(GRN, COD, code, code, date(ask, "DT1"), "GRN_DEL", "Green line ended"));
        });
    }

    private static Map<String, Object> row(DataSet ask) {
        return Map.of(COD, s(ask, "COD"), "GRN_DSC", s(ask, "DSC"));
    }
}
