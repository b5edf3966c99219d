/*
 * Wraps an OutputStream and, after each write reaches the sink, adds the bytes to bytesWritten and
 * reports the count, expected total and fraction written to a ProgressListener. flush and close
 * only forward to the sink; writes happen before any callback, so a failing write reports nothing.
 */
package progress;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream {

    public long bytesWritten;
    public final OutputStream sink;
    public final ProgressListener listener;
    public long totalBytes;

    /**
     *
     * @param sink 被封装的输出流
     * @param listener 上传/下载监听进度
     * @param totalBytes 总量
     */
    public ProgressOutputStream(OutputStream sink, ProgressListener listener,long totalBytes){
        this.sink=sink;
        this.listener=listener;
        this.totalBytes=totalBytes;
    }


    @Override
    public void close() throws IOException {
        if (null != sink) {
            sink.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (null != sink) {
            sink.flush();
        }

    }
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        sink.write(buffer, offset, count);
        // With a negative total the listener gets -1 for every value and bytesWritten is not
        // advanced.
        if(totalBytes<0){
            listener.onProgressChanged(-1,-1,-1f);
        }else{
            // Adds count, capped at the array's full length: writing 100 bytes from an 8192-byte
            // array adds 100, so with a 1000-byte total the listener then sees 100, 1000 and 0.1.
            if(count<buffer.length){
                bytesWritten+=count;
            }else{
                bytesWritten+=buffer.length;
            }
            listener.onProgressChanged(bytesWritten,totalBytes,(float)bytesWritten*1.0f/totalBytes);
        }


    }

    @Override
    public void write(int oneByte) throws IOException {
        sink.write(oneByte);
        if(totalBytes<0){
            listener.onProgressChanged(-1,-1,-1f);
        }else{
            bytesWritten++;

            listener.onProgressChanged(bytesWritten,totalBytes,(float)bytesWritten*1.0f/totalBytes);
        }

    }


}
