package net.fennovik.youke.ui.common.datas;

/**
 * 매장 카테고리 분류 목록
 *
 */
public class StoreCategory {

    /**
     * "total" means every category rather than naming one.
     */
    public static final String STORE_CATEGORY_TOTAL = "total"; //전체
    public static final String STORE_CATEGORY_RESTAURANT = "restaurant"; //음식점
    public static final String STORE_CATEGORY_SHOPPING = "shopping"; // 쇼핑

}
