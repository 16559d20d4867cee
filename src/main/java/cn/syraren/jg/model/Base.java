/*
 * Holds five string settings read from one JSON object and logs them once it is built.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Base extends TBaseObject {
    private String v;
    private String phone;
    private String s;
    private String url;
    private String duihuan;

    /**
     * A null json leaves every field null. A JSONException is printed and swallowed, so fields
     * read before the failing key keep their values and the rest stay null.
     */
    public Base(JSONObject json) throws DataParseException {
        if (json != null) {
            try {
                this.url = get(json, "url");
                this.v = get(json, "v");
                this.phone = get(json, "phone");
                this.s = get(json, "s");
                // Unlike the keys above, duihuan uses optString, so a missing key gives an empty
                // string rather than failing.
                this.duihuan = json.optString("duihuan");
                log_d(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuihuan() {
        return duihuan;
    }

    public void setDuihuan(String duihuan) {
        this.duihuan = duihuan;
    }

    @Override
    public String toString() {
        // Lists every field; the constructor's log line uses this output.
        return "Base{" +
                "v='" + v + '\'' +
                ", phone='" + phone + '\'' +
                ", s='" + s + '\'' +
                ", url='" + url + '\'' +
                ", duihuan='" + duihuan + '\'' +
                '}';
    }
}
