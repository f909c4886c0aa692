/*
 * Stand-in for the RongCloud IM SDK 1.x, written for this project: the type of a voice message.
 * The app only tests for it; this stand-in moves no sound, so none is ever made.
 */
package io.rong.message;

import io.rong.imlib.RongIMClient;

public abstract class VoiceMessage extends RongIMClient.MessageContent {
}
