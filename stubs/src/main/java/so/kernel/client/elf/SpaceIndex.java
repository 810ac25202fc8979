// Stand-in for outside code: the index of where a page's fields sit, rebuilt after fields move (so.kernel.client.elf).
package so.kernel.client.elf;

import java.awt.Container;

public class SpaceIndex {
    public void rebuilt(Container page) {
        page.revalidate();
        page.repaint();
    }
}
