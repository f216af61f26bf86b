/*
 * Contract for a view that tracks a current page index and page size.
 */
package net.fennovik.youke.ui.common.views;

public interface CustomPageData {

    public void setPageIndex(int index);

    public void setPageSize(int size);

    public int getCurrentPageIndex();

    public int getPageSize();

}
