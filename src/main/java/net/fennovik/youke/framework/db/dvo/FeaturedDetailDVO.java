/*
 * A plain mutable holder for one article block: getters return fields as stored and setters assign
 * them with no validation. Like FeaturedCommentDVO it carries an int featuredIdx, while its own
 * text fields stay null until set.
 */
package net.fennovik.youke.framework.db.dvo;

/**
 * Holds one t_featured_detail row (one block of a stored featured article). Fields are the camelCase column names, filled by DbManager through the setters.
 */
public class FeaturedDetailDVO {
	/**
	 * Both index fields are int, so an unset one reads as 0 rather than null.
	 */
	int featuredDetailIdx;
	int featuredIdx;
	String title;
	String content;
	String imageUrl;
	String imagePath;
	String linkUrl;
	/**
	 * Both timestamps are plain Strings stored exactly as the setter gets them; any format comes
	 * from whoever fills them.
	 */
	String registerDateTime;
	String modifyDateTime;
	
	public int getFeaturedDetailIdx() {
		return featuredDetailIdx;
	}
	public void setFeaturedDetailIdx(int featuredDetailIdx) {
		this.featuredDetailIdx = featuredDetailIdx;
	}
	public int getFeaturedIdx() {
		return featuredIdx;
	}
	public void setFeaturedIdx(int featuredIdx) {
		this.featuredIdx = featuredIdx;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getRegisterDateTime() {
		return registerDateTime;
	}
	public void setRegisterDateTime(String registerDateTime) {
		this.registerDateTime = registerDateTime;
	}
	public String getModifyDateTime() {
		return modifyDateTime;
	}
	public void setModifyDateTime(String modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
}
