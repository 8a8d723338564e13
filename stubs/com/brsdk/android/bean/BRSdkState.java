// Stand-in for the publisher SDK's result state: not the real SDK.
package com.brsdk.android.bean;

public class BRSdkState {

    public enum Code {success, cancel, failure}

    private final Code code;

    public BRSdkState(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
