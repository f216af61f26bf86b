package net.fennovik.youke.framework.db.dvo;

/**
 * Holds one t_one row. Fields are the camelCase column names, filled by DbManager through the setters.
 */
public class OneDVO {
	int idx;
	String title;
	String phoneNum;
	
	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
