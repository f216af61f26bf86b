/*
 * Mutable holder pairing an int index with a keyword and a modification time string. A new
 * instance starts with index 0 and both strings null, and the setters store values unchanged.
 */
package net.fennovik.youke.framework.db.dvo;

public class SearchStoreKeywordDVO {
    private int searchStoreIdx = 0;
    private String keyword = null;
    private String modifyDateTime = null;

    public int getSearchStoreIdx() {
        return searchStoreIdx;
    }

    public void setSearchStoreIdx(int searchStoreIdx) {
        this.searchStoreIdx = searchStoreIdx;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(String modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }
}
