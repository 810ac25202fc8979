// Stand-in for outside code: the data a calling document hands to the document it opens (so.kernel.core).
package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

public class BinderShortcut {
    private final Map<String, Data> data = new HashMap<>();

    public Data getData(String name) {
        return data.get(name);
    }

    public void putData(String name, Data d) {
        data.put(name, d);
    }
}
