package progress;

/**
 * percent is passed as a fraction from 0 to 1; all -1 values mean the total is unknown.
 */
public interface ProgressListener {

    /**
     *
     * @param currentBytes 当前读取字节长度
     * @param totalBytes 总字节长度
     * @param percent 完成百分比
     */
    void onProgressChanged(long currentBytes, long totalBytes, float percent);

}
