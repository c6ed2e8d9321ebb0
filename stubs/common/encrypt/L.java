// Stand-in for common.encrypt.L, the maker's native key library (not served), which unwraps the salt
// that comes with an encrypted music address (UrlDecryptor). The stand-in server on this machine sends
// the salt already unwrapped, so l1 hands the bytes back as they are.
package common.encrypt;

public class L {

    public static byte[] l1(byte[] data) {
        return data == null ? null : data.clone();
    }
}
