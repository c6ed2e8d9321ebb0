// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

/** What is being played: the channel, its url and the player info that the reports carry. */
public class ChannelPlayInfo {
    public String channelId;
    public String urlId;
    public String name;
    public int type;
    public String url;
    public String p2pSourceUrl;
    public String p2pUrl;
    public String playerInfo;
}
