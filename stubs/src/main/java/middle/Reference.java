// Stand-in for outside code: reads of the reference tables for the framework's pick lists, lookups and verifier.
package middle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Reference {
    private static final String VALID = " AND VALID_FROM <= ? AND (VALID_TO IS NULL OR VALID_TO > ?)";

    public static String[] columns(String table) {
        List<String> c = Db.columns(table);
        c.removeAll(List.of("VALID_FROM", "VALID_TO"));
        c.addAll(1, List.of("VALID_FROM", "VALID_TO"));
        return c.toArray(new String[0]);
    }

    private static List<Map<String, Object>> select(String table, String what, Date at, String where, Object... params) {
        List<Object> p = new ArrayList<>(Arrays.asList(params));
        if (at != null) p.addAll(List.of(at, at));
        return Db.query("SELECT " + what + " FROM " + Db.table(table) + " WHERE 1 = 1" + where + (at == null ? "" : VALID)
                + " ORDER BY " + columns(table)[0] + ", VALID_FROM DESC", p.toArray());
    }

    public static List<Object[]> rows(String table, Date at) {
        String[] c = columns(table);
        List<Object[]> l = new ArrayList<>();
        for (Map<String, Object> r : select(table, String.join(", ", c), at, ""))
            l.add(r.values().toArray());
        return l;
    }

    public static Map<String, Object> row(String table, String column, Object value, Date at) {
        List<Map<String, Object>> l = select(table, "*", at, " AND CAST(" + Db.column(table, column) + " AS VARCHAR) = ?", String.valueOf(value));
        return l.isEmpty() ? null : l.get(0);
    }

    public static Iterator<Object> find(String table, Date at, String column, String[] keys, Object[] values) {
        StringBuilder w = new StringBuilder();
        for (String k : keys) w.append(" AND ").append(Db.column(table, k)).append(" = ?");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> r : select(table, Db.column(table, column), at, w.toString(), values))
            l.add(r.values().iterator().next());
        return l.iterator();
    }
}
