/*
 * Describes a column or category entry with id, title, name, icon, type code and forum type code.
 * One constructor fills all six fields from JSON; the other sets only id and name for entries
 * built in code. Both kinds share the same accessors.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目/类型. A null object leaves every field unset; a JSONException is printed and swallowed.
 */
public class Type extends TBaseObject {

	/**
	** id
	*/
	private String id;
	/**
	** 标题
	*/
	private String title;
	/**
	** 名称
	*/
	private String name;
	/**
	** 图标
	*/
	private String pic;
	/**
	** 类型
	*/
	private String lx;
	/**
	** 论坛类型
	*/
	private String bbslx;

	/**
	 * Reads the six keys in field order; a JSONException partway through leaves the remaining
	 * fields null.
	 */
	public Type(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
				name = get(jsonObject, "name");
				pic = get(jsonObject, "pic");
				lx = get(jsonObject, "lx");
				bbslx = get(jsonObject, "bbslx");
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fixed filter entry built in code.
	 */
	public Type(String id, String name) {
		// Only id and name are set here; title, pic, lx and bbslx stay null and no debug log is
		// written, so code that reads those getters must allow null for such entries.
		super();
		this.id = id;
		this.name = name;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getBbslx() {
		return bbslx;
	}

	public void setBbslx(String bbslx) {
		this.bbslx = bbslx;
	}


	@Override
	public String toString() {
		return "Type{" +
			"id='" + id + '\'' +
			", title='" + title + '\'' +
			", name='" + name + '\'' +
			", pic='" + pic + '\'' +
			", lx='" + lx + '\'' +
			", bbslx='" + bbslx + '\'' +
			'}';
	}

}
