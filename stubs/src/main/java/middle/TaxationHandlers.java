// Stand-in for outside code: middle-tier handlers of the taxation simulation: the unit of a line, the taxes of a line.
package middle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.kernel.core.DataSet;

class TaxationHandlers {
    private static final Object[][] CODES = {{"CTY/COD", "UN_CTY_TAB", 411, "Country of origin"},
        {"CTY/EXPT/COD", "UN_CTY_TAB", 139, "Country of export"}, {"PRF/COD", "UN_PRF_TAB", 414, "Preference"},
        {"CUS/COD", "UN_CP4_TAB", 419, "CPC"}, {"CUR/COD", "UN_CUR_TAB", 155, "Currency"}};
    private static final Set<String> REQUIRED = Set.of("CTY/COD", "CUR/COD");
    private static final String[][] BASES = {{"CUSTOMS_VALUE", "Customs Value", "CUS/VAL"}, {"NET_WEIGHT", "Net Weight", "WGT"},
        {"STAT_UNIT", "Satistical Unit", "STS/UNT"}, {"VAT_BASIS", "VAT Basis", null}};
    private static final Pattern TOKEN = Pattern.compile("\\w+(\\.\\d+)?|\\S");

    static void register() {
        Middle.on(2138, (ask, doc) -> {
            Map<String, Object> line = line(ask);
            DataSet result = new DataSet();
            result.add("UOM").tryToSetContent(line == null ? null : line.get("UOM_COD1"));
            return result;
        });
        Middle.on(3528, (ask, doc) -> taxes(ask));
    }

    private static Map<String, Object> line(DataSet ask) {
        return Reference.row("UN_TAR_TAB", "TAR_COD", ask.de("KEY").getString(""), (Date) ask.de("DAT").getContent());
    }

    private static DataSet taxes(DataSet ask) {
        Date at = (Date) ask.de("DAT").getContent();
        Map<String, Object> line = line(ask);
        Map<Integer, String> errors = new LinkedHashMap<>();
        if (line == null) errors.put(400, "No national line is valid at this date");
        for (Object[] c : CODES) {
            String code = ask.de((String) c[0]).getString("").trim(), table = (String) c[1];
            if (code.isEmpty() ? REQUIRED.contains(c[0]) : Reference.row(table, Reference.columns(table)[0], code, at) == null)
                errors.put((Integer) c[2], c[3] + (code.isEmpty() ? " is missing" : " " + code + " is unknown"));
        }
        if (ask.de("INV").getContent() == null) errors.put(30, "Invoice amount is missing");
        else if (ask.de("CUS/VAL").getContent() == null) errors.put(27, "Customs value is missing");
        Vector<DataSet> rows = new Vector<>();
        if (errors.isEmpty()) {
            Map<String, Double> vars = new HashMap<>();
            for (String[] b : BASES)
                if (b[2] != null) vars.put(b[0], ask.de(b[2]).getDouble(0));
            double before = 0;
            for (Map<String, Object> r : Db.query("SELECT RUL_NAM, RUL_RNK, RUL_DSC FROM TAXATION_RULES WHERE RUL_TYP = 1"
                    + " AND VALID_FROM <= ? AND (VALID_TO IS NULL OR VALID_TO > ?) ORDER BY RUL_RNK", at, at)) {
                Number rate = (Number) line.get(String.format("TAR_T%02d", r.get("RUL_RNK")));
                if (rate == null) continue;
                vars.put("RATE", rate.doubleValue());
                vars.put("VAT_BASIS", vars.get("CUSTOMS_VALUE") + before);
                String dsc = (String) r.get("RUL_DSC");
                Formula f = new Formula(dsc, vars);
                String label = dsc;
                for (int b = BASES.length - 1; b >= 0; b--)
                    if (f.tokens.contains(BASES[b][0])) label = BASES[b][1];
                double amount = f.sum();
                before += amount;
                rows.add(row("NAM BAS RAT AMT", r.get("RUL_NAM"), label, rate.doubleValue(), amount));
            }
        }
        Vector<DataSet> err = new Vector<>();
        errors.forEach((id, text) -> err.add(row("ID TXT", id, text)));
        DataSet result = new DataSet();
        result.add("RES").tryToSetContent(rows);
        result.add("ERR").tryToSetContent(err);
        return result;
    }

    private static DataSet row(String names, Object... values) {
        DataSet row = new DataSet();
        String[] n = names.split(" ");
        for (int i = 0; i < n.length; i++) row.add(n[i]).tryToSetContent(values[i]);
        return row;
    }

    private static final class Formula {
        final List<String> tokens = new ArrayList<>();
        private final Map<String, Double> vars;
        private int i;

        Formula(String text, Map<String, Double> vars) {
            Matcher m = TOKEN.matcher(text);
            while (m.find()) tokens.add(m.group());
            this.vars = vars;
        }

        double sum() {
            double v = product();
            while (i < tokens.size() && (tokens.get(i).equals("+") || tokens.get(i).equals("-")))
                v += (tokens.get(i++).equals("+") ? 1 : -1) * product();
            return v;
        }

        private double product() {
            double v = atom();
            while (i < tokens.size() && (tokens.get(i).equals("*") || tokens.get(i).equals("/")))
                v = tokens.get(i++).equals("*") ? v * atom() : v / atom();
            return v;
        }

        private double atom() {
            String t = tokens.get(i++);
            if (!t.equals("(")) return vars.containsKey(t) ? vars.get(t) : Double.parseDouble(t);
            double v = sum();
            i++;
            return v;
        }
    }
}
