/*
 * Stores and reads coupon records in the local database through DbManager, with every row keyed by
 * the expscupnseq value. Five insert-or-update methods take coupon data from different server
 * response shapes and share one flow: look the row up by key, build a parameter map under fixed
 * column keys, fill a missing end date with today's date, then run either the insert SQL or the
 * update SQL. Smaller methods rewrite the state or usestate of one row. Two static helpers build
 * the local file paths for a coupon's image and barcode image, and those paths are stored with the
 * row.
 */
package net.fennovik.youke.ui.coupon.scenarios;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.DbManager;
import net.fennovik.youke.framework.db.dvo.CouponDVO;
import net.fennovik.youke.framework.protocols.GetCouponAllIssueRes;
import net.fennovik.youke.framework.protocols.GetCouponBookDetailRes;
import net.fennovik.youke.framework.protocols.GetCouponIssueRes;
import net.fennovik.youke.framework.protocols.GetStoreDetailRes;
import net.fennovik.youke.framework.utils.FileMgr;
import net.fennovik.youke.ui.common.datas.CouponUtil;

public class CouponMgr {



    private static String TAG = CouponMgr.class.getSimpleName();
    /**
     * Holds the shared instance. It is created on the first getInstance call and then reused.
     */
    private static CouponMgr instance = null;

    private Context context;

    /**
     * Returns the shared instance. Once it exists, the context passed in later calls is ignored,
     * so the context from the first call is kept for all database lookups.
     */
    public static CouponMgr getInstance(Context context) {
        if (instance == null) {
            instance = new CouponMgr(context);
        }
        return instance;
    }

    /**
     * The constructor is public, so code can also build separate instances that bypass the shared
     * one. Each instance keeps the given context only so it can fetch DbManager.
     */
    public CouponMgr (Context context) {
        this.context = context;
    }


    /**
     * 디비로 부터 쿠폰 리스트를 가져온다.
     */
    public List<CouponDVO> getCouponListDVO() {

        // This empty list is replaced by the query result below.
        List<CouponDVO> coupnList = new ArrayList<CouponDVO>();

        DbManager db = DbManager.getInstance(this.context);

        // The select-all query binds no values, so an empty map is passed.
        Map<String, Object> param = new HashMap<>();

        // The SQL is named by a string resource id, and each result row is mapped onto a
        // CouponDVO.
        coupnList = db.executeForBeanList(R.string.sql_select_coupon, param, CouponDVO.class);

        return coupnList;
    }


    /**
     * Loads one coupon by its expscupnseq key. The insert and update methods run the same query
     * and treat a null result as no row, so callers should be ready for null here too.
     */
    public CouponDVO getCouponSeqDVO(String index) {

        // This placeholder is replaced by the query result, which may be null.
        CouponDVO retCoupon = new CouponDVO();

        DbManager db = DbManager.getInstance(this.context);

        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", index);

        retCoupon = db.executeForBean(R.string.sql_select_coupon_seq, param, CouponDVO.class);

        return retCoupon;
    }


