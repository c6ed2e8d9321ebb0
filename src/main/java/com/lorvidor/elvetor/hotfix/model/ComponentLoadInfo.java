/*
 * Carries a component name, written only through setName.
 */
package com.lorvidor.elvetor.hotfix.model;

public class ComponentLoadInfo {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
