/*
 * Holds four string fields read from one JSON object, with getters, setters and a toString used
 * for logging.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Bu extends TBaseObject{

    private String jr;
    private String gl;
    private String k;
    private String p;

    /**
     * A null jsonObject leaves every field null. A JSONException is printed and stops the reading,
     * so only the keys read before it keep values.
     */
    public Bu(JSONObject jsonObject) throws DataParseException {
        if(jsonObject!=null) {
            try {
                this.jr = get(jsonObject, "jr");
                this.gl = get(jsonObject, "gl");
                this.k = get(jsonObject, "k");
                this.p = get(jsonObject, "p");
                log_d(toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getJr() {
        return jr;
    }

    public void setJr(String jr) {
        this.jr = jr;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    @Override
    public String toString() {
        return "Bu{" +
                "jr='" + jr + '\'' +
                ", gl='" + gl + '\'' +
                ", k='" + k + '\'' +
                ", p='" + p + '\'' +
                '}';
    }
}
