/*
 * Stores and reads three per-user SQLite tables for friends, groups and track records, opening a
 * database handle from the helper at the start of each method and closing it before returning.
 * Friend and group rows are scoped to the signed-in user through the user id from UserInfo, while
 * track-record methods take that id from the message they are given. initHelper must run before
 * any other method, because every method opens its handle through the helper it creates. The save
 * methods first query for an existing key, then insert if absent; only track records are updated
 * when present.
 */
package meldevio.vvgps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import meldevio.vvgps.model.CustomInfo;
import meldevio.vvgps.model.RequestInfo;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.model.TimedMessage;
import meldevio.vvgps.util2.UserInfo;

public class TrackDatabase {
	
	/**
	 * Starts null and is set only by initHelper; each read or write goes through it.
	 */
	private TrackDatabaseHelper dbHelper = null;
	/**
	 * Overwritten by every method with a newly opened handle and closed again before that method
	 * returns, so no handle stays open between calls.
	 */
	private SQLiteDatabase database = null;
	private final String dbName = "vvgps.db";
	private final String trackTableName = "table_vvtrackrecord";
	private final String friendTableName = "table_vvfriendlist";
	private final String groupTableName = "table_vvgrouplist";

	/**
	 * Returns null when no row matches. The primary key (mycustomid, friend_id) allows at most one
	 * match, so the loop builds at most one StatusInfo.
	 */
	public StatusInfo getFriend(String friendId){
		StatusInfo status = null;
		
		// Restricting on mycustomid keeps each signed-in user's friend list separate inside the
		// shared table.
		long idcustom = UserInfo.getInstance().getUserId();       	database = dbHelper.getReadableDatabase();
    	Cursor cursor = database.query(friendTableName,
        			new String[]{"allow_end_time", "friend_id", "friend_name", "bIsChoosed", "nVisible", "headurl", "mycustomid"},
        			"mycustomid=? and friend_id=?", new String[]{String.valueOf(idcustom), friendId}, null, null, null);
    	if(cursor != null){
    		if(cursor.moveToFirst()){
    			do {
    				status = new StatusInfo();
        			status.startTime = cursor.getLong(cursor.getColumnIndex("allow_end_time"));
        			status.endTime = cursor.getLong(cursor.getColumnIndex("friend_id"));
        			status.label = cursor.getString(cursor.getColumnIndex("friend_name"));
        			int bIsChoosed = cursor.getInt(cursor.getColumnIndex("bIsChoosed"));
        			// Only a stored value of exactly 1 marks the friend as enabled; 0, any other
        			// number or a NULL column read as 0 all give false.
        			if( 1 == bIsChoosed ){
        				status.enabled = true;
        			}else{
        				status.enabled = false;
        			}
        			status.count = cursor.getInt(cursor.getColumnIndex("nVisible"));
        			status.note = cursor.getString(cursor.getColumnIndex("headurl"));
        			
    			} while (cursor.moveToNext());
    		}
    	}
		cursor.close();
		database.close();
		
		return status;
	}

	public void initHelper(Context context) {

		// Version 3 is what triggers TrackDatabaseHelper.onUpgrade for a database stored at an
		// older version; a new database is built by onCreate, which already has the version-3
		// columns.
		this.dbHelper = new TrackDatabaseHelper(context, dbName, 3);

	}

	/**
	 * Elements must be RequestInfo: userId becomes friend_id, url the name and errorText the
	 * head url. Only friends not yet stored are inserted; existing rows are not updated.
	 */
	public void saveFriends(ArrayList friends) {
		
		long idcustom = UserInfo.getInstance().getUserId();        
		database = dbHelper.getWritableDatabase();
        for (int i = 0; i < friends.size(); i++) {
        	RequestInfo info = (RequestInfo)friends.get(i);
        	ContentValues values = new ContentValues();
        	values.put("mycustomid", idcustom);
    		values.put("friend_id", info.userId);
        	values.put("friend_name", info.url);
        	values.put("headurl", info.errorText);
        	
        	// One lookup per list element: only the row count is used, and a count of 0 means the
        	// friend is new for this user.
        	Cursor cursor = database.query(friendTableName, new String[]{"mycustomid", "friend_id"},
        			"mycustomid=? and friend_id=?", new String[]{String.valueOf(idcustom), String.valueOf(info.userId)}, null, null, null);
        	if(cursor != null){
        		if( cursor.getCount() == 0 ){
        			database.insert(friendTableName, null, values);
        		}
        	}
        	cursor.close();
		}
        database.close();
	}

