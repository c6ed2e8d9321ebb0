/*
 * An empty class with no fields or methods.
 */
package common.identity;

public class CuidHelper {
}
