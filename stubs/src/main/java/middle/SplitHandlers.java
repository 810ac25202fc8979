// Stand-in for outside code: middle-tier handlers of the splits of a national line (single, multiple, particular).
package middle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

class SplitHandlers {
    static void register() {
        Middle.on(2229, (ask, doc) -> ask.de("MULTIPLE_SPLIT").getBoolean(false) ? multiple(ask)
                : single(ask, s(ask, "HS11").isEmpty()));
        Middle.on(3020, (ask, doc) -> single(ask, true));
    }

    private static String s(DataSet ds, String name) {
        return ds.de(name).getString("").trim();
    }

    private static DataSet single(DataSet ask, boolean eight) {
        String hs6 = s(ask, "HS6"), hs8 = s(ask, "HS8");
        String old = eight ? hs6 + hs8 : hs6 + hs8 + s(ask, "HS11");
        List<Map<String, Object>> lines = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            String p = s(ask, eight ? "SP" + (i + 1) : "SP" + (i + 4));
            String d = s(ask, "DS" + (i + (eight ? 4 : 5)));
            Map<String, Object> v = new HashMap<>();
            v.put("TAR_COD", (eight ? hs6 : hs6 + hs8) + p);
            v.put("TAR_PR1", eight ? p : hs8);
            v.put("TAR_PR2", eight ? null : p);
            v.put("TAR_ALL", d);
            v.put("TAR_DSC", d.length() > 100 ? d.substring(0, 100) : d);
            lines.add(v);
        }
        return split(ask, old, lines);
    }

    private static DataSet multiple(DataSet ask) {
        KNumberedSubDataSet rows = (KNumberedSubDataSet) ask.de("SPLIT_SEG").getContent();
        List<Map<String, Object>> lines = new ArrayList<>();
        for (int i = 1; i <= rows.countDocuments(); i++) {
            DataSet r = rows.getDocument(i);
            Map<String, Object> v = new HashMap<>();
            for (String c : Db.columns("UN_TAR_TAB"))
                if (r.de(c) != null) v.put(c, "".equals(r.de(c).getContent()) ? null : r.de(c).getContent());
            v.put("TAR_COD", s(r, "HS6_COD") + s(r, "TAR_PR1") + s(r, "TAR_PR2"));
            lines.add(v);
        }
        return split(ask, s(ask, "HS6") + s(ask, "HS8") + s(ask, "HS11"), lines);
    }

    private static DataSet split(DataSet ask, String old, List<Map<String, Object>> lines) {
        Date dt1 = (Date) ask.de("DT1").getContent(), dt2 = (Date) ask.de("DT2").getContent();
        Date at = ask.de("OPERATION_DATE").getContent() == null ? dt1 : (Date) ask.de("OPERATION_DATE").getContent();
        Date to = null;
        if (dt2 != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(dt2);
            c.add(Calendar.DATE, 1);
            to = c.getTime();
        }
        List<Map<String, Object>> found = Db.query("SELECT VALID_FROM, VALID_TO FROM UN_TAR_TAB WHERE TAR_COD = ?"
                + " AND VALID_FROM <= ? AND (VALID_TO IS NULL OR VALID_TO > ?)", old, at, at);
        Date from = found.isEmpty() ? null : (Date) found.get(0).get("VALID_FROM");
        Date end = found.isEmpty() ? null : (Date) found.get(0).get("VALID_TO");
        boolean dates = from != null && dt1.after(from) && (end == null || to != null && !to.after(end));
        DataSet result = new DataSet();
        result.add("UQE").tryToSetContent(from != null);
        result.add("FLG_DTE").tryToSetContent(dates);
        if (!dates) return result;
        Db.update("UPDATE UN_TAR_TAB SET VALID_TO = ? WHERE TAR_COD = ? AND VALID_FROM = ?", dt1, old, from);
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> v : lines) {
            v.put("VALID_FROM", dt1);
            v.put("VALID_TO", to);
            insert(old, from, v);
            codes.add((String) v.get("TAR_COD"));
        }
        Db.track(old, dt1, to, "SPLIT", "Line split into " + String.join(", ", codes));
        return result;
    }

    private static void insert(String old, Date from, Map<String, Object> v) {
        StringBuilder cols = new StringBuilder(), sel = new StringBuilder();
        List<Object> p = new ArrayList<>();
        for (String c : Db.columns("UN_TAR_TAB")) {
            String rate = c.startsWith("TAR_V") ? "TAR_T" + c.substring(5) : "";
            cols.append(',').append(c);
            if (v.containsKey(c)) {
                sel.append(",?");
                p.add(v.get(c));
            } else if (v.containsKey(rate)) {
                sel.append(",CASE WHEN ").append(rate).append(" = ? THEN ").append(c).append(" END");
                p.add(v.get(rate));
            } else {
                sel.append(',').append(c);
            }
        }
        p.add(old);
        p.add(from);
        Db.update("INSERT INTO UN_TAR_TAB(" + cols.substring(1) + ") SELECT " + sel.substring(1)
                + " FROM UN_TAR_TAB WHERE TAR_COD = ? AND VALID_FROM = ?", p.toArray());
    }
}
