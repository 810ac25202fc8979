// Stand-in for outside code: the framework's dialogs; a test may queue the answers, then no dialog shows (so.swing).
package so.swing;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class KOptionPane extends JOptionPane {
    private static LinkedList<Integer> answers;
    private static final List<String> shown = new ArrayList<>();

    public static synchronized void queue(Integer... next) {
        if (answers == null) answers = new LinkedList<>();
        answers.addAll(Arrays.asList(next));
    }

    public static synchronized List<String> shown() {
        return new ArrayList<>(shown);
    }

    public static synchronized void reset() {
        answers = null;
        shown.clear();
    }

    private static synchronized boolean testing(Object message) {
        if (answers != null) shown.add(String.valueOf(message));
        return answers != null;
    }

    /**
     * Once a queue exists, even an empty one, the confirm calls throw IllegalStateException
     * instead of opening a modal dialog as JOptionPane does, and showMessageDialog only records
     * the message.
     */
    private static synchronized int answer() {
        if (answers.isEmpty()) throw new IllegalStateException("No answer queued for a confirm dialog");
        return answers.removeFirst();
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int options) {
        return testing(message) ? answer() : JOptionPane.showConfirmDialog(parent, message, title, options);
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int options, int type) {
        return testing(message) ? answer() : JOptionPane.showConfirmDialog(parent, message, title, options, type);
    }

    public static void showMessageDialog(Component parent, Object message, String title, int type) {
        if (!testing(message)) JOptionPane.showMessageDialog(parent, message, title, type);
    }
}
