package com.zalretor.voice.overlord.model;

import com.google.gson.a.c;

/**
 * These are public fields with no accessors. Unset ints read as 0 and lineId reads as null.
 */
public class PingData {
    @c(a = "residue") public int residue;
    @c(a = "status") public int status;
    @c(a = "cut_off") public int cutOff;
    @c(a = "cut_off_prompt") public int prompt;
    @c(a = "line_id") public String lineId;
}
