package com.baidu.barrage.widget;

public class AbsPraiseLayout {
}
