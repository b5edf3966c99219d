/*
 * Wraps an OkHttp ResponseBody so its download can be tracked, passing media type and length
 * through from the delegate. When a listener is set, source() returns a buffered stream over a
 * ProgressInputStream that reports each read; close then closes that wrapper rather than the
 * delegate.
 */
package progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {
    public BufferedSource bufferedSource;
    public final ResponseBody delegate;
    public final ProgressListener listener;

    /**
     * 构造函数，赋值
     * @param delegate 需要重新封装的ResponseBody
     * @param progressListener 传入custom listener
     */
    public ProgressResponseBody(ResponseBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // In this case bufferedSource stays null, so close() closes the delegate.
        if(listener==null){
            return delegate.source();
        }

        // Each call builds a new wrapper and replaces the field, so only the latest one is closed
        // by close().
        bufferedSource = Okio.buffer(
                Okio.source(new ProgressInputStream(delegate.source().inputStream(),listener,contentLength()))
        );

        return bufferedSource;
    }

    @Override
    public void close() {
        // Closing the wrapper closes the ProgressInputStream and through it the stream taken from
        // the delegate's source; any exception is printed, not thrown.
        if(bufferedSource!=null){
            try {
                bufferedSource.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            delegate.close();
        }
    }
}
