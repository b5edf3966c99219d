package com.app.model.protocol;

import java.io.Serializable;

public class BaseProtocol implements Serializable {
    private int error;
    private int error_code;
    private String error_reason;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_reason() {
        return error_reason;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public boolean isSuccess() {
        return error == 0;
    }

    public boolean isErrorNone() {
        return error == 0;
    }
}
