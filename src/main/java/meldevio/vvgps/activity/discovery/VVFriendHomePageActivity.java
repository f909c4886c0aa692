package meldevio.vvgps.activity.discovery;

import meldevio.vvgps.activity.tianya.PersonTianYaActivity;

/**
 * A user's home page under its older name: the same screen as PersonTianYaActivity, the one the
 * profile's "home page" opens, with the same extras ("customid" as a String, "customname").
 */
public class VVFriendHomePageActivity extends PersonTianYaActivity {
}
