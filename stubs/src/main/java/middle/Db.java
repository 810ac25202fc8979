// Stand-in for outside code: the middle tier's JDBC helper over its in-memory tariff database.
package middle;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {
    private static final String[] TABLES = {"UN_SEC_TAB", "UN_TXT_TAB", "UN_HS2_TAB", "UN_HS4_TAB", "UN_HS6_TAB", "UN_TAR_TAB",
        "UN_GRN_TAB", "UN_CTY_TAB", "UN_PRF_TAB", "UN_CP4_TAB", "UN_CUR_TAB", "UN_RTX_TAB", "UN_UOM_TAB", "UN_NOT_TAB", "UN_MRK_TAB",
        "UN_RUL_TAB", "UN_ATD_TAB", "TAXATION_RULES", "UN_DEC_TAB", "UN_DEC_DOC", "UN_REG_TAB", "UN_REG_DOC", "UN_TRC_TAB"};
    private static final Map<String, Connection> connections = new HashMap<>();

    public static synchronized Connection connection() {
        String url = System.getProperty("middle.db.url", "jdbc:h2:mem:tariff;DB_CLOSE_DELAY=-1");
        return connections.computeIfAbsent(url, u -> {
            try {
                Connection c = DriverManager.getConnection(u);
                if (!c.getMetaData().getTables(null, null, "UN_TAR_TAB", null).next())
                    try (Statement s = c.createStatement()) {
                        s.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
                        s.execute("RUNSCRIPT FROM 'classpath:/data.sql'");
                    }
                return c;
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement ps = connection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            if (p instanceof Date && !(p instanceof java.sql.Date) && !(p instanceof java.sql.Timestamp))
                p = new java.sql.Date(((Date) p).getTime());
            ps.setObject(i + 1, p);
        }
        return ps;
    }

    public static List<Map<String, Object>> query(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    row.put(md.getColumnLabel(i).toUpperCase(), v instanceof Date ? new Date(((Date) v).getTime()) : v);
                }
                rows.add(row);
            }
            return rows;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object value(String sql, Object... params) {
        List<Map<String, Object>> rows = query(sql, params);
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    public static int update(String sql, Object... params) {
        try (PreparedStatement ps = prepare(sql, params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String table(String name) {
        for (String t : TABLES)
            if (t.replace("_", "").equalsIgnoreCase(name.replace("_", ""))) return t;
        throw new IllegalArgumentException("Unknown table " + name);
    }

    static List<String> columns(String table) {
        List<String> l = new ArrayList<>();
        for (Map<String, Object> r : query("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC'"
                + " AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", table(table)))
            l.add((String) r.get("COLUMN_NAME"));
        return l;
    }

    public static String column(String table, String name) {
        String c = name.toUpperCase();
        if (columns(table).contains(c)) return c;
        throw new IllegalArgumentException("Unknown column " + name + " of " + table);
    }

    public static void track(String code, Date validFrom, Date validTo, String operation, String log) {
        update("INSERT INTO UN_TRC_TAB(TRC_COD, VALID_FROM, OPERATION_DATE, USER_NAME, OPERATION_NAME, LOG_TXT, VALID_TO)"
                + " VALUES (?, ?, CURRENT_TIMESTAMP, ?, ?, ?, ?)", code, validFrom, System.getProperty("user.name"), operation, log, validTo);
    }
}
