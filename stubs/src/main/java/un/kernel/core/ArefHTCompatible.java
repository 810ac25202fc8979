// Stand-in for outside code: finds values in historized reference tables (un.kernel.core).
package un.kernel.core;

import java.util.Date;
import java.util.Iterator;

public interface ArefHTCompatible {
    Iterator find(String table, Date at, String column, String[] keys, Object[] values);

    void closeIterator(Iterator it);
}
