/*
 * Static clean call that receives a directory path.
 */
package com.lorvidor.elvetor.util;

public class DirCleaner {
    public static void clean(String path) {
    }
}
