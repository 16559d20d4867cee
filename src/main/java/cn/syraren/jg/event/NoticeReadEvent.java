/*
 * Immutable event carrying a key type and a value, both set once in the constructor and exposed
 * only through getters.
 */
package cn.syraren.jg.event;

public class NoticeReadEvent {
    private String keytype;
    private String value;

    public NoticeReadEvent(String keytype, String value) {
        this.keytype = keytype;
        this.value = value;
    }

    public String getKeytype() {
        return keytype;
    }

    public String getValue() {
        return value;
    }
}
