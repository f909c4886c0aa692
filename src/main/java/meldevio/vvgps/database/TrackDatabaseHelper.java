/*
 * Creates and upgrades the SQLite schema behind TrackDatabase: one track-record table and two
 * per-user list tables for friends and groups. Each table has a composite primary key that starts
 * with mycustomid, which is how the data is split between users. Android's open helper calls
 * onCreate for a new database file and onUpgrade when the stored version is lower than the one
 * requested.
 */
package meldevio.vvgps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrackDatabaseHelper extends SQLiteOpenHelper{
	
	public TrackDatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}
	
	public TrackDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
													int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key (mycustomid, vvid, idtype) lets the same vvid appear once for each idtype and
		// each user.
		db.execSQL("create table table_vvtrackrecord("
				+ "mycustomid BIGINT,"
				+ "vvid BIGINT,"
				+ "vvname varchar(50),"
				+ "idtype INTEGER,"
				+ "isTop INTEGER,"
				+ "visible INTEGER,"
				+ "lastmsg varchar(50),"
				+ "lastmsgtype INTEGER,"
				+ "lastmsgtime BIGINT,"
				+ "unreadcount INTEGER,"
				+ "isfriend INTEGER,"
				+ "cantrack INTEGER,"
				+ "headurl varchar(150),"
				+ "primary key(mycustomid,vvid,idtype)"
				+ ")");
		
		db.execSQL("create table " + "table_vvfriendlist" + "("
				+ "allow_end_time BIGINT,"
				+ "mycustomid BIGINT,"
				+ "friend_id BIGINT,"
				+ "friend_name varchar(50),"
				+ "bIsChoosed INTEGER,"
				+ "nVisible INTEGER,"
				+ "headurl varchar(150),"
				+ "primary key(mycustomid,friend_id)"
				+ ")");
		
		db.execSQL("create table " + "table_vvgrouplist" + "("
				+ "admin BIGINT,"
				+ "mycustomid BIGINT,"
				+ "qun_id BIGINT,"
				+ "qun_name varchar(50),"
				+ "headurl varchar(150),"
				+ "primary key(mycustomid,qun_id)"
				+ ")");
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade whose target is 3 adds the two columns; the existing track rows are
		// kept.
		if( 3 == newVersion )//newVersion为3时加cantrack,headurl字段
		{
			db.execSQL("alter table table_vvtrackrecord add column cantrack BIGINT");
			db.execSQL("alter table table_vvtrackrecord add column headurl varchar(150)");
		}
		
		// Friend and group rows are not migrated: both tables are dropped and rebuilt empty on
		// every upgrade.
		db.execSQL("drop table if exists " + "table_vvfriendlist");
		db.execSQL("create table if not exists " + "table_vvfriendlist" + "("
				+ "allow_end_time BIGINT,"
				+ "mycustomid BIGINT,"
				+ "friend_id BIGINT,"
				+ "friend_name varchar(50),"
				+ "bIsChoosed INTEGER,"
				+ "nVisible INTEGER,"
				+ "headurl varchar(150),"
				+ "primary key(mycustomid,friend_id)"
				+ ")");
		
		db.execSQL("drop table if exists " + "table_vvgrouplist");
		db.execSQL("create table if not exists " + "table_vvgrouplist" + "("
				+ "admin BIGINT,"
				+ "mycustomid BIGINT,"
				+ "qun_id BIGINT,"
				+ "qun_name varchar(50),"
				+ "headurl varchar(150),"
				+ "primary key(mycustomid,qun_id)"
				+ ")");

	}

}
