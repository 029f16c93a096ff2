/*
 * Models an extension chat message that carries a redirect action, display text and image, and a
 * notification sound. parseMessage fills the public fields from the message's key/value map,
 * Base64-decoding the redirect value, the extra parameters and the display JSON. bindView and the
 * play, dialog and click methods then only read those fields, so parseMessage must run first.
 * onClick dispatches on redirectType, either opening redirectValue with onconExtra appended as a
 * query string or adding an app.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.widget.MsgHtmlTextView;
import com.ralreno.onloc.common.util.Base64;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 扩展消息：跳转消息类
 * <p/>
 * extMap
 * 信息指令消息 {
 * redirectType="0";  不跳转
 * redirectValue="text"; Base64编码
 * redirectType=1时：WAP页面的URL
 * redirectType=2时：直接跳转应用的URI
 * redirectType=3时：应用代码，添加对应的应用
 * onconExtra="";  跳转参数, Base64编码，在URL后面添加参数
 * display:
 * {title:”标题”
 * content:” 消息文本”，
 * image: 用于界面显示的图像
 * sound：声音文件地址
 * }
 * 用BASE64编码
 * }
 * playMode:
 * 0:背景提醒，
 * 1.弹出提醒
 * playTimes: 播放次数，最多播放 maxPlayTimes 次
 */
public class ExtMsgRedirect extends BaseExtMsg {

	public static int maxPlayTimes = 3;//扩展消息最大播放3次

	public String sound;// 声音地址
	public int playMode = 0;// 播放模式
	public int playTimes = 1;// 播放次数

	public String title;
	public  String content;
	public String image;

	public String redirectType;
	public String redirectValue;
	public String onconExtra;

	public String messageId;
	public String senderId;
	public String display;

	@Override
	public String getSummary() {
		return content;
	}

	@Override
	public void bindView(View view) {

		MsgHtmlTextView textView = (MsgHtmlTextView) view;


		textView.titleView.setText(title);

		ImageLoadHelper.displayImage(image,"", R.drawable.file_post, textView.imageView);

		// Empty or null content clears the text, so a reused view does not keep the previous
		// message's content.
		if(TextUtils.isEmpty(content)) {
			textView.contentView.setText("");
		} else {
			textView.contentView.setText(HtmlTextHelper.fromHtml(content));
		}

	}

	public void parseMessage(SIXmppMessage message) {
		try {
			senderId = message.from;
			messageId = message.id;
			HashMap<String, String> map = OnconIMMessage.parseExtMsg(message.textContent);
			String sendsysId = map.get("sendsysId");
			String promotionId = map.get("promotionId");
			String contentType = map.get("contentType");
			redirectType = map.get("redirectType");
			redirectValue = map.get("redirectValue");
			// decodeBase64 returns an empty string when decoding fails, so a bad value ends up
			// empty rather than still encoded.
			if(!TextUtils.isEmpty(redirectValue)) {
				try {
				 	redirectValue = decodeBase64(redirectValue);
				} catch (Throwable e) {
					Log.e(e);
				}
			}
			String appLogin = map.get("appLogin");
			String ssoLogin = map.get("ssoLogin");
			onconExtra = map.get("onconExtra");
			if(!TextUtils.isEmpty(onconExtra)) {
				onconExtra = decodeBase64(onconExtra);
			}
			String expireTime =  map.get("expireTime");

			display = map.get("display");
			if(!TextUtils.isEmpty(display)) {
				try {
					display = decodeBase64(display);
				} catch (Throwable e) {
					Log.e(e);
				}

				// Decoding can yield an empty string, so it is checked again before JSON parsing.
				// Each missing JSON key becomes an empty string, not null. Malformed JSON throws
				// to the outer catch, which also skips the playMode and playTimes parsing and
				// leaves their defaults.
				if(!TextUtils.isEmpty(display)) {
					JSONObject object = new JSONObject(display);

					title = object.has("title")?object.getString("title"):"";
					content = object.has("content")?object.getString("content"):"";
					image = object.has("image")?object.getString("image"):"";
					sound = object.has("sound")?object.getString("sound"):"";
				}
			}



			// Only plain digit strings are parsed, so a sign or spaces keep the default. A digit
			// string too large for an int throws, and the outer catch leaves the remaining fields
			// unparsed.
			if(map.containsKey("playMode")
					&& !TextUtils.isEmpty(map.get("playMode"))
					&& TextUtils.isDigitsOnly(map.get("playMode")) ) {
				playMode = Integer.parseInt(map.get("playMode"));
			}

			if(map.containsKey("playTimes")
					&& !TextUtils.isEmpty(map.get("playTimes"))
					&& TextUtils.isDigitsOnly(map.get("playTimes")) ) {
				playTimes = Integer.parseInt(map.get("playTimes"));
			}
		} catch (Throwable e) {
			Log.e(e);
		}

	}

