package meldevio.vvgps.database;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.CustomInfo;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.model.TimedMessage;
import meldevio.vvgps.util2.DataManager;
import meldevio.vvgps.util2.UserInfo;

/** The local cache's queries, through DataManager and TrackDatabase as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class TrackDatabaseTest {
	private MainApp app;

	@Before
	public void logIn() {
		app = (MainApp) RuntimeEnvironment.getApplication();
		UserInfo.getInstance().setUserId(7);
	}

	@Test
	public void friendsAreKeptPerUserAndInsertedOnce() {
		CustomInfo friend = new CustomInfo();
		friend.friendId = 42;
		friend.friendName = "Ann";
		friend.headUrl = "http://h/a";
		DataManager.getInstance().saveFriend(friend);
		friend.friendName = "Renamed";
		DataManager.getInstance().saveFriend(friend);

		StatusInfo stored = DataManager.getInstance().getFriend("42");
		assertEquals(42, stored.endTime);
		assertEquals("Ann", stored.label);
		assertEquals("http://h/a", stored.note);
		assertNull(DataManager.getInstance().getFriend("43"));

		UserInfo.getInstance().setUserId(8);
		assertNull(DataManager.getInstance().getFriend("42"));
	}

	@Test
	public void groupsRoundTrip() {
		TimedMessage group = new TimedMessage();
		group.receivedTime = 900;
		group.content = "Hikers";
		DataManager.getInstance().saveGroup(group);

		TimedMessage stored = DataManager.getInstance().getGroup("900");
		assertEquals(900, stored.receivedTime);
		assertEquals("Hikers", stored.content);
		assertNull(DataManager.getInstance().getGroup("901"));
	}

	@Test
	public void trackRecordsUpdateOnTheirKeyAndDeleteByIt() {
		TrackDatabase db = new TrackDatabase();
		db.initHelper(app);
		ChatMessage friend = record(5, 1, "first");
		db.saveTrackRecord(friend);
		db.saveTrackRecord(record(5, 1, "second"));
		db.saveTrackRecord(record(5, 0, "a group"));

		assertEquals("second", names(5, 1));
		assertEquals("a group", names(5, 0));

		db.deleteTrackRecord(friend);
		assertEquals("", names(5, 1));
		assertEquals("a group", names(5, 0));
	}

	private static ChatMessage record(long vvId, int idType, String name) {
		ChatMessage m = new ChatMessage();
		m.myCustomId = 7;
		m.vvId = vvId;
		m.idType = idType;
		m.vvName = name;
		return m;
	}

	private String names(long vvId, int idType) {
		SQLiteDatabase db = new TrackDatabaseHelper(app, "vvgps.db", 3).getReadableDatabase();
		Cursor c = db.rawQuery("select vvname from table_vvtrackrecord where mycustomid=? and vvid=? and idtype=?",
				new String[] { "7", String.valueOf(vvId), String.valueOf(idType) });
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getString(0));
		}
		c.close();
		db.close();
		return sb.toString();
	}
}
