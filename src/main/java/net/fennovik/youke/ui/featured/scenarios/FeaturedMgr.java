/*
 * Reads and writes the local database rows behind featured articles: categories, the article
 * header, its detail sections, shops, enterprise entries and comments. Every method gets the
 * shared DbManager for the stored context and passes it a SQL string resource id plus a map of
 * named parameters. Reads turn rows into DVO beans, and writes copy fields from
 * GetFeaturedDetailRes or GetFeaturedCommentListRes objects into column-named keys, doubling
 * single quotes in most string values. Image path columns are not taken from the response but
 * built by the static helpers at the end, in the form featured folder, featured index, slash, file
 * name ending in .kayo.
 */
package net.fennovik.youke.ui.featured.scenarios;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.DbManager;
import net.fennovik.youke.framework.db.dvo.FeaturedCategoryDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedCommentDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedDetailDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedEnterpriseDVO;
import net.fennovik.youke.framework.db.dvo.FeaturedShopDVO;
import net.fennovik.youke.framework.protocols.GetFeaturedCommentListRes;
import net.fennovik.youke.framework.protocols.GetFeaturedDetailRes;
import net.fennovik.youke.framework.utils.FileMgr;

public class FeaturedMgr {

    private static String TAG = FeaturedMgr.class.getSimpleName();

    /**
     * Handed to DbManager.getInstance on every call; for the shared instance this is the context
     * passed to the first getInstance call.
     */
    private Context context;

    /**
     * Stays null until the first getInstance call creates the shared manager.
     */
    private static FeaturedMgr instance = null;

    /**
     * Lazily creates the shared manager on the first call and returns the same object afterwards;
     * the context argument of later calls is ignored, so every query made through it uses the
     * first caller's context.
     */
    public static FeaturedMgr getInstance(Context context){
        if(instance == null)
        {
            instance = new FeaturedMgr(context);
        }

        return instance;
    }

    /**
     * Being public, this also lets code build separate managers outside the shared instance, each
     * with its own context.
     */
    public FeaturedMgr(Context context)
    {
        this.context = context;
    }

    public List<FeaturedCategoryDVO> getFeaturedCategoryListDVO()
    {
        // The empty list made here is replaced by whatever executeForBeanList returns, so the
        // result is exactly DbManager's list.
        List<FeaturedCategoryDVO> listRet = new ArrayList<>();

        DbManager db = DbManager.getInstance(context);
        // The category select takes no parameters, so the map stays empty and every stored
        // category is returned.
        Map<String, Object> param = new HashMap<String, Object>();
        listRet = db.executeForBeanList(
                R.string.sql_select_featuredcategory, param, FeaturedCategoryDVO.class);

        return listRet;
    }

    /**
     * Stores one category by first looking it up by code_id, then running exactly one of the
     * insert or update statements, never both.
     */
    public void insertAndUpdateFeaturedCategoryToDB(String code_id, String code_id_name){

        DbManager db = DbManager.getInstance(context);

        Map<String, Object> param = new HashMap<>();
        param.put("code_id", code_id);

        // The lookup passes code_id unchanged; only the write parameters below get quote doubling.
        FeaturedCategoryDVO tempItem = (FeaturedCategoryDVO) db.executeForBean(R.string.sql_select_featuredcategory_codeid, param, FeaturedCategoryDVO.class);

        Map<String, Object> param1 = new HashMap<>();
        // A null bean from executeForBean means no stored row for this code_id, which selects the
        // insert statement.
        if(tempItem == null){


            // Each single quote becomes two, the SQL way to write a quote inside a single-quoted
            // literal: O'Hara becomes O''Hara. A null code_id or code_id_name throws
            // NullPointerException here, after the lookup and before any write.
            param1.put("code_id", code_id.replaceAll("'", "''"));
            param1.put("code_id_name", code_id_name.replaceAll("'", "''"));

            db.execute(R.string.sql_insert_or_gnore_featuredcategory, param1);

        }else{
            // Same two parameters as the insert branch, this time sent to the update statement.
            param1.put("code_id", code_id.replaceAll("'", "''"));
            param1.put("code_id_name", code_id_name.replaceAll("'", "''"));

            db.execute(R.string.sql_update_featuredcategory, param1);
        }
    }

