package com.evteno.sqdk.msg;

/**
 * 消息命令ID
 */
public class MessageID {

    /**
     * 来自js消息包, Log结果
     */
    public final static String sendToNative = "sendToNative";
    /**
     * 来自JS的异常状态
     */
    public static final String onState = "@onState";
    /**
     * 来自JS的异常错误
     */
    public static final String onError = "@onError";
    /**
     * 来自JS的异常错误
     */
    public static final String onJSError = "@onJSError";
    /**
     * 获取到版本信息
     */
    public static final String ResVersionFinish = "ResVersionFinish";
    //请求版本信息
    public static final String ReqGetVersion = "ReqGetVersion";
    //收到登录信息
    public static final String ResLogin = "ResLogin";
    //调用登录信息
    public static final String ReqLogin = "ReqLogin";
    //退出登录信息
    public static final String ResLoginOut = "ResLoginOut";

    /**
     * 请求发起支付
     */
    public static final String Req_apiPay = "Req_apiPay";
    //收到打开外网链接
    public static final String Req_OpenUrl = "Req_OpenUrl";
    //请求安全区域
    public static final String ReqSafeArea = "ReqSafeArea";
    //响应安全区域
    public static final String ResSafeArea = "ResSafeArea";
    //请求上传数据
    public static final String Req_dataReport = "Req_dataReport";
    //请求注销账号
    public static final String Req_deleteAccount = "Req_deleteAccount";
}
