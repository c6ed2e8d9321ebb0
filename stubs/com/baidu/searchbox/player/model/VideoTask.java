// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.model;

/** What the player plays: the url, title and page, and the position and duration in seconds. */
public class VideoTask {
    public String videoUrl;
    public String title;
    public String webUrl;
    public String videoUniqueKey;
    public int position;
    public int duration;
}
