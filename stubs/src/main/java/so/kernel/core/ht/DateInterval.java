// Stand-in for outside code: a validity interval of a historized row (so.kernel.core.ht).
package so.kernel.core.ht;

import java.util.Date;

public class DateInterval {
    private final Date start;
    private final Date end;

    public DateInterval(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