	/**
	 * Insert-only, like saveFriends: a friend already stored for this user keeps its old name and
	 * head url.
	 */
	public void saveFriend(CustomInfo customInfo) {
		
		long idcustom = UserInfo.getInstance().getUserId();        
		database = dbHelper.getWritableDatabase();
		
    	ContentValues values = new ContentValues();
    	values.put("mycustomid", idcustom);
		values.put("friend_id", customInfo.friendId);
    	values.put("friend_name", customInfo.friendName);
    	values.put("headurl", customInfo.headUrl);
    	
    	// The key looked up matches the table's primary key, so an insert after a zero count
    	// cannot collide with an existing row unless another write happens in between.
    	Cursor cursor = database.query(friendTableName, new String[]{"mycustomid", "friend_id"},
    			"mycustomid=? and friend_id=?", new String[]{String.valueOf(idcustom), String.valueOf(customInfo.friendId)}, null, null, null);
    	if(cursor != null){
    		if( cursor.getCount() == 0 ){
    			database.insert(friendTableName, null, values);
    		}
    	}
    	cursor.close();
    	database.close();
	}

	/**
	 * Uses group.receivedTime as the group id and group.content as its name; an existing group for
	 * this user is left unchanged.
	 */
	public void saveGroup(TimedMessage group) {
		
		long idcustom = UserInfo.getInstance().getUserId();        
		database = dbHelper.getWritableDatabase();
		
    	ContentValues values = new ContentValues();
    	values.put("mycustomid", idcustom);
		values.put("qun_id", group.receivedTime);
    	values.put("qun_name", group.content);
    	
    	Cursor cursor = database.query(groupTableName, new String[]{"mycustomid", "qun_id"},
    			"mycustomid=? and qun_id=?", new String[]{String.valueOf(idcustom), String.valueOf(group.receivedTime)}, null, null, null);
    	if(cursor != null){
    		if( cursor.getCount() == 0 ){
    			database.insert(groupTableName, null, values);
    		}
    	}
    	cursor.close();
    	database.close();
	}

	/**
	 * Inserts or updates, unlike the friend and group saves: when a row with the same key exists,
	 * all twelve columns in values overwrite it.
	 */
	public void saveTrackRecord(ChatMessage msg) {
    	database = dbHelper.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put("mycustomid", msg.myCustomId);
    	values.put("vvid", msg.vvId);
    	values.put("vvname", msg.vvName);
    	values.put("idtype", msg.idType);
    	values.put("isTop", msg.isTop);
    	values.put("lastmsg", msg.lastMsg);
    	values.put("lastmsgtype", msg.lastMsgType);
    	values.put("lastmsgtime", msg.lastMsgTime);
    	values.put("unreadcount", msg.unreadCount);
    	values.put("isfriend", msg.isFriend);
    	values.put("cantrack", msg.canTrack);
    	values.put("headurl", msg.headUrl);
    	
    	// These three columns form the table's primary key, so the same selection finds the row
    	// and also limits the update to that single row.
    	String sql="mycustomid=? and vvid=? and idtype=?";
    	String[] args = {
    			String.valueOf(msg.myCustomId),
    			String.valueOf(msg.vvId),
    			String.valueOf(msg.idType)
    	};
    	Cursor cursor = database.query(
    			trackTableName,  // table
    			new String[]{"mycustomid", "vvid", "vvname"},    // columns
    			sql,           //selection
    			args,          //args
    			null,          // groupby
    			null,          //having
    			null);         //orderby
    	// Only the row count matters here; the selected columns are never read.
    	if(cursor != null){
    		if( cursor.getCount() == 0 ){
    			database.insert(trackTableName, null, values);
    		}else{
    			database.update(trackTableName, values, sql, args);
    		}
    	}
    	cursor.close();
    	database.close();
	}

	/**
	 * Returns null when no group matches. The admin column becomes sentTime, qun_id becomes
	 * receivedTime and qun_name becomes content, the reverse of the mapping saveGroup writes.
	 */
	public TimedMessage getGroup(String groupId) {
		
		TimedMessage group = null;
		
		long idcustom = UserInfo.getInstance().getUserId();        
    	database = dbHelper.getReadableDatabase();
    	Cursor cursor = database.query(groupTableName,
        			new String[]{"admin", "mycustomid", "qun_id", "qun_name"},
        			"mycustomid=? and qun_id=?", new String[]{String.valueOf(idcustom), groupId}, null, null, null);
    	
    	if(cursor != null){
    		if(cursor.moveToFirst()){
    			do {
    				group = new TimedMessage();
        			group.sentTime = cursor.getLong(cursor.getColumnIndex("admin"));
        			group.receivedTime = cursor.getLong(cursor.getColumnIndex("qun_id"));
        			group.content = cursor.getString(cursor.getColumnIndex("qun_name"));
    			} while (cursor.moveToNext());
    		}
    	}
		cursor.close();
		database.close();
		
		return group;
	}

	/**
	 * Removes the record with the same three-column key that saveTrackRecord uses; if no row
	 * matches, nothing is deleted and no error is raised.
	 */
	public void deleteTrackRecord(ChatMessage msg) {
        
		database = dbHelper.getWritableDatabase();
    	String sql = "mycustomid=? and vvid=? and idtype=?";
    	String[] args = {
    			String.valueOf(msg.myCustomId),
    			String.valueOf(msg.vvId),
    			String.valueOf(msg.idType)
    	};
    	database.delete(trackTableName, sql, args);
    	database.close();
	}
}
