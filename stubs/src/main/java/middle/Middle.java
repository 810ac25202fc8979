// Stand-in for outside code: the middle-tier server; maps each request number to its handler.
package middle;

import java.util.HashMap;
import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

public class Middle {
    public interface Handler {
        DataSet handle(DataSet ask, Document doc) throws Exception;
    }

    private static final Map<Integer, Handler> handlers = new HashMap<>();

    static {
        SectionHandlers.register();
        QueryHandlers.register();
        DecisionHandlers.register();
        TaxationHandlers.register();
        DetailHandlers.register();
        NationalHandlers.register();
        SplitHandlers.register();
        HsHandlers.register();
        GreenHandlers.register();
        RuleHandlers.register();
    }

    static void on(int event, Handler handler) {
        handlers.put(event, handler);
    }

    public static DataSet apply(int event, DataSet ask, Document doc) throws Exception {
        Handler h = handlers.get(event);
        if (h == null) throw new IllegalArgumentException("No middle-tier handler for request " + event);
        return h.handle(ask, doc);
    }
}
