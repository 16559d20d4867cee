/*
 * Parses a title and turns the JSON list array into ChejianItem objects.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chejian extends TBaseObject {

    private String title;
    /**
     * Filled from the key "list" and never null after construction; it is empty when that key is
     * absent, JSON null or rejected by isNull.
     */
    private ArrayList<ChejianItem> items = new ArrayList<>();

    public Chejian(JSONObject json) throws DataParseException {
        if (json != null) {
            try {
                this.title = get(json, "title");
                // Each element must be a JSON object. One that is not throws, the catch prints it,
                // and the items added before it remain.
                if (!json.isNull("list") && !isNull(json.getString("list"))) {
                    JSONArray jsonList = json.getJSONArray("list");
                    int len = jsonList.length();
                    for (int i = 0; i < len; i++) {
                        items.add(new ChejianItem(jsonList.getJSONObject(i)));
                    }
                }
                log_d(toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ChejianItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ChejianItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "Chejian{" +
                "title='" + title + '\'' +
                ", items=" + items +
                '}';
    }
}
