/*
 * Copies twenty-nine values from one JSON object into fields of the same name. Twenty-seven are
 * strings read through the base class's get helper, and two, time and ok_a, are longs read through
 * optLong. The constructor does all the work and logs toString at the end; the rest of the class
 * is plain getters and setters.
 */
package cn.syraren.jg.model;

import base.frame.TBaseObject;
import base.frame.exception.DataParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any new key needs a field, a line in the constructor, a getter and setter, and an entry in
 * toString before it appears in the log.
 */
public class Xm extends TBaseObject {

	/**
	** ID
	*/
	private String id;
	/**
	** 标题
	*/
	private String title;
	/**
	** 地区
	*/
	private String state;
	/**
	** 主图
	*/
	private String pic;
	/**
	** 顺序
	*/
	private String ord;
	/**
	** 点击量
	*/
	private String view;
	/**
	** 编号
	*/
	private String ano;
	/**
	** 价格
	*/
	private String price;
	/**
	** 拍卖编号
	*/
	private String cl;
	/**
	** 开拍时间
	*/
	private String sell;
	/**
	** 展示 时间
	*/
	private String x2;
	/**
	** 成交率
	*/
	private String zt;
	/**
	** 备注
	*/
	private String remarks;
	/**
	** 开拍时间
	*/
	private long time;
	/**
	** 浏览
	*/
	private long ok_a;
	/**
	** 转化价
	*/
	private String ok_price;
	/**
	** 溢价率
	*/
	private String premium;
	/**
	** 成交 时间
	*/
	private String trade;
	/**
	** 保证金
	*/
	private String bond;
	/**
	** 手续费
	*/
	private String fare;
	/**
	** 缴款期
	*/
	private String cycle;
	/**
	** 买受人
	*/
	private String purchaser;
	/**
	** 起诉法院
	*/
	private String court;
	/**
	** 执行法院
	*/
	private String room;
	/**
	** 执行法官
	*/
	private String judge;
	/**
	 * These three have no notes of their own and are filled from keys of the same name, like the
	 * rest.
	 */
	private String name;
	private String phone;
	private String url;
	/**
	** 申请时间
	*/
	private String cjsj;
	/**
	 * With a null object every string stays null, time and ok_a stay 0 and nothing is logged. Only
	 * JSONException is caught and printed. If a read throws at bond, for example, the fields read
	 * before it keep their values, fare through cjsj stay null and the log line is skipped.
	 */
	public Xm(JSONObject jsonObject) throws DataParseException {
		super();
		try {
			if (jsonObject != null) {
				// Keys are read in the order the fields are declared, which is also the order
				// toString prints them.
				id = get(jsonObject, "id");
				title = get(jsonObject, "title");
				state = get(jsonObject, "state");
				pic = get(jsonObject, "pic");
				ord = get(jsonObject, "ord");
				view = get(jsonObject, "view");
				ano = get(jsonObject, "ano");
				price = get(jsonObject, "price");
				cl = get(jsonObject, "cl");
				sell = get(jsonObject, "sell");
				x2 = get(jsonObject, "x2");
				zt = get(jsonObject, "zt");
				remarks = get(jsonObject, "remarks");
				// The time and ok_a fields use optLong, so a missing or non-numeric value becomes
				// 0, never null or an exception. The other fields go through the base get.
				time = jsonObject.optLong("time");
				ok_a = jsonObject.optLong("ok_a");
				ok_price = get(jsonObject, "ok_price");
				premium = get(jsonObject, "premium");
				trade = get(jsonObject, "trade");
				bond = get(jsonObject, "bond");
				fare = get(jsonObject, "fare");
				cycle = get(jsonObject, "cycle");
				purchaser = get(jsonObject, "purchaser");
				court = get(jsonObject, "court");
				room = get(jsonObject, "room");
				judge = get(jsonObject, "judge");
				name = get(jsonObject, "name");
				phone = get(jsonObject, "phone");
				url = get(jsonObject, "url");
				cjsj = get(jsonObject, "cjsj");
				// Runs only after every key has been read, so the logged line shows the finished
				// object.
				log_d(toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getOrd() {
		return ord;
	}

	public void setOrd(String ord) {
		this.ord = ord;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getAno() {
		return ano;
	}

	public void setAno(String ano) {
		this.ano = ano;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getX2() {
		return x2;
	}

	public void setX2(String x2) {
		this.x2 = x2;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Returns a primitive long, so a record with no time reads as 0 rather than null. Check for 0
	 * where the String getters would be checked for null.
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Takes a primitive, so null cannot be stored here, unlike with the String setters.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Follows the same rule as getTime: 0 when ok_a was absent or not numeric.
	 */
	public long getOk_a() {
		return ok_a;
	}

	public void setOk_a(long ok_a) {
		this.ok_a = ok_a;
	}

	public String getOk_price() {
		return ok_price;
	}

	public void setOk_price(String ok_price) {
		this.ok_price = ok_price;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getBond() {
		return bond;
	}

	public void setBond(String bond) {
		this.bond = bond;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getPurchaser() {
		return purchaser;
	}

	public void setPurchaser(String purchaser) {
		this.purchaser = purchaser;
	}

	public String getCourt() {
		return court;
	}

	public void setCourt(String court) {
		this.court = court;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getJudge() {
		return judge;
	}

	public void setJudge(String judge) {
		this.judge = judge;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * cjsj is the last key read and the last value printed.
	 */
	public String getCjsj() {
		return cjsj;
	}

	public void setCjsj(String cjsj) {
		this.cjsj = cjsj;
	}


	/**
	 * time and ok_a are printed without quotes because they are numbers. Every other value is
	 * quoted, and a null string shows as null inside the quotes.
	 */
	@Override
	public String toString() {
		return "Xm{" +
			"id='" + id + '\'' +
			", title='" + title + '\'' +
			", state='" + state + '\'' +
			", pic='" + pic + '\'' +
			", ord='" + ord + '\'' +
			", view='" + view + '\'' +
			", ano='" + ano + '\'' +
			", price='" + price + '\'' +
			", cl='" + cl + '\'' +
			", sell='" + sell + '\'' +
			", x2='" + x2 + '\'' +
			", zt='" + zt + '\'' +
			", remarks='" + remarks + '\'' +
			", time=" + time +
			", ok_a=" + ok_a +
			", ok_price='" + ok_price + '\'' +
			", premium='" + premium + '\'' +
			", trade='" + trade + '\'' +
			", bond='" + bond + '\'' +
			", fare='" + fare + '\'' +
			", cycle='" + cycle + '\'' +
			", purchaser='" + purchaser + '\'' +
			", court='" + court + '\'' +
			", room='" + room + '\'' +
			", judge='" + judge + '\'' +
			", name='" + name + '\'' +
			", phone='" + phone + '\'' +
			", url='" + url + '\'' +
			", cjsj='" + cjsj + '\'' +
			'}';
	}

}
