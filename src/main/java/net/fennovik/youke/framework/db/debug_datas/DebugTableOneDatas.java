/*
 * Three positional inserts for t_one, each passing NULL so SQLite assigns idx; the second and
 * third share a title, which t_one allows.
 */
package net.fennovik.youke.framework.db.debug_datas;

import net.fennovik.youke.framework.db.DbTables;

public class DebugTableOneDatas {
	//HACK table 변경 시 작업필요
	public static String[] INSERT_T_ONE_DEBUG_DATA = {
			" INSERT INTO " + DbTables.TABLE_ONE + " VALUES ( NULL , \"debug_one\" , \"debug_111\" ); ",
			" INSERT INTO " + DbTables.TABLE_ONE + " VALUES ( NULL , \"debug_two\" , \"debug_222\" ); ",
			" INSERT INTO " + DbTables.TABLE_ONE + " VALUES ( NULL , \"debug_two\" , \"debug_333\" ); ",
	};
}
