package com.app.model.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the reply of one server call on the main thread. T is the protocol class the JSON
 * reply is read into; it is taken from the anonymous subclass's generic superclass.
 */
public class RequestDataCallback<T> {

    public boolean showLoading;
    public boolean showError;
    public Object presenter;

    public RequestDataCallback() {
    }

    public RequestDataCallback(boolean showLoading, boolean showError, Object presenter) {
        this.showLoading = showLoading;
        this.showError = showError;
        this.presenter = presenter;
    }

    public void dataCallback(T obj) {
    }

    /** The type argument T of the subclass, or Object when it can't be read. */
    public Type getDataType() {
        Class<?> cls = getClass();
        while (cls != null && cls != RequestDataCallback.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == RequestDataCallback.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
