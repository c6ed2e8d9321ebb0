package com.lorvidor.elvetor.jsbridge;

/** The default object on an expert page's bridge; the code calls none of its methods by name. */
public class DefaultJsAction {
}
