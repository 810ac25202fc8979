// Stand-in for outside code: debug trace, printed when the system property debug is true.
package so.util;

public class DebugOutput {
    public static void print(String text) {
        if (Boolean.getBoolean("debug")) System.out.println(text);
    }
}
