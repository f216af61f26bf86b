/*
 * Holds, for each local SQLite table, a name constant and a column-definition fragment that opens
 * with " ( " and ends with "); ". A create statement is DbUtils.DefTABLE(name) followed by the
 * fragment, or DefTABLE2 for the "2" copy used in migration. No SQL runs here. Every column of
 * every table is NOT NULL, so each insert must give a value for all of them, and one failed
 * statement inside DbUtils.insertData rolls back the whole batch. The column order here is the
 * order that positional VALUES lists and MigTABLE select lists must follow.
 */
package net.fennovik.youke.framework.db;

public class DbTables {
	
	//t_one
	public static final String TABLE_ONE 					= "t_one";
	/**
	 * Example: DefTABLE(TABLE_ONE) plus this fragment gives "CREATE TABLE IF NOT EXISTS t_one (
	 * idx integer PRIMARY KEY AUTOINCREMENT NOT NULL, title TEXT NOT NULL , phone_num TEXT NOT
	 * NULL ); " with some extra spaces. Passing NULL for idx, as the seed arrays do, assigns the
	 * next id, and AUTOINCREMENT keeps the ids of deleted rows from being reused.
	 */
	public static final String CREATE_T_TABLE_ONE 			= " ( " +
														    " idx integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
														    " title TEXT NOT NULL , " +
														    " phone_num TEXT NOT NULL " +
														    "); ";
	//t_search_store
	public static final String TABLE_SEARCH_STORE 			= "t_search_store";
	/**
	 * TIMESTAMP gives modify_date_time NUMERIC affinity in SQLite, so a numeric value is stored as
	 * a number while a non-numeric date string stays text, and numbers sort before text. keyword
	 * has no unique constraint, so a repeated search adds another row.
	 */
	public static final String CREATE_T_TABLE_SEARCH_STORE 	= " ( " +
														   " search_store_idx integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
														   " keyword TEXT NOT NULL , " +
														   " modify_date_time TIMESTAMP NOT NULL  " +
														   "); ";
	
	//t_coupon
	public static final String TABLE_COUPON			 		= "t_coupon";
	/**
	 * Columns whose names end in yn are plain TEXT with no check, so any string is accepted.
	 * CouponDVO keeps one field per column but in a different order, so positional inserts must
	 * follow the order here.
	 */
	public static final String CREATE_T_TABLE_COUPON 		= " ( " +
															" expscupnseq integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
														    " state TEXT NOT NULL , " +
														    " entpseq TEXT NOT NULL , " +
														    " cnsmrcupnid TEXT NOT NULL , " +
														    " entpnm TEXT NOT NULL , " +
														    " cupnsn TEXT NOT NULL , " +
														    " imgurl TEXT NOT NULL , " +
														    " imgpath TEXT NOT NULL , " +
														    " condlist TEXT NOT NULL , " +
														    " benefit TEXT NOT NULL , " +
														    " usableperiod TEXT NOT NULL , " +
														    " giftcupntpcd TEXT NOT NULL , " +
														    " bcrdimgurl TEXT NOT NULL , " +
														    " bcrdimgpath TEXT NOT NULL , " +
														    " vstevalableyn TEXT NOT NULL , " +
														    " brndcupnyn TEXT NOT NULL , " +
														    " eventcupnyn TEXT NOT NULL , " +
														    " usestrtymdt TEXT NOT NULL , " +
														    " useendymdt TEXT NOT NULL , " +
														    " cupncerttypecd TEXT NOT NULL , " +
														    " cupnhndltypecd TEXT NOT NULL , " +
														    " entpexpstype TEXT NOT NULL , " +
														    " gencupnyn TEXT NOT NULL , " +
														    " adtcupnyn TEXT NOT NULL , " +
														    " cidupchkyn TEXT NOT NULL , " +
														    " youkecondlist TEXT NOT NULL , " +
														    " youkebenefit TEXT NOT NULL , " +
														    " usestate TEXT NOT NULL , " +
														    " entpnmch TEXT NOT NULL " +
														    "); ";
		
