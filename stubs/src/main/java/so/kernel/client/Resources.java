// Stand-in for outside code: resource lookup; no translation bundles here, so the key is the text.
package so.kernel.client;

public class Resources {
    public static String lng(String key, String bundle) {
        return key;
    }
}
