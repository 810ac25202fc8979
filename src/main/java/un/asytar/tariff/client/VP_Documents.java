/*
 * A page with a fetch button, a titles table and a documents table, shared by the decisions and
 * regulations pages. Subclasses give the field holding the titles vector, the data set that
 * receives the chosen title and its documents, and the table models that read them. The button
 * fires the load event; choosing a title writes it to the chosen set's TIT and fires the request
 * event, and the answer in that set's DOC rebuilds the documents table.
 */
package un.asytar.tariff.client;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.swing.KButton;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asytar.tariff.C_Tar;

/**
 * A page listing the titles of the queried code, fetched by its button, and the documents of the chosen title.
 */
public abstract class VP_Documents extends AWVisualTemplate implements C_Tar {
    final JTable titles = new JTable();
    final JTable documents = new JTable();
    final KButton list;
    private final int request;

    VP_Documents(String name, String button, int load, int request) {
        super(name, 900, 560);
        this.request = request;
        list = new KButton(name + ".LST", button) {
            public void actionPerformed(ActionEvent e) {
                getDocument().fire(new KernelEvent(load));
            }
        };
    }

    abstract DataField vector();

    abstract DataSet chosen();

    abstract TableModel titlesModel(KDocument doc);

    abstract TableModel documentsModel(KDocument doc);

    public void initVisualControls() {
        add(10, 10, 200, 24, list);
        add(10, 45, 880, 200, new JScrollPane(titles));
        add(10, 255, 880, 295, new JScrollPane(documents));
        // Interim selection events and a cleared selection (row -1) are skipped; the title is read
        // from the first column of the chosen row.
        titles.getSelectionModel().addListSelectionListener(e -> {
            int row = titles.getSelectedRow();
            if (e.getValueIsAdjusting() || row < 0) return;
            chosen().de("TIT").tryToSetContent(titles.getValueAt(row, 0));
            getDocument().fire(new KernelEvent(request));
        });
    }

    public void initFacets() {
        KDocument doc = (KDocument) getDocument();
        // Models are rebuilt whenever the vector or DOC field changes, and built once here so both
        // tables start with the current content.
        vector().addListener(() -> titles.setModel(titlesModel(doc)));
        chosen().de("DOC").addListener(() -> documents.setModel(documentsModel(doc)));
        titles.setModel(titlesModel(doc));
        documents.setModel(documentsModel(doc));
    }

    static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
