/*
 * Manages the app's SQLite database as a lazily created singleton. It creates the schema, and on a
 * version change it drops and recreates every table. Its query helpers load SQL templates from
 * string resources, fill #name# placeholders from a parameter map, and refuse to run if any '#'
 * remains. Each statement runs on one shared writable connection. Results come back as maps from
 * column name to string, or as beans: column names are turned into camelCase, packed into a JSON
 * object and handed to parse, which fills the bean through its setters by reflection. The
 * transaction methods use the same shared connection, so begin, mark successful and end must be
 * called in that order around the work.
 */
package net.fennovik.youke.framework.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennovik.youke.framework.db.default_datas.DefaultTableOneDatas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper so that the first open of a missing database runs onCreate, and a
 * change of DbConfig.DB_VERSION runs onUpgrade.
 */
public class DbManager extends SQLiteOpenHelper {

	private final static String TAG = DbManager.class.getSimpleName();

	/**
	 * Kept from the first getInstance call and used to read SQL templates from string resources;
	 * later getInstance calls never replace it.
	 */
	private Context context;
	/**
	 * The single connection shared by every query and transaction method; getDbObject opens it
	 * lazily and reopens it if it was closed.
	 */
	private SQLiteDatabase dbObj;

	private static DbManager instance = null;

	private DbManager(Context cntx) {
		super(cntx, DbConfig.DB_NAME, null, DbConfig.DB_VERSION);
		this.context = cntx;
	}

	/**
	 * Creates the instance only on the first call; every later call returns that instance and
	 * ignores its argument, so the first Context passed decides which resources are read.
	 */
	public static DbManager getInstance(Context cntx) {
		if (instance == null)
			instance = new DbManager(cntx);
		return instance;
	}

