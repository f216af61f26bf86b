/*
 * Three positional inserts that seed t_one; each VALUES list follows the table's idx, title,
 * phone_num order, and the NULL lets SQLite assign idx.
 */
package net.fennovik.youke.framework.db.default_datas;

import net.fennovik.youke.framework.db.DbTables;

public class DefaultTableOneDatas {
	//HACK table 변경 시 작업필요
	public static String[] INSERT_T_ONE_DEFAULT_DATA = {
			" INSERT INTO " + DbTables.TABLE_ONE + " VALUES ( NULL , \"one\" , \"111\" ); ",
			" INSERT INTO " + DbTables.TABLE_ONE + " VALUES ( NULL , \"two\" , \"222\" ); ",
			" INSERT INTO " + DbTables.TABLE_ONE + " VALUES ( NULL , \"three\" , \"333\" ); ",
	};
}