	//t_coupon_book
	public static final String TABLE_COUPON_BOOK 			= "t_coupon_book";
	/**
	 * There is no primary key or unique column, so inserting the same bookSeq twice keeps two
	 * rows. bkCupnCnt is TEXT, so ordering by it compares strings: "10" sorts before "9".
	 */
	public static final String CREATE_T_TABLE_COUPON_BOOK 	= " ( " +
															" bookSeq TEXT NOT NULL , " +
														    " entprSeq TEXT NOT NULL , " +
														    " bookNm TEXT NOT NULL , " +
														    " expsYn TEXT NOT NULL , " +
														    " creYmdt TEXT NOT NULL , " +
														    " modYmdt TEXT NOT NULL , " +
														    " stafSeq TEXT NOT NULL , " +
														    " fltrYn TEXT NOT NULL , " +
														    " repImgUrl TEXT NOT NULL , " +
														    " listImgUrl TEXT NOT NULL , " +
														    " bookDesc TEXT NOT NULL , " +
														    " bkCupnCnt TEXT NOT NULL " +
														    "); ";
		
	//t_translate_category
	public static final String TABLE_TRANSLATE_CATEGORY 			= "t_translate_category";			
	/**
	 * translate_idx is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the rowid. A caller can
	 * insert a known id, and inserting an id that already exists fails with a constraint error
	 * instead of replacing the row.
	 */
	public static final String CREATE_T_TABLE_TRANSLATE_CATEGORY 	= " ( " +
														  		     " translate_idx INTEGER PRIMARY KEY NOT NULL, " +
														       		 " translate_name TEXT NOT NULL , " +
														       		 " modify_date_time TIMESTAMP NOT NULL , " +
														       		 " passive_image TEXT NOT NULL , " +
														       		 " active_image TEXT NOT NULL , " +
														       		 " passive_image_path TEXT NOT NULL , " +
														       		 " active_image_path TEXT NOT NULL , " +
														       		 " downloaded TEXT NOT NULL  " +
														       		 "); ";
	
	//t_translate
	public static final String TABLE_TRANSLATE 						= "t_translate";			
	/**
	 * Rows join a category only through an equal translate_idx value; there is no foreign key, so
	 * deleting a category leaves its rows in place.
	 */
	public static final String CREATE_T_TABLE_TRANSLATE 			= " ( " +
														  		     " translate_detail_idx integer INTEGER PRIMARY KEY NOT NULL, " +
														       		 " translate_idx INTEGER NOT NULL , " +
														       		 " title TEXT NOT NULL , " +
														       		 " korean TEXT NOT NULL , " +
														       		 " chinese TEXT NOT NULL , " +
														       		 " lohmar TEXT NOT NULL , " +
														       		 " audio_file_url TEXT NOT NULL , " +
														       		 " audio_file_path TEXT NOT NULL , " +
														       		 " modify_date_time TEXT NOT NULL , " +
														       		 " downloaded TEXT NOT NULL , " +
														       		 " like TEXT NOT NULL " +
														       		 "); ";
	
	//t_featured
	public static final String TABLE_FEATURED			= "t_featured";			
	/**
	 * featured_idx is the value that the detail, enterprise, shop and comment tables repeat to
	 * attach their rows, with no foreign key. Only two image URL columns exist beside three path
	 * columns. FeaturedDVO's representativeImage3 and likeYn have no column here, so this table
	 * does not store those values.
	 */
	public static final String CREATE_T_TABLE_FEATURED			= " ( " +
														  		    " featured_idx integer INTEGER PRIMARY KEY NOT NULL, " +
														  		    " code_id TEXT NOT NULL , " +
														  		    " code_id_name TEXT NOT NULL , " +
														     	    " title TEXT NOT NULL , " +
														   		    " content TEXT NOT NULL , " +
														   		    " template_type TEXT NOT NULL , " +
														   		    " representative_image1 TEXT NOT NULL , " +
														   		    " representative_image2 TEXT NOT NULL , " +
														   		    " banner_image TEXT NOT NULL , " +
														   		    " representative_image1_path TEXT NOT NULL , " +
														   		    " representative_image2_path TEXT NOT NULL , " +
														   		    " representative_image3_path TEXT NOT NULL , " +
														      		 " writer_name TEXT NOT NULL , " +
														      		 " writer_image TEXT NOT NULL , " +
														      		 " writer_image_path TEXT NOT NULL , " +
														      		 " banner_image_path TEXT NOT NULL , " +
														      		 " keyword TEXT NOT NULL , " +
														      		 " register_date_time TEXT NOT NULL , " +
														      		 " like_count TEXT NOT NULL " +
														      		 "); ";
	//t_featuredcategory
	public static final String TABLE_FEATUREDCATEGORY		= "t_featuredcategory";			
	/**
	 * t_featured copies code_id_name into each of its rows, so renaming a category here leaves the
	 * names already stored there unchanged.
	 */
	public static final String CREATE_T_TABLE_FEATUREDCATEGORY		= " ( " +
														    		  " code_id integer TEXT PRIMARY KEY NOT NULL, " +
														    		  " code_id_name TEXT NOT NULL " +
														    		  "); ";
	
