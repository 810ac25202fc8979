// Stand-in for outside code: the drawers of light fields (so.kernel.client.elf).
package so.kernel.client.elf;

public class ElfSystem {
    private static final Object DRAW_LABEL = new Object();

    public static Object getDrawLabel() {
        return DRAW_LABEL;
    }
}
