/*
 * Routes messages from the Egret JS side to BRSdkApi actions and sends replies back. initMses
 * copies the engine from MainActivity and registers each message name with a lambda that calls
 * handleMsg. handleMsg switches on the name to log the message, answer the version request, start
 * a payment, report role data or log out. initMses must run before sendMsg, because both use the
 * nativeAndroid field it sets.
 */
package com.evteno.sqdk.msg;

import android.util.Log;

import com.brsdk.android.bean.BRSdkPay;
import com.brsdk.android.bean.BRSdkRole;
import com.brsdk.android.core.BRSdkApi;
import com.evteno.sqdk.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理器
 */
public class MessageManager {

    /**
     * 引擎接口
     */
    public EgretNativeAndroid nativeAndroid;

    /**
     * 索引接口
     */
    public static MessageManager ins = new MessageManager();


    /**
     * 增加回调函数, 收到的消息交给handleMsg处理
     *
     * @param fun
     */
    private void addCallBack(String fun) {
        // The lambda captures the name so handleMsg knows which message arrived; it dispatches
        // through the static ins rather than this.
        nativeAndroid.setExternalInterface(fun, (msg) -> MessageManager.ins.handleMsg(fun, msg));
    }


    /**
     * 向JS发送消息
     *
     * @param fun
     * @param msg
     */
    public void sendMsg(String fun, String msg) {
        // A null message is replaced by an empty string before sending.
        if (msg == null)
            msg = "";
        nativeAndroid.callExternalInterface(fun, msg);
    }

    /**
     * 当onCreate完成后, 给UI层持有引擎对象的函数
     *
     * @param acty
     */
    public void initMses(MainActivity acty) {
        // Must be assigned before the addCallBack calls below, which use this field.
        nativeAndroid = acty.nativeAndroid;
        //-------------------------- 需要注册回调监听的消息 --------------------------
        addCallBack(MessageID.sendToNative);
        addCallBack(MessageID.onState);
        addCallBack(MessageID.onError);
        addCallBack(MessageID.onJSError);
        addCallBack(MessageID.ReqGetVersion);
        addCallBack(MessageID.Req_apiPay);
        addCallBack(MessageID.Req_dataReport);
        addCallBack(MessageID.Req_deleteAccount);
    }

    /**
     * 处理消息函数
     *
     * @param fun
     * @param msg
     */
    private void handleMsg(String fun, String msg) {
        // Names without a case are ignored; only the names registered in initMses reach this
        // method.
        switch (fun) {
            case MessageID.ReqGetVersion: {
                handlerReqGetVersion(msg);
                break;
            }
            case MessageID.sendToNative:
            case MessageID.onError:
            case MessageID.onState:
            case MessageID.onJSError: {
                Log.e(fun, msg);
                break;
            }
            case MessageID.Req_apiPay: {
                handleReq_apiPay(msg);
                break;
            }
            case MessageID.Req_dataReport: {
                handleReq_dataReport(msg);
                break;
            }
            case MessageID.Req_deleteAccount: {
                handleReq_deleteAccount();
                break;
            }
        }
    }

    /**
     * 获取版本信息
     */
    private void handlerReqGetVersion(String versionName) {
        System.out.println("所选版本:" + versionName);
        // The received version text is only printed; the reply is always an empty
        // ResVersionFinish.
        ins.sendMsg(MessageID.ResVersionFinish, "");
    }

    /**
     * 请求充值信息
     */
    private void handleReq_apiPay(String msg) {
        try {
            JSONObject j = new JSONObject(msg);
            // Any missing key or wrong type throws JSONException, which is caught below, so no
            // payment starts. The price is money times 100, e.g. money 6 gives 600, and the count
            // is fixed at 1.
            BRSdkPay pay = new BRSdkPay()
                    .setExtInfo(j.getString("ext"))
                    .setProductId(j.getString("product_id")) // 区分多档
                    .setProductName(j.getString("product_name"))
                    .setProductDesc(j.getString("product_desc"))
                    .setProductCount("1")
                    .setProductPrice(j.getInt("money") * 100) // 金额单位分
                    .setCurrencyName("灵符")
                    .setExchangeRate("100") // 充值比率
                    .setRoleId(j.getString("role_id"))
                    .setRoleName(j.getString("role_name"))
                    .setServerId(String.valueOf(j.getInt("server_id")))
                    .setServerName(j.getString("server_name"));
            // The payment outcome goes to MainActivity's onPayFinished, which only logs it.
            BRSdkApi.getInstance().onPay(pay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求上传玩家信息
     */
    private void handleReq_dataReport(String msg) {
        try {
            JSONObject j = new JSONObject(msg);
            // data_type selects the role event: 2 is create, 3 is online and 4 is levelUp; any
            // other value leaves the event null, and the role is still reported.
            int dataType = j.getInt("data_type");
            String roleId = j.getString("role_id");
            String roleName = j.getString("role_name");
            int roleLevel = j.getInt("role_level");
            int serverId = j.getInt("server_id");
            String serverName = j.getString("server_name");
            int fight = j.getInt("fight");
            //性别 1男, 其他为女
            int gender = j.getInt("role_sex");
            // These defaults stay for create and unknown types, where role_career and zsLv are not
            // read.
            int reincarnationLevel = 0;
            String career = "";
            //转生等级和职业只在上线和升级时上报
            BRSdkRole.Event event = null;
            switch (dataType) {
                case 2: {
                    event = BRSdkRole.Event.create;
                    break;
                }
                case 3: {
                    event = BRSdkRole.Event.online;
                    career = j.getString("role_career");
                    reincarnationLevel = j.getInt("zsLv");
                    break;
                }
                case 4: {
                    event = BRSdkRole.Event.levelUp;
                    career = j.getString("role_career");
                    reincarnationLevel = j.getInt("zsLv");
                    break;
                }
            }
            // The create time is the current time in whole seconds, e.g. 12345678 ms gives
            // "12345"; balance, party and VIP fields are fixed values.
            BRSdkRole role = new BRSdkRole()
                    .setRoleId(roleId)
                    .setRoleName(roleName)
                    .setRoleLevel(String.valueOf(roleLevel))
                    .setServerId(String.valueOf(serverId))
                    .setServerName(serverName)
                    .setBalance("0")
                    .setCreateTime("" + System.currentTimeMillis() / 1000)
                    .setPartyId("0")
                    .setPartyName("无")
                    .setVipLevel("0")
                    .setRolePower(String.valueOf(fight))
                    .setRoleEvent(event)
                    .setReincarnation(String.valueOf(reincarnationLevel))
                    .setProfession(career)
                    .setGender(gender == 1 ? BRSdkRole.Gender.male : BRSdkRole.Gender.female);
            // The outcome goes to the listener set in MainActivity, whose onUpRoleFinished only
            // logs it.
            BRSdkApi.getInstance().onUpRole(role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    private void handleReq_deleteAccount() {
        // The outcome arrives in MainActivity's onLogoutFinished, which on success clears the
        // cached login and sends ResLoginOut to JS.
        BRSdkApi.getInstance().onLogout();
    }
}
