// Stand-in for outside code: the middle tier's helpers over historized validity intervals.
package middle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import so.kernel.core.DataSet;
import so.kernel.core.ht.DateInterval;

public class Hist {
    public static List<DateInterval> intervals(String table, String codeColumn, String code) {
        List<DateInterval> l = new ArrayList<>();
        for (Map<String, Object> r : Db.query("SELECT VALID_FROM, VALID_TO FROM " + Db.table(table) + " WHERE "
                + Db.column(table, codeColumn) + " = ? ORDER BY VALID_FROM", code))
            l.add(new DateInterval((Date) r.get("VALID_FROM"), (Date) r.get("VALID_TO")));
        return l;
    }

    public static List<Date[]> free(List<DateInterval> taken, Date from, Date to) {
        List<Date[]> l = new ArrayList<>();
        List<DateInterval> sorted = new ArrayList<>(taken);
        sorted.sort(Comparator.comparing(DateInterval::getStart));
        Date cur = from;
        for (DateInterval i : sorted) {
            if (cur == null || to != null && !i.getStart().before(to)) break;
            if (i.getEnd() != null && !i.getEnd().after(cur)) continue;
            if (i.getStart().after(cur)) l.add(new Date[] {cur, i.getStart()});
            cur = i.getEnd();
        }
        if (cur != null && (to == null || cur.before(to))) l.add(new Date[] {cur, to});
        return l;
    }

    public static boolean covers(String table, String codeColumn, String code, Date from, Date to) {
        return free(intervals(table, codeColumn, code), from, to).isEmpty();
    }

    public static DataSet overlap(String table, String codeColumn, String code, Date from, Date to) {
        List<DateInterval> taken = intervals(table, codeColumn, code);
        if (taken.stream().noneMatch(i -> (to == null || i.getStart().before(to)) && (i.getEnd() == null || i.getEnd().after(from))))
            return null;
        List<Date[]> free = free(taken, from, to);
        Vector<DataSet> res = new Vector<>();
        for (Date[] d : free) {
            DataSet s = new DataSet();
            s.add("DT1").tryToSetContent(d[0]);
            s.add("DT2").tryToSetContent(d[1]);
            res.add(s);
        }
        DataSet r = new DataSet();
        r.add("FLG").tryToSetContent(false);
        r.add("UQE").tryToSetContent(free.isEmpty());
        r.add("VEC").tryToSetContent(new ArrayList<>(taken));
        r.add("RES").tryToSetContent(res);
        return r;
    }
}
