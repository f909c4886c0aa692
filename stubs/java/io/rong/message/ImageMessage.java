/*
 * Stand-in for the RongCloud IM SDK 1.x, written for this project: the type of a picture message.
 * The app only tests for it; this stand-in moves no pictures, so none is ever made.
 */
package io.rong.message;

import io.rong.imlib.RongIMClient;

public abstract class ImageMessage extends RongIMClient.MessageContent {
}
