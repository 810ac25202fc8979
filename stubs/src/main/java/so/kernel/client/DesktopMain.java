// Stand-in for outside code: the host desktop; opens documents in windows of its own and closes them on request (so.kernel.client).
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import so.kernel.core.BinderShortcut;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;
import un.asytar.mngTarRule.HTE.D_MngTar_HTE;
import un.asytar.mngTarRule.HTE.RuleType;
import un.asytar.mngTarRule.client.HTE.DC_MngTar_HTE;
import un.asytar.mngTarRule.client.HTE.VD_MngTar_HTE;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.DC_Tar;
import un.asytar.tariff.client.VD_Tar;

public class DesktopMain extends JFrame {
    private static DesktopMain instance;
    private static final Map<Document, JInternalFrame> windows = new HashMap<>();
    private final JDesktopPane desktop = new JDesktopPane();
    private final JMenu documents = new JMenu("Documents");

    private DesktopMain() {
        super("Desktop");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1400, 950);
        add(desktop);
        JMenuBar bar = new JMenuBar();
        bar.add(documents);
        setJMenuBar(bar);
        addEntry("Tariff Management", () -> openTariff("Tariff Management", null));
        addEntry("Tariff HS Management", () -> openTariff("Tariff HS Management", null));
        addEntry("Tariff", () -> openTariff("", null));
        addEntry("Tariff for a declaration item", DesktopMain::openForItem);
        for (RuleType t : RuleType.values())
            addEntry("Taxation rules – " + t.getLabel(),
                    () -> open(new D_MngTar_HTE(), new VD_MngTar_HTE(), new DC_MngTar_HTE(), t.name(), null));
    }

    private void addEntry(String title, Runnable open) {
        JMenuItem item = new JMenuItem(title);
        item.addActionListener(e -> {
            try {
                open.run();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
                KOptionPane.showMessageDialog(this, String.valueOf(ex), title, KOptionPane.ERROR_MESSAGE);
            }
        });
        documents.add(item);
    }

    private static VisualDocument openTariff(String operationClass, BinderShortcut shortcut) {
        return open(new D_Tar(), new VD_Tar(), new DC_Tar(), operationClass, shortcut);
    }

    private static void openForItem() {
        DataSet item = new DataSet(), hidden = new DataSet();
        item.add("HS1").setString("01012100");
        item.add("HS2").setString("10");
        item.add("UOM").setString("NAR");
        hidden.setContent(new ArrayList<>(List.of(item)));
        BinderShortcut shortcut = new BinderShortcut();
        shortcut.putData("hidden", hidden);
        openTariff("", shortcut).getDocument().addRule(new Rule() {
            protected void apply(KernelEvent e) {
                StringBuilder text = new StringBuilder();
                for (DataField f : item.fields()) text.append(f.getName()).append(": ").append(f.getString("")).append('\n');
                KOptionPane.showMessageDialog(instance, text.toString(), "Declaration item", KOptionPane.INFORMATION_MESSAGE);
            }
        }, KernelEventConstants.DO_CLOSE);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            instance = new DesktopMain();
            instance.setVisible(true);
        });
    }

    public static DesktopMain sharedInstance() {
        return instance;
    }

    public static VisualDocument open(Document doc, VisualDocument vd, ClientDocument cd, String operationClass,
            BinderShortcut shortcut) {
        doc.setOperationClassName(operationClass);
        doc.setParentShortcut(shortcut == null ? new BinderShortcut() : shortcut);
        vd.setDocument(doc);
        initRules(cd, doc);
        initRules(cd, doc, vd);
        doc.addRule(new Rule() {
            protected void apply(KernelEvent e) {
                close(((DoCloseEvent) e).getDocument());
            }
        }, KernelEventConstants.DO_CLOSE);
        windows.put(doc, instance == null ? null : instance.show(doc, vd, operationClass));
        doc.fire(new KernelEvent(KernelEventConstants.GUI_DOCUMENT_INIT));
        return vd;
    }

    private static void initRules(ClientDocument cd, Object... args) {
        for (Class<?> c = cd.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals("initRules") && accepts(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    try {
                        m.invoke(cd, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof RuntimeException ? (RuntimeException) ex.getCause()
                                : new IllegalStateException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                    return;
                }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) if (!types[i].isInstance(args[i])) return false;
        return true;
    }

    private JInternalFrame show(Document doc, VisualDocument vd, String operationClass) {
        String name = doc.getClass().getSimpleName();
        JInternalFrame frame = new JInternalFrame(operationClass.isEmpty() ? name : operationClass, true, true, true, true);
        JToolBar tools = new JToolBar();
        tools.add(button("Done", () -> done(doc)));
        tools.add(button("Print", () -> print(doc)));
        frame.add(tools, BorderLayout.NORTH);
        frame.add(vd);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                windows.remove(doc);
            }
        });
        desktop.add(frame);
        frame.setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
        frame.setVisible(true);
        return frame;
    }

    private static Component button(String text, Runnable action) {
        JButton b = new JButton(text);
        b.addActionListener(e -> action.run());
        return b;
    }

    private static void close(Document doc) {
        JInternalFrame frame = windows.remove(doc);
        if (frame != null) frame.dispose();
    }

    public static boolean isOpen(Document doc) {
        return windows.containsKey(doc);
    }

    public static void done(Document doc) {
        doc.fire(new OperationDoneEvent(doc));
    }

    public static void print(Document doc) {
        doc.fire(new KernelEvent(3226));
        doc.fire(new KernelEvent(3231));
    }
}
