// Stand-in for outside code: a form of a visual document, one tab holding its pages (so.kernel.client).
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VisualForm extends JPanel {
    private final String title;
    private final List<VisualPage> pages = new ArrayList<>();
    private final JScrollPane scroll = new JScrollPane();
    private VisualPage selected;
    VisualDocument visualDocument;
    final JPanel tab = new JPanel(new BorderLayout());

    public VisualForm(String title) {
        super(new BorderLayout());
        this.title = title;
        add(scroll);
        tab.add(this);
    }

    public String getTitle() {
        return title;
    }

    public void addPage(VisualPage page) {
        pages.add(page);
        if (selected == null) setSelectedPage(page);
        if (visualDocument != null) page.attach(visualDocument);
    }

    void attach(VisualDocument vd) {
        visualDocument = vd;
        for (VisualPage p : pages) p.attach(vd);
    }

    public VisualPage getVisualPageAt(int index) {
        return index < pages.size() ? pages.get(index) : null;
    }

    public VisualPage getSelectedPage() {
        return selected;
    }

    public void setSelectedPage(VisualPage page) {
        selected = page;
        scroll.setViewportView(page);
    }

    public void setFormVisible(boolean visible) {
        setVisible(visible);
        if (visualDocument != null) visualDocument.showTab(this, visible);
    }
}
