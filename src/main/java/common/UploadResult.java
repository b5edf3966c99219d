/*
 * An empty class; the shown code passes it, or null, to weexCallback.
 */
package common;

public class UploadResult {
}
