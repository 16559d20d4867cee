/*
 * Wraps the single bu string read from a JSON object.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class BuItem extends TBaseObject {
    private String bu;

    /**
     * A null json, or a JSONException on the bu key, leaves bu null; the exception is printed and
     * not rethrown.
     */
    public BuItem(JSONObject json) throws DataParseException {
        if (json != null) {
            try {
                this.bu = get(json, "bu");
                log_d(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getBu() {
        return bu;
    }

    public void setBu(String bu) {
        this.bu = bu;
    }

    @Override
    public String toString() {
        return "BuItem{" +
                "bu='" + bu + '\'' +
                '}';
    }
}