    ///Featured a가져오기
    public FeaturedDVO getFeaturedDVO(String featuredIdx)
    {
        // Fetches one featured article header by its index string. The result is null when no row
        // matches, the same null that insertAndUpdateFeaturedToDB reads as "insert, not update".
        FeaturedDVO retDVO = null;

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("featured_idx", featuredIdx);

        retDVO = (FeaturedDVO) db.executeForBean(R.string.sql_select_featured_idx, param, FeaturedDVO.class);

        return retDVO;
    }

    /**
     * @param popularitySorting The flag for popularity Sorting
     * @return 전체 목록
     */
    public List<FeaturedDVO> getFeaturedListDVO(Boolean popularitySorting)
    {
        // Returns all stored featured articles. The flag only chooses which select runs, and the
        // parameter map stays empty in both cases.
        List<FeaturedDVO> listRet = new ArrayList<>();

        List<FeaturedDVO> retListFeatured = null;

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<String, Object>();

        // A null popularitySorting throws NullPointerException when the Boolean is unboxed for
        // this test.
        if(popularitySorting){
            retListFeatured = db.executeForBeanList(
                    R.string.sql_select_featured_popularity, param, FeaturedDVO.class);
        }else{
            retListFeatured = db.executeForBeanList(
                    R.string.sql_select_featured, param, FeaturedDVO.class);
        }


        return retListFeatured;
    }

    /**
     * @param code_id 카테고리 아이디
     * @return 카테고리별 목록
     */
    public List<FeaturedDVO> getFeaturedListDVO(String code_id, Boolean popularitySorting)
    {
        // Same choice as the overload above, limited to one category. code_id is passed unchanged,
        // without quote doubling.
        List<FeaturedDVO> listRet = new ArrayList<>();

        List<FeaturedDVO> retListFeatured = null;

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("code_id", code_id);

        // true picks the popularity select and false the plain one; null again fails on unboxing.
        if(popularitySorting){
            retListFeatured = db.executeForBeanList(
                    R.string.sql_select_featured_category_popularity, param, FeaturedDVO.class);
        }else{

            retListFeatured = db.executeForBeanList(
                    R.string.sql_select_featured_category, param, FeaturedDVO.class);
        }

        return retListFeatured;
    }


