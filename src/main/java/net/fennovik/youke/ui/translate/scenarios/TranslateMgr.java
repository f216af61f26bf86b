/*
 * Keeps translation categories and their phrase entries in the local database through DbManager
 * and derives the file paths for their images and audio. Each query is named by a string resource
 * and takes a map of named parameters. Server lists are merged one item at a time by running the
 * insert query and then the update query with the same fields. Download state is set to "N" on
 * insert and later changed to "Y" per category or per phrase. The list readers then fetch
 * downloading, downloaded or liked rows.
 */
package net.fennovik.youke.ui.translate.scenarios;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennovik.youke.R;
import net.fennovik.youke.framework.application.YoukeApplication;
import net.fennovik.youke.framework.db.DbManager;
import net.fennovik.youke.framework.db.dvo.TranslateCategoryDVO;
import net.fennovik.youke.framework.db.dvo.TranslateDVO;
import net.fennovik.youke.framework.protocols.GetTranslateCategoryListRes.TranslateCategory;
import net.fennovik.youke.framework.protocols.GetTranslateListRes.Translate;
import net.fennovik.youke.framework.utils.FileMgr;

public class TranslateMgr {
	private static String TAG = TranslateMgr.class.getSimpleName();
	/**
	 * Created lazily by getInstance and then shared, so the first Context passed is kept for the
	 * life of the process.
	 */
	private static TranslateMgr instance = null;
	private Context context;

	/**
	 * The check is not synchronized, and once the instance exists the context argument of later
	 * calls is ignored.
	 */
	public static TranslateMgr getInstance(Context context) {
		if (instance == null) {
			instance = new TranslateMgr(context);
		}

		return instance;
	}

	/**
	 * The constructor is public, so callers can also build separate instances alongside the shared
	 * one.
	 */
	public TranslateMgr(Context context) {
		this.context = context;
	}

	public List<TranslateCategoryDVO> getTranslateAllCatrgoryDVO() {
		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		// The parameter map is empty because this query selects every stored category.
		List<TranslateCategoryDVO> retDVO = db.executeForBeanList(R.string.sql_select_all_translate_category, param, TranslateCategoryDVO.class);
		return retDVO;
	}

	/**
	 * Matches only on translate_idx, so the other fields of the server object play no part in the
	 * lookup; TranslateCategoryItemView treats a null result as not downloaded.
	 */
	public TranslateCategoryDVO getTranslateCatrgoryDVO(TranslateCategory data) {
		TranslateCategoryDVO retDVO;

		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("translate_idx", data.getTranslateIdx());
		retDVO = (TranslateCategoryDVO) db.executeForBean(R.string.sql_select_translate_category, param, TranslateCategoryDVO.class);
		return retDVO;
	}	

