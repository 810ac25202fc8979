// Stand-in for outside code: middle-tier handlers of the national lines, and the historized-row routines the HS and green handlers share.
package middle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.ht.DateInterval;

class NationalHandlers {
    private static final String TAR = "UN_TAR_TAB", COD = "TAR_COD", ADDED = "National line added";

    static void register() {
        Middle.on(2140, (ask, doc) -> {
            String code = code(ask);
            Date from = date(ask, "DT1"), to = last(ask, "DT2");
            return add(TAR, COD, code, from, to, valid(parent(code), from, to), line(ask, code), s(ask, "STS"), ADDED);
        });
        Middle.on(2731, (ask, doc) -> intervals(ask, TAR, code(ask), line(ask, code(ask)), s(ask, "STS"), ADDED));
        Middle.on(2141, (ask, doc) -> {
            String code = code(ask);
            if (under(TAR, COD, code + "_%", date(ask, "DT1"), null)) return answer("DEP", true, "FLG", false);
            return answer("DEP", false, "FLG", end(TAR, COD, code, code, date(ask, "DT1"), s(ask, "STS"), "National line ended"));
        });
        Middle.on(2431, (ask, doc) -> answer("DEP", true, "FLG", end(TAR, COD, code(ask), code(ask) + "%", date(ask, "DT1"),
                s(ask, "STS"), "National line and the lines under it ended")));
        Middle.on(2142, (ask, doc) -> answer("FLG", version(TAR, COD, code(ask), date(ask, "DT1"), line(ask, code(ask)),
                s(ask, "STS"), "New version of the national line")));
        Middle.on(2433, NationalHandlers::dates);
    }

    static String s(DataSet ask, String name) {
        return ask.de(name) == null ? "" : ask.de(name).getString("").trim();
    }

    private static Object v(DataSet ask, String name) {
        return s(ask, name).isEmpty() ? null : s(ask, name);
    }

    static Date date(DataSet ask, String name) {
        return (Date) ask.de(name).getContent();
    }

