// Stand-in for outside code: a page of a form, an absolutely laid-out panel bound to the document (so.kernel.client).
package so.kernel.client;

import java.awt.Dimension;

import javax.swing.JPanel;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.VisualFacet;

public class VisualPage extends JPanel {
    private VisualDocument visualDocument;
    private boolean attached;

    public VisualPage() {
        this(1000, 700);
    }

    public VisualPage(int width, int height) {
        super(null);
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
    }

    public void initVisualControls() {
    }

    public void initVisualPageLoc() {
    }

    public void initFacets() {
    }

    public void initRules() {
    }

    public void initVisualControlsI18n() {
        initVisualPageLoc();
        initVisualControls();
    }

    public String getHumanName() {
        return getName();
    }

    void attach(VisualDocument vd) {
        visualDocument = vd;
        if (attached || vd.getDocument() == null) return;
        attached = true;
        initFacets();
        initRules();
    }

    public Document getDocument() {
        return visualDocument == null ? null : visualDocument.getDocument();
    }

    public VisualDocument getVisualDocument() {
        return visualDocument;
    }

    public DataSet ds(String name) {
        return getDocument().ds(name);
    }

    public DataField de(String name) {
        return getDocument().de(name);
    }

    public void addVisualFacet(VisualFacet facet) {
        facet.bind();
    }
}
