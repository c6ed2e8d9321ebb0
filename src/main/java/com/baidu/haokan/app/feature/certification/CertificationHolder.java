/*
 * Lazily creates one shared SecondCertificationImpl; checking and creating under the class lock
 * gives concurrent first callers the same object.
 */
package com.baidu.haokan.app.feature.certification;

public class CertificationHolder {
    public static volatile SecondCertificationImpl instance;


    public static SecondCertificationImpl getInstance() {
        synchronized (CertificationHolder.class) {
            if (instance == null) {
                instance = new SecondCertificationImpl();
            }
            return instance;
        }
    }
}