	//t_featured_detail
	public static final String TABLE_FEATURED_DETAIL					= "t_featured_detail";			
	/**
	 * Both image_url and image_path are NOT NULL, so a row saved before its image is stored
	 * locally still needs some value in image_path.
	 */
	public static final String CREATE_T_TABLE_FEATURED_DETAIL			= " ( " +
															   		      " featured_detail_idx INTEGER PRIMARY KEY NOT NULL, " +
															   		      " featured_idx integer INTEGER NOT NULL , " +
															         	  " title TEXT NOT NULL , " +
															       		  " content TEXT NOT NULL , " +
															       		  " image_url TEXT NOT NULL , " +
															       		  " image_path TEXT NOT NULL , " +
															       		  " link_url TEXT NOT NULL , " +
															       		  " register_date_time TEXT NOT NULL , " +
															       		  " modify_date_time TEXT NOT NULL " +
															       		 "); ";
	//t_featured_enterprise
	public static final String TABLE_FEATURED_ENTERPRISE					= "t_featured_enterprise";			
	/**
	 * FeaturedEnterpriseDVO holds these seven values, one field per column.
	 */
	public static final String CREATE_T_TABLE_FEATURED_ENTERPRISE			= " ( " +
															   		          " featured_enterprise_idx integer INTEGER PRIMARY KEY NOT NULL, " +
															   		          " featured_idx INTEGER NOT NULL , " +
															         	      " enterprise_title TEXT NOT NULL , " +
															       		      " enterprise_image TEXT NOT NULL , " +
															       		      " enterprise_image_path TEXT NOT NULL , " +
															       		      " enterprise_link TEXT NOT NULL , " +
															       		      " register_date_time TEXT NOT NULL " +
															       		 	  "); ";
	
	//t_featured_shop
	public static final String TABLE_FEATURED_SHOP					= "t_featured_shop";			
	/**
	 * lat, lng and rank are TEXT, so range checks or sorting on them compare strings unless the
	 * query casts them. The flag columns from star_badge to union_pay accept any string.
	 */
	public static final String CREATE_T_TABLE_FEATURED_SHOP			= " ( " +
														   		      " shop_id integer INTEGER PRIMARY KEY NOT NULL, " +
														   		      " featured_idx INTEGER NOT NULL , " +
														         	  " entp_seq TEXT NOT NULL , " +
														       		  " area_nm TEXT NOT NULL , " +
														       		  " entp_nm TEXT NOT NULL , " +
														       		  " img_url TEXT NOT NULL , " +
														       		  " img_path TEXT NOT NULL , " +
														       		  " rank TEXT NOT NULL , " +
														       		  " lat TEXT NOT NULL , " +
														       		  " lng TEXT NOT NULL , " +
														       		  " star_badge TEXT NOT NULL , " +
														       		  " wifi TEXT NOT NULL , " +
														       		  " chinese TEXT NOT NULL , " +
														       		  " hour24 TEXT NOT NULL , " +
														       		  " union_pay TEXT NOT NULL , " +
														       		  " register_date_time TEXT NOT NULL " +
														       		 "); ";
	//t_featured_comment
	public static final String TABLE_FEATURED_COMMENT					= "t_featured_comment";			
	/**
	 * rownum is an ordinary TEXT column filled by the caller, not SQLite's rowid, so ordering by
	 * it sorts as text and puts "10" before "2".
	 */
	public static final String CREATE_T_TABLE_FEATURED_COMMENT			= " ( " +
															   		     " featured_comment_idx integer INTEGER PRIMARY KEY NOT NULL, " +
															   		     " featured_idx INTEGER NOT NULL , " +
															         	 " rownum TEXT NOT NULL , " +
															       		 " content TEXT NOT NULL , " +
															       		 " user_idx TEXT NOT NULL , " +
															       		 " image_url TEXT NOT NULL , " +
															       		 " image_path TEXT NOT NULL , " +
															       		 " nick_name TEXT NOT NULL , " +
															       		 " qq_id TEXT NOT NULL , " +
															       		 " sinaweibo_id TEXT NOT NULL , " +
															       		 " modify_date_time TEXT NOT NULL " +
															       		 "); ";
}
