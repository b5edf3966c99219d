/*
 * Wraps an OkHttp RequestBody so its upload can be tracked, passing media type and length straight
 * through from the delegate. When a listener is set, writeTo routes the delegate's bytes through a
 * ProgressOutputStream, so the listener is called as the body is written.
 */
package progress;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    public final RequestBody delegate;
    public final ProgressListener listener;


    /**
     * 构造函数，赋值
     * @param delegate 等待被包装的原始RequestBody
     * @param progressListener 传入custom listener
     */
    public ProgressRequestBody(RequestBody delegate,ProgressListener progressListener) {
        this.delegate=delegate;
        this.listener=progressListener;
    }
    @Override public MediaType contentType() {
        return delegate.contentType();
    }

    @Override public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    /**
     * 真正执行上传任务的方法
     * @param sink sink是输出流
     */
    @Override public void writeTo(BufferedSink sink) throws IOException {
        // Without a listener the body is written straight to the given sink with no wrapping.
        if(listener==null){
            delegate.writeTo(sink);
        }else{
            // The delegate's contentLength becomes the total, so a length of -1 makes every
            // callback report -1.
            BufferedSink bufferedSink =
                    Okio.buffer(Okio.sink(new ProgressOutputStream(
                             sink.outputStream(),listener,contentLength()
                    )));

            delegate.writeTo(bufferedSink);
            // The Okio buffer holds bytes until flushed; skipping this would leave the body's tail
            // out of the real sink.
            bufferedSink.flush();
        }

    }
}
