// Stand-in for the maker's common library's Supplier (com.baidu.android.common.others.java), which is
// not served: a factory that the crash log system calls for its handlers.
package com.baidu.android.common.others.java;

public interface Supplier<T> {
    T get();
}
