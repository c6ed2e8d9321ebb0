/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

public class PlayerTipController {
}
