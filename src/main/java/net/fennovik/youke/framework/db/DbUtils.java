package net.fennovik.youke.framework.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.fennovik.youke.framework.application.YoukeApplication;

public class DbUtils {
	
	public static String TAG = DbUtils.class.getSimpleName();
	
	/**
	 * Returns only the statement head. Append a CREATE_T_ column list to complete it.
	 */
	public static String DefTABLE(String tbl_name)
	{
		return "CREATE TABLE IF NOT EXISTS " + tbl_name;
	}
	
	/**
	 * Builds the same head for a table named with a "2" suffix, for example t_coupon becomes
	 * t_coupon2. MigTABLE expects that table to exist.
	 */
	public static String DefTABLE2(String tbl_name)
	{
		return DefTABLE(tbl_name) + "2 ";
	}
	
	/**
	 * Copies rows into tbl_name2, drops tbl_name, then renames the copy back. region_columns must
	 * carry its own parentheses, and region_value must list the source columns in the same order.
	 * One statement an element, as insertData runs them.
	 */
	public static String[] MigTABLE(String tbl_name, String region_columns, String region_value)
	{
		return new String[] { "insert into " + tbl_name + "2 " + region_columns + " select " + region_value + " from "+ tbl_name +";",
			    "DROP TABLE IF EXISTS " + tbl_name + ";",
			    "alter table "+ tbl_name + "2 rename to " + tbl_name + ";" };
	}
	
	public static String RenameTABLE(String tbl_name)
	{
		return "alter table "+ tbl_name + "2 rename to " + tbl_name + ";";
	}
	
	public static String DropTABLE(String tbl_name)
	{
		return "DROP TABLE IF EXISTS " + tbl_name + ";";
	}
	
	public static String DropMigTABLE(String tbl_name)
	{
		return "DROP TABLE IF EXISTS " + tbl_name + "2;";
	}
	
	/**
	 * Runs every statement in one transaction. If any statement throws, the rest are skipped,
	 * nothing is committed, and the exception is only logged, not rethrown.
	 */
	public static void insertData(SQLiteDatabase db, String[] insertData)
	{
		Log.d(TAG, "insertData +");
		db.beginTransaction();
		
		try {
			for(String sqlString : insertData)
		    {
				db.execSQL( sqlString );
		    }
			db.setTransactionSuccessful();
		}catch (Exception e) {
			Log.d(TAG, e.toString());
		}finally{
			db.endTransaction();
		}
		
		Log.d(TAG, "insertData -");
	}
	
	/**
	 * Copies the database file to the root of external storage under the same name, overwriting
	 * any earlier copy.
	 */
	public static void copyDataBaseToSD() throws IOException {  

	    //application의 DB 경로
	      File dbpath = YoukeApplication.getContext().getDatabasePath(DbConfig.DB_NAME);
	          //스트림
	          InputStream myInput = new FileInputStream(dbpath);

	          // Path of the copy on external storage
	          String outFileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DbConfig.DB_NAME;

	          //Open the copy as the output stream
	          OutputStream myOutput = new FileOutputStream(outFileName);

	          //transfer bytes from the inputfile to the outputfile
	          byte[] buffer = new byte[1024];  
	          int length;  
	          // read returns -1 at end of stream, which ends the loop.
	          while ((length = myInput.read(buffer))>0){  
	              myOutput.write(buffer, 0, length);  
	          }  

	          //Close the streams
	          myOutput.flush();  
	          myOutput.close();  
	          myInput.close();  

	      }

}