    /**
     * 서버로 부터 받은 데이터로 쿠폰 테이블에 삽입
     */
    public void insertAndUpdateCouponToDB(final GetCouponIssueRes respone, String[] youkeCondList, String youkeBenefit,
                                          String entpNmCh) {

        DbManager db = DbManager.getInstance(this.context);
        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", respone.getResult().getCupnInfo().getExpsCupnSeq());

        // Used only to choose between insert and update below. Its fields are not copied into the
        // new values.
        CouponDVO tempItem = db.executeForBean(R.string.sql_select_coupon_seq, param, CouponDVO.class);


        Map<String, Object> param1 = new HashMap<>();
        param1.put("expscupnseq", respone.getResult().getCupnInfo().getExpsCupnSeq());
        param1.put("state", respone.getResult().getCupnInfo().getState());
        param1.put("entpseq", respone.getResult().getCupnInfo().getEntpSeq());
        param1.put("cnsmrcupnid", respone.getResult().getCupnInfo().getCnsmrCupnId());
        param1.put("entpnm", respone.getResult().getCupnInfo().getEntpNm());
        param1.put("cupnsn", respone.getResult().getCupnInfo().getCupnSn());
        param1.put("imgurl", respone.getResult().getCupnInfo().getImgUrl());
        // The path is built from entpSeq rather than the coupon key, so coupons with the same
        // entpSeq get the same path. For example, "123" gives COUPON_FOLDER + "123/Image.kayo".
        param1.put("imgpath", getImageFilePathAndName(respone.getResult().getCupnInfo().getEntpSeq()));
        // The condition list is turned into one storable value by CouponUtil.getCondListSQL before
        // binding.
        param1.put("condlist", CouponUtil.getCondListSQL(respone.getResult().getCupnInfo().getCondList()));
        param1.put("benefit", respone.getResult().getCupnInfo().getBenefit());
        param1.put("usableperiod", respone.getResult().getCupnInfo().getUsablePeriod());
        param1.put("giftcupntpcd", respone.getResult().getCupnInfo().getGiftCupnTpCd());
        param1.put("bcrdimgurl", respone.getResult().getCupnInfo().getBcrdImgUrl());
        param1.put("bcrdimgpath", getBarcodeImageFilePathAndName(respone.getResult().getCupnInfo().getEntpSeq()));
        param1.put("vstevalableyn", respone.getResult().getCupnInfo().getVstEvalAbleYn());
        param1.put("brndcupnyn", respone.getResult().getCupnInfo().getBrndCupnYn());
        param1.put("eventcupnyn", respone.getResult().getCupnInfo().getEventCupnYn());
        param1.put("usestrtymdt", respone.getResult().getCupnInfo().getUseStrtYmdt());

        // A missing end date is replaced with today's date. The "00:00:00" in the pattern has no
        // pattern letters, so it is output as literal text and the time part is always midnight.
        // The default time zone and locale apply. The value is also written back into the response
        // object, so the caller sees the filled-in date afterwards.
        if (respone.getResult().getCupnInfo().getUseEndYmdt() == null) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
            respone.getResult().getCupnInfo().setUseEndYmdt(sdfNow.format(date));
        }

        param1.put("useendymdt", respone.getResult().getCupnInfo().getUseEndYmdt());
        param1.put("cupncerttypecd", respone.getResult().getCupnInfo().getCupnCertTypeCd());
        param1.put("cupnhndltypecd", respone.getResult().getCupnInfo().getCupnHndlTypeCd());
        param1.put("entpexpstype", respone.getResult().getCupnInfo().getEntpExpsType());
        param1.put("gencupnyn", respone.getResult().getCupnInfo().getGenCupnYn());
        param1.put("adtcupnyn", respone.getResult().getCupnInfo().getAdtCupnYn());
        param1.put("cidupchkyn", respone.getResult().getCupnInfo().getCiDupChkYn());
        // Converted the same way as the server's condition list above, but taken from the caller's
        // array.
        param1.put("youkecondlist", CouponUtil.getCondListSQL(youkeCondList));
        param1.put("youkebenefit", youkeBenefit);
        // "N" is bound for usestate whether the row is being inserted or updated.
        param1.put("usestate", "N");

        // The caller-supplied entpNmCh is bound here. The two insertAndUpdateStoreCouponToDB
        // methods never put this key.
        param1.put("entpnmch", entpNmCh);

