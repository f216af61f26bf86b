package net.fennovik.youke.framework.db.dvo;

/**
 * Holds one t_featuredcategory row. Fields are the camelCase column names, filled by DbManager through the setters.
 */
public class FeaturedCategoryDVO {
	String codeId;
	String codeIdName;
	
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
}
