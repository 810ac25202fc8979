package un.asytar.tariff.client;

import java.lang.StackWalker.StackFrame;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualPage;
import so.kernel.core.BinderShortcut;
import so.kernel.core.DataField;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

/**
 * Opens a tariff document as the host does, on a database of the calling test class, with dialogs
 * answered from the KOptionPane queue.
 */
public final class TariffFixture {

    private TariffFixture() {
    }

    public static VD_Tar open(String operationClass) {
        return open(operationClass, null);
    }

    public static VD_Tar open(String operationClass, BinderShortcut shortcut) {
        // The first stack frame outside this class is the calling test class, which gives each
        // test class its own in-memory H2 database.
        Class<?> test = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(s -> s.map(StackFrame::getDeclaringClass).filter(c -> c != TariffFixture.class).findFirst().get());
        // DB_CLOSE_DELAY=-1 keeps the database for the life of the JVM, so data written by earlier
        // tests of the same class stays visible.
        System.setProperty("middle.db.url", "jdbc:h2:mem:" + test.getName() + ";DB_CLOSE_DELAY=-1");
        // Clears earlier dialogs so that shown() lists only this document's.
        KOptionPane.reset();
        KOptionPane.queue();
        return (VD_Tar) DesktopMain.open(new D_Tar(), new VD_Tar(), new DC_Tar(), operationClass, shortcut);
    }

    public static D_Tar doc(VD_Tar vd) {
        return (D_Tar) vd.getDocument();
    }

    /** The value committed as the user does: set, then verified. */
    public static void enter(DataField field, Object value) {
        // The value is set, then verified, so field checks and dependent values run as on user
        // entry.
        field.tryToSetContent(value);
        field.verify();
    }

    public static <T extends VisualPage> T page(VD_Tar vd, String form, Class<T> type) {
        return type.cast(vd.getForm(form).getVisualPageAt(0));
    }
}
