/*
 * Carries one t_featured_enterprise row as plain data: seven fields, one per column, each with a
 * getter and setter that do no checks. featuredIdx links the row to a FeaturedDVO with the same
 * featuredIdx, and both int fields read 0 until set.
 */
package net.fennovik.youke.framework.db.dvo;

public class FeaturedEnterpriseDVO {
	/**
	 * featuredEnterpriseIdx matches the featured_enterprise_idx key column. The five String fields
	 * start null, and the table's NOT NULL columns reject a null on insert.
	 */
	int featuredEnterpriseIdx;
	int featuredIdx;
	String enterpriseTitle;
	String enterpriseImage;
	String enterpriseImagePath;
	String enterpriseLink;
	String registerDateTime;
	
	public int getFeaturedEnterpriseIdx() {
		return featuredEnterpriseIdx;
	}
	public void setFeaturedEnterpriseIdx(int featuredEnterpriseIdx) {
		this.featuredEnterpriseIdx = featuredEnterpriseIdx;
	}
	public int getFeaturedIdx() {
		return featuredIdx;
	}
	public void setFeaturedIdx(int featuredIdx) {
		this.featuredIdx = featuredIdx;
	}
	public String getEnterpriseTitle() {
		return enterpriseTitle;
	}
	public void setEnterpriseTitle(String enterpriseTitle) {
		this.enterpriseTitle = enterpriseTitle;
	}
	public String getEnterpriseImage() {
		return enterpriseImage;
	}
	public void setEnterpriseImage(String enterpriseImage) {
		this.enterpriseImage = enterpriseImage;
	}
	public String getEnterpriseLink() {
		return enterpriseLink;
	}
	public void setEnterpriseLink(String enterpriseLink) {
		this.enterpriseLink = enterpriseLink;
	}
	public String getRegisterDateTime() {
		return registerDateTime;
	}
	public void setRegisterDateTime(String registerDateTime) {
		this.registerDateTime = registerDateTime;
	}
	public String getEnterpriseImagePath() {
		return enterpriseImagePath;
	}
	public void setEnterpriseImagePath(String enterpriseImagePath) {
		this.enterpriseImagePath = enterpriseImagePath;
	}
	
}
