/*
 * Carries one featured entry as plain data, with a getter and setter for each field and no logic.
 * Nineteen of its 21 fields match t_featured columns. likeYn and representativeImage3 have no
 * column there, so they hold only what the caller sets on this object. The fields are
 * package-private and start as null, except featuredIdx, which starts at 0.
 */
package net.fennovik.youke.framework.db.dvo;

public class FeaturedDVO {
	/**
	 * featuredIdx is an int, so an instance whose setter never ran reports 0; related enterprise
	 * rows carry the same number in FeaturedEnterpriseDVO.featuredIdx.
	 */
	int featuredIdx;
	String codeId;
	String codeIdName;
	String title;
	String content;
	String templateType;
	String representativeImage1;
	String representativeImage2;
	String bannerImage;
	/**
	 * There are three path fields, but t_featured has only two image URL columns to match them,
	 * representative_image1 and representative_image2, so the third URL lives only in
	 * representativeImage3.
	 */
	String representativeImage1Path;
	String representativeImage2Path;
	String representativeImage3Path;
	String bannerImagePath;
	String keyword;
	String registerDateTime;
	/**
	 * likeYn has no t_featured column. likeCount maps to like_count, which the table keeps as
	 * TEXT, so it stays a String here and any counting needs a parse.
	 */
	String likeYn;
	String likeCount;
	String representativeImage3;
	String writerName;
	String writerImage;
	String writerImagePath;
	
	public int getFeaturedIdx() {
		return featuredIdx;
	}
	public void setFeaturedIdx(int featuredIdx) {
		this.featuredIdx = featuredIdx;
	}
	public String getCodeId() {
		return codeId;
	}
	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}
	public String getCodeIdName() {
		return codeIdName;
	}
	public void setCodeIdName(String codeIdName) {
		this.codeIdName = codeIdName;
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
	public String getTemplateType() {
		return templateType;
	}
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}
	public String getRepresentativeImage1() {
		return representativeImage1;
	}
	public void setRepresentativeImage1(String representativeImage1) {
		this.representativeImage1 = representativeImage1;
	}
	public String getRepresentativeImage2() {
		return representativeImage2;
	}
	public void setRepresentativeImage2(String representativeImage2) {
		this.representativeImage2 = representativeImage2;
	}
	public String getBannerImage() {
		return bannerImage;
	}
	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}
	public String getRepresentativeImage1Path() {
		return representativeImage1Path;
	}
	public void setRepresentativeImage1Path(String representativeImage1Path) {
		this.representativeImage1Path = representativeImage1Path;
	}
	public String getRepresentativeImage2Path() {
		return representativeImage2Path;
	}
	public void setRepresentativeImage2Path(String representativeImage2Path) {
		this.representativeImage2Path = representativeImage2Path;
	}
	public String getBannerImagePath() {
		return bannerImagePath;
	}
	public void setBannerImagePath(String bannerImagePath) {
		this.bannerImagePath = bannerImagePath;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getRegisterDateTime() {
		return registerDateTime;
	}
	public void setRegisterDateTime(String registerDateTime) {
		this.registerDateTime = registerDateTime;
	}
	public String getLikeYn() {
		return likeYn;
	}
	public void setLikeYn(String likeYn) {
		this.likeYn = likeYn;
	}
	public String getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}
	public String getRepresentativeImage3() {
		return representativeImage3;
	}
	public void setRepresentativeImage3(String representativeImage3) {
		this.representativeImage3 = representativeImage3;
	}
	public String getRepresentativeImage3Path() {
		return representativeImage3Path;
	}
	public void setRepresentativeImage3Path(String representativeImage3Path) {
		this.representativeImage3Path = representativeImage3Path;
	}
	public String getWriterName() {
		return writerName;
	}
	public void setWriterName(String writerName) {
		this.writerName = writerName;
	}
	public String getWriterImage() {
		return writerImage;
	}
	public void setWriterImage(String writerImage) {
		this.writerImage = writerImage;
	}
	public String getWriterImagePath() {
		return writerImagePath;
	}
	public void setWriterImagePath(String writerImagePath) {
		this.writerImagePath = writerImagePath;
	}
	
}
