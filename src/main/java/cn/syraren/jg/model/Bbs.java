/*
 * Parses one post-like record from JSON into string fields plus a list of Pic objects, and the
 * whole record can be serialized. The constructor is the only parser. Most keys go through
 * TBaseObject.get, the pc group and pid use optString, and the pic array is turned into Pic
 * objects one by one. The getters and setters give plain access to the fields, and toString prints
 * them all for the constructor's debug log.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializing a Bbs also serializes each Pic held in pic.
 */
public class Bbs extends TBaseObject implements Serializable {
    private String uid;
    private String id;
    private String title;
    private String ms;
    private String lx;
    private String z;
    private String a;
    private String t;
    private String d;
    private String nr;
    private String pc;
    /**
     * The pc-prefixed fields form a group that is read with optString, like pc itself.
     */
    private String pc_cfsj;
    private String pc_syzw;
    private String pc_pcr;
    private String pc_cfdd;
    private String pc_dddd;
    private String pc_cph;
    private String pc_lxr;
    private String pc_lxdh;
    private String mp4;
    private String username;
    private String userpic;
    private String hf;
    private String time;
    private String myz;
    private String pid;
    /**
     * Starts empty and stays empty when the pic key is absent, is JSON null, is rejected by
     * isNull, or parsing fails before it is reached.
     */
    private ArrayList<Pic> pic = new ArrayList<>();

    /**
     * A null json gives an object with null strings and an empty pic list. A JSONException
     * anywhere is printed and swallowed, leaving the fields assigned up to that point and the rest
     * at their defaults.
     */
    public Bbs(JSONObject json) throws DataParseException {
        if (json != null) {
            try {
                this.uid = get(json, "uid");
                this.id = get(json, "id");
                this.title = get(json, "title");
                this.ms = get(json, "ms");
                this.lx = get(json, "lx");
                this.z = get(json, "z");
                this.a = get(json, "a");
                this.mp4 = get(json, "mp4");
                this.username = get(json, "username");
                this.userpic = get(json, "userpic");
                this.hf = get(json, "hf");
                this.time = get(json, "time");
                this.myz = get(json, "myz");
                this.t = get(json, "t");
                this.d = get(json, "d");
                this.nr = get(json, "nr");
                // optString returns an empty string for a missing key, so these fields are read
                // without failing even when the key is absent.
                this.pc = json.optString("pc");
                this.pc_cfsj = json.optString("pc_cfsj");
                this.pc_syzw = json.optString("pc_syzw");
                this.pc_pcr = json.optString("pc_pcr");
                this.pc_cfdd = json.optString("pc_cfdd");
                this.pc_dddd = json.optString("pc_dddd");
                this.pc_cph = json.optString("pc_cph");
                this.pc_lxr = json.optString("pc_lxr");
                this.pc_lxdh = json.optString("pc_lxdh");
                this.pid = json.optString("pid");
                // The array is read only when the key holds a non-null value that isNull also
                // accepts. Each element must be a JSON object; one that is not throws, which ends
                // the loop and keeps the pictures added so far.
                if (!json.isNull("pic") && !isNull(json.getString("pic"))) {
                    JSONArray jsonList = json.getJSONArray("pic");
                    int len = jsonList.length();
                    for (int i = 0; i < len; i++) {
                        pic.add(new Pic(jsonList.getJSONObject(i)));
                    }
                }
                // Runs only when parsing reached this point, and prints each Pic through its own
                // toString.
                log_d(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getHf() {
        return hf;
    }

    public void setHf(String hf) {
        this.hf = hf;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMyz() {
        return myz;
    }

    public void setMyz(String myz) {
        this.myz = myz;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this object.
     */
    public ArrayList<Pic> getPic() {
        return pic;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes show up here.
     */
    public void setPic(ArrayList<Pic> pic) {
        this.pic = pic;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getPc_cfsj() {
        return pc_cfsj;
    }

    public void setPc_cfsj(String pc_cfsj) {
        this.pc_cfsj = pc_cfsj;
    }

    public String getPc_syzw() {
        return pc_syzw;
    }

    public void setPc_syzw(String pc_syzw) {
        this.pc_syzw = pc_syzw;
    }

    public String getPc_pcr() {
        return pc_pcr;
    }

    public void setPc_pcr(String pc_pcr) {
        this.pc_pcr = pc_pcr;
    }

    public String getPc_cfdd() {
        return pc_cfdd;
    }

    public void setPc_cfdd(String pc_cfdd) {
        this.pc_cfdd = pc_cfdd;
    }

    public String getPc_dddd() {
        return pc_dddd;
    }

    public void setPc_dddd(String pc_dddd) {
        this.pc_dddd = pc_dddd;
    }

    public String getPc_cph() {
        return pc_cph;
    }

    public void setPc_cph(String pc_cph) {
        this.pc_cph = pc_cph;
    }

    public String getPc_lxr() {
        return pc_lxr;
    }

    public void setPc_lxr(String pc_lxr) {
        this.pc_lxr = pc_lxr;
    }

    public String getPc_lxdh() {
        return pc_lxdh;
    }

    public void setPc_lxdh(String pc_lxdh) {
        this.pc_lxdh = pc_lxdh;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        // Prints fields in the order the constructor reads them, with the pic list last.
        return "Bbs{" +
                "uid='" + uid + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", ms='" + ms + '\'' +
                ", lx='" + lx + '\'' +
                ", z='" + z + '\'' +
                ", a='" + a + '\'' +
                ", mp4='" + mp4 + '\'' +
                ", username='" + username + '\'' +
                ", userpic='" + userpic + '\'' +
                ", hf='" + hf + '\'' +
                ", time='" + time + '\'' +
                ", myz='" + myz + '\'' +
                ", t='" + t + '\'' +
                ", d='" + d + '\'' +
                ", nr='" + nr + '\'' +
                ", pc='" + pc + '\'' +
                ", pc_cfsj='" + pc_cfsj + '\'' +
                ", pc_syzw='" + pc_syzw + '\'' +
                ", pc_pcr='" + pc_pcr + '\'' +
                ", pc_cfdd='" + pc_cfdd + '\'' +
                ", pc_dddd='" + pc_dddd + '\'' +
                ", pc_cph='" + pc_cph + '\'' +
                ", pc_lxr='" + pc_lxr + '\'' +
                ", pc_lxdh='" + pc_lxdh + '\'' +
                ", pid='" + pid + '\'' +
                ", pic=" + pic +
                '}';
    }
}
