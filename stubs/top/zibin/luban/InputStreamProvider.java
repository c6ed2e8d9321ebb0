/*
 * Stand-in for Luban (top.zibin), which no registry serves: an image to compress, by its path.
 */
package top.zibin.luban;

public interface InputStreamProvider {
    String getPath();
}
