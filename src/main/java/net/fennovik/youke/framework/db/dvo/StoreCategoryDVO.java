/*
 * Mutable holder for a category index, its name and a check flag.
 */
package net.fennovik.youke.framework.db.dvo;

public class StoreCategoryDVO {

	int categoryIdx;
	String storeCategoryName;
	boolean check;

	public int getCategoryIdx() {
		return categoryIdx;
	}

	public void setCategoryIdx(int categoryIdx) {
		this.categoryIdx = categoryIdx;
	}

	public String getStoreCategoryName() {
		return storeCategoryName;
	}

	public void setStoreCategoryName(String storeCategoryName) {
		this.storeCategoryName = storeCategoryName;
	}

	/**
	 * Boxes the primitive field, so the result is never null; it starts false.
	 */
	public Boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
