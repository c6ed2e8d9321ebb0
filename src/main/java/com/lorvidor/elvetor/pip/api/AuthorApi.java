package com.lorvidor.elvetor.pip.api;

public interface AuthorApi {
}
