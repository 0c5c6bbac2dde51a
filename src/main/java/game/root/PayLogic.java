/*
 * Handles SDK login and diamond purchases through static state. Login sets isLoging until the
 * login callback runs, and that callback sets isLogin on success. Before startPay, a caller sets
 * price in whole units and add_d as the diamonds to grant. On a successful payment callback the
 * diamonds are added and saved, and the background music restarts.
 */
package game.root;

import android.app.Activity;
import android.os.Message;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.melvonex.box.MainActivity;
import com.tendcloud.tenddata.TCAgent;

import game.data.DAll;

import java.util.Date;
import java.util.Random;

import xa.main.rbrs.OAudio;

public class PayLogic {
	/**
	 * price is multiplied by 100 to give cents; add_d is both the diamond count credited on
	 * success and the amount named in the order.
	 */
	public static int price = 0,add_d = 0;
	public static boolean isFree = false,onPay = true,isLogin = false,isLoging = false;

	public static void Init(Activity context) {

	}

	public void pay() {
		
	}

	//登录回调
	static IResponse<Void> iResponse = new IResponse<Void>() {
		@Override
		public void onResponse(int resultCode, String resultDesc,
				Void extraData) {
			switch (resultCode) {
			case 0://登录成功
				isLogin = true;
				break;
			case -21://登录失败
				Message msg = new Message();
				msg.obj = "_(:з」∠)_登录失败";
				MainActivity.SHOWMESSAGE.sendMessage(msg);
				break;
			}
			// Cleared for every result code so SStatr can start a new login. Codes other than 0
			// and -21 leave isLogin false and show no message.
			isLoging = false;
		}
	};
	//支付返回信息
	static IResponse<PayOrderInfo> payResponse = new IResponse<PayOrderInfo>() {
		@Override
		public void onResponse(int resultCode, String resultDesc,
				PayOrderInfo extraData) {
			switch (resultCode) {
			case 0://支付成功
				// add_d is read when the callback runs, so it must not change between startPay and
				// this response.
				StaticValue.Diamonds += add_d;
				DAll.max_d += add_d;
				StaticValue.SaveShop();
				Message msg = new Message();
				TCAgent.onEvent(StaticValue.activity, "充值成功", add_d+"");
				msg.obj="恭喜您成功购买钻石*"+add_d;
				MainActivity.SHOWMESSAGE.sendMessage(msg);
				OAudio.StartBGM("res/audio/"+StaticValue.data.bgm, 80);
				break;
			case -31:
				Message msg2 = new Message();
				msg2.obj="_(:з」∠)_登录失败";
				MainActivity.SHOWMESSAGE.sendMessage(msg2);
				break;
			}
		}
	};
	//登录
	public static void Login(){
		BDGameSDK.login(iResponse);
		isLoging = true;
	}
	/**
	 * 自定义生成订单号方法
	 */
	public static String makerOrderId(){
		//订单
		String orderId = "";
		Date date = new Date();
		orderId += date.getTime();
		Random random = new Random();
		// nextInt(8000)+1000 gives 1000 to 8999, so exactly four digits follow the millisecond
		// timestamp digits.
		orderId += random.nextInt(8000)+1000;//4位随机数
		return orderId;
	}

	/**
	 * 支付
	 */
	public static void startPay(){

		PayOrderInfo orderInfo = new PayOrderInfo();
		orderInfo.setCooperatorOrderSerial(makerOrderId());
		orderInfo.setProductName(new StringBuilder(String.valueOf(add_d)).append("钻石").toString());
		// A price of 6 becomes 600 cents.
		orderInfo.setTotalPriceCent(price*100);

		//设置扩展信息
			orderInfo.setExtInfo(new StringBuilder(String.valueOf(add_d)).append("|")
					.append(9999).append("|")
					.append(0).toString());
		BDGameSDK.pay(orderInfo,"http://payserver.example/api/pay_bd_fk.php", payResponse);
	}

}
