package com.zalretor.voice_live.network.entity;

/** The answer of the voice room's audience_info call (a member's profile card). */
public class VoiceAudienceInfoResponse {
}
