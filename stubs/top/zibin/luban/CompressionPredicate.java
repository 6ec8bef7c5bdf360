// Replacement for Luban's CompressionPredicate (not served for the support library): decides which paths are compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