	/**
	 * Runs only when the database file does not exist yet, so the schema and default rows are
	 * written once per fresh install.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 테이블생성
		createTable(db);

	}

	/**
	 * Drops all twelve tables and rebuilds them, so every stored row is lost on a version change
	 * and only the default t_one rows are written again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// 테이블 삭제
		dropTable(db);

		// 테이블 생성
		createTable(db);

	}

	/**
	 * Each statement is the prefix built by DbUtils.DefTABLE for the table name followed by its
	 * column list. Every column is NOT NULL, so inserts must supply each one. The table names here
	 * must match those in dropTable for an upgrade to rebuild every table.
	 */
	private void createTable(SQLiteDatabase db) {
		db.execSQL(DbUtils.DefTABLE("t_one") +
				" (  idx integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
				"  title TEXT NOT NULL ," +
				"  phone_num TEXT NOT NULL ); ");

		db.execSQL(DbUtils.DefTABLE("t_translate_category") +
				" (  translate_idx INTEGER PRIMARY KEY NOT NULL," +
				"  translate_name TEXT NOT NULL ," +
				"  modify_date_time TIMESTAMP NOT NULL ," +
				"  passive_image TEXT NOT NULL ," +
				"  active_image TEXT NOT NULL ," +
				"  passive_image_path TEXT NOT NULL ," +
				"  active_image_path TEXT NOT NULL ," +
				"  downloaded TEXT NOT NULL  ); ");

		db.execSQL(DbUtils.DefTABLE("t_translate") +
				" (  translate_detail_idx integer INTEGER PRIMARY KEY NOT NULL," +
				"  translate_idx INTEGER NOT NULL ," +
				"  title TEXT NOT NULL ," +
				"  korean TEXT NOT NULL ," +
				"  chinese TEXT NOT NULL ," +
				"  lohmar TEXT NOT NULL ," +
				"  audio_file_url TEXT NOT NULL ," +
				"  audio_file_path TEXT NOT NULL ," +
				"  modify_date_time TEXT NOT NULL ," +
				"  downloaded TEXT NOT NULL ," +
				"  like TEXT NOT NULL ); ");

		db.execSQL(DbUtils.DefTABLE("t_search_store") +
				" (  search_store_idx integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
				"  keyword TEXT NOT NULL ," +
				"  modify_date_time TIMESTAMP NOT NULL  ); ");


		db.execSQL(DbUtils.DefTABLE("t_featuredcategory") +
				" (  code_id integer TEXT PRIMARY KEY NOT NULL," +
				"  code_id_name TEXT NOT NULL ); ");


		db.execSQL(DbUtils.DefTABLE("t_featured") +
				" (  featured_idx integer INTEGER PRIMARY KEY NOT NULL," +
											"  code_id TEXT NOT NULL ," +
											"  code_id_name TEXT NOT NULL ," +
											"  title TEXT NOT NULL ," +
											"  content TEXT NOT NULL ," +
											"  template_type TEXT NOT NULL ," +
											"  representative_image1 TEXT NOT NULL ," +
											"  representative_image2 TEXT NOT NULL ," +
											"  banner_image TEXT NOT NULL ," +
											"  representative_image1_path TEXT NOT NULL ," +
											"  representative_image2_path TEXT NOT NULL ," +
											"  representative_image3_path TEXT NOT NULL ," +
			                                "  writer_name TEXT NOT NULL ," +
			                                "  writer_image TEXT NOT NULL ," +
			                                "  writer_image_path TEXT NOT NULL ," +
			                                "  banner_image_path TEXT NOT NULL ," +
											"  keyword TEXT NOT NULL ," +
											"  register_date_time TEXT NOT NULL ," +
											"  like_count TEXT NOT NULL ); ");

		db.execSQL(DbUtils.DefTABLE("t_featured_detail") +
				" (  featured_detail_idx INTEGER PRIMARY KEY NOT NULL," +
				"  featured_idx integer INTEGER NOT NULL ," +
				"  title TEXT NOT NULL ," +
				"  content TEXT NOT NULL ," +
				"  image_url TEXT NOT NULL ," +
				"  image_path TEXT NOT NULL ," +
				"  link_url TEXT NOT NULL ," +
				"  register_date_time TEXT NOT NULL ," +
				"  modify_date_time TEXT NOT NULL ); ");


		db.execSQL(DbUtils.DefTABLE("t_featured_shop") +
						" (  shop_id integer INTEGER PRIMARY KEY NOT NULL," +
						"  featured_idx INTEGER NOT NULL ," +
						"  entp_seq TEXT NOT NULL ," +
						"  area_nm TEXT NOT NULL ," +
						"  entp_nm TEXT NOT NULL ," +
						"  img_url TEXT NOT NULL ," +
						"  img_path TEXT NOT NULL ," +
						"  rank TEXT NOT NULL ," +
						"  lat TEXT NOT NULL ," +
						"  lng TEXT NOT NULL ," +
						"  star_badge TEXT NOT NULL ," +
						"  wifi TEXT NOT NULL ," +
						"  chinese TEXT NOT NULL ," +
						"  hour24 TEXT NOT NULL ," +
						"  union_pay TEXT NOT NULL ," +
						"  register_date_time TEXT NOT NULL ); ");

		db.execSQL(DbUtils.DefTABLE("t_featured_enterprise") +
				" (  featured_enterprise_idx integer INTEGER PRIMARY KEY NOT NULL," +
				"  featured_idx INTEGER NOT NULL ," +
				"  enterprise_title TEXT NOT NULL ," +
				"  enterprise_image TEXT NOT NULL ," +
				"  enterprise_image_path TEXT NOT NULL ," +
				"  enterprise_link TEXT NOT NULL ," +
				"  register_date_time TEXT NOT NULL ); ");

		db.execSQL(DbUtils.DefTABLE("t_featured_comment") +
				" (  featured_comment_idx integer INTEGER PRIMARY KEY NOT NULL," +
				"  featured_idx INTEGER NOT NULL ," +
				"  rownum TEXT NOT NULL ," +
				"  content TEXT NOT NULL ," +
				"  user_idx TEXT NOT NULL ," +
				"  image_url TEXT NOT NULL ," +
				"  image_path TEXT NOT NULL ," +
				"  nick_name TEXT NOT NULL ," +
				"  qq_id TEXT NOT NULL ," +
				"  sinaweibo_id TEXT NOT NULL ," +
				"  modify_date_time TEXT NOT NULL ); ");

		db.execSQL(DbUtils.DefTABLE("t_coupon") +
				" (  expscupnseq integer PRIMARY KEY AUTOINCREMENT NOT NULL," +
				"  state TEXT NOT NULL ," +
				"  entpseq TEXT NOT NULL ," +
				"  cnsmrcupnid TEXT NOT NULL ," +
				"  entpnm TEXT NOT NULL ," +
				"  cupnsn TEXT NOT NULL ," +
				"  imgurl TEXT NOT NULL ," +
				"  imgpath TEXT NOT NULL ," +
				"  condlist TEXT NOT NULL ," +
				"  benefit TEXT NOT NULL ," +
				"  usableperiod TEXT NOT NULL ," +
				"  giftcupntpcd TEXT NOT NULL ," +
				"  bcrdimgurl TEXT NOT NULL ," +
				"  bcrdimgpath TEXT NOT NULL ," +
				"  vstevalableyn TEXT NOT NULL ," +
				"  brndcupnyn TEXT NOT NULL ," +
				"  eventcupnyn TEXT NOT NULL ," +
				"  usestrtymdt TEXT NOT NULL ," +
				"  useendymdt TEXT NOT NULL ," +
				"  cupncerttypecd TEXT NOT NULL ," +
				"  cupnhndltypecd TEXT NOT NULL ," +
				"  entpexpstype TEXT NOT NULL ," +
				"  gencupnyn TEXT NOT NULL ," +
				"  adtcupnyn TEXT NOT NULL ," +
				"  cidupchkyn TEXT NOT NULL ," +
				"  youkecondlist TEXT NOT NULL ," +
				"  youkebenefit TEXT NOT NULL ," +
				"  usestate TEXT NOT NULL ," +
				"  entpnmch TEXT NOT NULL ); ");

		// t_coupon_book declares no primary key, so identical rows can be stored more than once.
		db.execSQL(DbUtils.DefTABLE("t_coupon_book") +
				" (  bookSeq TEXT NOT NULL ," +
				"  entprSeq TEXT NOT NULL ," +
				"  bookNm TEXT NOT NULL ," +
				"  expsYn TEXT NOT NULL ," +
				"  creYmdt TEXT NOT NULL ," +
				"  modYmdt TEXT NOT NULL ," +
				"  stafSeq TEXT NOT NULL ," +
				"  fltrYn TEXT NOT NULL ," +
				"  repImgUrl TEXT NOT NULL ," +
				"  listImgUrl TEXT NOT NULL ," +
				"  bookDesc TEXT NOT NULL ," +
				"  bkCupnCnt TEXT NOT NULL ); ");

		//기본 데이터 삽입
		insertDeafultData(db);

		insertDataWhenDebuggin(db);
	}

