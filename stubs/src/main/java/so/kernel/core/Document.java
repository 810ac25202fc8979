// Stand-in for outside code: the client framework's document (so.kernel.core).
package so.kernel.core;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import so.kernel.client.DesktopMain;
import so.swing.KOptionPane;

public class Document extends DataSet {
    private static Properties properties;
    private String operationClassName = "";
    private BinderShortcut parentShortcut = new BinderShortcut();
    private Component view;

    public static synchronized Object getClientProperty(String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = Document.class.getResourceAsStream("/client.properties")) {
                if (in != null) properties.load(in);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return properties.getProperty(key);
    }

    public TransactionEvent applyMiddleEvent(int event, DataSet ask) {
        if (view != null) view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        TransactionEvent te;
        try {
            te = new TransactionEvent(middle.Middle.apply(event, ask, this), null);
        } catch (Exception ex) {
            te = new TransactionEvent(null, ex);
        }
        fire(new KernelEvent(KernelEventConstants.END_OF_TRANSACTION));
        return te;
    }

    public boolean documentVerify() {
        List<DataField> all = fields();
        for (DataField f : all) f.clearMessages(KernelEventConstants.DATA_VERIFY);
        for (DataField f : all) f.runVerify();
        for (DataField f : fields()) if (f.hasMessages()) return false;
        return true;
    }

    public void setErrorWindowVisible(boolean visible) {
        if (!visible) return;
        StringBuilder text = new StringBuilder();
        for (DataField f : fields())
            for (String m : f.getMessages()) text.append(f.getHumanName()).append(": ").append(m).append('\n');
        if (text.length() > 0)
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), text.toString(), "Errors", KOptionPane.ERROR_MESSAGE);
    }

    public String getOperationClassName() {
        return operationClassName;
    }

    public void setOperationClassName(String name) {
        operationClassName = name == null ? "" : name;
    }

    public BinderShortcut getParentShortcut() {
        return parentShortcut;
    }

    public void setParentShortcut(BinderShortcut shortcut) {
        parentShortcut = shortcut;
    }

    public Component getView() {
        return view;
    }

    public void setView(Component view) {
        this.view = view;
    }
}
