package net.fennovik.youke.framework.protocol;

/**
 * 프로토콜에서 사용하는 상수값들.
 */
public class Constants {

    // <!-- Protocol -->
    public static final int READ_TIME_OUT = 90 * 1000;
    /**
     * All three timeouts are 90 * 1000 = 90000 ms, which is 90 seconds.
     */
    public static final int CONNECTION_TIME_OUT = 90 * 1000;
    public static final int SOCKET_TIME_OUT = 90 * 1000;
    public static final String NO_ERROR = "OK";

    public static final String PROTOCOL_BASE_URL = "api.example/";

    // 베이스 URL
    public static final String PROTOCOL_BASE_PROTOCOL = "https://";

    // 로그인
    public static final String PROTOCOL_URL_LOGIN = "youke/member/_1000.iwf";
    // 회원정보 가져오기
    public static final String PROTOCOL_URL_GET_USER_INFO = "youke/member/_1200.iwf";
    // 회원정보 업데이트
    public static final String PROTOCOL_URL_UPDATE_USER_INFO = "youke/member/_1300.iwf";
    // 회원정보 닉네임 업데이트
    public static final String PROTOCOL_URL_UPDATE_USER_NICKNAME = "youke/member/_1310.iwf";
    // 닉네임 중복 확인
    public static final String PROTOCOL_URL_NICKNAME_CHECK = "youke/member/_1210.iwf";
    // 회원 탈퇴 (삭제)
    public static final String PROTOCOL_URL_DELETE_USER = "youke/member/_1500.iwf";
    // 공지사항
    public static final String PROTOCOL_URL_GET_NOTICE_LIST = "youke/board/_1100.iwf";
    // QnA
    public static final String PROTOCOL_URL_GET_QNA_LIST = "youke/board/_2100.iwf";
    // CODE 표시
    public static final String PROTOCOL_URL_GET_CODE = "youke/code/_1000.iwf";
    
    // 메인 배너 리스트 표시
    public static final String PROTOCOL_URL_GET_BANNER = "youke/banner/_1000.iwf";

    // 약관 동의안내 리스트 표시
    public static final String PROTOCOL_URL_GET_APPINFO_LIST = "youke/term/_1000.iwf";
    // 약관 동의안내 텍스트 표시
    public static final String PROTOCOL_URL_GET_APPINFO = "youke/appInfo/_1110.iwf";
    
    // 지도 리스트 표시
    public static final String PROTOCOL_URL_GET_STORE_LIST = "youke/shop/_1100.iwf";
    // 지도 지하철 매장 리스트 표시
    public static final String PROTOCOL_URL_GET_SUBWAY_STORE_LIST = "youke/shop/_3100.iwf";
    
    // 검색
    public static final String PROTOCOL_URL_GET_SEARCH_STORE_LIST = "youke/search/_1100.iwf";
    // 인기 검색어 리스트 표시
    public static final String PROTOCOL_URL_GET_SEARCH_STORE_POPULARITY_LIST = "youke/search/_1110.iwf";
    
    // 메인 번역 Category List
    public static final String PROTOCOL_URL_GET_TRANSLATE_CATEGORY_LIST = "youke/translate/_1000.iwf";
    // 메인 번역 List
    public static final String PROTOCOL_URL_GET_TRANSLATE_LIST = "youke/translate/_1010.iwf";
    // 메인 번역 SaveAs (다운로드) 집계
    public static final String PROTOCOL_URL_GET_TRANSLATE_SAVEAS_AGGREGATE = "youke/translate/_5300.iwf";

    // 메인 추천 Category List
    public static final String PROTOCOL_URL_GET_FEATURED_CATEGORY_LIST = "youke/featured/_1000.iwf";
    // 메인 추천 List
    public static final String PROTOCOL_URL_GET_FEATURED_LIST = "youke/featured/_1010.iwf";
    // 메인 추천 상세 (여행 일정 조회)
    public static final String PROTOCOL_URL_GET_FEATURED_DETAIL = "youke/featured/_1100.iwf";
    // 메인 추천 저장 (다운로드) 집계
    public static final String PROTOCOL_URL_GET_FEATURED_SAVEAS_AGGREGATE = "youke/featured/_5300.iwf";

