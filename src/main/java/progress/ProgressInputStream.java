/*
 * Wraps an InputStream and reports, after each read, the running byte count, the expected total
 * and the fraction read to a ProgressListener. Both read methods call the source first, then
 * update bytesRead and notify; close only forwards to the source.
 */
package progress;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    public long bytesRead;
    public final InputStream source;
    public final ProgressListener listener;
    public long totalBytes;

    /**
     * 构造
     * @param source 被封装的输入流
     * @param listener 上传/下载监听进度
     * @param totalBytes 总量
     */
    public ProgressInputStream(InputStream source, ProgressListener listener, long totalBytes){
        this.source=source;
        this.listener=listener;
        this.totalBytes=totalBytes;
    }

    @Override
    public void close() throws IOException {
        if (null != source) {
            source.close();
        }
    }

    @Override
    public int read() throws IOException {
        int byteone=source.read();
        // A negative total marks the length as unknown: every read then reports -1 for all three
        // values and bytesRead stays unchanged.
        if(totalBytes<0){
            listener.onProgressChanged(-1,-1,-1f);
        }else{
            // End of stream (-1) is neither counted nor reported; after 512 of 2048 bytes the
            // listener receives 512, 2048 and 0.25.
            if(byteone>=0){
                bytesRead++;
                listener.onProgressChanged(bytesRead,totalBytes,(float)bytesRead*1.0f/totalBytes);
            }
        }
        return byteone;
    }


    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int byteread=source.read(b,off,len);
        if(totalBytes<0){
            listener.onProgressChanged(-1,-1,-1f);
        }else{
            if(byteread>=0){
                bytesRead+=byteread;
                listener.onProgressChanged(bytesRead,totalBytes,(float)bytesRead*1.0f/totalBytes);
            }
        }
        return byteread;
    }


}
