package com.baidu.haokan.app.hkvideoplayer.controller;
