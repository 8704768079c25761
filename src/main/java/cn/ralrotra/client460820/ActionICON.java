/*
 * Maps an action's type, order number and name to a button icon drawable. The tests run in a fixed
 * priority order and the first match wins: order 401, then type 5 with order 1 and a matching
 * name, then order 500 and order 800 checks, where names are matched by substring. Anything
 * unmatched falls to a second block. There, names containing either of two substrings get the buy
 * icon, and the rest are sorted by further substrings, by order 500, or get the basic default.
 */
package cn.ralrotra.client460820;

public class ActionICON {
	/**
	 * A null ActionName throws NullPointerException unless ActionOrder is 401 or 800, because the
	 * earlier tests stop before reading the name only in those cases.
	 */
	public static int GetICONRes(int ActionType, int ActionOrder, String ActionName){
		//注意优先级，判断的顺序即是优先级的顺序
		
		//评论、点赞
		if (ActionOrder == 401)
			return R.drawable.button_icon_dz;
		else if (ActionType == 5 && (ActionOrder == 1 && ActionName.indexOf("\u9644\u4ef6") != -1))
			return R.drawable.button_icon_attach;
		else if (ActionOrder == 500 && (ActionName.indexOf("\u5206\u4eab\u5230\u5fae\u535a") != -1))
			return R.drawable.button_icon_twitter;
		else if (ActionOrder == 500 && (ActionName.indexOf("\u5206\u4eab") != -1))
			return R.drawable.button_icon_fenxiang;
		else if (ActionOrder == 800 )//收藏商品
			return R.drawable.button_icon_fav;
		else if (ActionOrder == 500 && (ActionName.indexOf("\u56de\u590d\u6240\u6709\u4eba") != -1)) //回复所有人必须放在回复之前，否则无法被执行到
			return R.drawable.button_icon_replyall;
		else if (ActionOrder == 500 && (ActionName.indexOf("\u56de\u590d") != -1))
			return R.drawable.button_icon_reply;
		else if (ActionOrder == 500 && (ActionName.indexOf("\u8f6c\u53d1") != -1))
			return R.drawable.button_icon_fw;
		//购物
		if ((ActionName.indexOf("\u8d2d\u4e70")==-1) && (ActionName.indexOf("\u53c2\u56e2")==-1)){
			// Reached only when the name contains neither of the two substrings that select the
			// buy icon.
			if (ActionName.indexOf("\u8bc4\u4ef7") != -1)
				return R.drawable.button_icon_pingjia;
			else if (ActionName.indexOf("\u65fa\u65fa") != -1)
				return R.drawable.button_icon_wangwang;
			else if (ActionName.indexOf("\u5e97\u94fa") != -1)
				return R.drawable.button_icon_view;
			else if (ActionOrder == 500)
				return R.drawable.button_icon_write;
			else
				return R.drawable.button_icon_basic;
		}else
			return R.drawable.button_icon_buy;
	}

}
