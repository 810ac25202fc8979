// Stand-in for outside code: the screens of a document, a tab per shown form (so.kernel.client).
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

public class VisualDocument extends JPanel {
    private final List<VisualForm> forms = new ArrayList<>();
    private final JTabbedPane tabs = new JTabbedPane();
    private Document document;

    public VisualDocument() {
        super(new BorderLayout());
        add(tabs);
        tabs.addChangeListener(e -> {
            VisualForm f = getSelectedForm();
            if (document != null && f != null) document.fire(new GUIFormGainFocusEvent(f));
        });
    }

    public void setDocument(Document doc) {
        document = doc;
        doc.setView(this);
        initForms();
        for (VisualForm f : forms) f.attach(this);
    }

    protected void initForms() {
    }

    public Document getDocument() {
        return document;
    }

    protected void addForm(VisualForm form) {
        forms.add(form);
        form.visualDocument = this;
        showTab(form, form.isVisible());
        if (document != null) form.attach(this);
    }

    void showTab(VisualForm form, boolean visible) {
        int at = tabs.indexOfComponent(form.tab);
        if (visible && at < 0) {
            int i = 0;
            for (VisualForm f : forms.subList(0, forms.indexOf(form))) if (tabs.indexOfComponent(f.tab) >= 0) i++;
            tabs.insertTab(form.getTitle(), null, form.tab, null, i);
        } else if (!visible && at >= 0) {
            tabs.removeTabAt(at);
        }
    }

    public VisualForm getForm(String title) {
        for (VisualForm f : forms) if (f.getTitle().equals(title)) return f;
        return null;
    }

    private List<VisualForm> shown() {
        List<VisualForm> l = new ArrayList<>();
        for (VisualForm f : forms) if (tabs.indexOfComponent(f.tab) >= 0) l.add(f);
        return l;
    }

    public VisualForm getFormAtTabbedPane(int index) {
        List<VisualForm> l = shown();
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    public VisualForm getFormAtTabbedPane(String title) {
        for (VisualForm f : shown()) if (f.getTitle().equals(title)) return f;
        return null;
    }

    public VisualForm getSelectedForm() {
        for (VisualForm f : forms) if (f.tab == tabs.getSelectedComponent()) return f;
        return null;
    }

    public void setSelectedForm(VisualForm form) {
        if (tabs.indexOfComponent(form.tab) >= 0) tabs.setSelectedComponent(form.tab);
    }
}