    /**
     * Writes the header of one featured article from a detail response. It looks the article up by
     * featured index, then runs exactly one of insert or update, each with the same twenty
     * parameters.
     */
    public void insertAndUpdateFeaturedToDB(GetFeaturedDetailRes.GetFeaturedDetailResult getFeaturedDetailResult){

        DbManager db = DbManager.getInstance(context);


        Map<String, Object> param = new HashMap<>();

        param.put("featured_idx", getFeaturedDetailResult.getFeaturedIdx());

        // The lookup uses the raw index from the response; a null result sends the data to the
        // insert branch.
        FeaturedDVO tempItem = (FeaturedDVO) db.executeForBean(R.string.sql_select_featured_idx, param, FeaturedDVO.class);

            Map<String, Object> param1 = new HashMap<>();
        if(tempItem == null){

            // Each getter followed by replaceAll must return non-null, or a NullPointerException
            // ends the method before the write. title, content and like_count are passed without
            // quote doubling.
            param1.put("featured_idx", getFeaturedDetailResult.getFeaturedIdx().replaceAll("'", "''"));
            param1.put("code_id", getFeaturedDetailResult.getCodeId().replaceAll("'", "''"));
            param1.put("code_id_name", getFeaturedDetailResult.getCodeIdName().replaceAll("'", "''"));
            param1.put("title", getFeaturedDetailResult.getTitle());
            param1.put("content", getFeaturedDetailResult.getContent());
            param1.put("template_type", getFeaturedDetailResult.getTemplateType().replaceAll("'", "''"));
            param1.put("representative_image1", getFeaturedDetailResult.getRepresentativeImage1().replaceAll("'", "''"));
            param1.put("representative_image2", getFeaturedDetailResult.getRepresentativeImage2().replaceAll("'", "''"));
            param1.put("representative_image3", getFeaturedDetailResult.getRepresentativeImage3().replaceAll("'", "''"));
            param1.put("banner_image", getFeaturedDetailResult.getBannerImage().replaceAll("'", "''"));
            // The path values are computed locally from the featured index, not read from the
            // response: for index 37 this yields the featured folder +
            // "37/RepresentativeImage1.kayo". Quote doubling then runs on the whole built path.
            param1.put("representative_image1_path", getRepresentativeImage1FilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("representative_image2_path", getRepresentativeImage2FilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("representative_image3_path", getRepresentativeImage3FilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("writer_name", getFeaturedDetailResult.getWriterName().replaceAll("'", "''"));
            param1.put("writer_image", getFeaturedDetailResult.getWriterImage().replaceAll("'", "''"));
            param1.put("writer_image_path", getWriterImageFilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("banner_image_path", getBannerImageFilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("keyword", getFeaturedDetailResult.getKeyword().replaceAll("'", "''"));
            param1.put("register_date_time", getFeaturedDetailResult.getRegisterDateTime().replaceAll("'", "''"));
            param1.put("like_count", getFeaturedDetailResult.getLikeCount());

            db.execute(R.string.sql_insert_or_gnore_featured, param1);

        }else{
            // Identical parameter set to the insert branch, sent to the update statement instead.
            param1.put("featured_idx", getFeaturedDetailResult.getFeaturedIdx().replaceAll("'", "''"));
            param1.put("code_id", getFeaturedDetailResult.getCodeId().replaceAll("'", "''"));
            param1.put("code_id_name", getFeaturedDetailResult.getCodeIdName().replaceAll("'", "''"));
            param1.put("title", getFeaturedDetailResult.getTitle());
            param1.put("content", getFeaturedDetailResult.getContent());
            param1.put("template_type", getFeaturedDetailResult.getTemplateType().replaceAll("'", "''"));
            param1.put("representative_image1", getFeaturedDetailResult.getRepresentativeImage1().replaceAll("'", "''"));
            param1.put("representative_image2", getFeaturedDetailResult.getRepresentativeImage2().replaceAll("'", "''"));
            param1.put("representative_image3", getFeaturedDetailResult.getRepresentativeImage3().replaceAll("'", "''"));
            param1.put("banner_image", getFeaturedDetailResult.getBannerImage().replaceAll("'", "''"));
            param1.put("representative_image1_path", getRepresentativeImage1FilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("representative_image2_path", getRepresentativeImage2FilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("representative_image3_path", getRepresentativeImage3FilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("writer_name", getFeaturedDetailResult.getWriterName().replaceAll("'", "''"));
            param1.put("writer_image", getFeaturedDetailResult.getWriterImage().replaceAll("'", "''"));
            param1.put("writer_image_path", getWriterImageFilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("banner_image_path", getBannerImageFilePathAndName(getFeaturedDetailResult).replaceAll("'", "''"));
            param1.put("keyword", getFeaturedDetailResult.getKeyword().replaceAll("'", "''"));
            param1.put("register_date_time", getFeaturedDetailResult.getRegisterDateTime().replaceAll("'", "''"));
            param1.put("like_count", getFeaturedDetailResult.getLikeCount());

            db.execute(R.string.sql_update_featured, param1);
        }


    }
    /**
     * Runs the featured delete statement with the index under featured_idx as an Integer; it
     * returns nothing, so callers get no count of removed rows.
     */
    public void deleteFeaturedToDB(int index){

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        param.put("featured_idx", index);

            db.execute(R.string.sql_delete_featured, param);

    }

    /**
     * Returns the detail sections stored for one featured index, as FeaturedDetailDVO beans built
     * by DbManager.
     */
    public List<FeaturedDetailDVO> getFeaturedDetailList(int featuredIdx)
    {
        List<FeaturedDetailDVO> listRet = new ArrayList<>();

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("featured_idx", featuredIdx);

        listRet = db.executeForBeanList(
                R.string.sql_select_featured_detail, param, FeaturedDetailDVO.class);

        return listRet;
    }


    /**
     * For each section, in list order, runs the insert statement and then the update statement
     * with maps holding the same values. An empty list writes nothing. A null field in a later
     * item throws NullPointerException after earlier items are already written.
     */
    public void insertAndUpdateFeaturedDetailToDB(ArrayList<GetFeaturedDetailRes.FeaturedDetail> listFeatured){

        DbManager db = DbManager.getInstance(context);

        for(GetFeaturedDetailRes.FeaturedDetail featuredDetail : listFeatured){

            Map<String, Object> param = new HashMap<>();
            param.put("featured_detail_idx", featuredDetail.getFeaturedDetailIdx().replaceAll("'", "''"));
            param.put("featured_idx", featuredDetail.getFeaturedIdx().replaceAll("'", "''"));
            param.put("title", featuredDetail.getTitle().replaceAll("'", "''"));
            param.put("content", featuredDetail.getContent().replaceAll("'", "''"));
            param.put("image_url", featuredDetail.getImageURL().replaceAll("'", "''"));
            // The path puts the raw indexes into the file name: featured index 37 and detail index
            // 5 give the featured folder + "37/FeaturedDetail5.kayo".
            param.put("image_path", getFeaturedDetailImageFilePathAndName(featuredDetail).replaceAll("'", "''"));
            param.put("link_url", featuredDetail.getLinkURL().replaceAll("'", "''"));
            param.put("register_date_time", featuredDetail.getRegisterDateTime().replaceAll("'", "''"));
            param.put("modify_date_time", featuredDetail.getModifyDateTime().replaceAll("'", "''"));


            // The insert runs first; the update below then gets its own freshly built map rather
            // than reusing this one.
            db.execute(R.string.sql_insert_or_gnore_featured_detail, param);

            Map<String, Object> param1 = new HashMap<>();
            param1.put("featured_detail_idx", featuredDetail.getFeaturedDetailIdx().replaceAll("'", "''"));
            param1.put("featured_idx", featuredDetail.getFeaturedIdx().replaceAll("'", "''"));
            param1.put("title", featuredDetail.getTitle().replaceAll("'", "''"));
            param1.put("content", featuredDetail.getContent().replaceAll("'", "''"));
            param1.put("image_url", featuredDetail.getImageURL().replaceAll("'", "''"));
            param1.put("image_path", getFeaturedDetailImageFilePathAndName(featuredDetail).replaceAll("'", "''"));
            param1.put("link_url", featuredDetail.getLinkURL().replaceAll("'", "''"));
            param1.put("register_date_time", featuredDetail.getRegisterDateTime().replaceAll("'", "''"));
            param1.put("modify_date_time", featuredDetail.getModifyDateTime().replaceAll("'", "''"));

            // Update statement for the same section, run right after the insert on every item.
            db.execute(R.string.sql_update_featured_detail, param1);
        }
    }

    /**
     * Removes every stored detail section linked to the given featured index.
     */
    public void deleteFeaturedDetailToDB(int index){

        DbManager db = DbManager.getInstance(context);

        Map<String, Object> param = new HashMap<>();
        param.put("featured_idx", index);
        db.execute(R.string.sql_delete_featured_detail, param);



    }


    /**
     * Returns the shops stored for one featured index as FeaturedShopDVO beans.
     */
    public List<FeaturedShopDVO> getFeaturedShopList(int featuredIdx)
    {
        List<FeaturedShopDVO> listRet = new ArrayList<>();

        DbManager db = DbManager.getInstance(context);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("featured_idx", featuredIdx);
        listRet = db.executeForBeanList(
                R.string.sql_select_featured_shop, param, FeaturedShopDVO.class);

        return listRet;
    }


    /**
     * Same insert-then-update pass as the detail sections, here for shops. img_url and img_path go
     * in without quote doubling, so they may also be null without failing.
     */
    public void insertAndUpdateFeaturedShopToDB(ArrayList<GetFeaturedDetailRes.FeaturedShop> listFeatured){

        DbManager db = DbManager.getInstance(context);
        for (GetFeaturedDetailRes.FeaturedShop featuredShop : listFeatured){

            Map<String, Object> param = new HashMap<>();
            param.put("shop_id", featuredShop.getShopId().replaceAll("'", "''"));
            param.put("featured_idx", featuredShop.getFeaturedIdx().replaceAll("'", "''"));
            param.put("entp_seq", featuredShop.getEntpSeq().replaceAll("'", "''"));
            param.put("area_nm", featuredShop.getAreaNm().replaceAll("'", "''"));
            param.put("entp_nm", featuredShop.getEntpNm().replaceAll("'", "''"));
            param.put("img_url", featuredShop.getImgUrl());
            // The shop image path uses the shop id: featured index 37 and shop id 120 give the
            // featured folder + "37/FeaturedShop120.kayo".
            param.put("img_path", getFeaturedShopImageFilePathAndName(featuredShop));
            param.put("rank", featuredShop.getRank().replaceAll("'", "''"));
            param.put("lat", featuredShop.getLat().replaceAll("'", "''"));
            param.put("lng", featuredShop.getLng().replaceAll("'", "''"));
            param.put("star_badge", featuredShop.getStarBadge().replaceAll("'", "''"));
            param.put("wifi", featuredShop.getWifi().replaceAll("'", "''"));
            param.put("chinese", featuredShop.getChinese().replaceAll("'", "''"));
            param.put("hour24", featuredShop.getHour24().replaceAll("'", "''"));
            param.put("union_pay", featuredShop.getUnionPay().replaceAll("'", "''"));
            param.put("register_date_time", featuredShop.getRegisterDateTime().replaceAll("'", "''"));

            db.execute(R.string.sql_insert_or_gnore_featured_shop, param);


            Map<String, Object> param1 = new HashMap<>();
            param1.put("shop_id", featuredShop.getShopId().replaceAll("'", "''"));
            param1.put("featured_idx", featuredShop.getFeaturedIdx().replaceAll("'", "''"));
            param1.put("entp_seq", featuredShop.getEntpSeq().replaceAll("'", "''"));
            param1.put("area_nm", featuredShop.getAreaNm().replaceAll("'", "''"));
            param1.put("entp_nm", featuredShop.getEntpNm().replaceAll("'", "''"));
            param1.put("img_url", featuredShop.getImgUrl());
            param1.put("img_path", getFeaturedShopImageFilePathAndName(featuredShop));
            param1.put("rank", featuredShop.getRank().replaceAll("'", "''"));
            param1.put("lat", featuredShop.getLat().replaceAll("'", "''"));
            param1.put("lng", featuredShop.getLng().replaceAll("'", "''"));
            param1.put("star_badge", featuredShop.getStarBadge().replaceAll("'", "''"));
            param1.put("wifi", featuredShop.getWifi().replaceAll("'", "''"));
            param1.put("chinese", featuredShop.getChinese().replaceAll("'", "''"));
            param1.put("hour24", featuredShop.getHour24().replaceAll("'", "''"));
            param1.put("union_pay", featuredShop.getUnionPay().replaceAll("'", "''"));
            param1.put("register_date_time", featuredShop.getRegisterDateTime().replaceAll("'", "''"));

            // Update statement for the same shop, run right after the insert on each item.
            db.execute(R.string.sql_update_featured_shop, param1);


        }
    }

    /**
     * Removes every stored shop linked to the given featured index.
     */
    public void deleteFeaturedShopToDB(int index){

        DbManager db = DbManager.getInstance(context);

        Map<String, Object> param = new HashMap<>();
        param.put("featured_idx", index);
        db.execute(R.string.sql_delete_featured_shop, param);

    }

    /**
     * Returns the enterprise entries stored for one featured index as FeaturedEnterpriseDVO beans.
     */
    public List<FeaturedEnterpriseDVO> getFeaturedEnterpriseList(int featuredIdx)
    {
        List<FeaturedEnterpriseDVO> listRet = new ArrayList<>();

        DbManager db = DbManager.getInstance(context);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("featured_idx", featuredIdx);
        listRet = db.executeForBeanList(
                R.string.sql_select_featured_enterprise, param, FeaturedEnterpriseDVO.class);

        return listRet;
    }
    /**
     * Same insert-then-update pass for enterprise entries. featured_enterprise_idx and
     * enterprise_image_path are stored unchanged, and only the other string fields must be
     * non-null.
     */
    public void insertAndUpdateFeaturedEnterpriseToDB(ArrayList<GetFeaturedDetailRes.FeaturedEnterprise> listFeatured){

        DbManager db = DbManager.getInstance(context);
        for (GetFeaturedDetailRes.FeaturedEnterprise featuredEnterprise : listFeatured){

            Map<String, Object> param = new HashMap<>();
            param.put("featured_enterprise_idx", featuredEnterprise.getFeaturedEnterpriseIdx());
            param.put("featured_idx", featuredEnterprise.getFeaturedIdx().replaceAll("'", "''"));
            param.put("enterprise_title", featuredEnterprise.getEnterpriseTitle().replaceAll("'", "''"));
            param.put("enterprise_image", featuredEnterprise.getEnterpriseImage().replaceAll("'", "''"));
            // Featured index 37 and enterprise index 4 give the featured folder +
            // "37/FeaturedEnterprise4.kayo".
            param.put("enterprise_image_path", getFeaturedEnterpriseImageFilePathAndName(featuredEnterprise));
            param.put("enterprise_link", featuredEnterprise.getEnterpriseLink().replaceAll("'", "''"));
            param.put("register_date_time", featuredEnterprise.getRegisterDateTime().replaceAll("'", "''"));

            db.execute(R.string.sql_insert_or_gnore_featured_enterprise, param);

            Map<String, Object> param1 = new HashMap<>();
            param1.put("featured_enterprise_idx", featuredEnterprise.getFeaturedEnterpriseIdx());
            param1.put("featured_idx", featuredEnterprise.getFeaturedIdx().replaceAll("'", "''"));
            param1.put("enterprise_title", featuredEnterprise.getEnterpriseTitle().replaceAll("'", "''"));
            param1.put("enterprise_image", featuredEnterprise.getEnterpriseImage().replaceAll("'", "''"));
            param1.put("enterprise_image_path", getFeaturedEnterpriseImageFilePathAndName(featuredEnterprise));
            param1.put("enterprise_link", featuredEnterprise.getEnterpriseLink().replaceAll("'", "''"));
            param1.put("register_date_time", featuredEnterprise.getRegisterDateTime().replaceAll("'", "''"));

            // Update statement for the same enterprise entry, run right after its insert.
            db.execute(R.string.sql_update_featured_enterprise, param1);

        }
    }


    /**
     * Removes every stored enterprise entry linked to the given featured index.
     */
    public void deleteFeaturedEnterpriseToDB(int index){

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        param.put("featured_idx", index);
        db.execute(R.string.sql_delete_featured_enterprise, param);



    }
    /**
     * Returns the comments stored for one featured index as FeaturedCommentDVO beans.
     */
    public List<FeaturedCommentDVO> getFeaturedCommentDVOList(int featuredIdx)
    {
        List<FeaturedCommentDVO> listRet = new ArrayList<>();

        DbManager db = DbManager.getInstance(context);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("featured_idx", featuredIdx);

        listRet = db.executeForBeanList(
                R.string.sql_select_featured_comment, param, FeaturedCommentDVO.class);

        return listRet;
    }

    /**
     * Stores comments with the same insert-then-update pair per item, but only for the first two
     * entries of the list.
     */
    public void insertAndUpdateFeaturedCommentToDB(ArrayList<GetFeaturedCommentListRes.FeaturedComment> listFeatured){

        DbManager db = DbManager.getInstance(context);

        for(int i=0; i<listFeatured.size(); i++){


            // The loop stops when i reaches 2, so only indices 0 and 1 are written. A list of five
            // stores two comments, a list of one stores one, and an empty list stores none.
            if(i == 2){
                break;
            }

            GetFeaturedCommentListRes.FeaturedComment featuredComment = listFeatured.get(i);
            Map<String, Object> param = new HashMap<>();
            param.put("featured_comment_idx", featuredComment.getFeaturedCommentIdx().replaceAll("'", "''"));
            param.put("featured_idx", featuredComment.getFeaturedIdx().replaceAll("'", "''"));
            param.put("rownum", featuredComment.getRownum().replaceAll("'", "''"));
            // content goes in without quote doubling, unlike the other string fields of a comment.
            param.put("content", featuredComment.getContent());
            param.put("user_idx", featuredComment.getUserIdx().replaceAll("'", "''"));
            param.put("image_url", featuredComment.getImageUrl().replaceAll("'", "''"));
            // The commenter's image path is named by user index: featured 37 and user 8 give the
            // featured folder + "37/8.kayo". Two comments by the same user on one article
            // therefore share a path.
            param.put("image_path", getCommentUserImageFilePathAndName(featuredComment));
            param.put("nick_name", featuredComment.getNickName().replaceAll("'", "''"));
            param.put("qq_id", featuredComment.getQqId().replaceAll("'", "''"));
            param.put("sinaweibo_id", featuredComment.getSinaweiboId().replaceAll("'", "''"));
            param.put("modify_date_time", featuredComment.getModifyDateTime().replaceAll("'", "''"));

            db.execute(R.string.sql_insert_or_gnore_featured_comment, param);

            Map<String, Object> param1 = new HashMap<>();
            param1.put("featured_comment_idx", featuredComment.getFeaturedCommentIdx().replaceAll("'", "''"));
            param1.put("featured_idx", featuredComment.getFeaturedIdx().replaceAll("'", "''"));
            param1.put("rownum", featuredComment.getRownum().replaceAll("'", "''"));
            param1.put("content", featuredComment.getContent());
            param1.put("user_idx", featuredComment.getUserIdx().replaceAll("'", "''"));
            param1.put("image_url", featuredComment.getImageUrl().replaceAll("'", "''"));
            param1.put("image_path", getCommentUserImageFilePathAndName(featuredComment));
            param1.put("nick_name", featuredComment.getNickName().replaceAll("'", "''"));
            param1.put("qq_id", featuredComment.getQqId().replaceAll("'", "''"));
            param1.put("sinaweibo_id", featuredComment.getSinaweiboId().replaceAll("'", "''"));
            param1.put("modify_date_time", featuredComment.getModifyDateTime().replaceAll("'", "''"));

            // Update statement for the same comment, run right after its insert.
            db.execute(R.string.sql_update_featured_comment, param1);

        }

    }


    /**
     * Removes every stored comment linked to the given featured index.
     */
    public void deleteFeaturedCommentToDB(int index){

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        param.put("featured_idx", index);
        db.execute(R.string.sql_delete_featured_comment, param);



    }

    /**
     * Builds FileMgr's FEATURED_FOLDER, then the featured index, a slash and
     * RepresentativeImage1.kayo. It gets FileMgr through the application context rather than the
     * manager's field, so it works without an instance. A null index is joined as the text null.
     */
    public static String getRepresentativeImage1FilePathAndName(GetFeaturedDetailRes.GetFeaturedDetailResult getFeaturedDetailResult)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + getFeaturedDetailResult.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+"RepresentativeImage1.kayo";
        return pathAndFileName;
    }

    /**
     * Same layout as the first representative image, ending in RepresentativeImage2.kayo.
     */
    public static String getRepresentativeImage2FilePathAndName(GetFeaturedDetailRes.GetFeaturedDetailResult getFeaturedDetailResult)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + getFeaturedDetailResult.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+"RepresentativeImage2.kayo";
        return pathAndFileName;
    }
    /**
     * Same layout, ending in RepresentativeImage3.kayo.
     */
    public static String getRepresentativeImage3FilePathAndName(GetFeaturedDetailRes.GetFeaturedDetailResult getFeaturedDetailResult)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + getFeaturedDetailResult.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+"RepresentativeImage3.kayo";
        return pathAndFileName;
    }

    /**
     * Same folder for the featured index, ending in WriterImage.kayo.
     */
    public static String getWriterImageFilePathAndName(GetFeaturedDetailRes.GetFeaturedDetailResult getFeaturedDetailResult)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + getFeaturedDetailResult.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+"WriterImage.kayo";
        return pathAndFileName;
    }
    /**
     * Same folder for the featured index, ending in BannerImage.kayo.
     */
    public static String getBannerImageFilePathAndName(GetFeaturedDetailRes.GetFeaturedDetailResult getFeaturedDetailResult)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + getFeaturedDetailResult.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+"BannerImage.kayo";
        return pathAndFileName;
    }
    /**
     * Adds the detail index to the file name, so each section of one article gets its own file:
     * detail 5 is FeaturedDetail5.kayo.
     */
    public static String getFeaturedDetailImageFilePathAndName(GetFeaturedDetailRes.FeaturedDetail featuredDetail)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + featuredDetail.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+ "FeaturedDetail" + featuredDetail.getFeaturedDetailIdx() +".kayo";
        return pathAndFileName;
    }
    /**
     * Adds the shop id to the file name, so each shop of one article gets a distinct file while
     * the same shop id reuses its path.
     */
    public static String getFeaturedShopImageFilePathAndName(GetFeaturedDetailRes.FeaturedShop featuredShop)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + featuredShop.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+ "FeaturedShop" + featuredShop.getShopId() +".kayo";
        return pathAndFileName;
    }
    /**
     * Adds the enterprise index to the file name, giving one file per enterprise entry under the
     * article's folder.
     */
    public static String getFeaturedEnterpriseImageFilePathAndName(GetFeaturedDetailRes.FeaturedEnterprise featuredEnterprise)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + featuredEnterprise.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+ "FeaturedEnterprise" + featuredEnterprise.getFeaturedEnterpriseIdx() +".kayo";
        return pathAndFileName;
    }
    /**
     * The file name is only the user index plus .kayo, with no prefix, placed in the article's
     * folder.
     */
    public static String getCommentUserImageFilePathAndName(GetFeaturedCommentListRes.FeaturedComment featuredComment)
    {
        String pathAndFileName="";
        pathAndFileName = FileMgr.getInstance(YoukeApplication.getContext()).FEATURED_FOLDER + featuredComment.getFeaturedIdx() + "/";
        pathAndFileName = pathAndFileName+ featuredComment.getUserIdx() +".kayo";
        return pathAndFileName;
    }
}
