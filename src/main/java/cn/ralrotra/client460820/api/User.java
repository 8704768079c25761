package cn.ralrotra.client460820.api;

import android.content.Context;
import android.net.Uri;

public class User {

	public static Model.LoginStatusInfo login(Context context, String UserName, String Password) throws Exception {
		return Model.Fill(new Model.LoginStatusInfo(), WebIF.Get(context, "user/Login.ashx?UserName=" + Uri.encode(UserName) + "&Password=" + Uri.encode(Password)));
	}

	public static Model.LoginStatusInfo UserNameEdit(Context context, String Password, String UserName) throws Exception {
		return Model.Fill(new Model.LoginStatusInfo(), WebIF.Get(context, "user/NameEdit.ashx?Password=" + Uri.encode(Password) + "&UserName=" + Uri.encode(UserName)));
	}

	public static Model.APIStatus UserPswEdit(Context context, String OldPassword, String NewPassword) throws Exception {
		return Model.Fill(new Model.APIStatus(), WebIF.Get(context, "user/PswEdit.ashx?OldPassword=" + Uri.encode(OldPassword) + "&NewPassword=" + Uri.encode(NewPassword)));
	}
}
