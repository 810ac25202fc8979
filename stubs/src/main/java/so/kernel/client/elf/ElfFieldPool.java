// Stand-in for outside code: hands out the light fields of a page (so.kernel.client.elf).
package so.kernel.client.elf;

public class ElfFieldPool {
    public ElfField getElfField() {
        return new ElfField();
    }
}
