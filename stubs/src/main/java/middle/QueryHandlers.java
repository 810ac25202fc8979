// Stand-in for outside code: middle-tier handlers of the tariff query, a code's history and content, the tax names and the chapter notes.
package middle;

import static middle.SectionHandlers.VALID;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import so.kernel.core.DataSet;

class QueryHandlers {
    private static final String[][] LEVELS = {{"HS2", "UN_HS2_TAB", "HS2_COD", "HS2_DSC"}, {"HS4", "UN_HS4_TAB", "HS4_COD", "HS4_DSC"},
        {"HS6", "UN_HS6_TAB", "HS6_COD", "HS6_DSC"}, {"GRN", "UN_GRN_TAB", "GRN_COD", "GRN_DSC"}, {"TAR", "UN_TAR_TAB", "TAR_COD", "TAR_ALL"}};
    private static final int[] HISTORY = {2224, 2225, 2226, 2227, 2143};
    private static final String[] NOTES = {"CHP", "CHP2", "OTH"};

    static void register() {
        Middle.on(3033, (ask, doc) -> tree(ask.de("NAM").getString("").trim(), date(ask)));
        for (int i = 0; i < HISTORY.length; i++) {
            String[] level = LEVELS[i];
            Middle.on(HISTORY[i], (ask, doc) -> history(level, ask.de("COD").getString(""), date(ask)));
        }
        Middle.on(2228, (ask, doc) -> line(ask.de("COD").getString(""), date(ask)));
        Middle.on(2230, (ask, doc) -> taxes(date(ask)));
        for (int i = 0; i < NOTES.length; i++) {
            String type = NOTES[i];
            Middle.on(2738 + i, (ask, doc) -> SectionHandlers.store(type, ask.de("NUM").getString("").trim().substring(0, 2),
                    ask.de("COD") == null ? null : ask.de("COD").getString(null),
                    ask.de("DSC") == null ? null : ask.de("DSC").getString(null), ask));
        }
    }

    private static Date date(DataSet ask) {
        return (Date) ask.de("DAT").getContent();
    }

    private static DataSet tree(String nam, Date at) {
        Vector<DataSet> rows = new Vector<>();
        for (String[] l : LEVELS) {
            if (nam.isEmpty() && !l[0].equals("HS2")) continue;
            for (Map<String, Object> r : Db.query("SELECT " + l[2] + " COD, " + l[3] + " DSC FROM " + l[1] + " WHERE LEFT(" + l[2]
                    + ", ?) = ?" + VALID, nam.length(), nam, at, at)) {
                DataSet s = new DataSet();
                s.add("COD").tryToSetContent(r.get("COD"));
                s.add("DSC").tryToSetContent(r.get("DSC"));
                s.add("LVL").tryToSetContent(l[0]);
                rows.add(s);
            }
        }
        rows.sort(Comparator.comparing(s -> s.de("COD").getString("")));
        DataSet res = new DataSet();
        res.add("TRE").tryToSetContent(rows);
        if (nam.length() < 2) return res;
        for (String type : NOTES) {
            Map<String, Object> t = SectionHandlers.text(type, nam.substring(0, 2), at);
            res.add(type).tryToSetContent(t == null ? null : t.get("TXT"));
            if (type.equals("CHP")) continue;
            res.add(type.equals("OTH") ? "COT" : "CCH").tryToSetContent(t == null ? null : t.get("NOT_COD"));
            res.add(type.equals("OTH") ? "DOT" : "DCH").tryToSetContent(t == null ? null : t.get("NOT_DSC"));
        }
        return res;
    }

    private static DataSet history(String[] level, String code, Date at) {
        Vector<DataSet> vec = new Vector<>();
        for (Map<String, Object> r : Db.query("SELECT VALID_FROM, VALID_TO FROM " + level[1] + " WHERE " + level[2] + " = ?"
                + " ORDER BY VALID_FROM DESC", code)) {
            DataSet s = new DataSet();
            s.add("DT1").tryToSetContent(r.get("VALID_FROM"));
            s.add("DT2").tryToSetContent(r.get("VALID_TO"));
            vec.add(s);
        }
        DataSet res = new DataSet();
        res.add("VEC").tryToSetContent(vec);
        res.add("NAM3").tryToSetContent(describe(LEVELS[1], code, 4, at));
        res.add("TAB5").tryToSetContent(describe(LEVELS[3], code, 5, at));
        res.add("DESC7").tryToSetContent(describe(LEVELS[3], code, 7, at));
        res.add("DESC9").tryToSetContent(describe(LEVELS[3], code, 9, at));
        res.add("SECLEV").tryToSetContent(describe(LEVELS[3], code, 7, at));
        if (level != LEVELS[4])
            for (int i = 0; i < 3; i++) res.add("DS" + (i + 1)).tryToSetContent(describe(LEVELS[i], code, 2 * i + 2, at));
        return res;
    }

