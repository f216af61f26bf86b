/*
 * Names the keys used to mark new content of each kind, such as featured, translation, notice,
 * Q&A, app-info and list items.
 */
package net.fennovik.youke.framework.prefers;

import net.fennovik.youke.framework.push.actions.PassThroughNewAppInfoData;
import net.fennovik.youke.framework.push.actions.PassThroughNewFeaturedData;
import net.fennovik.youke.framework.push.actions.PassThroughNewNoticeData;
import net.fennovik.youke.framework.push.actions.PassThroughNewQnAData;
import net.fennovik.youke.framework.push.actions.PassThroughNewTranslateData;
import net.fennovik.youke.ui.more.activities.NoticeActivity;
import net.fennovik.youke.ui.more.activities.QnAActivity;

/**
 * Content 계열 데이터 보관 클래스.
 *
 */
public class PreferNewContents {

    /**
     * These keys come from class simple names at run time, so renaming one of those classes
     * changes its key, and data stored under the old name is no longer found.
     */
    public static final String NEW_FEATURED = PassThroughNewFeaturedData.class.getSimpleName();
    public static final String NEW_TRANSLATE = PassThroughNewTranslateData.class.getSimpleName();
    public static final String NEW_NOTICE = PassThroughNewNoticeData.class.getSimpleName();
    public static final String NEW_QNA = PassThroughNewQnAData.class.getSimpleName();
    public static final String NEW_APP_INFO = PassThroughNewAppInfoData.class.getSimpleName();
    public static final String NEW_NOTICE_LIST = QnAActivity.class.getSimpleName();
    public static final String NEW_QNA_LIST = NoticeActivity.class.getSimpleName();
    /**
     * Unlike the others, this key is a fixed literal and does not change when classes are renamed.
     */
    public static final String NEW_ALL_DOWNLOAD_TRANSLATE = "NEW_ALL_DOWNLOAD_TRANSLATE";

}
