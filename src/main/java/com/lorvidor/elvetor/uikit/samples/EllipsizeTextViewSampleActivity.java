/*
 * Declares an empty class that has no fields or methods.
 */
package com.lorvidor.elvetor.uikit.samples;

public class EllipsizeTextViewSampleActivity {
}
