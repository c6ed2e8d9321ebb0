/*
 * An empty class that declares no fields, methods or behavior.
 */
package com.baidu.haokan.newhaokan.view.halo.controller;

public class HaloController {
}
