// Stand-in for outside code: middle-tier handlers of the decisions and regulations of a code.
package middle;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import so.kernel.core.DataSet;
import so.kernel.core.rules.DocumentRead_Item;

class DecisionHandlers {
    static void register() {
        Middle.on(2037, (ask, doc) -> latest(ask.de("COD").getString("")));
        Middle.on(3036, (ask, doc) -> titles("DEC", ask));
        Middle.on(3524, (ask, doc) -> titles("REG", ask));
        Middle.on(3037, (ask, doc) -> result("RES", column("SELECT DOC_NAM FROM UN_DEC_DOC WHERE DEC_TIT = ? ORDER BY DOC_NAM",
                ask.de("TIT").getString(""))));
        Middle.on(3527, (ask, doc) -> result("REG", column("SELECT DOC_NAM FROM UN_REG_DOC WHERE REG_TIT = ? ORDER BY DOC_NAM",
                ask.de("TIT").getString(""))));
    }

    private static DataSet latest(String code) {
        List<Map<String, Object>> rows = Db.query("SELECT DEC_TIT, DEC_KEY FROM UN_DEC_TAB WHERE DEC_COD = ?"
                + " ORDER BY VALID_FROM DESC LIMIT 1", code);
        DataSet found = new DataSet();
        for (Map<String, Object> r : rows) {
            found.add("TIT").tryToSetContent(r.get("DEC_TIT"));
            found.add("KEY").tryToSetContent(r.get("DEC_KEY"));
        }
        DataSet res = new DataSet();
        res.setContent(new DocumentRead_Item(rows.isEmpty() ? 3 : 1, found));
        return res;
    }

    private static DataSet titles(String kind, DataSet ask) {
        String sql = "SELECT " + kind + "_TIT, " + kind + "_DSC FROM UN_" + kind + "_TAB WHERE " + kind + "_COD = ?"
                + " AND VALID_FROM <= ? AND (VALID_TO IS NULL OR VALID_TO > ?) ORDER BY VALID_FROM DESC";
        Object date = ask.de("DAT").getContent();
        Vector<Object> titles = new Vector<>(), descriptions = new Vector<>();
        for (Map<String, Object> r : Db.query(sql, ask.de("COD").getString(""), date, date)) {
            titles.add(r.get(kind + "_TIT"));
            descriptions.add(r.get(kind + "_DSC"));
        }
        DataSet res = result("VEC", titles);
        res.add("DSC").tryToSetContent(descriptions);
        return res;
    }

    private static Vector<Object> column(String sql, Object... params) {
        Vector<Object> v = new Vector<>();
        for (Map<String, Object> r : Db.query(sql, params)) v.add(r.values().iterator().next());
        return v;
    }

    private static DataSet result(String name, Vector<Object> v) {
        DataSet res = new DataSet();
        res.add(name).tryToSetContent(v);
        return res;
    }
}
