/*
 * Mutable holder for one translate category: an index and a name, a modification time, a passive
 * and an active image each paired with a path, and a downloaded marker. Getters return the fields
 * exactly as set, with no checks.
 */
package net.fennovik.youke.framework.db.dvo;

public class TranslateCategoryDVO {

	/**
	 * Package-private fields, so other classes in this package can read and write them without the
	 * setters.
	 */
	int translateIdx;
	String translateName;
	String modifyDateTime;
	String passiveImage;
	String activeImage;
	String passiveImagePath;
	String activeImagePath;
	/**
	 * A String rather than a boolean, so callers compare its text themselves; it is null until
	 * set.
	 */
	String downloaded;

	public int getTranslateIdx() {
		return translateIdx;
	}
	public void setTranslateIdx(int translateIdx) {
		this.translateIdx = translateIdx;
	}
	public String getTranslateName() {
		return translateName;
	}
	public void setTranslateName(String translateName) {
		this.translateName = translateName;
	}
	public String getModifyDateTime() {
		return modifyDateTime;
	}
	public void setModifyDateTime(String modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
	public String getPassiveImage() {
		return passiveImage;
	}
	public void setPassiveImage(String passiveImage) {
		this.passiveImage = passiveImage;
	}
	public String getActiveImage() {
		return activeImage;
	}
	public void setActiveImage(String activeImage) {
		this.activeImage = activeImage;
	}
	public String getPassiveImagePath() {
		return passiveImagePath;
	}
	public void setPassiveImagePath(String passiveImagePath) {
		this.passiveImagePath = passiveImagePath;
	}
	public String getActiveImagePath() {
		return activeImagePath;
	}
	public void setActiveImagePath(String activeImagePath) {
		this.activeImagePath = activeImagePath;
	}
	public String getDownloaded() {
		return downloaded;
	}
	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}



	
}
