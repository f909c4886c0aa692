package meldevio.vvgps.util;

/**
 * The URL builder as the VV activities hold it (requestBuilder, dataHelper, ...). Every member is
 * the static one of ApiUrls, so the state it keeps is the same whichever name a screen uses.
 */
public class ChatDataStore extends meldevio.vvgps.ApiUrls {
}
