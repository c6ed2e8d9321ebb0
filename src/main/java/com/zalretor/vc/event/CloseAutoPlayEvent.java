package com.zalretor.vc.event;

/** Posted when the user turns the topic page's auto play off (the tip's close). */
public class CloseAutoPlayEvent {
}
