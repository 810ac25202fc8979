// Stand-in for outside code: message lookup; no translation bundles here, so the key is the text.
package so.i18n;

public class IntlObj {
    public static String createMessage(String bundle, String key) {
        return key;
    }
}
