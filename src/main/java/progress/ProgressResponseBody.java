package progress;

import bn.bg_2;
import bn.lg_2;

import zq.ih_2;
import zq.ta_2;

public class ProgressResponseBody extends bg_2 {
    public ih_2 bufferedSource;
    public final bg_2 delegate;
    public final ProgressListener listener;

    /**
     * 构造函数，赋值
     * @param delegate 需要重新封装的ResponseBody
     * @param progressListener 传入custom listener
     */
    public ProgressResponseBody(bg_2 delegate, ProgressListener progressListener) {
        // With a null listener, source() hands back the delegate's source unwrapped.
        this.delegate = delegate;
        this.listener = progressListener;
    }

    @Override
    public lg_2 contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public ih_2 source() {
        // In this case bufferedSource stays null, so close() does nothing.
        if(listener==null){
            return delegate.source();
        }

        // Each call builds a new wrapper and overwrites bufferedSource; close() closes only the
        // last one.
        bufferedSource = ta_2.lo(
                ta_2.gh(new ProgressInputStream(delegate.source().ds(),listener,contentLength()))
        );

        return bufferedSource;
    }

    /**
     * Close errors are printed and not rethrown.
     */
    @Override
    public void close() {
        if(bufferedSource!=null){
            try {
                bufferedSource.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
