// Stand-in for outside code: middle-tier handlers of the taxation rules: highest rank, load and save of one rule type.
package middle;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

class RuleHandlers {
    private static final String COLS = "RUL_NAM, RUL_TYP, RUL_RNK, RUL_PRI, RUL_DSC, RUL_NTS, RUL_JAV_DSC, VALID_FROM, VALID_TO";
    private static final String[] NAMES = COLS.split(", ");

    static void register() {
        Middle.on(3024, (ask, doc) -> result("MAX_RNK",
                Db.value("SELECT MAX(RUL_RNK) FROM TAXATION_RULES WHERE RUL_TYP = ?", type(doc))));
        Middle.on(3025, (ask, doc) -> {
            DataSet result = new DataSet();
            result.setContent(Db.query("SELECT RUL_ID, " + COLS + " FROM TAXATION_RULES WHERE RUL_TYP = ?"
                    + " ORDER BY RUL_RNK, RUL_ID", type(doc)));
            return result;
        });
        Middle.on(3026, RuleHandlers::save);
    }

    private static int type(Document doc) {
        return doc.de("RUL_TYP").getInt();
    }

    private static DataSet result(String name, Object value) {
        DataSet result = new DataSet();
        result.add(name).tryToSetContent(value);
        return result;
    }

    private static DataSet save(DataSet ask, Document doc) throws Exception {
        Connection c = Db.connection();
        c.setAutoCommit(false);
        try {
            for (Object id : (List<?>) ask.de("DELETED").getContent())
                Db.update("DELETE FROM TAXATION_RULES WHERE RUL_ID = ?", id);
            for (Object o : (List<?>) ask.de("ROWS").getContent()) {
                Map<?, ?> row = (Map<?, ?>) o;
                Object[] p = new Object[NAMES.length + 1];
                for (int i = 0; i < NAMES.length; i++) p[i] = row.get(NAMES[i]);
                p[NAMES.length] = row.get("RUL_ID");
                if (row.get("RUL_ID") == null)
                    Db.update("INSERT INTO TAXATION_RULES(" + COLS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            Arrays.copyOf(p, NAMES.length));
                else
                    Db.update("UPDATE TAXATION_RULES SET " + COLS.replace(",", " = ?,")
                            + " = ? WHERE RUL_ID = ?", p);
            }
            c.commit();
        } catch (Exception ex) {
            c.rollback();
            throw ex;
        } finally {
            c.setAutoCommit(true);
        }
        return new DataSet();
    }
}
