package com.lorvidor.elvetor.recycle;

public interface OnItemClickListener {
}
