// Stand-in for outside code: middle-tier handlers of a national line's tracking log and its tariff details at a date.
package middle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import so.kernel.core.DataSet;

class DetailHandlers {
    private static final String[] LOG = {"TRC_COD", "VALID_FROM", "OPERATION_DATE", "USER_NAME", "OPERATION_NAME", "LOG_TXT", "VALID_TO"};

    static void register() {
        Middle.on(2743, (ask, doc) -> log(ask.de("KEY").getString("")));
        Middle.on(2331, (ask, doc) -> details(ask.de("KEY").getString(""), (Date) ask.de("DAT").getContent()));
    }

    private static DataSet log(String key) {
        List<Vector<String>> cols = new ArrayList<>();
        for (String c : LOG) cols.add(new Vector<>());
        for (Map<String, Object> r : Db.query("SELECT " + String.join(", ", LOG) + " FROM UN_TRC_TAB WHERE TRC_COD = ?"
                + " ORDER BY OPERATION_DATE, TRC_ID", key))
            for (int i = 0; i < LOG.length; i++) {
                Object v = r.get(LOG[i]);
                cols.get(i).add(v instanceof Date ? new SimpleDateFormat(i == 2 ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy").format(v)
                        : v == null ? "" : v.toString());
            }
        DataSet res = new DataSet();
        for (int i = 0; i < LOG.length; i++) res.add("RS" + (i + 1)).tryToSetContent(cols.get(i));
        return res;
    }

    private static DataSet details(String key, Date at) {
        Map<String, Object> line = Reference.row("UN_TAR_TAB", "TAR_COD", key, at);
        DataSet res = new DataSet();
        res.add("FLG").tryToSetContent(line != null);
        if (line == null) return res;
        res.add("COD").tryToSetContent(key);
        res.add("ALL").tryToSetContent(line.get("TAR_ALL"));
        res.add("DSC").tryToSetContent(line.get("TAR_DSC"));
        List<String> units = new ArrayList<>();
        for (int i = 1; i <= 3; i++)
            if (line.get("UOM_COD" + i) != null)
                units.add(line.get("UOM_COD" + i) + " " + describe("UN_UOM_TAB", line.get("UOM_COD" + i), at));
        res.add("UOM").tryToSetContent(String.join(", ", units));
        Vector<Vector<Object>> taxes = new Vector<>();
        for (int n = 1; n <= 15; n++) {
            Object code = line.get(String.format("TAR_V%02d", n));
            if (code == null) continue;
            Object name = Db.value("SELECT RUL_NAM FROM TAXATION_RULES WHERE RUL_TYP = 1 AND RUL_RNK = ? AND VALID_FROM <= ?"
                    + " AND (VALID_TO IS NULL OR VALID_TO > ?)", n, at, at);
            taxes.add(new Vector<>(Arrays.asList(name, code, line.get(String.format("TAR_T%02d", n)),
                    describe("UN_RTX_TAB", code, at))));
        }
        res.add("TAX").tryToSetContent(taxes);
        return res;
    }

    private static Object describe(String table, Object code, Date at) {
        String kind = table.substring(3, 6);
        Map<String, Object> r = Reference.row(table, kind + "_COD", code, at);
        return r == null ? "" : r.get(kind + "_DSC");
    }
}