	/**
	 * For each category the insert runs first, so a missing row exists before the update writes
	 * the latest server fields over it.
	 */
	public void insertAndUpdateTranslateCategoryToDB(ArrayList<TranslateCategory> listTranslateCategory) {
		DbManager db = DbManager.getInstance(context);
		for (TranslateCategory translateCategory : listTranslateCategory) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("translate_idx", translateCategory.getTranslateIdx());
			param.put("translate_name", translateCategory.getTranslateName());
			param.put("modify_date_time", translateCategory.getModifyDateTime());
			param.put("passive_image", translateCategory.getPassiveImage());
			param.put("active_image", translateCategory.getActiveImage());
			// Both image paths come from translateIdx alone: idx 7 gives TRANSLATE_FOLDER +
			// "7/Passive7.kayo" and "7/Active7.kayo".
			param.put("passive_image_path", getTranslatePassiveImageFilePathAndName(translateCategory));
			param.put("active_image_path", getTranslateActiveImageFilePathAndName(translateCategory));
			// A row created here starts as not downloaded.
			param.put("downloaded", "N");
			db.execute(R.string.sql_insert_or_gnore_translate_category, param);

			// A new map is built for the update and leaves out "downloaded", so the update is
			// given no download flag for categories.
			param = new HashMap<String, Object>();
			param.put("translate_idx", translateCategory.getTranslateIdx());
			param.put("translate_name", translateCategory.getTranslateName());
			param.put("modify_date_time", translateCategory.getModifyDateTime());
			param.put("passive_image", translateCategory.getPassiveImage());
			param.put("active_image", translateCategory.getActiveImage());
			param.put("passive_image_path", getTranslatePassiveImageFilePathAndName(translateCategory));
			param.put("active_image_path", getTranslateActiveImageFilePathAndName(translateCategory));
			db.execute(R.string.sql_update_translate_category_name, param);
		}
	}

	/**
	 * Marks a whole category as downloaded by its index; updateDownloadedTranslateCategoryToDB and
	 * markTranslateDownloadedToDB are the only places shown that write "Y".
	 */
	public void updateDownloadedTranslateCategoryToDB(int translateIdx) {
		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("translate_idx", translateIdx);
		param.put("downloaded", "Y");
		db.execute(R.string.sql_update_translate_category_downloded, param);
	}

	/**
	 * Same insert-then-update pattern as for categories, keyed by translate_detail_idx, with
	 * translate_idx linking each phrase to its category.
	 */
	public void insertAndUpdateTranslateToDB(ArrayList<Translate> listTranslate) {
		DbManager db = DbManager.getInstance(context);
		for (Translate translate : listTranslate) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("translate_detail_idx", translate.getTranslateDetailIdx());
			param.put("translate_idx", translate.getTranslateIdx());
			param.put("title", translate.getTitle());
			param.put("korean", translate.getKorean());
			param.put("chinese", translate.getChinese());
			param.put("lohmar", translate.getLohMar());
			param.put("audio_file_url", translate.getAudioFile());
			// The audio path is computed locally from the two indexes, while audio_file_url keeps
			// the server address.
			param.put("audio_file_path", getAudioFilePathAndName(translate));
			param.put("modify_date_time", translate.getModifyDateTime());
			param.put("downloaded", "N");
			// The like flag is taken from the server value on every merge.
			param.put("like", translate.getLikeYn());
			db.execute(R.string.sql_insert_or_gnore_translate, param);

			param = new HashMap<String, Object>();
			param.put("translate_detail_idx", translate.getTranslateDetailIdx());
			param.put("translate_idx", translate.getTranslateIdx());
			param.put("title", translate.getTitle());
			param.put("korean", translate.getKorean());
			param.put("chinese", translate.getChinese());
			param.put("lohmar", translate.getLohMar());
			param.put("audio_file_url", translate.getAudioFile());
			param.put("audio_file_path", getAudioFilePathAndName(translate));
			param.put("modify_date_time", translate.getModifyDateTime());
			// Unlike the category update, this update map also carries downloaded "N" and the
			// server like flag.
			param.put("downloaded", "N");
			param.put("like", translate.getLikeYn());
			db.execute(R.string.sql_update_translate_ready_download, param);
		}
	}

	/**
	 * Stores the given like value as is for one phrase, found by its detail index.
	 */
	public void updateLikeTranslateToDB(int translate_detail_idx, String like) {
		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("translate_detail_idx", translate_detail_idx);
		param.put("like", like);
		db.execute(R.string.sql_update_translate_like, param);
	}

	public List<TranslateCategoryDVO> getTranslateCategoryDownloadingList() {
		// The empty list is replaced by the query result, so callers get whatever
		// executeForBeanList returns.
		List<TranslateCategoryDVO> retDVO = new ArrayList<TranslateCategoryDVO>();

		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		retDVO = db.executeForBeanList(R.string.sql_select_tranlste_category_downloading, param, TranslateCategoryDVO.class);

		return retDVO;
	}

	/**
	 * The downloading, downloaded and liked phrase queries below each take only the category index
	 * as a parameter.
	 */
	public List<TranslateDVO> getTranslateDownloadingList(int translateIdx) {
		List<TranslateDVO> retDVO = new ArrayList<TranslateDVO>();

		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("translate_idx", translateIdx);
		retDVO = db.executeForBeanList(R.string.sql_select_tranlste_downloading, param, TranslateDVO.class);

		return retDVO;
	}

	public List<TranslateDVO> getTranslateDownloadedList(int translateIdx) {
		List<TranslateDVO> retDVO = new ArrayList<TranslateDVO>();

		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("translate_idx", translateIdx);
		retDVO = db.executeForBeanList(R.string.sql_select_tranlste_downloaded, param, TranslateDVO.class);

		return retDVO;
	}

	/**
	 * Takes no parameters, so liked phrases from all categories are returned together.
	 */
	public List<TranslateDVO> getTranslateLikeAllList() {
		List<TranslateDVO> retDVO = new ArrayList<TranslateDVO>();

		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		retDVO = db.executeForBeanList(R.string.sql_select_tranlste_all_like_downloaded, param, TranslateDVO.class);

		return retDVO;
	}

	
	public List<TranslateDVO> getTranslateLikeList(int translateIdx) {
		List<TranslateDVO> retDVO = new ArrayList<TranslateDVO>();

		DbManager db = DbManager.getInstance(context);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("translate_idx", translateIdx);
		retDVO = db.executeForBeanList(R.string.sql_select_tranlste_like_downloaded, param, TranslateDVO.class);

		return retDVO;
	}

	/**
	 * Marks one phrase as downloaded by its detail index; other phrases in the category are left
	 * as they are.
	 */
	public void markTranslateDownloadedToDB(TranslateDVO translate) {
		DbManager db = DbManager.getInstance(context);
		List<TranslateDVO> retDVO = new ArrayList<TranslateDVO>();

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("translate_detail_idx", translate.getTranslateDetailIdx());
		param.put("downloaded", "Y");
		db.execute(R.string.sql_mark_translate_downloaded, param);
	}

	private String getAudioFileFolder(Translate translate) {
		FileMgr.getInstance(context);
		String path = FileMgr.TRANSLATE_FOLDER + translate.getTranslateIdx() + "/";
		return path;
	}

	/**
	 * The audio file sits in the category folder and is named after the phrase: translateIdx 3 and
	 * detail index 42 give TRANSLATE_FOLDER + "3/42.mp3".
	 */
	private String getAudioFilePathAndName(Translate translate) {
		FileMgr.getInstance(context);
		String path = FileMgr.TRANSLATE_FOLDER + translate.getTranslateIdx() + "/";
		String pathAndFileName = translate.getTranslateDetailIdx()+".mp3";
		return path + pathAndFileName;
	}

	/**
	 * Static, so it uses the application context instead of the instance's; the returned path
	 * follows the same folder layout as the audio files.
	 */
	public static String getTranslateActiveImageFilePathAndName(TranslateCategory listTranslateCategory) {
		FileMgr.getInstance(YoukeApplication.getContext());
		String path = FileMgr.TRANSLATE_FOLDER + listTranslateCategory.getTranslateIdx() + "/";
		String pathAndFileName = "Active"+listTranslateCategory.getTranslateIdx()+".kayo";
		return path + pathAndFileName;
	}
	public static  String getTranslatePassiveImageFilePathAndName(TranslateCategory listTranslateCategory) {
		FileMgr.getInstance(YoukeApplication.getContext());
		String path = FileMgr.TRANSLATE_FOLDER + listTranslateCategory.getTranslateIdx() + "/";
		String pathAndFileName = "Passive"+ listTranslateCategory.getTranslateIdx() + ".kayo";
		return path + pathAndFileName;
	}

	
}
