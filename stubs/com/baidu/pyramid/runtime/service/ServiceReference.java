// Stand-in for the maker's service-registry key (com.baidu.pyramid.runtime.service), not served: a
// service is named by its namespace and its name.
package com.baidu.pyramid.runtime.service;

public final class ServiceReference {
    private final String nameSpace;
    private final String name;

    public ServiceReference(String nameSpace, String name) {
        this.nameSpace = nameSpace;
        this.name = name;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServiceReference)) {
            return false;
        }
        ServiceReference r = (ServiceReference) o;
        return String.valueOf(nameSpace).equals(String.valueOf(r.nameSpace)) && String.valueOf(name).equals(String.valueOf(r.name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(nameSpace).hashCode() * 31 + String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return nameSpace + ":" + name;
    }
}
