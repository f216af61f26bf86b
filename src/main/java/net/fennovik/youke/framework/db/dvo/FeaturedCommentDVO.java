/*
 * A plain mutable holder: each getter returns its field and each setter stores the value
 * unchanged, with no checks or conversion. The two index fields are int and read 0 when never set;
 * every other field is a String and stays null until set, including rownum and userIdx, which hold
 * numbers as text.
 */
package net.fennovik.youke.framework.db.dvo;

/**
 * Holds one t_featured_comment row (a comment kept with a stored featured article). Fields are the camelCase column names, filled by DbManager through the setters.
 */
public class FeaturedCommentDVO {
	/**
	 * An int, so an index that was never set reads as 0 and cannot be told apart from a real 0.
	 */
	int featuredCommentIdx;
	int featuredIdx;
	String rownum;
	String content;
	String userIdx;
	String imageUrl;
	String imagePath;
	String nickName;
	String qqId;
	String sinaweiboId;
	/**
	 * Kept as the exact text the setter receives; nothing here parses it as a date.
	 */
	String modifyDateTime;
	
	public int getFeaturedCommentIdx() {
		return featuredCommentIdx;
	}
	public void setFeaturedCommentIdx(int featuredCommentIdx) {
		this.featuredCommentIdx = featuredCommentIdx;
	}
	public int getFeaturedIdx() {
		return featuredIdx;
	}
	public void setFeaturedIdx(int featuredIdx) {
		this.featuredIdx = featuredIdx;
	}
	public String getRownum() {
		return rownum;
	}
	public void setRownum(String rownum) {
		this.rownum = rownum;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUserIdx() {
		return userIdx;
	}
	public void setUserIdx(String userIdx) {
		this.userIdx = userIdx;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getQqId() {
		return qqId;
	}
	public void setQqId(String qqId) {
		this.qqId = qqId;
	}
	public String getSinaweiboId() {
		return sinaweiboId;
	}
	public void setSinaweiboId(String sinaweiboId) {
		this.sinaweiboId = sinaweiboId;
	}
	public String getModifyDateTime() {
		return modifyDateTime;
	}
	public void setModifyDateTime(String modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
}