    private static Object describe(String[] level, String code, int length, Date at) {
        if (code.length() < length) return null;
        Map<String, Object> r = Reference.row(level[1], level[2], code.substring(0, length), at);
        return r == null ? null : r.get(level[3]);
    }

    private static DataSet line(String code, Date at) {
        Map<String, Object> l = Reference.row("UN_TAR_TAB", "TAR_COD", code, at);
        DataSet res = new DataSet();
        put(res, "IDE/DS1", describe(LEVELS[0], code, 2, at));
        put(res, "IDE/DS2", describe(LEVELS[1], code, 4, at));
        put(res, "IDE/DS3", describe(LEVELS[2], code, 6, at));
        put(res, "IDE/DS4", describe(LEVELS[4], code, 8, at));
        put(res, "IDE/DS5", code.length() > 8 && l != null ? l.get("TAR_ALL") : null);
        put(res, "IDE/DTL", l == null ? null : l.get("TAR_DSC"));
        put(res, "IDE/CLS", l == null ? null : l.get("TAR_CLS"));
        for (int i = 1; i <= 3; i++) put(res, "MAJ/UOM/ST" + i, l == null ? null : l.get("UOM_COD" + i));
        put(res, "MAJ/NOT", l == null ? null : l.get("NOT_COD"));
        put(res, "MAJ/MKT", l == null ? null : l.get("MKT_COD"));
        put(res, "MAJ/RUL", l == null ? null : l.get("RUL_COD"));
        for (int i = 1; i <= 15; i++) {
            String n = String.format("%02d", i);
            put(res, "MAJ/TXE/T" + n, l == null ? null : l.get("TAR_T" + n));
            put(res, "MAJ/VAL/T" + n, l == null ? null : l.get("TAR_V" + n));
        }
        put(res, "TAB/SECLEV", describe(LEVELS[3], code, 7, at));
        Map<String, Object> v = Db.query("SELECT MIN(VALID_FROM) DTF, CASE WHEN COUNT(VALID_TO) < COUNT(*) THEN NULL"
                + " ELSE DATEADD(DAY, -1, MAX(VALID_TO)) END DTV FROM UN_TAR_TAB WHERE TAR_COD = ?", code).get(0);
        put(res, "IDE/DTF", v.get("DTF"));
        put(res, "IDE/DTV", v.get("DTV"));
        List<Map<String, Object>> op = Db.query("SELECT USER_NAME, OPERATION_NAME, OPERATION_DATE FROM UN_TRC_TAB WHERE TRC_COD = ?"
                + " ORDER BY OPERATION_DATE DESC, TRC_ID DESC LIMIT 1", code);
        for (String c : new String[] {"USER_NAME", "OPERATION_NAME", "OPERATION_DATE"})
            put(res, "GCF/" + c, op.isEmpty() ? null : op.get(0).get(c));
        return res;
    }

    private static void put(DataSet res, String path, Object value) {
        String[] p = path.split("/");
        DataSet s = res;
        for (int i = 0; i < p.length - 1; i++) s = s.ds(p[i]) != null ? s.ds(p[i]) : s.addDataSet(p[i]);
        s.add(p[p.length - 1]).tryToSetContent(value);
    }

    private static DataSet taxes(Date at) {
        Vector<Object> names = new Vector<>();
        for (Map<String, Object> r : Db.query("SELECT RUL_NAM FROM TAXATION_RULES WHERE RUL_TYP = 1" + VALID + " ORDER BY RUL_RNK",
                at, at))
            names.add(r.get("RUL_NAM"));
        DataSet res = new DataSet();
        res.add("TAX").tryToSetContent(names);
        return res;
    }
}
