package net.fennovik.youke.framework.db;

/**
 * DB_NAME names both the app's database file and its copy on external storage.
 */
public class DbConfig {
	
	//DB 정보
	public static final int DB_VERSION = 3;
	public static final String DB_NAME = "kayo_2015.db";
	
	//디버그모드 설정 (true:디버그 , false:릴리즈)
	public static final boolean isDebuggingMode = false;
	
	//DB 디버그모드 시 DB를 지우고 디버그모드에 설정된 DB를 쓸지 설정 (true:DB삭제 후 셋팅된 DB생성 , false:셋팅된 DB존재시 시작)
	public static final boolean isClearDB = true;
}
