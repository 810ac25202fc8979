/*
 * When applied, reads the list stored under entry in the parent shortcut's data and takes the HSC
 * code of its first item. If the code is not empty, it sets IDE/NAM and fires 3033 so the tariff
 * is queried at that code. code is not private, so a subclass in the package can read the code
 * from another element.
 */
package un.asytar.tariff.client.rules;

import java.util.List;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.D_Tar;

/**
 * Queries, when the tariff opens, the code of the caller's item held by one parent shortcut entry.
 */
class QueryFromCaller extends Rule implements C_Tar {

    private D_Tar doc;
    private String entry;

    QueryFromCaller(D_Tar doc, String entry) {
        this.doc = doc;
        this.entry = entry;
    }

    String code(DataSet item) {
        return item.de("HSC").getString("");
    }

    public void apply(KernelEvent e) {
        Data hidden = doc.getParentShortcut().getData(entry);
        List<?> items = hidden == null ? null : (List<?>) hidden.getContent();
        // Missing data, an empty list or a null first item ends the rule without a query.
        if (items == null || items.isEmpty() || items.get(0) == null) return;
        String code = code((DataSet) items.get(0));
        if (code.isEmpty()) return;
        doc.ds("IDE").de("NAM").setString(code);
        doc.fire(new KernelEvent(3033));
    }
}