	private void dropTable(SQLiteDatabase db) {
		db.execSQL(DbUtils.DropTABLE("t_one"));
		db.execSQL(DbUtils.DropTABLE("t_translate_category"));
		db.execSQL(DbUtils.DropTABLE("t_translate"));
		db.execSQL(DbUtils.DropTABLE("t_search_store"));
		db.execSQL(DbUtils.DropTABLE("t_featuredcategory"));
		db.execSQL(DbUtils.DropTABLE("t_featured"));
		db.execSQL(DbUtils.DropTABLE("t_featured_detail"));
		db.execSQL(DbUtils.DropTABLE("t_featured_shop"));
		db.execSQL(DbUtils.DropTABLE("t_featured_enterprise"));
		db.execSQL(DbUtils.DropTABLE("t_featured_comment"));
		db.execSQL(DbUtils.DropTABLE("t_coupon"));
		db.execSQL(DbUtils.DropTABLE("t_coupon_book"));
	}

	// database에 넣을 기본 데이터 정의
	private void insertDeafultData(SQLiteDatabase db) {
		//T_ONE
		DbUtils.insertData(db , DefaultTableOneDatas.INSERT_T_ONE_DEFAULT_DATA);
	}

	// 디버깅시 적용시켜야할 데이터 정의
	public static void insertDataWhenDebuggin(SQLiteDatabase db) {
	}

