/*
 * Shows one image, whose address arrives in the starting intent's "SourceID" extra, inside a
 * WebView page built by getHtml, with a five-button bar underneath. onCreate builds the bar's data
 * list and binds it through an adapter. It hides the second and fourth buttons once all five cells
 * exist, and wires clicks by position: close, save the image to storage, or bring the main screen
 * forward. The page and the save button both append the image URL and URLParam.Param's text to the
 * same service address, so the view and the saved file come from one request form.
 */
package cn.ralrotra.client460820;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralrotra.client460820.api.Func;
import cn.ralrotra.client460820.api.URLParam;
import cn.ralrotra.client460820.api.WebIF;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageViewerActivity extends Activity {

	private WebView webimgcontent;
	private String imgUrl;
	private int id = 0;
	private int displayWidth;
	private int displayHeight;
	private float scaleWidth = 1, scaleHeight = 1;
	private Bitmap bitmapOrg;
	private LinearLayout layout1;
	GridView gridview;
	ArrayList<HashMap<String, Object>> btnImageItem = new ArrayList<HashMap<String, Object>>();

	
	Handler loadHandler = new Handler(){
		@Override
		public void  handleMessage(Message msg){
			super.handleMessage(msg);
			
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.imageview);
		setTitle("图片显示");
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras() returns null when the intent carries no extras, so every caller must supply
		// "SourceID". The value is used raw as the U parameter in both requests.
		imgUrl = bundle.getString("SourceID");

		webimgcontent = findViewById(R.id.webimagecontent);
		gridview = findViewById(R.id.BottomBar);//导航菜单按钮
		
		// Five columns give one cell per button, so the order in which maps are added below is
		// also the click position order.
		gridview.setNumColumns(5);
		gridview.setColumnWidth(40);
		
		btnImageItem.clear();
		
		//生成动态数组，加入数据
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Each map is added before it is filled; the list holds the reference, so the later puts
		// still reach the adapter.
		btnImageItem.add(map);
		map.put("ItemImage", ((BitmapDrawable)getResources().getDrawable(R.drawable.button_icon_back)).getBitmap());//添加图像
		map.put("ItemText", "");
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		btnImageItem.add(map1);
		map1.put("ItemImage", ((BitmapDrawable)getResources().getDrawable(R.drawable.button_icon_browserback)).getBitmap());//添加图像
		map1.put("ItemText", "");
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		btnImageItem.add(map2);
		map2.put("ItemImage", ((BitmapDrawable)getResources().getDrawable(R.drawable.button_icon_save)).getBitmap());//添加图像
		map2.put("ItemText", "");
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		btnImageItem.add(map3);
		map3.put("ItemImage", ((BitmapDrawable)getResources().getDrawable(R.drawable.button_icon_browserforward)).getBitmap());//添加图像
		map3.put("ItemText", "");
		
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		btnImageItem.add(map4);
		map4.put("ItemImage", ((BitmapDrawable)getResources().getDrawable(R.drawable.button_icon_home)).getBitmap());//添加图像
		map4.put("ItemText", "");
		
		
		// The two keys are matched by order to R.id.ItemImage and R.id.ItemText in each cell;
		// every text is empty, so only icons show.
		SimpleAdapter adapter = new SimpleAdapter(this, btnImageItem, // 数据源
				R.layout.bottom_griditem_img, // 显示布局
				new String[] { "ItemImage", "ItemText" }, // 数据源的属性字段
				new int[] { R.id.ItemImage, R.id.ItemText }); // 布局里面的控件
		
		gridview.setAdapter(adapter);
		
		
		// Cells are attached one at a time, and when the fifth arrives cells 1 and 3 are set GONE.
		// They stay in the adapter, so the click positions below still count them.
		gridview.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener(){
			public void onChildViewAdded(View par, View child){
				if(gridview.getChildCount() == 5){
					gridview.getChildAt(1).setVisibility(View.GONE);//第二个按钮不可见
					gridview.getChildAt(3).setVisibility(View.GONE);//第四个按钮不可见
				}
			}
			public void onChildViewRemoved(View par, View child){
			}
		});
		

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0)//返回
				{
					finish();
				}else if(position == 1)//后退按钮，已隐藏
				{
					
				}else if(position == 2)//保存图片到手机
				{
					try{
						// The folder is created first if absent; the file gets no extension and is
						// named by Func.EncodeMD5Hex(imgUrl).
						String tarFile = "/sdcard/Downlaods/" + Func.EncodeMD5Hex(imgUrl);
						File outputFile = new File("/sdcard/Downlaods/");
						if (!outputFile.exists()){
							if(!outputFile.mkdirs()){
							}
						}
						Toast.makeText(ImageViewerActivity.this, "准备保存", Toast.LENGTH_LONG).show();
						
						// This is the same address as in getHtml. Here imgUrl and the parameters
						// are not HTML-escaped, because the string goes straight to WebIF rather
						// than into markup.
						String org = "http://api.service.example/utility/ImageShow.ashx?ShowOrg=1&U=" + imgUrl + URLParam.Param(ImageViewerActivity.this);
						// The download runs inside the click handler, so the second toast appears
						// only after it returns and shows the path WebIF returns, not tarFile. Any
						// exception skips to the catch, which shows its message instead.
						String savedfile = WebIF.DownloadImageToFile(org, tarFile);
						Toast.makeText(ImageViewerActivity.this, "文件已经保存到：" + savedfile, Toast.LENGTH_LONG).show();
						
						
					}catch(Exception e){
						Toast.makeText(ImageViewerActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(position == 3)//前进按钮，已隐藏
				{
					
				}else if(position == 4){
					// This activity is not finished here, so it stays in the back stack behind the
					// main screen.
					Intent res = new Intent(ImageViewerActivity.this,main.class);
					
					//将已存在的主界面移到前台
					res.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(res);
				}
			}
		};
		//添加按钮响应事件
		gridview.setOnItemClickListener(listener);

		DisplayMetrics display = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(display);  
		displayWidth = display.widthPixels;  
		displayHeight = display.heightPixels - 100;

		webimgcontent.setWebChromeClient(new WebChromeClient() {
		   public void onProgressChanged(WebView view, int progress) {

           // WebView reports 0 to 100, while the window progress bar runs 0 to 10000. Multiplying
           // by 100 maps, for example, 40 to 4000, two fifths of the bar.
           ImageViewerActivity.this.setProgress(progress * 100);
		   }
		});
		
		
		webimgcontent.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
			{
				Toast.makeText(ImageViewerActivity.this, "出错了: " + description, Toast.LENGTH_LONG).show();
				
			}
			
			public void onPageFinished(WebView view, String url) {
				// Runs after each finished page load and hides the layout's listHeader view.
				findViewById(R.id.listHeader).setVisibility(View.GONE);
			}
		});
		
		webimgcontent.getSettings().setLoadsImagesAutomatically(true);
		webimgcontent.getSettings().setJavaScriptEnabled(true);
		webimgcontent.getSettings().setBuiltInZoomControls(true);

		// The empty base URL is enough because the img source is an absolute address. The data is
		// declared UTF-8 to match the meta tag in the generated page.
		webimgcontent.loadDataWithBaseURL("", getHtml(imgUrl), "text/html", "utf-8", "");
	}

	/**
	 * Builds a page holding a single img tag for the image service. The font size follows
	 * "txtSize" in "htmlshow": Large gives x-large, Medium gives large, Small or anything else
	 * gives medium. The URL and parameters are HTML-escaped, so an & becomes &amp; in the
	 * attribute and the browser turns it back.
	 */
	private String getHtml(String picurl) {
		String txtSz = "";
		SharedPreferences config = getSharedPreferences("htmlshow",
				Activity.MODE_PRIVATE);

		switch (config.getInt("txtSize", android.R.style.TextAppearance_Small)) {
		case android.R.style.TextAppearance_Large:
			txtSz = "x-large";
			break;
		case android.R.style.TextAppearance_Medium:
			txtSz = "large";
			break;
		case android.R.style.TextAppearance_Small:
			txtSz = "medium";
			break;
		default:
			txtSz = "medium";
			break;
		}
		return ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body style=\"font-size:"
				+ txtSz
			
				+ "\"><img src=\"http://api.service.example/utility/ImageShow.ashx?ShowOrg=1&U="
				+ TextUtils.htmlEncode(picurl
				+ URLParam.Param(this))
				+ "\" /></body></html>");
	}

	private void small() {
		this.webimgcontent.zoomOut();
	}

	private void big() {
		this.webimgcontent.zoomIn();
	}

}
