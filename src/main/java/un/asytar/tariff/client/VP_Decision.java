/*
 * Decisions page built on VP_Documents: the list button fires 3036 and choosing a title fires
 * 3037. The title table follows DEC/VEC, the chosen title is written to RES/TIT and the documents
 * table follows RES/DOC. Above the tables it shows the title and key of the latest decision, bound
 * to DEC/TIT and DEC/KEY.
 */
package un.asytar.tariff.client;

import javax.swing.table.TableModel;

import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * The decisions of the queried code: its latest decision, those valid at the query date and the
 * documents of the chosen one.
 */
public class VP_Decision extends VP_Documents {
    final ElfField tit = elfFieldPool.getElfField();
    final ElfField key = elfFieldPool.getElfField();

    public VP_Decision() {
        super("asytar.DEC", lng("List decisions"), 3036, 3037);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        super.initVisualControls();
        // Placed to the right of the inherited list button, which spans x 10 to 210.
        add(222, 10, 115, 24, lng("Latest decision"));
        add(340, 10, 430, 24, tit, lng("Decision Title"));
        add(780, 10, 110, 24, key, lng("Decision Key"));
    }

    public void initFacets() {
        super.initFacets();
        addFacetText(tit, ds("DEC").de("TIT"), "X400");
        addFacetText(key, ds("DEC").de("KEY"), "X20");
    }

    DataField vector() {
        return ds("DEC").de("VEC");
    }

    DataSet chosen() {
        return ds("RES");
    }

    TableModel titlesModel(KDocument doc) {
        return new DecisionTableModel(doc);
    }

    TableModel documentsModel(KDocument doc) {
        return new DocumentsTableModel(doc);
    }
}
