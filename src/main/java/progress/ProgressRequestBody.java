package progress;

import bn.lg_2;
import bn.vx_2;

import java.io.IOException;

import zq.ls_2;
import zq.ta_2;

public class ProgressRequestBody extends vx_2 {

    public final vx_2 delegate;
    public final ProgressListener listener;


    /**
     * 构造函数，赋值
     * @param delegate 等待被包装的原始RequestBody
     * @param progressListener 传入custom listener
     */
    public ProgressRequestBody(vx_2 delegate,ProgressListener progressListener) {
        this.delegate=delegate;
        this.listener=progressListener;
    }
    @Override public lg_2 contentType() {
        return delegate.contentType();
    }

    @Override public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    /**
     * 真正执行上传任务的方法
     * @param sink sink是输出流
     */
    @Override public void writeTo(ls_2 sink) throws IOException {
        // With no listener, the bytes go straight to sink and nothing is reported.
        if(listener==null){
            delegate.writeTo(sink);
        }else{
            // contentLength() is read again here and may throw; a negative value makes every
            // report -1.
            ls_2 bufferedSink =
                    ta_2.xp(ta_2.ls(new ProgressOutputStream(
                             sink.dr(),listener,contentLength()
                    )));

            delegate.writeTo(bufferedSink);
            // Flushed so that pending bytes reach sink before writeTo returns; it is not closed.
            bufferedSink.flush();
        }

    }
}
