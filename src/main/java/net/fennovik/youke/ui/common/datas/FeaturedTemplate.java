/*
 * Gathers fixed string IDs for featured content, six category IDs and four template-type IDs, so
 * code can compare against named constants instead of repeating the literals.
 */
package net.fennovik.youke.ui.common.datas;

/**
 * 추천업체 템플릿 상수
 *
 */
public class FeaturedTemplate {

    // 카테고리별 아이디
    public static final String CATEGORY_ALL     = "F00000";
    public static final String CATEGORY_CAST    = "F00101";
    public static final String CATEGORY_RANKING = "F00102";
    public static final String CATEGORY_TIP     = "F00103";
    public static final String CATEGORY_EVENT   = "F00104";
    public static final String CATEGORY_REVIEW  = "F00105";

    // 템플릿 타입의 아이디
    public static final String Template1        = "F00201";
    public static final String Template2        = "F00202";
    public static final String Template3        = "F00203";
    public static final String Template4        = "F00204";


}
