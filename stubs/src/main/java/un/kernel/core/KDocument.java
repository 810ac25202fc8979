// Stand-in for outside code: the kernel document with its reference-table reads (un.kernel.core).
package un.kernel.core;

import java.util.Date;
import java.util.Locale;

import middle.Reference;
import so.kernel.core.aref.ArefSnapshotObject;
import so.kernel.core.ht.SnapshotObject;

public class KDocument extends so.kernel.core.KDocument {
    public static boolean isUsingAref(KDocument doc) {
        return false;
    }

    public Object htModel(String table, int view) {
        return htI18n(table);
    }

    public SnapshotObject htI18n(String table) {
        return new SnapshotObject(Reference.columns(table), Reference.rows(table, new Date()));
    }

    public SnapshotObject htI18n(String table, Locale locale) {
        return htI18n(table);
    }

    public ArefSnapshotObject aht(String table) {
        return new ArefSnapshotObject(Reference.columns(table), Reference.rows(table, new Date()));
    }

    public ArefSnapshotObject arefI18N(String table, Locale locale) {
        return aht(table);
    }
}