        //insert or update
        if (tempItem == null) {
            db.execute(R.string.sql_insert_or_gnore_coupon, param1);
        } else {
            db.execute(R.string.sql_update_coupon, param1);
        }
    }

    /**
     * 서버로 부터 받은 데이터로 쿠폰 테이블에 삽입
     */
    public void insertAndUpdateCouponToDB(final GetCouponAllIssueRes.GetCouponAllIssueResult respone,
                                          GetCouponBookDetailRes.Coupon listData, String entpNmCh) {

        DbManager db = DbManager.getInstance(this.context);
        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", respone.getCupnInfo().getExpsCupnSeq());

        // The existence check uses the key from the issue result, not from listData.
        CouponDVO tempItem = db.executeForBean(R.string.sql_select_coupon_seq, param, CouponDVO.class);

        Map<String, Object> param1 = new HashMap<>();
        param1.put("expscupnseq", respone.getCupnInfo().getExpsCupnSeq());
        param1.put("state", respone.getCupnInfo().getState());
        param1.put("entpseq", respone.getCupnInfo().getEntpSeq());
        param1.put("cnsmrcupnid", respone.getCupnInfo().getCnsmrCupnId());
        param1.put("entpnm", respone.getCupnInfo().getEntpNm());
        param1.put("cupnsn", respone.getCupnInfo().getCupnSn());
        param1.put("imgurl", respone.getCupnInfo().getImgUrl());
        param1.put("imgpath", getImageFilePathAndName(respone.getCupnInfo().getEntpSeq()));
        // The condition list comes from the coupon book entry, not from the issue result.
        param1.put("condlist", CouponUtil.getCondListSQL(listData.getCondList()));
        param1.put("benefit", respone.getCupnInfo().getBenefit());
        param1.put("usableperiod", respone.getCupnInfo().getUsablePeriod());
        param1.put("giftcupntpcd", respone.getCupnInfo().getGiftCupnTpCd());
        param1.put("bcrdimgurl", respone.getCupnInfo().getBcrdImgUrl());
        param1.put("bcrdimgpath", getBarcodeImageFilePathAndName(respone.getCupnInfo().getEntpSeq()));
        param1.put("vstevalableyn", respone.getCupnInfo().getVstEvalAbleYn());
        param1.put("brndcupnyn", respone.getCupnInfo().getBrndCupnYn());
        param1.put("eventcupnyn", respone.getCupnInfo().getEventCupnYn());
        param1.put("usestrtymdt", respone.getCupnInfo().getUseStrtYmdt());

        // Same end-date default as in the single-issue overload, including writing the value back
        // into the coupon info.
        if (respone.getCupnInfo().getUseEndYmdt() == null) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
            respone.getCupnInfo().setUseEndYmdt(sdfNow.format(date));
        }

        param1.put("useendymdt", respone.getCupnInfo().getUseEndYmdt());
        param1.put("cupncerttypecd", respone.getCupnInfo().getCupnCertTypeCd());
        param1.put("cupnhndltypecd", respone.getCupnInfo().getCupnHndlTypeCd());
        param1.put("entpexpstype", respone.getCupnInfo().getEntpExpsType());
        param1.put("gencupnyn", respone.getCupnInfo().getGenCupnYn());
        param1.put("adtcupnyn", respone.getCupnInfo().getAdtCupnYn());
        param1.put("cidupchkyn", respone.getCupnInfo().getCiDupChkYn());
        // The youke condition list also comes from the coupon book entry, while youkebenefit below
        // comes from the issue result.
        param1.put("youkecondlist", CouponUtil.getCondListSQL(listData.getYoukeCondList()));
        param1.put("youkebenefit", respone.getCupnInfo().getYoukeBenefit());
        param1.put("usestate", "N");

        // Bound for both the insert and the update.
        param1.put("entpnmch", entpNmCh);

        //insert or update
        if (tempItem == null) {
            db.execute(R.string.sql_insert_or_gnore_coupon, param1);
        } else {
            db.execute(R.string.sql_update_coupon, param1);
        }
    }

    /**
     * 서버로 부터 받은 데이터로 쿠폰 테이블에 삽입
     */
    public void insertAndUpdateCouponToDB(final GetCouponAllIssueRes.GetCouponAllIssueResult respone,
                                          GetStoreDetailRes.CouponList listData, String entpNmCh) {

        DbManager db = DbManager.getInstance(this.context);
        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", respone.getCupnInfo().getExpsCupnSeq());

        // A null result means no row with this key exists yet, which selects the insert path
        // below.
        CouponDVO tempItem = db.executeForBean(R.string.sql_select_coupon_seq, param, CouponDVO.class);

        Map<String, Object> param1 = new HashMap<>();
        param1.put("expscupnseq", respone.getCupnInfo().getExpsCupnSeq());
        param1.put("state", respone.getCupnInfo().getState());
        param1.put("entpseq", respone.getCupnInfo().getEntpSeq());
        param1.put("cnsmrcupnid", respone.getCupnInfo().getCnsmrCupnId());
        param1.put("entpnm", respone.getCupnInfo().getEntpNm());
        param1.put("cupnsn", respone.getCupnInfo().getCupnSn());
        param1.put("imgurl", respone.getCupnInfo().getImgUrl());
        param1.put("imgpath", getImageFilePathAndName(respone.getCupnInfo().getEntpSeq()));
        // The condition list is read from the store-detail entry.
        param1.put("condlist", CouponUtil.getCondListSQL(listData.getCondList()));
        param1.put("benefit", respone.getCupnInfo().getBenefit());
        param1.put("usableperiod", respone.getCupnInfo().getUsablePeriod());
        param1.put("giftcupntpcd", respone.getCupnInfo().getGiftCupnTpCd());
        param1.put("bcrdimgurl", respone.getCupnInfo().getBcrdImgUrl());
        param1.put("bcrdimgpath", getBarcodeImageFilePathAndName(respone.getCupnInfo().getEntpSeq()));
        param1.put("vstevalableyn", respone.getCupnInfo().getVstEvalAbleYn());
        param1.put("brndcupnyn", respone.getCupnInfo().getBrndCupnYn());
        param1.put("eventcupnyn", respone.getCupnInfo().getEventCupnYn());
        param1.put("usestrtymdt", respone.getCupnInfo().getUseStrtYmdt());

        // Same end-date default, written back into the coupon info.
        if (respone.getCupnInfo().getUseEndYmdt() == null) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
            respone.getCupnInfo().setUseEndYmdt(sdfNow.format(date));
        }

        param1.put("useendymdt", respone.getCupnInfo().getUseEndYmdt());
        param1.put("cupncerttypecd", respone.getCupnInfo().getCupnCertTypeCd());
        param1.put("cupnhndltypecd", respone.getCupnInfo().getCupnHndlTypeCd());
        param1.put("entpexpstype", respone.getCupnInfo().getEntpExpsType());
        param1.put("gencupnyn", respone.getCupnInfo().getGenCupnYn());
        param1.put("adtcupnyn", respone.getCupnInfo().getAdtCupnYn());
        param1.put("cidupchkyn", respone.getCupnInfo().getCiDupChkYn());
        // The youke condition list also comes from the store-detail entry.
        param1.put("youkecondlist", CouponUtil.getCondListSQL(listData.getYoukeCondList()));
        param1.put("youkebenefit", respone.getCupnInfo().getYoukeBenefit());
        param1.put("usestate", "N");

        param1.put("entpnmch", entpNmCh);

        //insert or update
        if (tempItem == null) {
            db.execute(R.string.sql_insert_or_gnore_coupon, param1);
        } else {
            db.execute(R.string.sql_update_coupon, param1);
        }
    }


    /**
     * 쿠폰 항목 데이터로 쿠폰 테이블에 삽입 또는 갱신
     */
    public void insertAndUpdateStoreCouponToDB(final GetStoreDetailRes.CouponList couponItem) {

        DbManager db = DbManager.getInstance(this.context);
        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", couponItem.getExpsCupnSeq());

        // Looked up by the item's own key. The result only decides insert versus update.
        CouponDVO tempItem = db.executeForBean(R.string.sql_select_coupon_seq, param, CouponDVO.class);


        Map<String, Object> param1 = new HashMap<>();
        param1.put("expscupnseq", couponItem.getExpsCupnSeq());
        param1.put("state", couponItem.getState());
        param1.put("entpseq", couponItem.getEntpSeq());
        param1.put("cnsmrcupnid", couponItem.getCnsmrCupnId());
        param1.put("entpnm", couponItem.getEntpNm());
        param1.put("cupnsn", couponItem.getCupnSn());
        param1.put("imgurl", couponItem.getImgUrl());
        // Both file paths are built from the item's entpSeq, as in the other overloads.
        param1.put("imgpath", getImageFilePathAndName(couponItem.getEntpSeq()));
        param1.put("condlist", CouponUtil.getCondListSQL(couponItem.getCondList()));
        param1.put("benefit", couponItem.getBenefit());
        param1.put("usableperiod", couponItem.getUsablePeriod());
        param1.put("giftcupntpcd", couponItem.getGiftCupnTpCd());
        param1.put("bcrdimgurl", couponItem.getBcrdImgUrl());
        param1.put("bcrdimgpath", getBarcodeImageFilePathAndName(couponItem.getEntpSeq()));
        param1.put("vstevalableyn", couponItem.getVstEvalAbleYn());
        param1.put("brndcupnyn", couponItem.getBrndCupnYn());
        param1.put("eventcupnyn", couponItem.getEventCupnYn());
        param1.put("usestrtymdt", couponItem.getUseStrtYmdt());

        // A missing end date is set on the item itself before binding, so the caller's item is
        // changed too.
        if (couponItem.getUseEndYmdt() == null) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
            couponItem.setUseEndYmdt(sdfNow.format(date));
        }

        param1.put("useendymdt", couponItem.getUseEndYmdt());
        param1.put("cupncerttypecd", couponItem.getCupnCertTypeCd());
        param1.put("cupnhndltypecd", couponItem.getCupnHndlTypeCd());
        param1.put("entpexpstype", couponItem.getEntpExpsType());
        param1.put("gencupnyn", couponItem.getGenCupnYn());
        param1.put("adtcupnyn", couponItem.getAdtCupnYn());
        param1.put("cidupchkyn", couponItem.getCiDupChkYn());
        param1.put("youkecondlist", CouponUtil.getCondListSQL(couponItem.getYoukeCondList()));
        param1.put("youkebenefit", couponItem.getYoukeBenefit());
        // usestate is "N" on both paths, as in every save method.
        param1.put("usestate", "N");

        //insert or update
        if (tempItem == null) {
            db.execute(R.string.sql_insert_or_gnore_coupon, param1);
        } else {
            db.execute(R.string.sql_update_coupon, param1);
        }
    }

    /**
     * 쿠폰 항목 데이터로 쿠폰 테이블에 삽입 또는 갱신
     */
    public void insertAndUpdateStoreCouponToDB(final GetCouponBookDetailRes.Coupon couponItem) {

        DbManager db = DbManager.getInstance(this.context);
        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", couponItem.getExpsCupnSeq());

        // The result only selects the insert or update SQL below.
        CouponDVO tempItem = db.executeForBean(R.string.sql_select_coupon_seq, param, CouponDVO.class);


        Map<String, Object> param1 = new HashMap<>();
        param1.put("expscupnseq", couponItem.getExpsCupnSeq());
        param1.put("state", couponItem.getState());
        param1.put("entpseq", couponItem.getEntpSeq());
        param1.put("cnsmrcupnid", couponItem.getCnsmrCupnId());
        param1.put("entpnm", couponItem.getEntpNm());
        param1.put("cupnsn", couponItem.getCupnSn());
        param1.put("imgurl", couponItem.getImgUrl());
        param1.put("imgpath", getImageFilePathAndName(couponItem.getEntpSeq()));
        param1.put("condlist", CouponUtil.getCondListSQL(couponItem.getCondList()));
        param1.put("benefit", couponItem.getBenefit());
        param1.put("usableperiod", couponItem.getUsablePeriod());
        param1.put("giftcupntpcd", couponItem.getGiftCupnTpCd());
        param1.put("bcrdimgurl", couponItem.getBcrdImgUrl());
        param1.put("bcrdimgpath", getBarcodeImageFilePathAndName(couponItem.getEntpSeq()));
        param1.put("vstevalableyn", couponItem.getVstEvalAbleYn());
        param1.put("brndcupnyn", couponItem.getBrndCupnYn());
        param1.put("eventcupnyn", couponItem.getEventCupnYn());
        param1.put("usestrtymdt", couponItem.getUseStrtYmdt());

        // Fills the item's missing end date with today at midnight and writes it back, as in the
        // other save methods.
        if (couponItem.getUseEndYmdt() == null) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy.MM.dd 00:00:00");
            couponItem.setUseEndYmdt(sdfNow.format(date));
        }

        param1.put("useendymdt", couponItem.getUseEndYmdt());
        param1.put("cupncerttypecd", couponItem.getCupnCertTypeCd());
        param1.put("cupnhndltypecd", couponItem.getCupnHndlTypeCd());
        param1.put("entpexpstype", couponItem.getEntpExpsType());
        param1.put("gencupnyn", couponItem.getGenCupnYn());
        param1.put("adtcupnyn", couponItem.getAdtCupnYn());
        param1.put("cidupchkyn", couponItem.getCiDupChkYn());
        // The youke condition list is converted from the item's own list.
        param1.put("youkecondlist", CouponUtil.getCondListSQL(couponItem.getYoukeCondList()));
        param1.put("youkebenefit", couponItem.getYoukeBenefit());
        param1.put("usestate", "N");

        //insert or update
        if (tempItem == null) {
            db.execute(R.string.sql_insert_or_gnore_coupon, param1);
        } else {
            db.execute(R.string.sql_update_coupon, param1);
        }
    }


    /**
     * Rewrites the state of one row. The argument is bound under the expscupnseq key, so the value
     * passed must match that row key.
     */
    public void updateCouponStateToDB(String cnsmrCupnId, String state) {
        DbManager db = DbManager.getInstance(this.context);
        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", cnsmrCupnId);
        param.put("state", state);

        db.execute(R.string.sql_update_coupon_state, param);
    }

    /**
     * Sets only usestate for the row with this key. The save methods bind "N" for it whenever they
     * run.
     */
    public void updateCouponUseStateToDB(String expscupnseq, String useState) {
        DbManager db = DbManager.getInstance(this.context);
        Map<String,Object> param = new HashMap<>();
        param.put("expscupnseq", expscupnseq);
        param.put("usestate", useState);
        db.execute(R.string.sql_update_coupon_usestate, param);
    }

    /**
     * Runs the same state-update SQL with the same two keys as updateCouponStateToDB, so the row
     * is updated, not removed.
     */
    public void deleteCouponStateToDB(String expscupnseq, String state) {
        DbManager db = DbManager.getInstance(this.context);
        Map<String, Object> param = new HashMap<>();
        param.put("expscupnseq", expscupnseq);
        param.put("state", state);

        db.execute(R.string.sql_update_coupon_state, param);
    }



    /**
     * Builds COUPON_FOLDER + entpSeq + "/Image.kayo". FileMgr.getInstance is called first and its
     * return value is not used. A null entpSeq becomes the text "null" through string
     * concatenation, giving a folder named "null/".
     */
    public static String getImageFilePathAndName (String entpSeq) {
        FileMgr.getInstance(YoukeApplication.getContext());
        String path = FileMgr.COUPON_FOLDER + entpSeq + "/";
        String pathAndFileName = "Image.kayo";

        return path + pathAndFileName;
    }

    /**
     * Builds the barcode path the same way: for entpSeq "123" it gives COUPON_FOLDER +
     * "123/Barcode.kayo". This sits in the same folder as the image file from
     * getImageFilePathAndName.
     */
    public static String getBarcodeImageFilePathAndName (String entpSeq) {
        FileMgr.getInstance(YoukeApplication.getContext());
        String path = FileMgr.COUPON_FOLDER + entpSeq + "/";
        String pathAndFileName = "Barcode.kayo";

        return path + pathAndFileName;
    }


}
