package com.lorvidor.elvetor.ui.main.tip;

public class ResumeTip {
}
