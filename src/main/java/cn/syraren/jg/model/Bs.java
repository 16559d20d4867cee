/*
 * Holds seven string fields read from one JSON object through TBaseObject.get, with plain getters
 * and setters and a toString that the constructor uses for its log.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Bs extends TBaseObject {


    private String id;
    private String pid;
    private String title;
    private String g;
    private String js;
    private String zt;
    private String a;

    /**
     * A null json leaves all fields null. A JSONException stops reading at the failing key:
     * earlier fields keep their values and later ones stay null, since the catch only prints it.
     */
    public Bs(JSONObject json) throws DataParseException {
        if (json != null) {
            try {
                this.id = get(json, "id");
                this.pid = get(json, "pid");
                this.title = get(json, "title");
                this.g = get(json, "g");
                this.js = get(json, "js");
                this.zt = get(json, "zt");
                this.a = get(json, "a");
                // Logs only when every key was read without an exception.
                log_d(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    @Override
    public String toString() {
        // Lists the fields in the same order the constructor reads them.
        return "Bs{" +
                "id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", title='" + title + '\'' +
                ", g='" + g + '\'' +
                ", js='" + js + '\'' +
                ", zt='" + zt + '\'' +
                ", a='" + a + '\'' +
                '}';
    }
}
