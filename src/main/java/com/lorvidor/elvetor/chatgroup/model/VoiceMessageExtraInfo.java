/*
 * Voice message extra info that adds no members and inherits everything from TextMessageExtraInfo.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.lorvidor.elvetor.chatgroup.TextMessageExtraInfo;

public class VoiceMessageExtraInfo extends TextMessageExtraInfo {
}