    // 매장 상세 정보 표시
    public static final String PROTOCOL_URL_GET_STORE_DETAIL = "youke/shop/_1200.iwf";
    // 매장 상세 정보 리뷰 목록 표시
    public static final String PROTOCOL_URL_GET_STORE_DETAIL_REVIEW = "youke/shopReview/_1100.iwf";
    // 매장 상세 정보 추천 목록 표시
    public static final String PROTOCOL_URL_GET_STORE_DETAIL_FEATURED = "youke/featured/_4100.iwf";
    // 매장 리뷰 등록
    public static final String PROTOCOL_URL_STORE_REVIEW_SUBMIT = "youke/shopReview/_1300.iwf";
    // 매장 리뷰 수정
    public static final String PROTOCOL_URL_STORE_REVIEW_MODIFY = "youke/shopReview/_1400.iwf";
    // 매장 리뷰 삭제
    public static final String PROTOCOL_URL_STORE_REVIEW_DELETE = "youke/shopReview/_1500.iwf";
    // 매장 리뷰 정보 표시 
    public static final String PROTOCOL_URL_GET_FEATURED_REVIEW = "youke/shopReview/_1110.iwf";
    
    // 추천 등록
    public static final String PROTOCOL_URL_GET_FEATURED_COMMENT_ADD = "youke/featured/_3300.iwf";
    // 추천 수정
    public static final String PROTOCOL_URL_GET_FEATURED_COMMENT_EDIT = "youke/featured/_3400.iwf";
    // 추천 삭제
    public static final String PROTOCOL_URL_GET_FEATURED_COMMENT_DELETE = "youke/featured/_3500.iwf";
    // 추천 댓글 리스트 (리스팅)
    public static final String PROTOCOL_URL_GET_FEATURED_COMMENT_LIST = "youke/featured/_3000.iwf";

    
    // 마이페이지
    // 좋아요 한 매장 정보 표시
    public static final String PROTOCOL_URL_GET_MY_LIKE_STORE_LIST = "youke/my/_3100.iwf";
    /**
     * Same youke/my/ 31xx group as the liked store list above.
     */
    public static final String PROTOCOL_URL_GET_MY_LIKE_FEATURED_LIST = "youke/my/_3110.iwf";
    public static final String PROTOCOL_URL_GET_MY_LIKE_REVIEW_LIST = "youke/my/_3130.iwf";
    
    // 내가 작성한 컨텐츠 : 매장 리뷰 리스트 표시
    public static final String PROTOCOL_URL_GET_MY_POSTING_REVIEW_LIST = "youke/my/_4100.iwf";
    // 내가 작성한 컨텐츠 : 추천 리스트 표시
    public static final String PROTOCOL_URL_GET_MY_POSTING_COMMENT_LIST = "youke/my/_4110.iwf";
    // 내가 작성한 컨텐츠 : 삭제
    public static final String PROTOCOL_URL_GET_MY_POSTING_COMMENT_DELETE = "youke/my/_4510.iwf";

    // 팔로잉 사용자 리스트 표시
    public static final String PROTOCOL_URL_GET_MY_USER_FOLLOWING_LIST = "youke/my/_5100.iwf";

    // 사용자가 팔로잉한 매장 리뷰 From 팔로우 유저 정보 표시
    public static final String PROTOCOL_URL_GET_MY_USER_FOLLOWING_REVIEW_LIST = "youke/my/_5110.iwf";
    
    // photo 이미지 업로드
    public static final String PROTOCOL_URL_UPLOAD_IMAGE = "youke/file/_1000.iwf";
    
    // 좋아요
    public static final String PROTOCOL_URL_LIKE = "youke/like/_1300.iwf";
    
    // 좋아요 취소
    public static final String PROTOCOL_URL_LIKE_DELETE = "youke/like/_1500.iwf";
    
    // 신고
    public static final String PROTOCOL_URL_DECLARE = "youke/declare/_1300.iwf";
    
    // 택시 예약
    public static final String PROTOCOL_URL_GET_TAXI_RESERVITION = "youke/taxi/_1100.iwf";
    /**
     * In the commented paths above, 1300, 1400 and 1500 mark register, modify and delete (shop
     * review, like, and featured comments at 3300 to 3500). The taxi paths use the same codes.
     */
    public static final String PROTOCOL_URL_TAXI_RESERVITION = "youke/taxi/_1300.iwf";
    public static final String PROTOCOL_URL_TAXI_RESERVITION_MODIFY = "youke/taxi/_1400.iwf";
    public static final String PROTOCOL_URL_TAXI_RESERVITION_DELETE = "youke/taxi/_1500.iwf";