    static Date last(DataSet ask, String name) {
        if (date(ask, name) == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(date(ask, name));
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

    static DataSet answer(Object... pairs) {
        DataSet r = new DataSet();
        for (int i = 0; i < pairs.length; i += 2) r.add((String) pairs[i]).tryToSetContent(pairs[i + 1]);
        return r;
    }

    private static String code(DataSet ask) {
        String sts = s(ask, "STS");
        return sts.equals("ADD8") ? s(ask, "HS6") + s(ask, "SP1") : s(ask, "HS6") + s(ask, "HS8") + s(ask, sts.equals("ADD10") ? "SP4" : "HS11");
    }

    private static String parent(String code) {
        return code.substring(0, code.length() > 8 ? 8 : 6);
    }

    private static Map<String, Object> line(DataSet ask, String code) {
        boolean ten = code.length() > 8;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(COD, code);
        m.put("HS6_COD", code.substring(0, 6));
        m.put("TAR_PR1", code.substring(6, 8));
        m.put("TAR_PR2", ten ? code.substring(8) : null);
        m.put("TAR_ALL", v(ask, ten ? "DS5" : "DS4"));
        m.put("TAR_DSC", v(ask, "DTL"));
        m.put("TAR_CLS", v(ask, "CLS"));
        if (!ten) return m;
        for (int i = 1; i <= 3; i++) m.put("UOM_COD" + i, v(ask, "UOMST" + i));
        for (String c : new String[] {"NOT", "MKT", "RUL"}) m.put(c + "_COD", v(ask, c));
        for (int i = 1; i <= 15; i++) {
            String n = String.format("%02d", i);
            m.put("TAR_T" + n, v(ask, "TXET" + n));
            m.put("TAR_V" + n, v(ask, "VALT" + n));
        }
        return m;
    }

    static boolean valid(String code, Date from, Date to) {
        int n = code.length();
        return n < 8 ? Hist.covers("UN_HS" + n + "_TAB", "HS" + n + "_COD", code, from, to) : Hist.covers(TAR, COD, code, from, to);
    }

    static void insert(String table, Map<String, Object> row, Date from, Date to) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.put("VALID_FROM", from);
        m.put("VALID_TO", to);
        List<String> cols = new ArrayList<>();
        for (String c : m.keySet()) cols.add(Db.column(table, c));
        Db.update("INSERT INTO " + Db.table(table) + "(" + String.join(", ", cols) + ") VALUES (?" + ", ?".repeat(cols.size() - 1) + ")",
                m.values().toArray());
    }

    static DataSet add(String table, String column, String code, Date from, Date to, boolean parent, Map<String, Object> row,
            String op, String text) {
        DataSet r = parent ? Hist.overlap(table, column, code, from, to) : answer("FLG", false, "UQE", true, "VEC", null, "RES", null);
        if (r != null) return r;
        insert(table, row, from, to);
        Db.track(code, from, to, op, text);
        return answer("FLG", true, "UQE", false, "VEC", null, "RES", null);
    }

    static DataSet intervals(DataSet ask, String table, String code, Map<String, Object> row, String op, String text) {
        Date from = null, to = null;
        for (Object o : (List<?>) ask.de("VEC").getContent()) {
            DataSet i = (DataSet) o;
            from = from == null ? date(i, "DT1") : from;
            insert(table, row, date(i, "DT1"), to = date(i, "DT2"));
        }
        if (from != null) Db.track(code, from, to, op, text);
        return answer("FLG", from != null);
    }

    static Map<String, Object> at(String table, String column, String code, Date d) {
        List<Map<String, Object>> l = Db.query("SELECT * FROM " + Db.table(table) + " WHERE " + Db.column(table, column)
                + " = ? AND VALID_FROM <= ? AND (VALID_TO IS NULL OR VALID_TO > ?)", code, d, d);
        return l.isEmpty() ? null : l.get(0);
    }

    static boolean version(String table, String column, String code, Date from, Map<String, Object> changes, String op, String text) {
        Map<String, Object> cur = at(table, column, code, from);
        if (cur == null) return false;
        Date start = (Date) cur.get("VALID_FROM"), to = (Date) cur.get("VALID_TO");
        String where = " WHERE " + Db.column(table, column) + " = ? AND VALID_FROM = ?";
        if (start.before(from)) Db.update("UPDATE " + Db.table(table) + " SET VALID_TO = ?" + where, from, code, start);
        else Db.update("DELETE FROM " + Db.table(table) + where, code, start);
        cur.putAll(changes);
        insert(table, cur, from, to);
        Db.track(code, from, to, op, text);
        return true;
    }

    static boolean end(String table, String column, String code, String pattern, Date d, String op, String text) {
        Map<String, Object> cur = at(table, column, code, d);
        if (cur == null) return false;
        String t = Db.table(table), c = Db.column(table, column);
        Db.update("DELETE FROM " + t + " WHERE " + c + " LIKE ? AND VALID_FROM >= ?", pattern, d);
        Db.update("UPDATE " + t + " SET VALID_TO = ? WHERE " + c + " LIKE ? AND (VALID_TO IS NULL OR VALID_TO > ?)", d, pattern, d);
        Db.track(code, (Date) cur.get("VALID_FROM"), d, op, text);
        return true;
    }

    static boolean under(String table, String column, String pattern, Date from, Date to) {
        List<Object> p = new ArrayList<>(List.of(pattern, from));
        if (to != null) p.add(to);
        return ((Number) Db.value("SELECT COUNT(*) FROM " + Db.table(table) + " WHERE " + Db.column(table, column)
                + " LIKE ? AND (VALID_TO IS NULL OR VALID_TO > ?)" + (to == null ? "" : " AND VALID_FROM < ?"), p.toArray())).intValue() > 0;
    }

    private static DataSet dates(DataSet ask, Document doc) {
        String code = s(ask, "HS6") + s(ask, "HS8") + s(ask, "HS11");
        List<DateInterval> v = Hist.intervals(TAR, COD, code);
        DataSet r = answer("FLG", false, "UP", true, "DOWN", true, "EMPTY", v.isEmpty(), "CHECK", false);
        if (v.isEmpty()) return r;
        Date os = v.get(0).getStart(), oe = v.get(v.size() - 1).getEnd();
        Date ns = date(ask, "DTF") == null ? os : date(ask, "DTF"), ne = date(ask, "DTV") == null ? oe : last(ask, "DTV");
        if (!valid(parent(code), ns, ne)) {
            r.de("UP").tryToSetContent(false);
            return r;
        }
        Map<String, Date[]> moved = new LinkedHashMap<>();
        for (Map<String, Object> m : Db.query("SELECT DISTINCT TAR_COD FROM UN_TAR_TAB WHERE TAR_COD LIKE ?", code + "_%")) {
            List<DateInterval> sub = Hist.intervals(TAR, COD, (String) m.get(COD));
            Date ss = sub.get(0).getStart(), se = sub.get(sub.size() - 1).getEnd();
            Date[] n = {ss.equals(os) ? ns : ss, Objects.equals(se, oe) ? ne : se};
            if (n[0].before(ns) || ne != null && (n[1] == null || n[1].after(ne))) {
                r.de("DOWN").tryToSetContent(false);
                return r;
            }
            if (!n[0].equals(ss) || !Objects.equals(n[1], se)) moved.put((String) m.get(COD), n);
        }
        r.de("CHECK").tryToSetContent(!moved.isEmpty());
        moved.put(code, new Date[] {ns, ne});
        moved.forEach(NationalHandlers::move);
        Db.track(code, ns, ne, "DATES", "Validity dates changed");
        r.de("FLG").tryToSetContent(true);
        return r;
    }

    private static void move(String code, Date[] span) {
        Db.update("DELETE FROM UN_TAR_TAB WHERE TAR_COD = ? AND (VALID_TO <= ? OR VALID_FROM >= ?)", code, span[0], span[1]);
        String where = " WHERE TAR_COD = ? AND VALID_FROM = (SELECT %s(VALID_FROM) FROM UN_TAR_TAB WHERE TAR_COD = ?)";
        Db.update("UPDATE UN_TAR_TAB SET VALID_FROM = ?" + String.format(where, "MIN"), span[0], code, code);
        Db.update("UPDATE UN_TAR_TAB SET VALID_TO = ?" + String.format(where, "MAX"), span[1], code, code);
    }
}
