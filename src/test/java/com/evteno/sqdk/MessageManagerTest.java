/*
 * Checks how the game's messages become SDK calls. Each test launches the activity fresh and sends
 * one message through callFromGame. It then compares the last entry BRSdkApi logged, whose text
 * comes from BRSdkPay's or BRSdkRole's toString, with the expected fields.
 */
package com.evteno.sqdk;

import static com.evteno.sqdk.MainActivityTest.logged;
import static com.evteno.sqdk.MainActivityTest.sdkCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brsdk.android.core.BRSdkApi;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    /**
     * The trailing comma lets each test append its own keys before the closing brace.
     */
    private static final String ROLE = "role_id:'r1',role_name:'Lan',role_level:30,server_id:3,server_name:'S3',fight:900,";

    private EgretNativeAndroid engine;

    @Before
    public void launch() throws Exception {
        BRSdkApi.getInstance().answers.clear();
        engine = AppStart.launch().nativeAndroid;
    }

    private String lastSdkCall() {
        List<String> calls = sdkCalls();
        // The list is not empty here, since every launch first logs onProtocol and onInit.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void payHandsOrderToSdkInCents() {
        engine.callFromGame("Req_apiPay", "{ext:'o1',product_id:'p6',product_name:'60',product_desc:'d'," + ROLE + "money:6}");
        // money 6 becomes productPrice 600 (× 100), alongside a fixed count of 1, currency 灵符 and
        // exchange rate 100.
        assertEquals("onPay BRSdkPay{extInfo=o1, productId=p6, productName=60, productDesc=d, productCount=1, productPrice=600, "
                + "currencyName=灵符, exchangeRate=100, roleId=r1, roleName=Lan, serverId=3, serverName=S3}", lastSdkCall());
        // onPay answers failure unless a test sets another code, so the failure text is what gets
        // logged.
        assertTrue(logged("", "支付失败"));
    }

    @Test
    public void payWithAKeyMissingIsNotSent() {
        engine.callFromGame("Req_apiPay", "{ext:'o1',product_id:'p6',product_name:'60',product_desc:'d'," + ROLE + "price:6}");
        // The message has price instead of money, so no order goes out and the last call is still
        // the launch's onInit.
        assertFalse(lastSdkCall().startsWith("onPay"));
    }

    @Test
    public void roleReportHandsRoleToSdk() {
        engine.callFromGame("Req_dataReport", "{" + ROLE + "data_type:3,role_sex:1,role_career:'mage',zsLv:2}");
        String report = lastSdkCall();
        // data_type 3 gives online, role_sex 1 male, fight the power and zsLv the reincarnation;
        // balance, party and VIP are fixed.
        assertTrue(report, report.matches("onUpRole BRSdkRole\\{roleId=r1, roleName=Lan, roleLevel=30, serverId=3, serverName=S3, balance=0, "
                + "createTime=\\d+, partyId=0, partyName=无, vipLevel=0, rolePower=900, roleEvent=online, reincarnation=2, profession=mage, gender=male}"));
        assertTrue(logged("", "上传成功"));
    }

    @Test
    public void roleReportEventAndGenderByType() {
        engine.callFromGame("Req_dataReport", "{" + ROLE + "data_type:2,role_sex:2}");
        // A missing role_career or zsLv gives an empty profession and a reincarnation of 0;
        // role_sex 2, and below 0, map to female.
        assertTrue(lastSdkCall().endsWith("roleEvent=create, reincarnation=0, profession=, gender=female}"));
        engine.callFromGame("Req_dataReport", "{" + ROLE + "data_type:4,role_sex:0,role_career:'bow',zsLv:1}");
        assertTrue(lastSdkCall().endsWith("roleEvent=levelUp, reincarnation=1, profession=bow, gender=female}"));
        engine.callFromGame("Req_dataReport", "{" + ROLE + "data_type:9,role_sex:1}");
        assertTrue(lastSdkCall().endsWith("roleEvent=null, reincarnation=0, profession=, gender=male}"));
        int reports = sdkCalls().size();
        engine.callFromGame("Req_dataReport", "{" + ROLE + "data_type:3,role_sex:1,zsLv:1}");
        // A type 3 report without role_career must not reach the SDK, so the call count stays the
        // same.
        assertEquals(reports, sdkCalls().size());
    }

    @Test
    public void versionRequestAnswersEmpty() {
        engine.callFromGame("ReqGetVersion", "1.0.3");
        assertEquals("", engine.sent.get("ResVersionFinish"));
    }

    @Test
    public void gameLogsGoToLogE() {
        for (String name : new String[]{"sendToNative", "@onState", "@onError", "@onJSError"}) {
            engine.callFromGame(name, "from " + name);
            // Each name logs its message under the name itself as the tag.
            assertTrue(name, logged(name, "from " + name));
        }
    }
}