	/**
	 * Runs one statement and only prints the stack trace of any exception, so the caller carries
	 * on as if it had succeeded.
	 */
	private void execSQLWithProcessException(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getDbObject runs first so the transaction starts on the shared open connection. The usual
	 * order is beginTransaction, the work, setTransactionSuccessful, then endTransaction; ending
	 * without the success call rolls the work back.
	 */
	public void beginTransaction() {
		getDbObject();
		dbObj.beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDbObject();
		dbObj.setTransactionSuccessful();
	}

	public void endTransaction() {
		getDbObject();
		dbObj.endTransaction();
	}

	/**
	 * Loads the SQL text for resource id, fills its placeholders and returns only the first row as
	 * a map from column name to string value. It returns null when there is no row or a
	 * placeholder stays unfilled.
	 */
	public Map<String, Object> executeForMap(int id, Map<String, Object> params) {
		getDbObject();
		Map<String, Object> returnValue = null;

		String sql = "";


		sql = context.getResources().getString(id);
		Log.d(TAG, "execute sql : " + sql);

		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Object val = params.get(key);

				if (val == null)
					val = new String("");

				// Placeholders are written as #name# in lower case; a key such as "UserIdx" fills
				// #useridx#. A null value becomes an empty string and is therefore written as ''.
				sql = sql.replace("#" + key.toLowerCase() + "#", getReplaceDest(val));
			}
		}

