/*
 * Parses a titled group and turns its lmlist array into a list of Type entries.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsType extends TBaseObject {
    private String x;
    private String dlm_title;
    /**
     * Never null after construction; it stays empty when lmlist is absent, null or rejected by
     * isNull.
     */
    private ArrayList<Type> lmlist = new ArrayList<>();

    public BbsType(JSONObject json) throws DataParseException {
        if (json != null) {
            try {
                this.x = get(json, "x");
                this.dlm_title = get(json, "dlm_title");
                // Each lmlist element must be a JSON object. One that is not throws, the catch
                // below prints it, and the entries read before it stay in the list.
                if (!json.isNull("lmlist") && !isNull(json.getString("lmlist"))) {
                    JSONArray jsonList = json.getJSONArray("lmlist");
                    int len = jsonList.length();
                    for (int i = 0; i < len; i++) {
                        lmlist.add(new Type(jsonList.getJSONObject(i)));
                    }
                }
                // Skipped when parsing throws, because the catch ends the constructor.
                log_d(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getDlm_title() {
        return dlm_title;
    }

    public void setDlm_title(String dlm_title) {
        this.dlm_title = dlm_title;
    }

    public ArrayList<Type> getLmlist() {
        return lmlist;
    }

    public void setLmlist(ArrayList<Type> lmlist) {
        this.lmlist = lmlist;
    }

    @Override
    public String toString() {
        return "BbsType{" +
                "x='" + x + '\'' +
                ", dlm_title='" + dlm_title + '\'' +
                ", lmlist=" + lmlist +
                '}';
    }
}