	public String getRedirectUrl() {
		String url = redirectValue;

		if(!TextUtils.isEmpty(onconExtra)) {
			if(redirectValue.contains("?")) {
				url = redirectValue+"&"+onconExtra;
			} else {
				url = redirectValue+"?"+onconExtra;
			}
		}

		return url;
	}

	/**
	 * Uses the platform default charset and returns an empty string on any error.
	 */
	public final String decodeBase64(String base64) {
		try {
			return new String(Base64.decode(base64));
		} catch (Throwable e) {
			Log.e(e);
		}
		return "";
	}

	/**
	 * Here redirectValue holds an app code. The app is added only when both it and the current
	 * member exist, the member being looked up by the bound phone number within the configured
	 * enterprise. Otherwise the method returns silently.
	 */
	public final void addPersonApp(Context context) {
		AppManager appManager = new AppManager(context);

		PersonAppData data = appManager.getPersonApp(redirectValue);

		if(data==null) {
			return;
		}

		MemberData member = new MemberHelper(AccountData.getInstance().getBindphonenumber()).findMem(MyApplication.getInstance().accountConfig.getEnterpriseId(), AccountData.getInstance().getBindphonenumber());

		if(member==null) {
			return;
		}

		appManager.addPersonApp(data,member);
	}


	/**
	 * Mode 0 plays the sound with repeats capped at maxPlayTimes, so playTimes 5 plays 3 times and
	 * 2 plays twice. Mode 1 shows a dialog, and any other mode does nothing.
	 */
	public void handlePlayMode(Context context) {
		if(playMode==0) {
			SoundPlayer player = new SoundPlayer();
			player.play(context, sound,playTimes>=maxPlayTimes?maxPlayTimes:playTimes);
		}else if(1==playMode){
			showDialog();
		}
	}


	/**
	 * Shows nothing if the main activity is not tracked. Creation is posted to that activity's UI
	 * thread, so callers may be on another thread.
	 */
	public final void showDialog() {
		try {
			final Activity activity = MyApplication.getInstance().activityManager.findActivity(FragmentMainActivity.class);
			if(activity==null)return;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						ExtMsgDialog dialog = ExtMsgDialog.create(activity);
						dialog.bindMessage(ExtMsgRedirect.this);
						dialog.show();
					} catch (Throwable e) {
						Log.e(e);
					}
				}
			});
		}catch (Throwable e){
			Log.e(e);
		}
	}

	public final void openRedirectUrl(Context context) {
		try {
			String tempRedirectValue = redirectValue;

			if(!TextUtils.isEmpty(onconExtra)) {
				if(redirectValue.contains("?")) {
					tempRedirectValue = redirectValue+"&"+onconExtra;
				} else {
					tempRedirectValue = redirectValue+"?"+onconExtra;
				}
			}
			OpenViewModel openViewModel = new OpenViewModel(context);
			openViewModel.openView(tempRedirectValue, title, true, "", "");
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		// Type "0" means no redirect. "1" (web page) and "2" (app URI) both open the URL, "3" adds
		// an app, and unknown types are ignored.
		if("0".equals(redirectType)) {
		} else if("1".equals(redirectType)) {
			openRedirectUrl(view.getContext());
		}else if("2".equals(redirectType)) {
			openRedirectUrl(view.getContext());
		}else if("3".equals(redirectType)) {
			addPersonApp(view.getContext());
		}
	}


}