    // BEACON
    public static final String PROTOCOL_URL_BEACON_GET_COUPON_TARGETURL = "youke/popcorn/_1600.iwf";
    public static final String PROTOCOL_URL_BEACON_GET_COUPON = "youke/popcorn/_1900.iwf";

    // 쿠폰 조회
    public static final String PROTOCOL_URL_GET_COUPON_ISSUE = "youke/coupon/_1600.iwf";
    /**
     * These youke/12hour/ paths use named pages instead of numeric codes. Going by the comment at
     * the bottom, their success code is RESPONSE_FOR_12_OK (0), not RESPONSE_OK.
     */
    public static final String PROTOCOL_URL_GET_COUPON_BOOK_LIST = "youke/12hour/CouponBookList.iwf";
    public static final String PROTOCOL_URL_GET_COUPON_BOOK_DETAIL = "youke/12hour/CouponBookDetailInfo.iwf";
    public static final String PROTOCOL_URL_GET_COUPONBOOK_LIST = "youke/12hour/MyCouponBookList.iwf";
    public static final String PROTOCOL_URL_GET_COUPON_LIST = "youke/12hour/MyCouponList.iwf";
    public static final String PROTOCOL_URL_GET_COUPON_ALL_ISSUE = "youke/coupon/_1700.iwf";
    public static final String PROTOCOL_URL_GET_COUPON_USE = "youke/coupon/_1800.iwf";
    /**
     * These two look up in opposite directions between a chatting ID and a nickname.
     */
    public static final String PROTOCOL_URL_GET_KNICK_NAME_BY_CHATTING_ID = "youke/chatting/_1000.iwf";
    public static final String PROTOCOL_URL_GET_CHATTING_ID_BY_NICK_NAME = "youke/chatting/_1100.iwf";

    // <!-- Protocol Response -->
    public static final int RESPONSE_OK = 200;
    /**
     * RESPONSE_OK equals HTTP 200, while RESPONSE_ERROR is 0, the same value as
     * RESPONSE_FOR_12_OK. So a 0 means error or success depending on which endpoint returned it.
     */
    public static final int RESPONSE_ERROR = 0;

    // <!-- Miscellaneous -->
    public static final String UTF_8 = "utf-8";
    /**
     * Lowercase names work because Java charset lookup ignores case.
     */
    public static final String EUC_KR = "euc-kr";

    // User-Agent
    public static final String UserAgent_NAME = "Youke.UserAgent";

    // 앱스토어 경로
    public static final String APP_STORE_NAME = "2";
    /**
     * AppMarketURLAsyncTask compares these codes with APP_STORE_NAME using equals in an if-else
     * chain. Each code must stay unique, or only the first matching store is updated.
     */
    public static final String APP_STORE_PLAYSTORE = "0";
    public static final String APP_STORE_XIAOMI = "1";
    public static final String APP_STORE_BAIDU = "2";
    public static final String APP_STORE_BAIDU91 = "3";
    public static final String APP_STORE_ANZHUO = "4";
    public static final String APP_STORE_360 = "5";
    
    /**
     * These are not final so AppMarketURLAsyncTask can replace the one that matches APP_STORE_NAME
     * at runtime. Until then these defaults apply, and since the fields are static the change is
     * seen process-wide.
     */
    public static String APP_STORE_ANDROIDMARKET_URL = "https://play.google.com/store/apps/details?id=net.fennovik.youke";
    public static String APP_STORE_XIAOMI_URL = "http://app.mi.com/detail/106527";
    public static String APP_STORE_BAIDU_URL = "http://shouji.baidu.com/soft/item?docid=7896355";
    public static String APP_STORE_BAIDU91_URL = "http://apk.91.com/Soft/Android/net.fennovik.youke-5.html";
    public static String APP_STORE_ANZHUO_URL = "http://apk.hiapk.com/appinfo/net.fennovik.youke";    
    public static String APP_STORE_360_URL = "http://apk.hiapk.com/appinfo/net.fennovik.youke";


    //Coupon Book 가져오기 성공
    public static final int RESPONSE_FOR_12_OK = 0;


}
