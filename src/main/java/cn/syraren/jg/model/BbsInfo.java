/*
 * Wraps a myz value and an optional nested Bbs that is parsed from the info key.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsInfo extends TBaseObject {

    private String myz;
    private Bbs info;

    /**
     * info stays null when the key is missing, is JSON null or is rejected by isNull, so callers
     * check getInfo() before use. A JSONException here, for example info not being an object, is
     * printed and also leaves info null.
     */
    public BbsInfo(JSONObject json) throws DataParseException {
        if (json != null) {
            try {
                this.myz = get(json, "myz");
                if (!json.isNull("info") && !isNull(json.getString("info"))) {
                    JSONObject infoJson = json.getJSONObject("info");
                    this.info = new Bbs(infoJson);
                }
                log_d(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getMyz() {
        return myz;
    }

    public void setMyz(String myz) {
        this.myz = myz;
    }

    public Bbs getInfo() {
        return info;
    }

    public void setInfo(Bbs info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "BbsInfo{" +
                "myz='" + myz + '\'' +
                ", info=" + info +
                '}';
    }
}