		// 치환되지 못한 매개변수 확인
		if (sql.indexOf('#') != -1) {
			// Any '#' that is left, whether from an unknown placeholder or one inside a
			// substituted value, stops the query here and the method returns null.
			Log.e(TAG, "undefined parameter");
		} else {
			Log.d(TAG, "execute sql : " + sql);
			String rawQuery = sql;
			Cursor cursor = dbObj.rawQuery(rawQuery, null);

			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			if (cursor != null) {
				int i = 0;
				String[] cols = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Map<String, Object> data = new HashMap<String, Object>();
					i = 0;
					for (String col : cols) {
						// Every column is read with getString, so numbers come back as strings and
						// SQL NULL as null.
						data.put(col, cursor.getString(i++));
					}
					dataList.add(data);
				}
				if (dataList.size() <= 0) return returnValue;
				cursor.close();
				returnValue = dataList.get(0);
			}
		}
		return returnValue;
	}

	/**
	 * Uses the same placeholder filling as executeForMap but collects every row. The result is
	 * null when a placeholder stays unfilled and an empty list when the query finds no rows.
	 */
	public List<Map<String, Object>> executeForMapList(int id, Map<String, Object> params) {
		getDbObject();
		List<Map<String, Object>> returnValue = null;

		String sql = "";

		sql = context.getResources().getString(id);
		Log.d(TAG, "execute sql : " + sql);

		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Object val = params.get(key);

				if (val == null)
					val = new String("");

				sql = sql.replace("#" + key.toLowerCase() + "#", getReplaceDest(val));
			}
		}

		// 치환되지 못한 매개변수 확인
		if (sql.indexOf('#') != -1) {
			Log.e(TAG, "undefined parameter");
		} else {
			Log.d(TAG, "execute sql : " + sql);
			String rawQuery = sql;
			Cursor cursor = dbObj.rawQuery(rawQuery, null);

			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			if (cursor != null) {
				int i = 0;
				String[] cols = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Map<String, Object> data = new HashMap<String, Object>();
					i = 0;
					for (String col : cols) {
						data.put(col, cursor.getString(i++));
					}
					dataList.add(data);
				}
				cursor.close();
				returnValue = dataList;
			}
		}
		return returnValue;
	}

	/**
	 * Returns the first row converted to beanClass. It returns null when a placeholder stays
	 * unfilled, no row matches, beanClass is null or any row fails to convert.
	 */
	public <T> T executeForBean(int id, Map<String, Object> params, Class beanClass) {
		getDbObject();
		T returnValue = null;
		String sql = "";


		sql = context.getResources().getString(id);
		Log.d(TAG, "execute sql : " + sql);

		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Object val = params.get(key);

				if (val == null)
					val = new String("");

				sql = sql.replace("#" + key.toLowerCase() + "#", getReplaceDest(val));
			}
		}

		// 치환되지 못한 매개변수 확인
		if (sql.indexOf('#') != -1) {
			Log.e(TAG, "undefined parameter");
		} else {
			Log.d(TAG, "execute sql : " + sql);
			String rawQuery = sql;
			Cursor cursor = dbObj.rawQuery(rawQuery, null);

			List<T> dataList = new ArrayList<T>();
			if (cursor != null) {
				int i = 0;
				String[] cols = cursor.getColumnNames();
				List<String> dataNames = new ArrayList<String>();
				for(String col : cols)
				{
					// Column names become bean field names so that parse can find matching
					// setters; for example, translate_detail_idx becomes translateDetailIdx.
					dataNames.add(chgDataName(col));
				}
				if (beanClass != null) {
					// The bean's package is passed to parse so that fields whose type lies in that
					// package are read as nested beans.
					Package beanPackage = beanClass.getPackage();
					while (cursor.moveToNext()) {
						Map<String, Object> data = new HashMap<String, Object>();
						i = 0;
						for (String colName : dataNames) {
							data.put(colName, cursor.getString(i++));
						}
						// Each row is turned into JSON text and read back by parse, which uses the
						// same conversion for nested objects and lists.
						JSONObject json = new JSONObject(data);
						try {
							T returnObj = (T) this.parse(json.toString(), beanClass, beanPackage.getName());
							dataList.add(returnObj);
						} catch (Exception e) {
							Log.d(TAG, e.toString());
							return returnValue;
						}
					}
				}
				cursor.close();
				if (dataList.size() > 0)
					returnValue = dataList.get(0);
			}
		}
		return returnValue;
	}

	/**
	 * Converts every row to beanClass. It returns null when a placeholder stays unfilled or any
	 * row fails to convert, which discards rows already converted. It returns an empty list when
	 * nothing matches.
	 */
	public <T> List<T> executeForBeanList(int id, Map<String, Object> params, Class beanClass) {
		getDbObject();

		List<T> returnValue = null;
		String sql = "";

		sql = context.getResources().getString(id);

		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Object val = params.get(key);

				if (val == null)
					val = new String("");

				sql = sql.replace("#" + key.toLowerCase() + "#", getReplaceDest(val));
			}
		}

		// 치환되지 못한 매개변수 확인
		if (sql.indexOf('#') != -1) {
			Log.e(TAG, "undefined parameter");
		} else {
			Log.d(TAG, "execute sql : " + sql);
			String rawQuery = sql;
			Cursor cursor = dbObj.rawQuery(rawQuery, null);

			List<T> dataList = new ArrayList<T>();
			// returnValue refers to the same list the loop fills below, so converted rows reach
			// the caller through it.
			returnValue = dataList;
			if (cursor != null) {
				int i = 0;
				String[] cols = cursor.getColumnNames();
				List<String> dataNames = new ArrayList<String>();
				for(String col : cols)
				{
					dataNames.add(chgDataName(col));
				}
				// beanClass must not be null here, since getPackage is called on it without a
				// check.
				Package beanPackage = beanClass.getPackage();
				while (cursor.moveToNext()) {
					Map<String, Object> data = new HashMap<String, Object>();
					i = 0;
					for (String colName : dataNames) {
						data.put(colName, cursor.getString(i++));
					}
					JSONObject json = new JSONObject(data);
					try {
						T returnObj = (T) this.parse(json.toString(), beanClass, beanPackage.getName());
						dataList.add(returnObj);
					} catch (Exception e) {
						Log.d(TAG, e.toString());
						return null;
					}
				}
				cursor.close();
			}
		}
		return returnValue;
	}

	/**
	 * Runs a statement that returns no rows, such as an insert, update or delete. The result is 1
	 * when execSQL completes and 0 when a placeholder stays unfilled or SQLite raises an
	 * SQLException; it is not the number of rows changed.
	 */
	public int execute(int id, Map<String, Object> params) {
		getDbObject();
		int result = 0;
		String sql = "";

		sql = context.getResources().getString(id);
		Log.d(TAG, "execute sql : " + sql);

		if (params != null) {
			Iterator<String> it = params.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Object val = params.get(key);

				if (val == null)
					val = new String("");

				sql = sql.replace("#" + key.toLowerCase() + "#", getReplaceDest(val));
			}
		}

		// 치환되지 못한 매개변수 확인
		if (sql.indexOf('#') != -1) {
			Log.e(TAG, "undefined parameter");
		} else {
			Log.d(TAG, "execute sql : " + sql);

			try {
				dbObj.execSQL(sql);
			} catch (SQLException se) {
				se.printStackTrace();
				return result;
			}

			result++;
			Log.d(TAG, "effect count : " + result);
		}
		return result;
	}

	/**
	 * Runs the given SQL as is, without placeholder filling or quoting, and hands the open cursor
	 * to the caller, who must close it.
	 */
	public Cursor rawQuery(String sqlRaw) {
		getDbObject();
		Cursor cursor = dbObj.rawQuery(sqlRaw, null);
		String[] cols = cursor.getColumnNames();
		List<String> dataNames = new ArrayList<String>();
		for(String col : cols)
		{
			dataNames.add(chgDataName(col));
		}
		List<Cursor> returnValue = new ArrayList<Cursor>();
		returnValue.add(cursor);
		return cursor;
	}

	/**
	 * getWritableDatabase triggers onCreate or onUpgrade the first time the database is opened, so
	 * schema setup happens on the first query or transaction call.
	 */
	private SQLiteDatabase getDbObject() {
		if (dbObj == null || dbObj.isOpen() == false) {
			dbObj = this.getWritableDatabase();
		}
		return dbObj;
	}

	/**
	 * Builds an instance of beanClass with its no-argument constructor and fills each declared
	 * field by calling set plus the field name with the value under the same JSON key. Only fields
	 * declared in beanClass itself are seen, not inherited ones. A missing setter throws
	 * NoSuchMethodException out of this method, while a bad value for one field is logged and that
	 * field is left unset.
	 */
	public Object parse(String strJson, Class beanClass, String basicPackage) throws Exception {
		JSONObject json = new JSONObject(strJson);
		Object retObj = null;
		if (beanClass == null) {
			Log.d(TAG, "Bean class is null");
			return retObj; // Bean의 클래스 Type이 지정되지 않음.
		}

		Field[] fields = beanClass.getDeclaredFields();

		// A class with no declared fields yields null rather than an empty instance.
		if (fields == null || fields.length == 0) {
			Log.d(TAG, "Class" + beanClass.getName() + " has no fields");
			return retObj; // Bean에 필드가 존재하지 않음.
		}
		retObj = beanClass.newInstance();

		for (int i = 0; i < fields.length; i++) {
			String key = fields[i].getName();
			// public static 필드는 건너뜀
			if (fields[i].getModifiers() == 9) continue;
			Class parms[];
			Method m;
			Class fieldType = fields[i].getType();
			String className = fieldType.getName();
			// json.isNull is also true for a missing key, so an absent or null column sets 0.
			// getInt accepts the text form of a number, which matters because every cursor value
			// arrives here as a string.
			if (className.equals("int")) {
				parms = new Class[]{fieldType};
				m = beanClass.getDeclaredMethod(this.getBeanMethodName(key, 1),
						parms);
				m.setAccessible(true);
				try {
					if (json.isNull(key)) {
						m.invoke(retObj, 0);
					} else {
						m.invoke(retObj, json.getInt(key));
					}

				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				}
			} else if (className.equals("long")) {
				parms = new Class[]{fieldType};
				m = beanClass.getDeclaredMethod(this.getBeanMethodName(key, 1),
						parms);
				m.setAccessible(true);
				try {
					if (json.isNull(key)) {
						m.invoke(retObj, 0);
					} else {
						m.invoke(retObj, json.getLong(key));
					}
				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				}
			} else if (className.equals("java.lang.String")) {
				parms = new Class[]{fieldType};
				m = beanClass.getDeclaredMethod(this.getBeanMethodName(key, 1),
						parms);
				m.setAccessible(true);
				try {
					// chgDataName leaves the column lohmar as lohmar, not lohMar, so the field
					// name is mapped to the JSON key that actually exists.
					if (key.equals("lohMar")) key = "lohmar";
					if (json.isNull(key)) {
						m.invoke(retObj, "");
					} else {
						m.invoke(
								retObj,
								json.getString(key));
					}
				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				}
			} else if (className.equals("double")) {
				parms = new Class[]{fieldType};
				m = beanClass.getDeclaredMethod(this.getBeanMethodName(key, 1),
						parms);
				m.setAccessible(true);
				try {
					// json.get throws when the key is missing. Unlike in the int and long
					// branches, a missing key therefore leaves the field unset instead of setting
					// 0.
					json.get(key);
					if (json.isNull(key)) {
						m.invoke(retObj, 0);
					} else {
						m.invoke(retObj, json.getDouble(key));
					}

				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				}
			} else if (fieldType.getName().equals(List.class.getName()) || fieldType.getName().equals(ArrayList.class.getName())) { //List Type일때, Json Array
				// The generic type text, such as java.util.List<a.b.Item>, is cut between the last
				// < and the last > to give the element class name for Class.forName. A raw List
				// without a type argument is skipped.
				String fieldTypeStr = fields[i].getGenericType().toString();
				if (fieldTypeStr.indexOf("<") != -1) {
					fieldTypeStr = fieldTypeStr.substring(
							fieldTypeStr.lastIndexOf("<") + 1,
							fieldTypeStr.lastIndexOf(">"));
					if (fieldTypeStr != null) {
						JSONArray jsonArr = null;
						try {
							// A missing value, or one that is not an array, is logged and leaves
							// the field unset.
							jsonArr = json.getJSONArray(key);
						} catch (Exception ex) {
							Log.d(TAG, ex.getMessage());
						}
						if (jsonArr != null) {
							ArrayList<Object> listVal = new ArrayList<Object>();

							// Each array element must be a JSON object; it is parsed recursively
							// into the element class with the same package.
							for (int j = 0; j < jsonArr.length(); j++) {
								listVal.add(this.parse(jsonArr.getJSONObject(j)
												.toString(), Class.forName(fieldTypeStr),

										basicPackage));
							}
							Class[] m_parm = new Class[1];
							m_parm[0] = fieldType;
							m = beanClass.getDeclaredMethod(
									this.getBeanMethodName(key, 1), m_parm);
							m.setAccessible(true);
							m.invoke(retObj, listVal);
						}
					}
				}
			} else if (className.startsWith(basicPackage)) {    //bean type 일때
				// A field whose type name starts with the top bean's package is read as a nested
				// JSON object and parsed recursively with that same package.
				parms = new Class[]{fieldType};
				m = beanClass.getDeclaredMethod(this.getBeanMethodName(key, 1),
						parms);
				m.setAccessible(true);
				try {
					JSONObject child_json = json.getJSONObject(key);
					if (child_json != null) {
						m.invoke(
								retObj,
								this.parse(child_json.toString(), fieldType,
										basicPackage));
					}
				} catch (JSONException ex) {
					Log.d(TAG, ex.getMessage());
				}
			}
		}
		return retObj;
	}

	// type이 0이면 getter, 그 외에는 setter 이름
	private String getBeanMethodName(String field_name, int type) {

		String method_name = "";
		if (field_name == null || field_name == "") return method_name;
		String g_s = "get";
		if (type != 0)
			g_s = "set";
		// Only the first letter is upper-cased: ("title", 1) gives setTitle and ("x", 1) gives
		// setX. A null name gives an empty string.
		method_name = g_s + field_name.substring(0, 1).toUpperCase();

		if (field_name.length() != 1) {
			method_name = method_name + field_name.substring(1);
		}
		return method_name;
	}

	// snake_case 컬럼명을 camelCase로 변환
	private String chgDataName(String str) {
		// Lower-cases the whole name first, then replaces each underscore followed by a letter
		// with that letter in upper case, so PHONE_NUM becomes phoneNum. An underscore followed by
		// a digit, or at the end of the name, is kept.
		String regex = "_([a-z])";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str.toLowerCase());
		StringBuffer sb = new StringBuffer(str.length());
		while (m.find()) {
			m.appendReplacement(sb, m.group(1).toUpperCase());
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private String getReplaceDest(Object val) {
		String ret = "";
		// Strings are quoted and any single quotes inside are doubled, so it's becomes 'it''s'.
		// Other values, such as Integer 5, are inserted through toString without quotes.
		if (val instanceof String) {
			ret = "'" + val.toString().replace("'", "''") + "'";
		} else {
			ret = val.toString();
		}

		return ret;
	}


	/**
	 * directoryId is used as a table name and placed straight into the statement; the count alias
	 * lets the value be read by column name. An empty table gives 0, and an error while reading
	 * the row is printed and also gives 0.
	 */
	public long getCountRecord(String directoryId) {
		long retCount = 0;

		getDbObject();

		String queryState = "select count(*) as count FROM " + directoryId;
		Cursor cursor = dbObj.rawQuery(queryState, null);

		try {
			if (cursor != null) {
				cursor.moveToFirst();
				retCount = cursor
						.getLong(cursor.getColumnIndexOrThrow("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}

		return retCount;
	}

}
