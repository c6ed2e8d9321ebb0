package com.baidu.haokan.player.option;

public class PlayerOptionsApplier {
}
