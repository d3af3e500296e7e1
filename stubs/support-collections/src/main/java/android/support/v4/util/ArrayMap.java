/*
 * Stand-in for the support library's android.support.v4.util.ArrayMap (com.android.support, not
 * served here), which pdfium-android's PdfDocument creates for its page pointers: a jetified build
 * would point that use at androidx.collection.ArrayMap, which this class is.
 */
package android.support.v4.util;

public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
