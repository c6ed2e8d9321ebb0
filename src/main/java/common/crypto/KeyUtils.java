package common.crypto;

public class KeyUtils {
}
