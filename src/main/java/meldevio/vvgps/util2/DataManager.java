/*
 * Gives one shared access point to the friend and group tables in TrackDatabase. setApp has to be
 * called before the first getInstance, because the constructor hands the stored app to initHelper.
 * Friend calls are serialized on one lock and group calls on another. Before every database call,
 * syncApp gives TrackDatabase a new helper built from the current app.
 */
package meldevio.vvgps.util2;

import java.util.ArrayList;

import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.database.TrackDatabase;
import meldevio.vvgps.model.CustomInfo;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.model.TimedMessage;

public class DataManager {
	
	private static DataManager instance = null;
	private static String lock = "instance";
	private String friendLock = new String("friendlist");
	private String groupLock = new String("grouplist");
	private static MainApp app = null;
	private static TrackDatabase traceDb = null;
	
	/**
	 * Runs only once, from getInstance; app is read here, so a null app at that moment is passed
	 * straight to initHelper.
	 */
	private DataManager(){
		traceDb = new TrackDatabase();
		traceDb.initHelper(app);
	}
	
	public static DataManager getInstance(){
		synchronized(lock){
			if(instance == null){
				instance = new DataManager();
			}
		}
		return instance;
	}
	
	public static void setApp(MainApp mainApp){
		app = mainApp;
	}
	
	/**
	 * Calls initHelper on each use, so TrackDatabase always gets a new helper built on whatever
	 * app is stored at that moment.
	 */
	private static void syncApp(MainApp mainApp){
		traceDb.initHelper(mainApp);
	}
	
	public StatusInfo getFriend(String friendId){
		StatusInfo status = null;
		// Calls that take friendLock run one at a time, so two friend reads or writes never use
		// TrackDatabase's shared database field together.
		synchronized(friendLock){
			syncApp(app);
			status = traceDb.getFriend(friendId);
		}
		return status;
	}
	
	public void saveFriends(ArrayList friends){
		synchronized(friendLock){
			syncApp(app);
			traceDb.saveFriends(friends);
		}
	}
	
	public void saveFriend(CustomInfo customInfo){
		synchronized(friendLock){
			syncApp(app);
			traceDb.saveFriend(customInfo);
		}
	}
	
	public void saveGroup(TimedMessage group){
		synchronized(groupLock){
			syncApp(app);
			traceDb.saveGroup(group);
		}
	}
	
	public TimedMessage getGroup(String groupId){
		TimedMessage group = null;
		synchronized(groupLock){
			syncApp(app);
			group = traceDb.getGroup(groupId);
		}
		return group;
	}

}
