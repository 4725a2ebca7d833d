/*
 * Error value given to listeners; sendAdMsg fills the code with the message's enum name.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.vo.BaseVO;

public class CTError extends BaseVO {
    private final String code;
    private final String msg;

    public CTError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
