/*
 * Two global static switches, both false until some caller sets them.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.render;

public class BarrageFlags
{
    public static boolean enabled = false;
    public static boolean ready = false;
}
