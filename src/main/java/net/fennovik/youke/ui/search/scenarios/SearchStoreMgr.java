/*
 * Wraps database and preference access for the store keyword search. Each method builds a map of
 * named parameters and runs a statement identified by a string resource through DbManager.
 * getInstance creates one shared instance from the first context it receives and then returns that
 * same instance for any later context. A keyword is stored once: insertOrUpdateSearchStoreToDB
 * looks it up first and then either inserts it or refreshes the stored row's time, while deletion
 * goes by the row index. The keyword auto-save flag is kept in preferences.
 */
package net.fennovik.youke.ui.search.scenarios;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.db.DbManager;
import net.fennovik.youke.framework.db.dvo.SearchStoreKeywordDVO;
import net.fennovik.youke.framework.db.dvo.TranslateCategoryDVO;
import net.fennovik.youke.framework.prefer.PreferenceMgr;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes;

public class SearchStoreMgr {
    private static String TAG = SearchStoreMgr.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SearchStoreMgr instance = null;

    private Context context;

    public static SearchStoreMgr getInstance(Context context) {
        if (instance == null) {
            instance = new SearchStoreMgr(context);
        }
        return instance;
    }

    public SearchStoreMgr(Context context) {
        this.context = context;
    }

    /**
     * The category row is selected by the translate index of the response item alone.
     */
    public TranslateCategoryDVO getTranslateCatrgoryDVO(GetTranslateCategoryListRes.TranslateCategory data) {
        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        param.put("translate_idx", data.getTranslateIdx());

        TranslateCategoryDVO retDVO = (TranslateCategoryDVO) db.executeForBean(R.string.sql_select_translate_category, param, TranslateCategoryDVO.class);
        return retDVO;
    }

    public void insertOrUpdateSearchStoreToDB(SearchStoreKeywordDVO searchStoreKeywordDVO){
        // The caller's object is stamped with the current time in the pattern year/month/day
        // hour:minute:second, so the caller sees the new time after the call.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        searchStoreKeywordDVO.setModifyDateTime(sdfNow.format(date));

        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        param.put("keyword", searchStoreKeywordDVO.getKeyword());
        // Finds an existing row with the same keyword; null means the keyword has not been stored
        // yet.
        SearchStoreKeywordDVO tempItem = (SearchStoreKeywordDVO) db.executeForBean(R.string.sql_search_store_select_where_keyword, param, SearchStoreKeywordDVO.class);

        Map<String, Object> param1 = new HashMap<>();
        // New keyword: insert it with its time. Known keyword: update only the time of the found
        // row, by its index, so the same keyword never gets a second row.
        if(tempItem == null){
            param1.put("keyword", searchStoreKeywordDVO.getKeyword());
            param1.put("modify_date_time", searchStoreKeywordDVO.getModifyDateTime());
            db.execute(R.string.sql_search_store_insert, param1);
        }else{
            param1.put("modify_date_time", searchStoreKeywordDVO.getModifyDateTime());
            param1.put("search_store_idx", tempItem.getSearchStoreIdx());
            db.execute(R.string.sql_search_store_update_where_idx, param1);
        }
    }

    public List<SearchStoreKeywordDVO> getSearchStoreKeywordDVOList(){
        List<SearchStoreKeywordDVO> retDVOList = new ArrayList<>();
        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        // The empty list created above is replaced by the query result.
        retDVOList = db.executeForBeanList(R.string.sql_search_store_select, param, SearchStoreKeywordDVO.class);
        return  retDVOList;
    }

    public void deleteSearchStoreToDB(SearchStoreKeywordDVO searchStoreKeywordDVO){
        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        // Deletion matches on search_store_idx only, so the object must carry the index that a
        // query filled in, not just the keyword.
        param.put("search_store_idx", searchStoreKeywordDVO.getSearchStoreIdx());
        db.execute(R.string.sql_search_store_delete_where, param);
    }

    public void deleteSearchStoreAllToDB(){
        DbManager db = DbManager.getInstance(context);
        Map<String, Object> param = new HashMap<>();
        // Delete-all needs no parameters; the map is passed empty.
        db.execute(R.string.sql_search_store_delete_all, param);
    }

    public boolean getKeywordAutoSave(){
        // The key keywordAutoSave reads as true until a value has been written.
        return PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.SearchStore).getBoolean("keywordAutoSave", true);
    }
    public void setKeywordAutoSave(boolean isAuto){
        PreferenceMgr.getInstance(context, PreferenceMgr.PrefName.SearchStore).setBoolean("keywordAutoSave", isAuto);
    }
}
