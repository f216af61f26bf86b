/*
 * Mutable holder for one translate entry: its own detail index, the index and name of its
 * category, a title, korean, chinese and lohMar texts, an audio file URL and path, a modification
 * time, and string downloaded and like markers. Two booleans, isSelected and isOpen, start false
 * and are read and written through isX and setX accessors.
 */
package net.fennovik.youke.framework.db.dvo;

public class TranslateDVO {
	
	/**
	 * Fields are package-private, so same-package code can bypass the accessors.
	 */
	int  translateDetailIdx;
	int translateIdx;
	String translateName;
	String title;
	String korean;
	String chinese;
	String lohMar;
	String audioFileUrl;
	String audioFilePath;
	String modifyDateTime;
	String downloaded;
	/**
	 * Held as a String, not a boolean or a count; null until set.
	 */
	String like;
	boolean isSelected;
    boolean isOpen;

    /**
     * The accessor pair follows the JavaBeans boolean style, isOpen and setOpen, so bean-based
     * tools see a property named open rather than isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

	public int getTranslateDetailIdx() {
		return translateDetailIdx;
	}
	
	public void setTranslateDetailIdx(int translateDetailIdx) {
		this.translateDetailIdx = translateDetailIdx;
	}
	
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
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getKorean() {
		return korean;
	}
	
	public void setKorean(String korean) {
		this.korean = korean;
	}
	
	public String getChinese() {
		return chinese;
	}
	
	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
	
	public String getLohMar() {
		return lohMar;
	}
	
	public void setLohMar(String lohMar) {
		this.lohMar = lohMar;
	}
	
	public String getAudioFileUrl() {
		return audioFileUrl;
	}
	
	public void setAudioFileUrl(String audioFileUrl) {
		this.audioFileUrl = audioFileUrl;
	}
	
	public String getAudioFilePath() {
		return audioFilePath;
	}
	
	public void setAudioFilePath(String audioFilePath) {
		this.audioFilePath = audioFilePath;
	}

	public String getModifyDateTime() {
		return modifyDateTime;
	}

	public void setModifyDateTime(String modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}

	public String getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(String downloaded) {
		this.downloaded = downloaded;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Same bean style as isOpen: the property is exposed as selected.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
