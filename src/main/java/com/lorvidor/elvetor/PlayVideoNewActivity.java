package com.lorvidor.elvetor;

public class PlayVideoNewActivity {
}
