// Stand-in for outside code: middle-tier handlers of the section search, the notes by code and the stored notes.
package middle;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import so.kernel.core.DataSet;

class SectionHandlers {
    static final String VALID = " AND VALID_FROM <= ? AND (VALID_TO IS NULL OR VALID_TO > ?)";
    private static final String[][] SEARCH = {{"SEC", "UN_SEC_TAB"}, {"HS2", "UN_HS2_TAB"}, {"HS4", "UN_HS4_TAB"}};

    static void register() {
        Middle.on(2325, (ask, doc) -> search(ask));
        Middle.on(2326, (ask, doc) -> note(ask.de("COD").getString(""), (Date) ask.de("DAT").getContent()));
        Middle.on(2736, (ask, doc) -> store("SEC", ask.de("NUM").getString("").trim(), null, null, ask));
        Middle.on(2737, (ask, doc) -> store("SEC2", ask.de("NUM").getString("").trim(), ask.de("COD").getString(null),
                ask.de("DSC").getString(null), ask));
    }

    private static DataSet search(DataSet ask) {
        Date at = (Date) ask.de("DAT").getContent();
        Vector<DataSet> rows = new Vector<>();
        DataSet res = new DataSet();
        if (ask.de("FLG").getBoolean()) {
            String sec = ask.de("KY1").getString("");
            Vector<DataSet> chapters = new Vector<>();
            for (Map<String, Object> r : rows("SEC", "UN_SEC_TAB", " AND SEC_COD = ?", at, sec)) {
                Map<String, Object> t = text("SEC", sec, at), c = text("SEC2", sec, at);
                DataSet s = row(r, "SEC");
                s.add("SEC").tryToSetContent(t == null ? null : t.get("TXT"));
                s.add("SEC2").tryToSetContent(c == null ? null : c.get("TXT"));
                s.add("CSE").tryToSetContent(c == null ? null : c.get("NOT_COD"));
                s.add("DSE").tryToSetContent(c == null ? null : c.get("NOT_DSC"));
                rows.add(s);
            }
            for (Map<String, Object> r : rows("HS2", "UN_HS2_TAB", " AND SEC_COD = ?", at, sec)) chapters.add(row(r, "HS2"));
            res.add("CHAP").tryToSetContent(chapters);
        } else {
            StringBuilder where = new StringBuilder();
            List<Object> params = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                String k = ask.de("KY" + i).getString("").trim();
                if (k.isEmpty()) continue;
                where.append(" AND UPPER(%1$s_DSC) LIKE ?");
                params.add("%" + k.toUpperCase() + "%");
            }
            for (String[] t : SEARCH)
                for (Map<String, Object> r : rows(t[0], t[1], String.format(where.toString(), t[0]), at, params.toArray()))
                    rows.add(row(r, t[0]));
        }
        res.add("FLG").tryToSetContent(!rows.isEmpty());
        res.add("SEC").tryToSetContent(rows);
        return res;
    }

    private static List<Map<String, Object>> rows(String kind, String table, String where, Date at, Object... params) {
        List<Object> p = new ArrayList<>(List.of(params));
        p.add(at);
        p.add(at);
        return Db.query("SELECT " + kind + "_COD COD, " + kind + "_DSC DSC FROM " + table + " WHERE 1 = 1" + where + VALID
                + " ORDER BY COD", p.toArray());
    }

    private static DataSet row(Map<String, Object> r, String level) {
        DataSet s = new DataSet();
        s.add("COD").tryToSetContent(r.get("COD"));
        s.add("DSC").tryToSetContent(r.get("DSC"));
        s.add("LVL").tryToSetContent(level);
        return s;
    }

    static Map<String, Object> text(String type, String num, Date at) {
        List<Map<String, Object>> l = Db.query("SELECT NOT_COD, NOT_DSC, TXT FROM UN_TXT_TAB WHERE TXT_TYP = ? AND TXT_NUM = ?"
                + VALID, type, num, at, at);
        return l.isEmpty() ? null : l.get(0);
    }

    private static DataSet note(String code, Date at) {
        Map<String, Object> r = Reference.row("UN_NOT_TAB", "NOT_COD", code, at);
        DataSet res = new DataSet();
        if (r == null) return res;
        res.add("DSC").tryToSetContent(r.get("NOT_DSC"));
        res.add("TXT").tryToSetContent(r.get("NOT_TXT"));
        return res;
    }

    static DataSet store(String type, String num, String code, String dsc, DataSet ask) {
        Date at = (Date) ask.de("DAT").getContent();
        String txt = ask.de("NOT").getString("");
        Object end = Db.value("SELECT MIN(D) FROM (SELECT VALID_TO D FROM UN_TXT_TAB WHERE TXT_TYP = ? AND TXT_NUM = ?" + VALID
                + " UNION ALL SELECT VALID_FROM FROM UN_TXT_TAB WHERE TXT_TYP = ? AND TXT_NUM = ? AND VALID_FROM > ?)",
                type, num, at, at, type, num, at);
        Db.update("DELETE FROM UN_TXT_TAB WHERE TXT_TYP = ? AND TXT_NUM = ? AND VALID_FROM = ?", type, num, at);
        Db.update("UPDATE UN_TXT_TAB SET VALID_TO = ? WHERE TXT_TYP = ? AND TXT_NUM = ?" + VALID, at, type, num, at, at);
        Db.update("INSERT INTO UN_TXT_TAB VALUES (?, ?, ?, ?, ?, ?, ?)", type, num, code, dsc, txt, at, end);
        DataSet res = new DataSet();
        for (Map.Entry<String, Object> e : Db.query("SELECT * FROM UN_TXT_TAB WHERE TXT_TYP = ? AND TXT_NUM = ? AND VALID_FROM = ?",
                type, num, at).get(0).entrySet())
            res.add(e.getKey()).tryToSetContent(e.getValue());
        return res;
    }
}
