// Stand-in for outside code: hands out the reference-table verifier (un.kernel.core).
package un.kernel.core;

import java.util.Date;
import java.util.Iterator;

import middle.Reference;

public class VerifierDelegator {
    public static ArefHTCompatible getVerifier(KDocument doc) {
        return new ArefHTCompatible() {
            public Iterator find(String table, Date at, String column, String[] keys, Object[] values) {
                return Reference.find(table, at, column, keys, values);
            }

            public void closeIterator(Iterator it) {
            }
        };
    }
}
