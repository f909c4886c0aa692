package meldevio.vvgps.util;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import meldevio.vvgps.ApiUrls;
import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.LongHolder;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.model.TextHolderC;
import meldevio.vvgps.util2.DeviceInfo;
import meldevio.vvgps.util2.Md5Utils;
import standin.StandInServer;

/** The parser's shared rules, on the replies of the account requests the app sends. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {
	private StandInServer server;
	private final ResponseParser parser = new ResponseParser();
	private final HttpRequester http = new HttpRequester();
	private MainApp app;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		ApiUrls.server = server.getUrl();
		app = (MainApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String get(String url) {
		return http.request(url, app, app);
	}

	@Test
	public void registerThenLogInFollowsTheErrorcodeRules() {
		String phone = "13900000001";
		String password = Md5Utils.md5("secret");
		NetworkReply reply = new NetworkReply();
		assertTrue(parser.ParseErrorMessageResp(get(ApiUrls.getVerifyCodeUrl(phone)), reply));

		// A nonzero errorcode is copied into the reply, with the server's message.
		assertFalse(parser.ParseErrorMessageResp(get(ApiUrls.getRegisterUrl(phone, password, "0000")), reply));
		assertTrue(reply.errorCode != 0);
		assertTrue(reply.errorMessage.length() > 0);

		reply = new NetworkReply();
		assertTrue(parser.ParseErrorMessageResp(get(ApiUrls.getRegisterUrl(phone, password, server.lastSmsCode(phone))), reply));
		assertEquals(0, reply.errorCode);

		TextHolderC cookie = new TextHolderC();
		String login = new DeviceInfo().buildLoginBody(ApiUrls.getLoginUrl(phone, password));
		assertTrue(parser.ParseLoginData(login, reply, cookie));
		assertTrue(cookie.token.startsWith("token="));

		NetworkReply wrong = new NetworkReply();
		assertFalse(parser.ParseLoginData(new DeviceInfo().buildLoginBody(ApiUrls.getLoginUrl(phone, Md5Utils.md5("nope"))), wrong, new TextHolderC()));
		assertEquals(20001, wrong.errorCode);

		// A reply cut short cannot be read: 30008.
		NetworkReply cut = new NetworkReply();
		assertFalse(parser.ParseLoginData(login.substring(0, login.length() / 2), cut, new TextHolderC()));
		assertEquals(30008, cut.errorCode);
	}

	@Test
	public void aPlaybackErrorWithoutRecordKeepsTheServersCode() {
		// asked without a session: the reply has an errorcode and no record
		NetworkReply reply = new NetworkReply();
		assertFalse(parser.ParsePlayBackDataToList(get(ApiUrls.queryTrackData("1", "0", "1")), new ArrayList(), new LongHolder(), reply));
		assertEquals(10003, reply.errorCode);
	}
}
